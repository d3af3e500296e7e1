/*
 * Checked exception with no message, cause or state of its own.
 */
package com.ixberia.iom_learning_lib.exception;

public class WrongStateException extends Exception {


	private static final long serialVersionUID = -815727277813799325L;

}
