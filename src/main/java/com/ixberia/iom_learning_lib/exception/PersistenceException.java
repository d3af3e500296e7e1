package com.ixberia.iom_learning_lib.exception;

/**
 * Exception to be thrown as a result when reading/writing from/to file system.
 */
public class PersistenceException extends Exception {

    /**
     * Constructors pass through to Exception; AbstractLoginActivity maps this exception to error
     * code 902.
     */
    private static final long serialVersionUID = 1093329325867515579L;

    public PersistenceException() {
        super();
    }

    public PersistenceException(final String message) {

        super(message);
    }

    public PersistenceException(final String message, final Throwable cause) {

        super(message, cause);
    }

    public PersistenceException(final Throwable cause) {

        super(cause);
    }
}
