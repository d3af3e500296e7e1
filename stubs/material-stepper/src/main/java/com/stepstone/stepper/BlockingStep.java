/*
 * Stand-in for com.stepstone.stepper (material-stepper), which no registry here serves: a small
 * working replacement with only the members the app uses.
 */
package com.stepstone.stepper;

/**
 * A step that decides itself when the stepper moves on: it is given the button's callback
 * instead of the stepper moving at once.
 */
public interface BlockingStep extends Step {

    /**
     * Next was pressed and the step verified; callback.goToNextStep() moves on.
     */
    void onNextClicked(StepperLayout.OnNextClickedCallback callback);

    /**
     * Complete was pressed on the last step and the step verified.
     */
    void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback);

    /**
     * Back was pressed; callback.goToPrevStep() goes back.
     */
    void onBackClicked(StepperLayout.OnBackClickedCallback callback);
}
