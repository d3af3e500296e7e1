/*
 * Checks the settings screen in Robolectric with the test server rule. It covers the two main
 * rows, the six push settings and how each is stored, the About page that opens, and the logout
 * that clears stored state. Rows are reached through row(), which scrolls a list so the wanted
 * position is bound before its view is read.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.gui.activity.AboutActivity;
import com.ixberia.iom_learning_lib.gui.activity.SettingsActivity;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.FileHelper;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A fresh server support for each test. The logout test uses it to sync trainings first.
     */
    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private View row(SettingsActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling and idling make the RecyclerView bind the row.
        // findViewHolderForAdapterPosition returns null for an unbound position, which would throw
        // here.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(View row) {
        return ((TextView) row.findViewById(R.id.settingItemTitleTextView)).getText().toString();
    }

    @Test
    public void settingsListAboutLogoutAndThePushSettings() {
        SettingsActivity activity = open();
        assertEquals("About", title(row(activity, R.id.settingsRecyclerView, 0)));
        assertEquals("Log out", title(row(activity, R.id.settingsRecyclerView, 1)));
        RecyclerView push = activity.findViewById(R.id.pushSettingsRecyclerView);
        assertEquals(6, push.getAdapter().getItemCount());
        // Row 3 of the push list is the duel-challenge setting, which the next test finds stored
        // under NEW_DUEL.
        assertEquals("New duel challenge",
                ((TextView) row(activity, R.id.pushSettingsRecyclerView, 3).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void switchingAPushSettingStoresItUnderItsKey() {
        SettingsActivity activity = open();
        row(activity, R.id.pushSettingsRecyclerView, 3).findViewById(R.id.checkbox).performClick();
        assertTrue(PreferenceHelper.getPushSetting("NEW_DUEL"));
        // Other keys stay false, so a click changes only its own setting.
        assertFalse(PreferenceHelper.getPushSetting("DUEL_YOUR_TURN"));
        // The row is fetched again after the click, so the check sees the checkbox as the list now
        // binds it.
        CheckBox box = row(activity, R.id.pushSettingsRecyclerView, 3).findViewById(R.id.checkbox);
        assertTrue(box.isChecked());

        box.performClick();
        assertFalse(PreferenceHelper.getPushSetting("NEW_DUEL"));
        assertFalse(((CheckBox) row(activity, R.id.pushSettingsRecyclerView, 3).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aboutOpensAndShowsItsPage() {
        SettingsActivity activity = open();
        row(activity, R.id.settingsRecyclerView, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is passed on, so the About screen starts as it would from the
        // settings row.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        WebView webView = about.findViewById(R.id.webView);
        // The page is loaded into the WebView as data, so the check reads the last loaded data
        // rather than a URL.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("IOM Learning"));
    }

    @Test
    public void logoutClearsDatabasePreferencesAndFilesAndLeaves() throws Exception {
        // Syncing first puts trainings into the database, so an empty database after logout shows
        // it was cleared.
        support.syncTrainingsAs(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD);
        SettingsActivity activity = open();
        UserService.getInstance().setCurrentUser(activity,
                RestService.checkAndUnwrap(RestService.createService().login().execute()),
                ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);
        PreferenceHelper.setPushSetting("NEW_DUEL", true);
        // A one-byte file in the resources folder shows whether logout deletes files too.
        File file = new File(FileHelper.getResourcesFolder(activity), "logo.png");
        Files.write(file.toPath(), new byte[]{1});
        assertFalse(PersistenceService.getInstance().getAllTrainings().isEmpty());

        // Row 1 is Log out. Its click clears the user, credentials, trainings, push settings and
        // files and finishes the screen, and all of this is checked without idling the looper.
        row(activity, R.id.settingsRecyclerView, 1).performClick();

        assertFalse(UserService.getInstance().isCurrentUserSet());
        assertTrue(PersistenceService.getInstance().getAllTrainings().isEmpty());
        assertNull(UserService.getInstance().getCredentials());
        assertFalse(PreferenceHelper.getPushSetting("NEW_DUEL"));
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }
}
