/*
 * Connects the timer progress bar of a QuestionCountDownActivity to its view and detaches it
 * again. The one-argument constructor searches the activity's window decor view; the two-argument
 * one searches the given root after the parent binding has done its own binding. unbind clears the
 * field once and then hands on to the parent.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class QuestionCountDownActivity_ViewBinding extends ActionBarActivity_ViewBinding {
    private QuestionCountDownActivity target;

    public QuestionCountDownActivity_ViewBinding(QuestionCountDownActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuestionCountDownActivity_ViewBinding(QuestionCountDownActivity target, View source) {
        super(target, source);

        this.target = target;

        // Finds the view with id progressBarTimer and casts it to ProgressBar. The required lookup
        // fails at once if the layout lacks that view, so the activity never gets a null bar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarTimer, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        QuestionCountDownActivity target = this.target;
        // A second unbind on the same binding throws rather than doing nothing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;

        super.unbind();
    }
}
