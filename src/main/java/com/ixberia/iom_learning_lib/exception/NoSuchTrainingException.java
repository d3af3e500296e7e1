/*
 * Checked exception for a training that cannot be found, with an optional message.
 */
package com.ixberia.iom_learning_lib.exception;

public class NoSuchTrainingException extends Exception {

    public NoSuchTrainingException() {
        super();
    }

    public NoSuchTrainingException(final String message) {
        super(message);
    }
}
