/*
 * Two plain constants, NORMAL and FINAL_EXAM, with no attached data.
 */
package com.ixberia.iom_learning_lib.model.enums;

public enum  LearningCardEventType {
    NORMAL,
    FINAL_EXAM,
}
