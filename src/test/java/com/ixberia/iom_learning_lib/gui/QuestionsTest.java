/*
 * Robolectric tests of a level's question screen and of the card draw behind it. A level opened
 * from the home list shows questions whose answers are picked and then checked. Checking marks
 * right and wrong answers, updates the card's counters and sends history events to the server.
 * Finishing a level completes it, unlocks the next and syncs card progress. Ten wrong answers lead
 * to a break offer, and declining it keeps the same question. Other tests cover video playback in
 * VideoActivity and checks, over many random draws, that TrainingService never gives the same card
 * twice in a row.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.activity.MainActivity;
import com.ixberia.iom_learning_lib.gui.activity.QuestionsActivity;
import com.ixberia.iom_learning_lib.gui.activity.VideoActivity;
import com.ixberia.iom_learning_lib.gui.adapter.QuestionAdapter;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.LearningCardEntity;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import learningserver.LearningServer;
import learningserver.Model;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends LearnTestSupport {

    /**
     * Gives the resource id the answer row's mark image was created from, so it can be compared
     * with icon_true or icon_false.
     */
    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.answerImageView)).getDrawable()).getCreatedFromResId();
    }

    /** The adapter row of the shown question's right answer; the level's questions have two answers. */
    private static int rightRow(QuestionsActivity questions) {
        // Row 0 of the list holds the question, so the answers sit in rows 1 and 2.
        RecyclerView list = questions.findViewById(R.id.recyclerView);
        return ((QuestionAdapter) list.getAdapter()).getItem(1).getAnswerOption().isCorrect() ? 1 : 2;
    }

    /**
     * Finds the shown question among level 11's cards by its text and reloads that card by id from
     * PersistenceService. It throws an AssertionError if no card matches.
     */
    private LearningCard shownCard(QuestionsActivity questions) {
        String question = text(row(questions, 0), R.id.questionTextView);
        for (LearningCard card : PersistenceService.getInstance().getProgressGroup(11L).getLearningCards()) {
            if (card.getQuestion().equals(question)) {
                return PersistenceService.getInstance().getLearningCard(card.getId());
            }
        }
        throw new AssertionError(question);
    }

    @Test
    public void aLevelOpensItsQuestionsAndCheckingMarksRightAndWrong() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        row(main, 0).performClick();
        QuestionsActivity questions = openStarted(main, QuestionsActivity.class);
        assertEquals("Level 1", questions.getTitle().toString());

        // One choice: picking the wrong answer after the right one leaves only the wrong one.
        LearningCard card = shownCard(questions);
        // With two answers in rows 1 and 2, 3 - right is the other row: 1 gives 2, and 2 gives 1.
        int right = rightRow(questions), wrong = 3 - right;
        row(questions, right).performClick();
        row(questions, wrong).performClick();
        // Picking the wrong answer removes the colored background of the right one, so only one
        // answer stays selected.
        assertEquals(View.GONE, row(questions, right).findViewById(R.id.coloredBackground).getVisibility());
        assertEquals("Check", text(questions.findViewById(R.id.bottomButtonLayout), R.id.bottomButton));
        // Before checking, the button reads Check, and after it, Next.
        press(questions);

        assertEquals(R.drawable.icon_false, mark(row(questions, wrong)));
        assertEquals(R.drawable.icon_true, mark(row(questions, right)));
        assertEquals("Next", text(questions.findViewById(R.id.bottomButtonLayout), R.id.bottomButton));
        // The wrong answer is counted once and resets the run of right answers.
        assertEquals(1, card.getFalseAnswerCount());
        assertEquals(0, card.getConsecutiveCorrectAnswerCount());
        assertTrue(card.isDirty());

        press(questions);
        // The next question is drawn, so the shown card is looked up again.
        card = shownCard(questions);
        // answer selects the right answers and presses Check, so press is not needed here.
        answer(questions, true);
        assertEquals(R.drawable.icon_true, mark(row(questions, rightRow(questions))));
        assertEquals(1, card.getConsecutiveCorrectAnswerCount());
        // The first answer's event reached the server once it was done.
        waitFor(() -> support.server.getHistoryEvents(ANNA_ID).size() == 1 && !support.server.getHistoryEvents(ANNA_ID).get(0).correct);
    }

    @Test
    public void finishingALevelRecordsAndSendsProgressAndUnlocksTheNext() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        row(main, 0).performClick();
        QuestionsActivity questions = openStarted(main, QuestionsActivity.class);
        // Two cards, each needing two right answers in a row, make four rounds. answer presses
        // Check and press presses Next.
        for (int i = 0; i < 4; i++) {
            answer(questions, true);
            press(questions);
        }
        // After the last Next the screen finishes itself, and close destroys it as Android would.
        assertTrue(questions.isFinishing());
        close(questions);

        assertEquals(BoxStatus.COMPLETED, PersistenceService.getInstance().getProgressGroup(11L).getStatus());
        assertEquals(BoxStatus.OPEN, PersistenceService.getInstance().getProgressGroup(12L).getStatus());
        // The home row of level 1 shows its full progress once the screen is closed.
        assertEquals("100%", text(row(main, 0), R.id.progressTextView));
        row(main, 1).performClick();
        assertEquals("Level 2", openStarted(main, QuestionsActivity.class).getTitle().toString());

        LearningServer server = support.server;
        // The four events must reach the server, and no NORMAL event may be left locally.
        waitFor(() -> server.getHistoryEvents(ANNA_ID).size() == 4
                && PersistenceService.getInstance().getAllLearningCardEvents(LearningCardEventType.NORMAL).isEmpty());
        for (Model.HistoryEvent event : server.getHistoryEvents(ANNA_ID)) {
            assertTrue(event.correct);
        }
        // Both cards of level 11 reach the server with two right answers in a row.
        waitFor(() -> server.getCardProgress(ANNA_ID, 111) != null && server.getCardProgress(ANNA_ID, 111).consecutiveCorrectAnswerCount == 2
                && server.getCardProgress(ANNA_ID, 112) != null && server.getCardProgress(ANNA_ID, 112).consecutiveCorrectAnswerCount == 2);
    }

    @Test
    public void goingOnAfterTheBreakOfferKeepsTheShownQuestion() {
        MainActivity main = open(MainActivity.class, null);
        row(main, 0).performClick();
        QuestionsActivity questions = openStarted(main, QuestionsActivity.class);
        // Ten wrong answers in a row lead to the "0 of 10" break offer checked below.
        for (int i = 0; i < 10; i++) {
            answer(questions, false);
            press(questions);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("0 of 10 answers were right. Take a break?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The shown fragment is kept so the test can check afterwards that it was not replaced.
        Fragment shown = questions.getSupportFragmentManager().findFragmentById(R.id.content);

        // The positive button goes on with the questions. The same fragment stays, and the screen
        // does not finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(shown, questions.getSupportFragmentManager().findFragmentById(R.id.content));
        assertFalse(questions.isFinishing());
    }

    @Test
    public void aVideoPlaysInVideoActivity() {
        // The clip's address points at the replacement server's files path.
        Uri uri = Uri.parse(support.server.getBaseUrl() + "files/clip.mp4");
        MainActivity main = open(MainActivity.class, null);
        VideoActivity.startActivity(main, uri);
        VideoActivity video = openStarted(main, VideoActivity.class);
        PlayerView playerView = video.findViewById(R.id.playerView);
        // The player got the URI from the intent as its current item and is set to start playing
        // once ready.
        assertEquals(uri, playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri);
        assertTrue(playerView.getPlayer().getPlayWhenReady());
    }

    /** Eleven open cards, none answered yet: ten are drawn, and no draw repeats the card just drawn. */
    @Test
    public void theNextQuestionsNeverAskTheSameCardTwiceInARow() {
        List<LearningCard> cards = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            LearningCard card = new LearningCardEntity();
            // Every card gets the same probability value, so no card is favored in the draw.
            card.setProbabilityValue(4);
            cards.add(card);
        }
        // The draw is random, so it is repeated 100 times.
        for (int draw = 0; draw < 100; draw++) {
            LearningCard last = null;
            for (LearningCard card : TrainingService.getInstance().getNextNLearningCards(cards, 10, 2)) {
                // last is null before the first card, so the first comparison always passes.
                assertNotSame(last, card);
                last = card;
            }
        }
    }
}
