/*
 * Runs the exam from a shuffled list of learning-card ids and an index into it. showQuestion
 * starts the timer and puts a QuestionDuelFragment for the indexed card on screen, the
 * question-done hook records one history event per answer, and showNextQuestion advances until the
 * list runs out. Then storeResult persists everything, a ProgressGroupsChangedEvent tells other
 * subscribers and the activity closes. The ids, the index and the recorded events are the state
 * that onSaveInstanceState writes and onCreate reads back.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.events.ProgressGroupsChangedEvent;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.events.QuestionDoneEvent;
import com.ixberia.iom_learning_lib.gui.fragment.QuestionDuelFragment;
import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The current training's final exam: every learning card of the training once, in random order,
 * each against the clock. After the last one the result is stored with the answers as history
 * events for the next sync, and the training keeps whether it passed, the percentage and the time
 * of the attempt.
 */
public class FinalExamActivity extends QuestionCountDownActivity {

    /**
     * Bundle keys, each written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_LEARNING_CARD_IDS = "KEY_LEARNING_CARD_IDS";
    private static final String KEY_CURRENT_INDEX = "KEY_CURRENT_INDEX";
    private static final String KEY_HISTORY_EVENTS = "KEY_HISTORY_EVENTS";

    /**
     * The reference ids of the exam's learning cards in the order they are asked.
     */
    private ArrayList<Long> learningCardIds;

    /**
     * Index into learningCardIds of the question on screen; it reaches the list size only after
     * the last answer.
     */
    private int currentIndex;

    /**
     * One event per answered question, stored with the result at the end.
     */
    private ArrayList<LearningCardEvent> historyEvents;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FinalExamActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setActivityName("FinalExam", this);
        setTitle(R.string.training_test);

        // After recreation the fragment manager restores the question shown.
        if (savedInstanceState == null) {
            // Built once per attempt in group, then card, order; the shuffle gives each attempt a
            // new order.
            learningCardIds = new ArrayList<>();
            for (ProgressGroup group : TrainingService.getInstance().getCurrentTraining().getProgressGroups()) {
                for (LearningCard card : group.getLearningCards()) {
                    learningCardIds.add(card.getReferenceId());
                }
            }
            Collections.shuffle(learningCardIds);
            historyEvents = new ArrayList<>();
            showQuestion();
        } else {
            // The unchecked cast matches the ArrayList written with putSerializable in
            // onSaveInstanceState.
            learningCardIds = (ArrayList<Long>) savedInstanceState.getSerializable(KEY_LEARNING_CARD_IDS);
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
            historyEvents = savedInstanceState.getParcelableArrayList(KEY_HISTORY_EVENTS);
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_final_exam;
    }

    @Override
    public Long getCurrentLearningCardId() {
        // Stays within the list while a question is shown, since showNextQuestion calls
        // showQuestion only for an index below the size.
        return learningCardIds.get(currentIndex);
    }

    @Override
    protected void onQuestionDoneEventHook(QuestionDoneEvent event) {
        // Kept only in historyEvents; storeResult later sets the result on each event and saves
        // it.
        historyEvents.add(PersistenceService.getInstance().createLearningCardEvent(event.getReferenceId(), event.getStartTime(),
                event.getDuration(), event.wasCorrect(), LearningCardEventType.FINAL_EXAM));
    }

    @Override
    protected void showNextQuestion() {
        // Advancing first means that after the last of n cards the index equals n and the exam
        // ends.
        currentIndex++;
        if (currentIndex < learningCardIds.size()) {
            showQuestion();
        } else {
            // The event is posted and the activity finished even when storing fails, because
            // storeResult returns early only after its error toast.
            storeResult();
            Bus.getInstance().post(new ProgressGroupsChangedEvent());
            finish();
        }
    }

    private void showQuestion() {
        // replace swaps out the previous question's fragment in R.id.content, so one question is
        // shown at a time.
        startTimer();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, QuestionDuelFragment.newInstance(learningCardIds.get(currentIndex)))
                .commit();
    }

    /**
     * Stores the result with its history events, updates the training and tells the user the
     * outcome; passed means at least the training's minimum percentage, e.g. 3 of 4 right (75 %)
     * with a minimum of 60.
     */
    private void storeResult() {
        Training training = TrainingService.getInstance().getCurrentTraining();
        int correctCount = 0;
        for (LearningCardEvent event : historyEvents) {
            if (event.isCorrect()) {
                correctCount++;
            }
        }
        // Float arithmetic keeps the fraction: 2 right of 3 gives 66.67, where int division would
        // give 66.
        float percentage = correctCount * 100f / learningCardIds.size();
        int minPercentage = training.getTraining().getFinalExamMinPercentage();
        // Reaching the minimum exactly counts: 60 % with a minimum of 60 passes.
        boolean passed = percentage >= minPercentage;
        // One timestamp serves both the result and the training's last attempt, so they match.
        long now = System.currentTimeMillis();

        try {
            // The result is saved first, so each event below is saved pointing at a result already
            // stored.
            FinalExamResult result = PersistenceService.getInstance().createFinalExamResult(training, correctCount, percentage, now);
            PersistenceService.getInstance().save(result);
            for (LearningCardEvent event : historyEvents) {
                event.setFinalExamResult(result);
                PersistenceService.getInstance().save(event);
            }
            training.setFinalExamPassed(passed);
            training.setFinalExamPercentage(percentage);
            training.setLastFinalExamAttemptTimeStamp(now);
            PersistenceService.getInstance().update(training);
        } catch (PersistenceException e) {
            // Whatever was saved before the failure stays saved; the training is not updated and
            // no outcome toast is shown.
            Logger.e(this, e);
            ColorHelper.showTintedToast(this, R.string.error_retry, Toast.LENGTH_LONG);
            return;
        }

        // The pass format gets the percentage as a float; the fail format also gets the minimum as
        // an int.
        ColorHelper.showTintedToast(this, passed ? getString(R.string.final_exam_complete_format, percentage)
                : getString(R.string.final_exam_failed_format, percentage, minPercentage), Toast.LENGTH_LONG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Together the three values let onCreate go on with the same attempt at the same question,
        // with the answers given so far.
        outState.putSerializable(KEY_LEARNING_CARD_IDS, learningCardIds);
        outState.putInt(KEY_CURRENT_INDEX, currentIndex);
        outState.putParcelableArrayList(KEY_HISTORY_EVENTS, historyEvents);
        super.onSaveInstanceState(outState);
    }
}
