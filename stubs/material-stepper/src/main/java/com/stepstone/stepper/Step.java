/*
 * Stand-in for com.stepstone.stepper (material-stepper), which no registry here serves: a small
 * working replacement with only the members the app uses.
 */
package com.stepstone.stepper;

/**
 * A page of a {@link StepperLayout}; the step's fragment implements it.
 */
public interface Step {

    /**
     * Called when Next or Complete is pressed on this step.
     *
     * @return null to let the stepper go on, else the error that keeps the step shown
     */
    VerificationError verifyStep();

    /**
     * Called when the step becomes the shown one.
     */
    void onSelected();

    /**
     * Called with the error verifyStep returned.
     */
    void onError(VerificationError error);
}
