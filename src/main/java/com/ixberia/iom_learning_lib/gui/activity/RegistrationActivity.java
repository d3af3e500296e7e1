/*
 * Runs the two registration steps in a StepperLayout and keeps one Bundle that the steps reach
 * through getData. The bundle outlives recreation: onSaveInstanceState stores it, and onCreate
 * takes it back, so input entered in step 1 survives a rotation.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.fragment.RegistrationStep1;
import com.ixberia.iom_learning_lib.gui.fragment.RegistrationStep2;
import com.ixberia.iom_learning_lib.util.DataProvider;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

/**
 * The registration wizard: step 1 takes the salutation and names, step 2 the e-mail, postal code
 * and password and registers. The steps share the data bundle this activity provides.
 */
public class RegistrationActivity extends CalligraphyActivity implements DataProvider {

    private static final String KEY_DATA = "KEY_DATA";

    private Bundle data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registration);
        super.onCreate(savedInstanceState);

        // A fresh start gets an empty bundle; a restored one reuses the bundle saved under
        // KEY_DATA, holding whatever the steps had put in.
        data = savedInstanceState != null ? savedInstanceState.getBundle(KEY_DATA) : new Bundle();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present for the
        // title.
        getSupportActionBar().setTitle(R.string.register);

        StepperLayout stepperLayout = findViewById(R.id.stepperLayout);
        stepperLayout.setAdapter(new AbstractFragmentStepAdapter(getSupportFragmentManager(), this) {
            @Override
            public Step createStep(int position) {
                // Position 0 gives step 1 and any other position step 2; with getCount at 2 that
                // is only position 1.
                return position == 0 ? new RegistrationStep1() : new RegistrationStep2();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same bundle object the steps write to is saved, so their latest values go into the
        // state.
        outState.putBundle(KEY_DATA, data);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Bundle getData() {
        return data;
    }
}
