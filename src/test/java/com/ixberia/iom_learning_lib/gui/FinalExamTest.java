/*
 * Robolectric tests of the final exam, taken from the third row of the home list once both levels
 * are learned. Setup back-dates the last level's completion and opens the home screen. takeExam
 * then clicks that row, opens the FinalExamActivity it started and answers each question. The
 * tests check the result toast, the training's exam fields, the stored and uploaded results, the
 * wait before a retry, the per-question timer across a rotation, and a timeout counted as a wrong
 * answer.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.activity.FinalExamActivity;
import com.ixberia.iom_learning_lib.gui.activity.MainActivity;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import learningserver.Model;

@RunWith(RobolectricTestRunner.class)
public class FinalExamTest extends LearnTestSupport {

    private MainActivity main;

    /** Both levels learned, the last one 61 minutes ago, past the training's 60-minute cool-down. */
    @Before
    public void learnTheLevels() throws Exception {
        // Each card of levels 11 and 12 gets two right answers through TrainingService, which is
        // enough to learn it.
        learnAllLevels();
        ProgressGroup last = PersistenceService.getInstance().getProgressGroup(12L);
        last.setCompletionTime(System.currentTimeMillis() - 61 * 60_000L);
        // The back-dated time is stored before the home screen is opened, so that screen sees it.
        PersistenceService.getInstance().update(last);
        main = open(MainActivity.class, null);
    }

    /** Opens the exam from the home and answers its four questions, each right or wrong. */
    private FinalExamActivity takeExam(boolean... right) {
        // Rows 0 and 1 are the two levels, so row 2 is the exam entry.
        row(main, 2).performClick();
        FinalExamActivity exam = openStarted(main, FinalExamActivity.class);
        // With no arguments the loop is skipped and the exam stays on its first question, which
        // the timer tests need.
        for (boolean answer : right) {
            answer(exam, answer);
        }
        return exam;
    }

    @Test
    public void rightAnswersPassTheExamAndTheResultReachesTheServer() throws Exception {
        FinalExamActivity exam = takeExam(true, true, true, true);
        // After the fourth answer the exam finishes itself, and close destroys it so the home row
        // can be checked.
        assertTrue(exam.isFinishing());
        assertEquals("Final exam passed with 100%.", toast());
        close(exam);
        assertTrue(training.isFinalExamPassed());
        assertEquals(100f, training.getFinalExamPercentage(), 0);
        assertTrue(System.currentTimeMillis() - training.getLastFinalExamAttemptTimeStamp() < 60_000);
        assertEquals(R.drawable.icon_true, shadowOf(((ImageView) row(main, 2).findViewById(R.id.statusIcon)).getDrawable()).getCreatedFromResId());

        // One result is waiting to be sent, so the send reports 1.
        assertEquals(1, RestService.sendFinalExamResults());
        List<Model.FinalExamResult> sent = support.server.getFinalExamResults(ANNA_ID);
        assertEquals(1, sent.size());
        assertEquals(100f, sent.get(0).percentage, 0);
        assertEquals(4, sent.get(0).historyEvents.size());
        // Cards 111 and 112 belong to level 11, and 121 and 122 to level 12.
        assertTrue(sent.get(0).historyEvents.stream().allMatch(e -> e.correct && Set.of(111L, 112L, 121L, 122L).contains(e.learningCardId)));
        assertTrue(PersistenceService.getInstance().getFinalExamResults().isEmpty());
        // Clearing the cache makes the next read come from storage, which proves the passed flag
        // was saved.
        PersistenceService.getInstance().clearCache();
        assertTrue(PersistenceService.getInstance().getTraining(10L).isFinalExamPassed());
    }

    @Test
    public void wrongAnswersFailTheExamAndASecondTryWaitsForTheCoolDown() {
        // One right answer out of four is 25%, below the 60% the toast names.
        close(takeExam(true, false, false, false));
        assertEquals("Final exam failed with 25% (60% needed).", toast());
        assertFalse(training.isFinalExamPassed());
        assertEquals(25f, training.getFinalExamPercentage(), 0);
        FinalExamResult stored = PersistenceService.getInstance().getFinalExamResults().get(0);
        assertEquals(4, stored.getHistoryEvents().size());

        row(main, 2).performClick();
        // Seconds pass during the test, so any wait from 01:59:00 up to 02:00:00 is accepted.
        assertTrue(toast(), toast().matches("Final exam failed with 25% \\(60% needed\\)\\. Next try in 0(1:59:[0-5]\\d|2:00:00)\\."));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void afterARotationTheNextQuestionHasItsFullTime() throws Exception {
        // The shorter time is set on the in-memory training that the exam reads.
        training.getTraining().setFinalExamTimePerQuestionSec(5);
        FinalExamActivity exam = takeExam();
        Thread.sleep(3000);
        // The rotated screen has 2 of the first question's 5 seconds left; the next one has 5.
        exam = (FinalExamActivity) recreate(exam);
        answer(exam, true);
        // Had the second question kept the 2 seconds left, 3 seconds would raise the timeout
        // dialog. With its full 5 seconds, none shows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aQuestionNotAnsweredInTimeCountsAsWrong() {
        FinalExamActivity exam = takeExam();
        // 31 seconds is one past the 30 seconds per question that the event's duration of 30_000
        // ms reflects.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Time is up.", ((TextView) timeout.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog moves on to the next question, and the idle runs the click.
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Three right answers after the timeout give 3 of 4, which is 75% and a pass.
        for (int i = 0; i < 3; i++) {
            answer(exam, true);
        }
        assertEquals("Final exam passed with 75%.", toast());
        List<LearningCardEvent> events = PersistenceService.getInstance().getFinalExamResults().get(0).getHistoryEvents();
        assertEquals(1, events.stream().filter(e -> !e.isCorrect() && e.getDuration() == 30_000).count());
    }
}
