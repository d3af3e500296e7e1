package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.events.ProgressGroupsChangedEvent;
import com.ixberia.iom_learning_lib.exception.NoSuchTrainingException;
import com.ixberia.iom_learning_lib.gui.events.QuestionDoneEvent;
import com.ixberia.iom_learning_lib.gui.fragment.QuestionFragment;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a question fragment.
 */
public class QuestionsActivity extends TrainingDependentActivity {

    /**
     * Key to save the progressGroup number in.
     */
    public static final String KEY_PROGRESS_GROUP_ID = "KEY_PROGRESS_GROUP_ID";

    /**
     * Key to save the title in.
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * The id of the progressGroup that is shown
     */
    private long progressGroupId;
    /**
     * The title of the activity
     */
    private CharSequence title;

    /**
     * The queue of questions that overlap with the progressGroup
     */
    private Queue<LearningCard> learningCardQueue;

    /**
     * The learning card that is currently shown
     */
    private LearningCard currentLearningCard;

    /**
     * The complete progress group
     */
    ProgressGroup progressGroup;

    /**
     * The total amount of answered questions
     */
    private int totalCount;

    /**
     * The amount of correctly answered questions
     */
    private int correctCount;

    /**
     * Starts this activity.
     *
     * @param context       the context
     * @param progressGroup the id of progressGroup with questions to be set
     * @param title         Title of question group
     */
    public static void startActivity(Context context, Long progressGroup, CharSequence title) {
        Intent questionsActivity = new Intent(context, QuestionsActivity.class);
        // The id is boxed; onCreate reads it with a default of -1 if it is absent.
        questionsActivity.putExtra(KEY_PROGRESS_GROUP_ID, progressGroup);
        questionsActivity.putExtra(KEY_TITLE, title);

        context.startActivity(questionsActivity);
    }

    /**
     * Boilerplate and additional checks
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.setActivityName("Questions", this);

        try {
            // Restores the training state first; if no training exists, the screen closes before
            // any question loading.
            TrainingService.getInstance().onRestoreInstanceState(savedInstanceState);
        } catch (NoSuchTrainingException exc) {
            Logger.e(this, exc);
            finish();
            return;
        }

        // reset the question queue if there is no saved state
        if (savedInstanceState == null) {
            // On a fresh start this instance has no queue yet, so this only matters if a queue was
            // already set.
            if (learningCardQueue != null && !learningCardQueue.isEmpty()) {
                learningCardQueue.clear();
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Load up bundle and recover questions
        Bundle savedStateOrExtrasFromIntent = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        // A saved state takes precedence over the intent extras.
        progressGroupId = savedStateOrExtrasFromIntent.getLong(KEY_PROGRESS_GROUP_ID, -1);
        title = savedStateOrExtrasFromIntent.getCharSequence(KEY_TITLE, null);
        progressGroup = TrainingService.getInstance().getProgressGroup(progressGroupId);

        setTitle(title);

        // loadNextQuestions calls finish() itself when nothing can be loaded.
        if (!loadNextQuestions()) {
            return;
        }

        showNextQuestionOrShowDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the next questions
     */
    private boolean loadNextQuestions() {

        try {
            // Any failure while loading closes the screen.
            learningCardQueue = TrainingService.getInstance().getNextQuestions(progressGroup);
        } catch (Exception exc) {
            // if something goes wrong the screen is closed
            finish();
            return false;
        }

        // A null or empty result also closes the screen.
        if (learningCardQueue == null || learningCardQueue.isEmpty()) {
            finish();
            return false;
        }

        // shuffle until the last shown question is not the next one again
        if (currentLearningCard != null && learningCardQueue.size() > 1) {
            // Reshuffles until the card just shown is not first in line. This assumes the queue is
            // a LinkedList and holds at least one other id.
            while (currentLearningCard.getId().compareTo(learningCardQueue.peek().getId()) == 0) {
                Collections.shuffle((LinkedList) learningCardQueue);
            }
        }

        return true;
    }

    /**
     * if the activity is destroyed we send an update on the {@link Bus}
     */
    @Override
    protected void onDestroy() {
        // notify all progress groups have changed
        Bus.getInstance().post(new ProgressGroupsChangedEvent());

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_PROGRESS_GROUP_ID, progressGroupId);
        outState.putCharSequence(KEY_TITLE, title);
        // Training state is stored with the activity's own keys so onCreate can restore it.
        TrainingService.getInstance().onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }


    @Override
    protected int getRootLayout() {
        return R.layout.activity_questions;
    }


    /**
     * Code of the break dialog; the dialog handler below reacts by button type, not by this code.
     */
    private static final int CONTINUE_DIALOG = 67;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void showNextQuestionOrShowDialog() {
        // The break offer is made only when a next question was actually shown; otherwise the
        // screen is already finishing.
        boolean showed = showNextQuestion();

        // offer a break after every 10 answered questions
        if (IOMApplication.SHOW_QUESTION_PAUSE_DIALOG && showed) {
            // The counters reset after each offer, so the dialog returns after every 10 further
            // answers. For example, 7 of 10 correct shows "7, 10".
            if (totalCount > 0 && (totalCount % 10) == 0) {
                EventAlertDialogFragment.newInstance(
                        R.style.AppTheme_Dialog,
                        CONTINUE_DIALOG,
                        null,
                        getString(R.string.question_take_break, correctCount, totalCount),
                        R.string.question_take_break_no,
                        R.string.question_take_break_yes
                ).show(getSupportFragmentManager(), null);
                totalCount = 0;
                correctCount = 0;
            }
        }
    }

    private boolean showNextQuestion() {
        // When the queue runs empty a new batch is fetched; if that fails, loadNextQuestions has
        // already closed the screen.
        if (learningCardQueue.isEmpty() && !loadNextQuestions()) {
            return false;
        }
        currentLearningCard = learningCardQueue.poll();
        if(currentLearningCard != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, QuestionFragment.newInstance(currentLearningCard.getId())).commit();
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDialogEvent(EventAlertDialogFragment.AlertDialogButtonEvent event) {
        // Any button other than the positive one closes the screen.
        switch (event.getType()) {
            case POSITIVE:
                // "Go on": the question shown with the break offer stays.
                break;
            default:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleQuestionDoneEvent(QuestionDoneEvent event) {
        // These counters serve only the break dialog and are reset there.
        totalCount++;
        if (event.wasCorrect()) {
            correctCount++;
        }
        // Saving and upload run on a background thread, so the next question appears without
        // waiting.
        sendResultAndHistory(event);

        showNextQuestionOrShowDialog();
    }

    private void sendResultAndHistory(QuestionDoneEvent event) {
        // send result
        new Thread() {
            @Override
            public void run() {
                LearningCardEvent learningCardEvent = PersistenceService.getInstance().createLearningCardEvent(
                        event.getReferenceId(),
                        event.getStartTime(),
                        event.getDuration(),
                        event.wasCorrect(),
                        LearningCardEventType.NORMAL
                );
                try {
                    // History is sent only after the local save succeeds; a failure in saving or
                    // sending is logged and does not stop the results upload below.
                    PersistenceService.getInstance().save(learningCardEvent);
                    // send history event after result inserted
                    RestService.sendHistoryEvents();
                } catch (Exception e) {
                    Logger.e(this, e);
                }
                try {
                    // Runs even if saving the history failed.
                    TrainingService.getInstance().sendResultsBlocking();
                } catch (Exception e) {
                    Logger.e(this, e);
                }
            }
        }.start();
    }
}
