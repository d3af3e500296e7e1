package com.ixberia.iom_learning_lib.exception;

/**
 * Exception thrown as a result when the supplied password is invalid.
 *
 */
public class InvalidPasswordException extends Exception {

    /**
     * No message or cause; AbstractLoginActivity maps it to error code 401.
     */
    private static final long serialVersionUID = 6623886150614678971L;

}
