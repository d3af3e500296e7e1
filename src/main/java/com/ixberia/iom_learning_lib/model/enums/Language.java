/*
 * Six plain constants; name() returns the mixed-case identifiers exactly as written.
 */
package com.ixberia.iom_learning_lib.model.enums;

public enum Language {
    German,
    French,
    Italian,
    Dutch,
    Spanish,
    English
}
