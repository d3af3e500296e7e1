/*
 * Exercises the launcher's start screen in Robolectric against the test server. It covers the
 * buttons shown with and without a signed-in user, the video variant and login. It also covers the
 * training list with its search, sort, filters, update button, retry dialogs and row clicks.
 * Android does not run syncs here: the screen's sync requests are only counted through
 * ShadowContentResolver, and runSync() performs one by calling the SyncService's adapter directly.
 * settle() then advances the main looper's clock so that posted and delayed work runs. started()
 * and shown() read the screen as a user would: the next started activity of a type, and the titles
 * of rows that have height.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import com.ixberia.android_base_lib.gui.fragment.dialog.AlertDialogFragmentV4;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.gui.activity.BaseStartActivity;
import com.ixberia.iom_learning_lib.gui.activity.LoginActivity;
import com.ixberia.iom_learning_lib.gui.activity.MainActivity;
import com.ixberia.iom_learning_lib.gui.activity.RegisterAndRequestAccessActivity;
import com.ixberia.iom_learning_lib.gui.activity.SettingsActivity;
import com.ixberia.iom_learning_lib.gui.activity.TourActivity;
import com.ixberia.iom_learning_lib.gui.activity.VideoStartActivity;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.sync.SyncAdapter;
import com.ixberia.iom_learning_lib.http.sync.SyncService;
import com.ixberia.iom_learning_lib.http.sync.SyncUtils;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends LoginTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The most recent start screen from launch(). Tests use it to send that screen through stop,
     * restart and resume.
     */
    private ActivityController<BaseStartActivity> controller;
    /**
     * Controllers to destroy after the test. A test that destroys one itself removes it here, so
     * it is not destroyed twice.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** The Bus outlives a test; a screen left registered would answer the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> started : launched) {
            started.pause().stop().destroy();
        }
    }

    /** Starts the app as Android does, from the launcher intent of its package. */
    private BaseStartActivity launch() {
        // The intent comes from the package manager, so the test also checks that the package's
        // launcher entry is BaseStartActivity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(BaseStartActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(BaseStartActivity.class, launcher).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Ben (trainings 10 and 20) logged in before; the start screen's start asks for a sync, which then runs. */
    private BaseStartActivity launchLoggedIn() throws Exception {
        // The HTTP client gets the credentials before the login call. The login call's unwrapped
        // answer then becomes the current user.
        HttpClientHolder.initHttpClient("ben@example.com", "ben-pass-2");
        UserService.getInstance().setCurrentUser(context,
                RestService.checkAndUnwrap(RestService.createService().login().execute()), "ben@example.com", "ben-pass-2", null);
        // With the first start marked done, launch() does not start the tour by itself, as the
        // no-user test shows for a second launch.
        PreferenceHelper.setFirstStartDone();
        BaseStartActivity activity = launch();
        // The launch requested a sync, and running it here fills the list with trainings 10 and
        // 20.
        runSync();
        return activity;
    }

    /** What Android does for a requested sync: the SyncService's adapter performs it. */
    private void runSync() throws Exception {
        // Creating the service sets its static syncAdapter field. That field is not public, so it
        // is read by reflection with get(null).
        Robolectric.buildService(SyncService.class).create();
        Field adapter = SyncService.class.getDeclaredField("syncAdapter");
        adapter.setAccessible(true);
        ((SyncAdapter) adapter.get(null)).onPerformSync(null, new Bundle(), SyncUtils.getContentAuthority(context), null, new SyncResult());
        // settle(0) still idles 50 ms, so the screen's reaction to the finished sync runs before
        // the caller looks.
        settle(0);
    }

    private static void settle(long millis) {
        // Advances the looper clock by the delay plus a 50 ms margin and runs every task due by
        // then. For example, settle(1000) covers work delayed by exactly one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 50));
    }

    private int syncRequests() {
        // The status is looked up for a null account and the app's authority. It is null until the
        // first sync request, which counts as 0.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(null, SyncUtils.getContentAuthority(context));
        return status == null ? 0 : status.syncRequests;
    }

    /** The titles of the list's rows a user sees, top to bottom; filtered rows have no height. */
    private static List<String> shown(Activity activity) {
        settle(0);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // The loop condition checks visibility before each row, so a hidden list yields an empty
        // result.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getHeight() > 0) {
                titles.add(((TextView) row.findViewById(R.id.trainingTitleView)).getText().toString());
            }
        }
        return titles;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * getNextStartedActivity removes each intent it returns, so intents of other types ahead of
     * the match are dropped. null means no intent of that type was started since the last read.
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Opens the sort and filter panel, ticks the given boxes and shows the trainings. */
    private static void choose(Activity activity, int... checkboxIds) {
        click(activity, R.id.filterButton);
        // Both panel states are asserted, so a click that misses its button fails here rather than
        // in a later list check.
        assertEquals(View.VISIBLE, visibility(activity, R.id.filterSortingHolder));
        for (int id : checkboxIds) {
            click(activity, id);
        }
        click(activity, R.id.buttonShowTrainings);
        assertEquals(View.GONE, visibility(activity, R.id.filterSortingHolder));
    }

    /**
     * Each chip is a group whose first child holds its label. closeChip() clicks its second child,
     * the close control.
     */
    private static List<String> chips(Activity activity) {
        ViewGroup holder = activity.findViewById(R.id.filterSelectionsHolder);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) holder.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    private static void closeChip(Activity activity, int index) {
        ViewGroup holder = activity.findViewById(R.id.filterSelectionsHolder);
        ((ViewGroup) holder.getChildAt(index)).getChildAt(1).performClick();
    }

    private static AlertDialog dialog(BaseStartActivity activity, int messageId) {
        // The dialogs are found by the fragment tag TAG_DIALOG. The message is checked before the
        // dialog is returned, so the caller can use its buttons.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
        TextView message = dialog.getDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(messageId), message.getText().toString());
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void withoutAUserTheButtonsShowAfterASecondAndTheTourOnlyOnFirstStart() {
        BaseStartActivity activity = launch();
        assertEquals(View.GONE, visibility(activity, R.id.tourButton));
        assertEquals(View.GONE, visibility(activity, R.id.loginButton));
        // Without a user the buttons appear only after the one-second delay. Settings stays
        // hidden, and the first start opens the tour by itself.
        settle(1000);
        for (int id : new int[] {R.id.tourButton, R.id.loginButton, R.id.registerButton}) {
            assertEquals(View.VISIBLE, visibility(activity, id));
        }
        assertEquals(View.GONE, visibility(activity, R.id.settingsButton));
        assertNotNull(started(activity, TourActivity.class));

        // The second launch is no longer a first start, so the tour starts only when its button is
        // clicked.
        BaseStartActivity again = launch();
        assertNull(started(again, TourActivity.class));
        settle(1000);
        click(again, R.id.tourButton);
        assertNotNull(started(again, TourActivity.class));
        click(again, R.id.registerButton);
        assertNotNull(started(again, RegisterAndRequestAccessActivity.class));
    }

    /** The app's part: it names its start video, a 16:9 clip. */
    public static class ClipStartActivity extends VideoStartActivity {
        /**
         * An absolute path, resolved against the working directory of the test run. The metadata
         * shadow is keyed by it.
         */
        static final String CLIP = new File("stubs/learning-server/data/files/hygiene-clip.mp4").getAbsolutePath();

        @Override
        protected String getVideoSource() {
            return CLIP;
        }
    }

    @Test
    public void theVideoStartScreenPlaysItsVideoSizedToTheScreenAndRepeatsIt() {
        // What a device's decoder reads from the clip.
        ShadowMediaMetadataRetriever.addMetadata(ClipStartActivity.CLIP, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(ClipStartActivity.CLIP, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ActivityController<ClipStartActivity> video = Robolectric.buildActivity(ClipStartActivity.class).setup();
        launched.add(video);
        PlayerView playerView = video.get().findViewById(R.id.videoView);
        Point screen = new Point();
        video.get().getWindowManager().getDefaultDisplay().getSize(screen);
        // With the clip reported as 1280 by 720, the player's height follows the screen width. For
        // example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, using the same integer
        // division as the check.
        assertEquals(screen.x * 9 / 16, playerView.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerView.getLayoutParams().width);

        Player player = playerView.getPlayer();
        assertEquals(Uri.parse(ClipStartActivity.CLIP), player.getCurrentMediaItem().playbackProperties.uri);
        // Repeat-all together with play-when-ready makes the clip loop from its start.
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertTrue(player.getPlayWhenReady());

        settle(1000);
        click(video.get(), R.id.loginButton);
        assertNotNull(started(video.get(), LoginActivity.class));
        // Destroying the screen detaches the player from the view. The controller is removed from
        // launched so closeScreens does not destroy it again.
        video.pause().stop().destroy();
        launched.remove(video);
        assertNull(playerView.getPlayer());
    }

    @Test
    public void loggingInReturnsToTheStartScreenWhoseSyncBringsTheTrainings() throws Exception {
        BaseStartActivity start = launch();
        settle(1000);
        click(start, R.id.loginButton);
        Intent intent = started(start, LoginActivity.class);
        // The start screen is paused and stopped while login runs, as it would be underneath the
        // login screen.
        controller.pause().stop();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.emailInputLayout, ServerTestSupport.ANNA);
        type(login, R.id.passwordInputLayout, ServerTestSupport.ANNA_PASSWORD);
        click(login, R.id.loginButton);
        await(login::isFinishing);
        // A successful login calls the server's login endpoint, starts the tour and finishes the
        // login screen.
        assertTrue(support.server.getCalls().contains("GET login"));
        assertNotNull(started(login, TourActivity.class));

        controller.restart().resume();
        // Back on the start screen the user is signed in: the tour button is gone, settings shows,
        // and the sync brings the user's one training.
        assertEquals(View.GONE, visibility(start, R.id.tourButton));
        assertEquals(View.VISIBLE, visibility(start, R.id.settingsButton));
        runSync();
        assertEquals(Collections.singletonList("Hand hygiene"), shown(start));
        click(start, R.id.settingsButton);
        assertNotNull(started(start, SettingsActivity.class));
    }

    @Test
    public void theSearchNarrowsTheListAndAnEmptyResultSaysSo() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        assertEquals(Arrays.asList("Fire safety", "Hand hygiene"), shown(activity));
        EditText search = activity.findViewById(R.id.searchInputEditText);

        // The match ignores case, so HYG finds Hand hygiene.
        search.setText("HYG");
        assertEquals(Collections.singletonList("Hand hygiene"), shown(activity));
        assertEquals(View.GONE, visibility(activity, R.id.emptyText));

        // A search with no match leaves no row with height and shows the empty text instead.
        search.setText("chemistry");
        assertEquals(Collections.emptyList(), shown(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.emptyText));
        assertEquals("No trainings found.", ((TextView) activity.findViewById(R.id.emptyText)).getText().toString());

        // Clearing the text brings back the full list.
        search.setText("");
        assertEquals(Arrays.asList("Fire safety", "Hand hygiene"), shown(activity));
    }

    @Test
    public void aSortReordersTheListAndItsChipClosesAgain() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        choose(activity, R.id.checkboxAlphabeticalDesc, R.id.checkboxDaysAsc);
        // The sort boxes act as one choice: the later one wins.
        assertEquals(Collections.singletonList("Fewest days left"), chips(activity));
        // Fewest days left puts Hand hygiene before Fire safety.
        assertEquals(Arrays.asList("Hand hygiene", "Fire safety"), shown(activity));

        closeChip(activity, 0);
        assertEquals(Collections.emptyList(), chips(activity));
        // Without a chosen sort the newest training, the highest id, comes first.
        assertEquals(Arrays.asList("Fire safety", "Hand hygiene"), shown(activity));
    }

    @Test
    public void theOpenAndCompletedFiltersFilterTheListAndTheirChipsCloseAgain() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        // Ben learns the first level of "Fire safety", its only one, and of "Hand hygiene", which
        // has two, and comes back to the start screen.
        for (long trainingId : new long[] {20L, 10L}) {
            Training training = PersistenceService.getInstance().getTraining(trainingId);
            TrainingService.getInstance().setCurrentTraining(training);
            for (LearningCard card : training.getProgressGroups().get(0).getLearningCards()) {
                TrainingService.getInstance().update(card, true);
                TrainingService.getInstance().update(card, true);
            }
        }
        // This pass through stop, restart and resume is the return to the start screen. The
        // filters below are read after it.
        controller.pause().stop().restart().resume();

        choose(activity, R.id.checkboxOpen);
        assertEquals(Collections.singletonList("Open"), chips(activity));
        // Open keeps only the training with a level still to learn, and Completed keeps only the
        // one whose single level is learned.
        assertEquals(Collections.singletonList("Hand hygiene"), shown(activity));

        closeChip(activity, 0);
        choose(activity, R.id.checkboxCompleted);
        assertEquals(Collections.singletonList("Completed"), chips(activity));
        assertEquals(Collections.singletonList("Fire safety"), shown(activity));

        closeChip(activity, 0);
        assertEquals(Collections.emptyList(), chips(activity));
        // With no chip left, both trainings show again.
        assertEquals(2, shown(activity).size());
    }

    @Test
    public void theUpdateButtonSyncsAgain() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        // Counted from here, because the launch in launchLoggedIn already made a sync request.
        int requests = syncRequests();
        click(activity, R.id.updateIcon);
        assertEquals(requests + 1, syncRequests());

        runSync();
        // Two GET trainings calls: one from the sync in launchLoggedIn and one from this run.
        assertEquals(2, Collections.frequency(support.server.getCalls(), "GET trainings"));
        assertEquals(Arrays.asList("Fire safety", "Hand hygiene"), shown(activity));
    }

    @Test
    public void withoutAConnectionTheUpdateShowsTheRetryDialog() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With the active network removed, the app sees no connection. The original info is kept
        // so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = syncRequests();

        click(activity, R.id.updateIcon);
        // After a successful sync the app first tries once more by itself.
        settle(500);
        // With no connection the dialog names the missing connection rather than showing the
        // general retry message.
        AlertDialog dialog = dialog(activity, R.string.error_no_internet_connection);

        // The connection is restored before the positive button is pressed. Across the update
        // click and that button, exactly one sync request is added.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals(requests + 1, syncRequests());
    }

    @Test
    public void aDialogButtonOfAScreenAboveStartsNoSync() throws Exception {
        launchLoggedIn();
        int requests = syncRequests();
        controller.pause().stop();
        // The screen is stopped, so a positive-button event posted on the Bus, as another screen's
        // dialog would post it, must not request a sync.
        Bus.getInstance().post(new EventAlertDialogFragment.AlertDialogButtonEvent(AlertDialogFragmentV4.ButtonType.POSITIVE, 0));
        settle(0);
        assertEquals(requests, syncRequests());
        // Destroyed here and removed, so closeScreens does not destroy it a second time.
        controller.destroy();
        launched.remove(controller);
    }

    @Test
    public void aFailedSyncIsRetriedOnceBeforeTheRetryDialogShows() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        // With the server stopped, every sync fails.
        support.server.stop();
        int requests = syncRequests();
        click(activity, R.id.updateIcon);
        runSync();
        settle(500);
        // The first failure leads to one automatic new request, so the count rises by two while no
        // dialog is shown yet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG"));
        assertEquals(requests + 2, syncRequests());

        // The second failure shows the retry dialog.
        runSync();
        dialog(activity, R.string.error_retry);
    }

    @Test
    public void choosingATrainingOpensItsHome() throws Exception {
        BaseStartActivity activity = launchLoggedIn();
        // The second visible row is Hand hygiene, so clicking child 1 chooses it. Its home screen
        // is built from the started intent and titled after that training.
        assertEquals("Hand hygiene", shown(activity).get(1));
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, started(activity, MainActivity.class)).setup();
        launched.add(home);
        assertEquals("Hand hygiene", home.get().getTitle().toString());
    }
}
