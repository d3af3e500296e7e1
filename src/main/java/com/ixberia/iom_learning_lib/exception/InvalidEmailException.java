package com.ixberia.iom_learning_lib.exception;

/**
 * Exception thrown as a result when the supplied email address is invalid.
 */
public class InvalidEmailException extends Exception {

    /**
     * No message or cause; AbstractLoginActivity maps it to error code 402.
     */
    private static final long serialVersionUID = 4900705110464292407L;

}
