/*
 * Four plain constants with no fields, constructor or methods.
 */
package com.ixberia.iom_learning_lib.model.enums;

public enum DuelResult {
    WON,
    DRAW,
    LOST,
    INCOMPLETE
}
