/*
 * Stand-in for com.stepstone.stepper (material-stepper), which no registry here serves: a small
 * working replacement with only the members the app uses.
 */
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;

/**
 * Gives a {@link com.stepstone.stepper.StepperLayout} its steps, each a Fragment implementing
 * {@link Step}, added with the given FragmentManager.
 */
public abstract class AbstractFragmentStepAdapter {

    private final FragmentManager fragmentManager;

    public AbstractFragmentStepAdapter(FragmentManager fragmentManager, Context context) {
        // The context is dropped here, unlike the library, which keeps it for subclasses.
        this.fragmentManager = fragmentManager;
    }

    /**
     * @return a new step for the position; it must be a Fragment
     */
    public abstract Step createStep(int position);

    public abstract int getCount();

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
