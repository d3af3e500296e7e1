package com.ixberia.iom_learning_lib.http.rest.dto;

/**
 * Constants to be used to pass information about the success state of REST operations.
 */

public final class ReturnConstants {

    /**
     * Zero is the only success value; callers compare against it directly.
     */
    public static final int OK = 0;
    // Server based error constants
    public final static int ERROR_INTERNAL = 300;
    // Error constants for wrong parameters set
    public final static int ERROR_INVALID_PARAMETER = 400;
    /**
     * The 4xx range marks rejected parameters.
     */
    public final static int ERROR_INVALID_PASSWORD = 401;
    public final static int ERROR_INVALID_EMAIL = 402;
    public final static int ERROR_EMAIL_ALREADY_USED = 403;
    public final static int ERROR_NOT_FOUND = 404;
    public final static int ERROR_UNSUPPORTED_PLATFORM = 405;
    public final static int ERROR_INVALID_ROLE = 419;
    // Error constants for wrong client operation
    public final static int ERROR_LIMIT_EXCEEDED = 430;
    /**
     * The 43x range marks a client action refused in the current state.
     */
    public final static int ERROR_ALREADY_EXISTS = 431;
    public final static int ERROR_ACTION_NOT_AVAILABLE = 432;
    public final static int ERROR_INVALID_STATE = 433;
    public final static int ERROR_ALREADY_SET = 434;
    public final static int ERROR_UNAUTHORIZED = 440;
    // Error constants for client-side errors
    public final static int ERROR_LOCAL_IO = 901;
    /**
     * Kept in the client-side 9xx block; numeric order is not significant.
     */
    public final static int ERROR_UNKNOWN = 999;
    public final static int ERROR_LOCAL_PERSISTENCE = 902;
    public static final int ERROR_LOCAL_NO_CONNECTION = 903;

    private ReturnConstants() {
    }
}
