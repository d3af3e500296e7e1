package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.events.QuestionDoneEvent;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity which handles a count down for questions and shows a proper dialog if the time expires
 */
public abstract class QuestionCountDownActivity extends TrainingDependentActivity {

    /**
     * Bundle keys for saved state, written in onSaveInstanceState.
     */
    private static final String KEY_TIME_PER_QUESTION = "KEY_TIME_PER_QUESTION";

    private static final String KEY_START_TIME = "KEY_START_TIME";

    /**
     * Time that a question has to be solved. If this time expires a dialog will appear saying the user is too slow.
     * If this time is 0 the default is used {@link #TIME_PER_QUESTION_DEFAULT_MS}
     */
    private long timePerQuestionMs;

    /**
     * A count down timer which shows a dialog if the time expires. This is also used to refresh the progress bar
     * to show the time left to the user
     */
    private CountDownTimer timer;

    /**
     * Default time per question, used if the training doesn't define a positive time.
     */
    public static final int TIME_PER_QUESTION_DEFAULT_MS = 30 * 1000;

    /**
     * The point in time in ms when the current question was started (millisecond epoch timestamp). This value is stored
     * in onSaveInstanceState to get the left time for a question even if the app was closed and then opened
     * again. It can also be compared with {@link #endTime} to check how much time is left if resumed.
     */
    private long startTime;

    /**
     * The time in ms when the time per questions is elapsed. If {@link #startTime} plus {@link #timePerQuestionMs} is
     * reached the timer will stop and a dialog will appear.
     */
    private long endTime;

    /**
     * ID for the timeout dialog which will appear if the user takes longer than the time per question
     */
    public static final int DIALOG_CODE_TIMEOUT = 0;

    /**
     * A tag for the time out dialog which appears if a question is not answered in time. This way a dialog
     * will be shown once if a duplicate is created during screen rotation.
     */
    private static final String TAG_DIALOG_TIMEOUT = "TAG_DIALOG_TIMEOUT";

    /**
     * The count down progress bar. A counter is implemented by showing the progress to show the time
     * left between 1 and 0.
     */
    @BindView(R.id.progressBarTimer)
    protected ProgressBar progressBar;

    /**
     * Max value for the {@link #progressBar}
     */
    public static final int PROGRESS_MAX = 1000;

    /**
     * The total count of questions answered by the user in this activity.
     */
    private int totalCount;

    /**
     * The correct count of questions answered by the user in this activity.
     */
    private int correctCount;

    /**
     * Called when a button of the timeout dialog is pressed. The question is counted as wrong
     * with the full time per question as duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogButtonPressed(EventAlertDialogFragment.AlertDialogButtonEvent event) {
        // Only the timeout dialog code is handled; other dialog codes fall through without effect.
        switch (event.getCode()) {
            case DIALOG_CODE_TIMEOUT:
                long questionStartTime = System.currentTimeMillis() - timePerQuestionMs;
                onQuestionDoneEvent(new QuestionDoneEvent(false, questionStartTime, getCurrentLearningCardId(), timePerQuestionMs));
                break;
        }
    }

    /**
     * Called when a question was done. The total and correct count is updated and
     * {@link #showNextQuestion()} is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionDoneEvent(QuestionDoneEvent event) {
        // The timer is cancelled before counting so a late tick cannot open the timeout dialog for
        // the question just answered.
        stopTimer();
        totalCount++;
        if (event.wasCorrect()) {
            correctCount++;
        }

        // Runs after the counts are updated, so a subclass hook sees totals that already include
        // this answer.
        onQuestionDoneEventHook(event);

        // Resets startTime and endTime before the subclass draws the next question, so each
        // question gets a fresh full time slot.
        _showNextQuestion();
    }

    /**
     * Hook method that can be implemented by the activities.
     * This is called after a question has been answered by the user. The event contains the duration
     * and was correct information. The default implementation does nothing.
     */
    protected void onQuestionDoneEventHook(QuestionDoneEvent event) {

    }

