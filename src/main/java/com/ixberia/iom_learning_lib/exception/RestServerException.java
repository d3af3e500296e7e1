package com.ixberia.iom_learning_lib.exception;

/**
 * Exception to describe REST server related errors by content of error code
 */
public class RestServerException extends Exception {

	private static final long serialVersionUID = 6870366843855118801L;

	/**
	 * Codes handled by AbstractLoginActivity include 400 and 402; any other code shows a generic
	 * server error with retry.
	 */
	private final int errorCode;

	/**
	 * No message is set, so getMessage() returns null; read getErrorCode() instead.
	 */
	public RestServerException(int errorCode) {

		this.errorCode = errorCode;
	}

	/**
	 * Gets error code for given server errors
	 * 
	 * @return error code
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
}
