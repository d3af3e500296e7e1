package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.events.TrainingNoLongerAvailableEvent;
import com.ixberia.iom_learning_lib.exception.NoSuchTrainingException;
import com.ixberia.iom_learning_lib.model.services.TrainingService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the activities that need a current training in TrainingService: the training's id is
 * kept in the saved state, and restored before the toolbar takes the training's colours. The
 * activity is on the {@link Bus} from onCreate to onDestroy, so its subclasses' subscribers get
 * the events of its questions and dialogs; it closes when its training is no longer available.
 */
public abstract class TrainingDependentActivity extends ActionBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A training that cannot be restored is only logged, and the activity still starts.
        try {
            TrainingService.getInstance().onRestoreInstanceState(savedInstanceState);
        } catch (NoSuchTrainingException e) {
            Logger.e(this, e);
        }
        super.onCreate(savedInstanceState);
        Bus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // Leaves the bus before the base class tears down, so no event reaches an activity that is
        // being destroyed.
        Bus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, whichever thread posts the event, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrainingNoLongerAvailable(TrainingNoLongerAvailableEvent event) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The training's id goes into the state before the base class saves its own.
        TrainingService.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
