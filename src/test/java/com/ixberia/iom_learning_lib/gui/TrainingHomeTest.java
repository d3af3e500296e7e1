/*
 * Robolectric tests for the training home screen in MainActivity: its level rows, the info page
 * opened from the menu, the chat and duel menu items, and how locked, waiting and completed levels
 * react to taps. Each test opens the activity through the inherited open helper and reads rows and
 * texts through the row and text helpers. The level 1 and level 2 progress groups (ids 11 and 12)
 * are changed through PersistenceService and TrainingService before a fresh MainActivity is
 * opened, so the screen reads the new state when it is built.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.events.ProgressGroupsChangedEvent;
import com.ixberia.iom_learning_lib.gui.activity.MainActivity;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrainingHomeTest extends LearnTestSupport {

    @Test
    public void theHomeShowsTheLevelsAndReachesTheInfo() {
        // No card has been answered yet, so the first row shows 0%. The rows come in level order:
        // level 1, level 2, then the final exam.
        MainActivity main = open(MainActivity.class, null);
        assertEquals("Hand hygiene", main.getTitle().toString());
        assertEquals("Level 1", text(row(main, 0), R.id.levelNameTextView));
        assertEquals("0%", text(row(main, 0), R.id.progressTextView));
        assertEquals("Level 2", text(row(main, 1), R.id.levelNameTextView));
        assertEquals("Final exam", text(row(main, 2), R.id.levelNameTextView));

        // Clicking the info item only queues a fragment transaction. executePendingTransactions
        // commits it at once, so the info views can be found under the content container.
        shadowOf(main).clickMenuItem(R.id.action_info);
        main.getSupportFragmentManager().executePendingTransactions();
        View info = main.findViewById(R.id.content);
        assertEquals("Hand hygiene", text(info, R.id.trainingTitleTextView));
        assertEquals("Ixberia Clinic", text(info, R.id.companyNameTextView));
        // The expected text is built with the same dd.MM.yyyy pattern and the default time zone,
        // so the check holds in any zone the test runs in.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(1577836800000L)), text(info, R.id.trainingDateTextView));
        assertEquals("When and how to clean your hands at work.", text(info, R.id.trainingDescTextView));
    }

    private static MenuItem menuItem(MainActivity main, int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void theMenuOffersChatAndDuelsOnlyWhereTheTrainingHasThem() {
        MainActivity main = open(MainActivity.class, null);
        assertTrue(menuItem(main, R.id.action_chat).isVisible());
        assertTrue(menuItem(main, R.id.action_duel).isVisible());

        // The menu items' visibility is set when the activity is built, so a new MainActivity is
        // opened after the training loses its chat id and duel flag.
        training.getTraining().setChatId(null);
        training.getTraining().setDuelEnabled(false);
        main = open(MainActivity.class, null);
        assertFalse(menuItem(main, R.id.action_chat).isVisible());
        assertFalse(menuItem(main, R.id.action_duel).isVisible());
    }

    /** Level 2 opens 30 minutes after level 1 is learned, and level 1 is learned now. */
    private void level2OpensThirtyMinutesAfterLevel1IsLearned() throws Exception {
        ProgressGroup level2 = PersistenceService.getInstance().getProgressGroup(12L);
        // The delay is written back through update so that later reads of group 12 see it.
        level2.setDelayInMinutes(30L);
        PersistenceService.getInstance().update(level2);
        // Every card in level 1 is answered correctly twice. After this, level 2 is WAITING rather
        // than locked.
        for (LearningCard card : PersistenceService.getInstance().getProgressGroup(11L).getLearningCards()) {
            TrainingService.getInstance().update(card, true);
            TrainingService.getInstance().update(card, true);
        }
    }

    @Test
    public void aLockedLevelSaysWhenItOpensAndALearnedOneThatItIsCompleted() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        row(main, 1).performClick();
        assertEquals("This level is not unlocked yet.", toast());

        level2OpensThirtyMinutesAfterLevel1IsLearned();
        assertEquals(BoxStatus.WAITING, PersistenceService.getInstance().getProgressGroup(12L).getStatus());

        main = open(MainActivity.class, null);
        View row = row(main, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.levelTimeContainer).getVisibility());
        // About 30 minutes remain, and a moment may pass between learning and drawing, so both
        // 30:00 and any 29:xx are accepted. For example, 00:29:58 matches and 00:28:59 does not.
        assertTrue(text(row, R.id.levelTimeSubtitle), text(row, R.id.levelTimeSubtitle).matches("Available in 00:(29:[0-5]\\d|30:00)"));
        row.performClick();
        assertTrue(toast(), toast().matches("Unlocks in 00:(29:[0-5]\\d|30:00)"));
        row(main, 0).performClick();
        assertEquals("This level is already completed.", toast());
        // Tapping a locked, waiting or completed level only shows a toast and never starts another
        // activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLevelsCountdownStopsWhenTheHomeCloses() throws Exception {
        level2OpensThirtyMinutesAfterLevel1IsLearned();
        MainActivity main = open(MainActivity.class, null);
        // The first subtitle view comes from the original list. The second comes from the list
        // drawn again after the event.
        TextView first = row(main, 1).findViewById(R.id.levelTimeSubtitle);
        // The levels are shown again, as when a level's questions close.
        Bus.getInstance().post(new ProgressGroupsChangedEvent());
        TextView second = row(main, 1).findViewById(R.id.levelTimeSubtitle);

        // Both subtitles are overwritten after the activity closes, and three seconds of
        // main-looper time then run. If either countdown were still ticking, it would replace
        // "closed".
        close(main);
        for (TextView countdown : List.of(first, second)) {
            countdown.setText("closed");
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("closed", first.getText().toString());
        assertEquals("closed", second.getText().toString());
    }
}
