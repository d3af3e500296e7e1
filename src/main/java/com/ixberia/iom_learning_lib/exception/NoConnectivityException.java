/*
 * Checked exception with no message or cause, used to signal missing connectivity.
 */
package com.ixberia.iom_learning_lib.exception;

public class NoConnectivityException extends Exception {

    private static final long serialVersionUID = -8146580106010507703L;

}
