package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.exception.NoSuchTrainingException;
import com.ixberia.iom_learning_lib.model.services.TrainingService;

/**
 * Base of the activities that need a current training in TrainingService: the training's id is
 * kept in the saved state, and restored before the toolbar takes the training's colours.
 */
public abstract class TrainingDependentActivity extends ActionBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            TrainingService.getInstance().onRestoreInstanceState(savedInstanceState);
        } catch (NoSuchTrainingException e) {
            Logger.e(this, e);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        TrainingService.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
