package com.ixberia.iom_learning_lib.exception;

/**
 * Exception thrown as a result of invalid credentials when logging in the user.
 *
 */
public class InvalidCredentialsException extends Exception {

    /**
     * Carries no message; AbstractBearerLoginActivity raises it for an HTTP 401 login response.
     */
    private static final long serialVersionUID = -1250238306370353073L;

}
