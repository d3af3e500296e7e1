/*
 * Robolectric tests for login, user storage and the sync adapter against the test server provided
 * by the ServerTestSupport rule. Login builds an HTTP client from the credentials and unwraps the
 * REST reply into a User, which UserService then stores as the current user. runSync drives
 * SyncService's adapter directly on the test thread. Meanwhile the test instance, registered on
 * the Bus for each test, records every sync event in order. This lets tests check the event
 * sequence, the trainings and files saved through PersistenceService, and the progress the server
 * received.
 */
package com.ixberia.iom_learning_lib.http.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.events.sync.SyncDownloadResources;
import com.ixberia.iom_learning_lib.events.sync.SyncEndEvent;
import com.ixberia.iom_learning_lib.events.sync.SyncStartedEvent;
import com.ixberia.iom_learning_lib.events.sync.SyncUploadDataEvent;
import com.ixberia.iom_learning_lib.exception.InvalidEmailException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.model.training.TrainingEntity;
import com.ixberia.iom_learning_lib.model.training.TrainingInfo;
import com.ixberia.iom_learning_lib.model.training.TrainingInfoEntity;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.FileHelper;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    /**
     * Sync events are appended here by the subscriber methods below. runSync clears the list
     * before each run, so the list only covers the latest sync.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(SyncStartedEvent event) { events.add(event); }

    @Subscribe
    public void on(SyncUploadDataEvent event) { events.add(event); }

    @Subscribe
    public void on(SyncDownloadResources event) { events.add(event); }

    @Subscribe
    public void on(SyncEndEvent event) { events.add(event); }

    @Before
    public void register() {
        Bus.getInstance().register(this);
    }

    @After
    public void unregister() {
        Bus.getInstance().unregister(this);
    }

    private User login(String eMail, String password) throws Exception {
        // The client must be built with the credentials before createService, because the login
        // request is sent with them.
        HttpClientHolder.initHttpClient(eMail, password);
        // checkAndUnwrap returns the body for a successful reply. For an error reply it throws
        // RestServerException carrying the server's code, as the wrong-password test shows.
        return RestService.checkAndUnwrap(RestService.createService().login().execute());
    }

    private SyncEndEvent runSync() {
        events.clear();
        // Forcing the sync stops the adapter from skipping the run.
        PreferenceHelper.setForceSync(true);
        // The service must be created so that its static syncAdapter exists before onPerformSync
        // is called on it.
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        assertNotNull(service.onBind(null));
        // The call runs synchronously with no account or provider, so every event is already
        // recorded when it returns.
        SyncService.syncAdapter.onPerformSync(null, new Bundle(), context.getString(R.string.content_authority), null, new SyncResult());
        // The end event is expected last. If anything else comes last, the cast throws
        // ClassCastException.
        return (SyncEndEvent) events.get(events.size() - 1);
    }

    @Test
    public void loginStoresTheUserWithItsTokensAndRefusesAnInvalidEmail() throws Exception {
        User user = login(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD);
        assertEquals("Anna", user.getFirstName());

        UserService.getInstance().setCurrentUser(context, user, ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);
        assertTrue(UserService.getInstance().isCurrentUserSet());
        assertEquals(ServerTestSupport.ANNA, UserService.getInstance().getCurrentUser().getEmail());
        assertEquals(ServerTestSupport.ANNA_PASSWORD, UserService.getInstance().getCredentials());

        try {
            // An address without a valid email form is rejected with InvalidEmailException, and
            // the stored user keeps its previous email.
            UserService.getInstance().setCurrentUser(context, user, "anna", "x", null);
            fail();
        } catch (InvalidEmailException expected) {
            assertEquals(ServerTestSupport.ANNA, UserService.getInstance().getCurrentUser().getEmail());
        }
    }

    @Test
    public void wrongPasswordGivesTheServersCode() throws Exception {
        try {
            login(ServerTestSupport.ANNA, "wrong");
            fail();
        } catch (RestServerException e) {
            assertEquals(ReturnConstants.ERROR_INVALID_PASSWORD, e.getErrorCode());
        }
    }

    @Test
    public void syncBringsTrainingsAndFilesAndSendsProgress() throws Exception {
        UserService.getInstance().setCurrentUser(context, login(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD),
                ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);

        SyncEndEvent end = runSync();
        // Order matters: start, upload, then resource download, followed by the end event returned
        // by runSync.
        assertTrue(events.get(0) instanceof SyncStartedEvent);
        assertTrue(events.get(1) instanceof SyncUploadDataEvent);
        assertTrue(events.get(2) instanceof SyncDownloadResources);
        assertTrue(end.isFullSuccess());
        // The start event is posted sticky and must be removed once the sync finishes.
        assertFalse(Bus.getInstance().hasStickyEvent(SyncStartedEvent.class));

        Training training = PersistenceService.getInstance().getTraining(10L);
        assertNotNull(training);
        URLResource logo = training.getTraining().getLogo();
        String root = FileHelper.getRootFolder(context).getPath();
        // The logo's URL is resolved to a local file under the app's root folder, and the file
        // really exists after download.
        assertTrue(logo.getFilePath().startsWith(root));
        assertTrue(new File(logo.getFilePath()).isFile());

        LearningCard card = training.getProgressGroups().get(0).getLearningCards().get(0);
        TrainingService.getInstance().setCurrentTraining(training);
        // One correct answer marks the card dirty. The separately saved learning-card event
        // becomes the single history entry.
        TrainingService.getInstance().update(card, true);
        PersistenceService.getInstance().save(PersistenceService.getInstance().createLearningCardEvent(
                card.getReferenceId(), System.currentTimeMillis(), 1500, true, LearningCardEventType.NORMAL));

        assertTrue(runSync().isFullSuccess());
        long userId = support.server.getUser(ServerTestSupport.ANNA).id;
        // After the second sync the server holds exactly one correct answer for the card and one
        // history event, and no card is still marked dirty locally.
        assertEquals(1, support.server.getCardProgress(userId, card.getReferenceId()).correctAnswerCount);
        assertEquals(1, support.server.getHistoryEvents(userId).size());
        assertTrue(PersistenceService.getInstance().getDirtyLearningCards().isEmpty());
    }

    @Test
    public void syncWithTheServerDownReportsTheFailure() throws Exception {
        UserService.getInstance().setCurrentUser(context, login(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD),
                ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);
        support.server.stop();

        SyncEndEvent end = runSync();
        assertFalse(end.isFullSuccess());
        // With the server stopped, the failure is reported as the local I/O code rather than a
        // server code.
        assertEquals(ReturnConstants.ERROR_LOCAL_IO, end.getStatusCodeUser());
    }

    @Test
    public void deletingATrainingKeepsItsTrainerWhoRunsAnotherTraining() throws Exception {
        UserService.getInstance().setCurrentUser(context, login(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD),
                ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);
        User anna = UserService.getInstance().getCurrentUser();
        List<Training> trainings = new ArrayList<>();
        for (String title : List.of("Evacuation", "First aid")) {
            TrainingInfo info = new TrainingInfoEntity();
            // The two trainings get ids 30 and 31, and both use the current user as trainer.
            info.setId(30L + trainings.size());
            info.setTitle(title);
            info.setTrainer(anna);
            Training training = new TrainingEntity();
            training.setTraining(info);
            trainings.add(training);
        }
        PersistenceService.getInstance().saveTrainings(trainings);

        PersistenceService.getInstance().delete(trainings.get(1));
        // Clearing the cache forces the next read to load from storage. Training 30's trainer must
        // therefore have survived the deletion of training 31, which shares that trainer.
        PersistenceService.getInstance().clearCache();
        assertTrue(UserService.getInstance().isCurrentUserSet());
        assertEquals("Anna", PersistenceService.getInstance().getTraining(30L).getTraining().getTrainer().getFirstName());
    }

    @Test
    public void aNewEmailAndPasswordTokenAreStoredTogether() throws Exception {
        UserService.getInstance().setCurrentUser(context, login(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD),
                ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);
        // The new email and password are stored together, so getCredentials returns the new
        // password.
        UserService.getInstance().updateCurrentUser(null, "anna.adler@example.com", "anna-pass-new");
        assertEquals("anna.adler@example.com", UserService.getInstance().getCurrentUser().getEmail());
        assertEquals("anna-pass-new", UserService.getInstance().getCredentials());
    }
}
