/*
 * Checks that the app class from the manifest starts with an empty local store and no current
 * user. It also checks that trainings synced from the local learning server read back whole from
 * persistence. A learning card becomes the only dirty card once it is updated.
 */
package com.ixberia.iom_learning_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixberia.iom_learning_lib.model.training.AnswerOption;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    /**
     * Starts a seeded learning server for each test and points the REST client at it, so the sync
     * below has a server to talk to.
     */
    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    @Test
    public void appIsCreatedFromTheManifestAndOpensTheDatabase() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IOMApplication);
        assertTrue(PersistenceService.getInstance().getAllTrainings().isEmpty());
        assertFalse(PersistenceService.getInstance().isCurrentUserSet());
    }

    @Test
    public void savedTrainingReadsBackWholeAndChangedCardIsDirty() throws Exception {
        support.syncTrainingsAs(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD);
        PersistenceService.getInstance().clearCache();

        // The seed data is expected to give training 10 seven additional resources and two
        // progress groups, with two cards in the first.
        Training training = PersistenceService.getInstance().getTraining(10L);
        assertEquals("Hand hygiene", training.getTraining().getTitle());
        assertNotNull(training.getTraining().getLogo().getUrl());
        assertEquals(7, training.getTraining().getAdditionalResources().size());
        List<ProgressGroup> groups = training.getProgressGroups();
        assertEquals(2, groups.size());
        LearningCard card = groups.get(0).getLearningCards().get(0);
        assertEquals(2, groups.get(0).getLearningCards().size());
        List<AnswerOption> options = card.getAnswerOptions();
        assertFalse(options.isEmpty());
        assertTrue(options.stream().anyMatch(AnswerOption::isCorrect));
        assertNotNull(options.get(0).getText());
        // No card is dirty right after the sync, so the single dirty card found later can only
        // come from the update below.
        assertTrue(PersistenceService.getInstance().getDirtyLearningCards().isEmpty());

        TrainingService.getInstance().setCurrentTraining(training);
        // Updating the card with true must leave exactly one dirty card, matched by id to the
        // updated one.
        TrainingService.getInstance().update(card, true);

        List<LearningCard> dirty = PersistenceService.getInstance().getDirtyLearningCards();
        assertEquals(1, dirty.size());
        assertEquals(card.getId(), dirty.get(0).getId());
    }
}
