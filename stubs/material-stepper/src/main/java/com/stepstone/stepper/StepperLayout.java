/*
 * Stand-in for com.stepstone.stepper (material-stepper), which no registry here serves: a small
 * working replacement with only the members the app uses.
 */
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one step at a time above a bar with the buttons Back (not on the first step), Next (not
 * on the last) and Complete (on the last). Next and Complete first verify the step; a
 * {@link BlockingStep} is then handed the button's callback, any other step moves on at once.
 * The layout needs an id: it is the container of the step fragments, which stay added and are
 * only hidden, so what was typed into a step is kept.
 */
public class StepperLayout extends LinearLayout {

    /**
     * Given to {@link BlockingStep#onNextClicked}.
     */
    public class OnNextClickedCallback {
        public void goToNextStep() {
            select(currentPosition + 1);
        }
    }

    /**
     * Given to {@link BlockingStep#onCompleteClicked}; the step finishes the wizard itself.
     */
    public class OnCompleteClickedCallback {
    }

    /**
     * Given to {@link BlockingStep#onBackClicked}.
     */
    public class OnBackClickedCallback {
        /**
         * Shows the previous step; nothing on the first one.
         */
        public void goToPrevStep() {
            // On the first step nothing happens here, while the library's goToPrevStep tells its
            // StepperListener onReturn when a back button is shown there.
            if (currentPosition > 0) {
                select(currentPosition - 1);
            }
        }
    }

    private final FrameLayout content;
    private final LinearLayout buttonBar;
    private final Button backButton;
    private final Button nextButton;
    private final Button completeButton;

    private AbstractFragmentStepAdapter adapter;
    private final List<Fragment> steps = new ArrayList<>();
    private int currentPosition;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        buttonBar = new LinearLayout(context);
        backButton = addButton("Back", v -> onBackClicked());
        nextButton = addButton("Next", v -> onNextClicked());
        completeButton = addButton("Complete", v -> onCompleteClicked());
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private Button addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttonBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Adds the adapter's steps (or takes those the FragmentManager restored) and shows the first.
     */
    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        steps.clear();
        FragmentManager fragmentManager = adapter.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            String tag = "stepper:" + getId() + ":" + i;
            Fragment step = fragmentManager.findFragmentByTag(tag);
            if (step == null) {
                step = (Fragment) adapter.createStep(i);
                transaction.add(getId(), step, tag);
            }
            steps.add(step);
        }
        transaction.commitNow();
        select(0);
    }

    private void select(int position) {
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < steps.size(); i++) {
            if (i == position) {
                transaction.show(steps.get(i));
            } else {
                transaction.hide(steps.get(i));
            }
        }
        transaction.commitNow();
        currentPosition = position;
        boolean last = position == steps.size() - 1;
        backButton.setVisibility(position > 0 ? VISIBLE : GONE);
        nextButton.setVisibility(last ? GONE : VISIBLE);
        completeButton.setVisibility(last ? VISIBLE : GONE);
        currentStep().onSelected();
    }

    private Step currentStep() {
        return (Step) steps.get(currentPosition);
    }

    /**
     * @return true if the step is valid, else it was given its error
     */
    private boolean verify(Step step) {
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
        }
        return error == null;
    }

    private void onNextClicked() {
        Step step = currentStep();
        if (verify(step)) {
            OnNextClickedCallback callback = new OnNextClickedCallback();
            if (step instanceof BlockingStep) {
                ((BlockingStep) step).onNextClicked(callback);
            } else {
                callback.goToNextStep();
            }
        }
    }

    private void onCompleteClicked() {
        Step step = currentStep();
        // Only a BlockingStep acts on Complete: this stand-in has no listener to tell.
        if (verify(step) && step instanceof BlockingStep) {
            ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
        }
    }

    private void onBackClicked() {
        Step step = currentStep();
        OnBackClickedCallback callback = new OnBackClickedCallback();
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onBackClicked(callback);
        } else {
            callback.goToPrevStep();
        }
    }

    /**
     * The FragmentManager adds the steps' views to this layout, their container: they go into
     * the content area above the buttons.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == content || child == buttonBar) {
            super.addView(child, index, params);
        } else {
            content.addView(child, params);
        }
    }

    @Override
    public void removeView(View view) {
        if (view.getParent() == content) {
            content.removeView(view);
        } else {
            super.removeView(view);
        }
    }
}