    /**
     * @return The total count of questions answered by the user in this activity.
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return The correct count of questions answered by the user in this activity.
     */
    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * @return Time that a question has to be solved. If this time expires a dialog will appear saying the user is too slow.
     * If this time is 0 the default is used {@link #TIME_PER_QUESTION_DEFAULT_MS}
     */
    public float getTimePerQuestionMs() {
        // The long is widened to float on return; values stay exact up to 2^24 ms, about 4.6
        // hours.
        return timePerQuestionMs;
    }

    /**
     * @return A count down timer which shows a dialog if the time expires. This is also used to refresh the progress
     * to show the time left to the user.
     */
    public CountDownTimer getTimer() {
        return timer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bar starts full (1000 of 1000) and counts down to 0 as time runs out.
        ColorHelper.tintProgressBarDark(progressBar);
        progressBar.setMax(PROGRESS_MAX);
        progressBar.setProgress(PROGRESS_MAX);

        // A fresh start reads the limit from the current training; a restore keeps the saved start
        // time, so a rotation or restart does not reset the clock.
        if (savedInstanceState == null) {
            // take the time per question from the current training
            timePerQuestionMs = TrainingService.getInstance().getCurrentTraining().getTraining().getFinalExamTimePerQuestionSec() * 1000;
            startTime = System.currentTimeMillis();

            // Zero or negative training values fall back to 30 000 ms. For example, 45 s in the
            // training becomes 45 000 ms.
            if (timePerQuestionMs <= 0) {
                timePerQuestionMs = TIME_PER_QUESTION_DEFAULT_MS;
            }

        } else {
            // If a key is missing, the clock falls back to "now" and the default limit, which
            // gives a full new time slot.
            startTime = savedInstanceState.getLong(KEY_START_TIME, System.currentTimeMillis());
            timePerQuestionMs = savedInstanceState.getLong(KEY_TIME_PER_QUESTION, TIME_PER_QUESTION_DEFAULT_MS);
        }

        // endTime is derived rather than saved. For example, start 1 000 000 plus 30 000 gives 1
        // 030 000.
        endTime = startTime + timePerQuestionMs;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // don't start the timer if the time has already expired
        if (System.currentTimeMillis() >= endTime) {
            showTimeout();
            stopTimer();
        } else {
            startTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is paused while not visible; onStart recomputes the remaining time from
        // endTime, so wall-clock time keeps counting.
        stopTimer();
    }

    /**
     * Updates the start time, the end time and the point in time when this question was shown
     * to the user.
     *
     * Calls {@link #showNextQuestion()} which redraws the question of the view.
     */
    private void _showNextQuestion() {
        startTime = System.currentTimeMillis();
        endTime = startTime + timePerQuestionMs;

        showNextQuestion();
    }

    /**
     * Called to show a new question. This method is called from the parent class after a question has been answered.
     */
    protected abstract void showNextQuestion();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_TIME_PER_QUESTION, timePerQuestionMs);
        outState.putLong(KEY_START_TIME, startTime);

        super.onSaveInstanceState(outState);
    }

    /**
     * Stops the {@link #timer} if it is not null.
     */
    public boolean stopTimer() {
        // Returns whether a timer already existed.
        if (timer != null) {
            timer.cancel();
            return true;
        }

        return false;
    }

    /**
     * Builds and then starts the {@link #timer}.
     */
    protected void startTimer() {
        // An existing timer is cancelled and a new one is built, so its duration is taken from
        // the current endTime and not from the question it was built for.
        stopTimer();
        initTimer();
        timer.start();
    }

    private void initTimer() {
        // Duration is the time left at creation; ticks fire about every 100 ms.
        timer = new CountDownTimer(endTime - System.currentTimeMillis(), 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is taken from the wall clock instead of millisUntilFinished,
                // so it stays tied to endTime.
                long left = endTime - System.currentTimeMillis();

                if (left <= 0) {
                    showTimeout();
                } else {
                    // relativ round progress bar
                    int progress = Math.min(PROGRESS_MAX, Math.round(left * (float) PROGRESS_MAX / timePerQuestionMs));
                    // set progress in bar
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar.setProgress(progress, true);
                    } else {
                        progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onFinish() {
                showTimeout();
            }
        };
    }

    /**
     * Stops the timer and the shows a time out dialog.
     */
    private void showTimeout() {
        // The bar is emptied first so it shows zero even if the dialog cannot be shown.
        progressBar.setProgress(0);
        stopTimer();

        try {
            // The tag lookup stops a second timeout dialog from being added, for example when
            // onStart and onFinish both fire or after a rotation.
            if (getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_TIMEOUT) == null) {
                DialogFragment dialogFragment = EventAlertDialogFragment.newInstance(
                        R.style.AppTheme_Dialog,
                        DIALOG_CODE_TIMEOUT,
                        null,
                        R.string.question_time_expired,
                        R.string.alert_ok
                );
                // Not cancelable, so the user has to press the button; that button press records
                // the question as wrong.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_TIMEOUT);
            }
        } catch (IllegalStateException e) {
            // ignore fragment transaction exception if app is in background
        }
    }

    /**
     * This is implemented by the context of this screen.
     * Called to get the unique ID of the current learning card.
     */
    public abstract Long getCurrentLearningCardId();

}
