/*
 * Stand-in for com.stepstone.stepper (material-stepper), which no registry here serves: a small
 * working replacement with only the members the app uses.
 */
package com.stepstone.stepper;

/**
 * What a step's verifyStep returns when the step may not be left; the step shows its own errors.
 */
public class VerificationError {

    /**
     * @param errorMessage the message of the error; this stand-in shows none
     */
    public VerificationError(String errorMessage) {
    }
}
