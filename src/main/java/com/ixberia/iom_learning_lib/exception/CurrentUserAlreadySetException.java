package com.ixberia.iom_learning_lib.exception;

/**
 * The Exception to be thrown if setting the current/logged in user was unsuccessful, caused by a current user/logged in user already exists.
 */
public class CurrentUserAlreadySetException extends Exception {

	/**
	 * Checked exception with no message or cause; the class name alone tells callers why setting
	 * the user failed.
	 */
	private static final long serialVersionUID = 6149500821418044055L;

}
