/*
 * Robolectric tests of the login screens against the server replacement that LoginTestSupport
 * starts. They cover email and password login, the forgotten password screen, and login through a
 * team and token link, both offline and with an unknown token. Each test builds its activity
 * directly, types into the TextInputLayouts and clicks. It then waits with await for the server's
 * asynchronous answer and checks UserService, the calls the server recorded and the next activity
 * started.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.gui.activity.DynamicLinkLoginActivity;
import com.ixberia.iom_learning_lib.gui.activity.ForgotPasswordActivity;
import com.ixberia.iom_learning_lib.gui.activity.LoginActivity;
import com.ixberia.iom_learning_lib.gui.activity.TourActivity;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginTestSupport {

    /**
     * Fills both fields and presses the login button. The server's answer comes later, so callers
     * wait with await before checking its effects.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.emailInputLayout, email);
        type(activity, R.id.passwordInputLayout, password);
        click(activity, R.id.loginButton);
        return activity;
    }

    /**
     * Compares the class named by the intent the activity started last with the expected screen.
     */
    private static void assertStarted(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Going through DynamicLinkLoginActivity.startActivity from a plain activity gives the intent
     * the same extras the app builds. The link screen is then started from that intent.
     */
    private DynamicLinkLoginActivity openLink(String team, String token) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicLinkLoginActivity.startActivity(start, team, token);
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicLinkLoginActivity.class, intent).setup().get();
    }

    @Test
    public void invalidEmailShowsItsErrorAndSendsNothing() {
        // The address has no @, so the screen rejects it locally, and the server records no call
        // at all.
        LoginActivity activity = login("anna.example.com", ServerTestSupport.ANNA_PASSWORD);
        assertEquals(activity.getString(R.string.login_email_error), error(activity, R.id.emailInputLayout));
        assertEquals(Collections.emptyList(), support.server.getCalls());
    }

    @Test
    public void wrongPasswordShowsTheErrorForTheServersCode() throws Exception {
        LoginActivity activity = login(ServerTestSupport.ANNA, "wrong-pass");
        // The error is only set once the server has answered, so the test polls for it.
        await(() -> error(activity, R.id.passwordInputLayout) != null);
        assertEquals(activity.getString(R.string.login_failed_error_title), error(activity, R.id.passwordInputLayout));
        // A failed login leaves no current user.
        assertFalse(UserService.getInstance().isCurrentUserSet());
    }

    @Test
    public void rightCredentialsStoreTheUserAndOpenTheTour() throws Exception {
        LoginActivity activity = login(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD);
        await(activity::isFinishing);
        assertEquals(ServerTestSupport.ANNA, UserService.getInstance().getCurrentUser().getEmail());
        assertEquals(ServerTestSupport.ANNA_PASSWORD, UserService.getInstance().getCredentials());
        // A password login stores the credentials and no bearer token, unlike the link login
        // below.
        assertNull(UserService.getInstance().getBearerToken());
        // The stored REST URL is the replacement server's base URL, which the login reached.
        assertEquals(support.server.getBaseUrl(), PreferenceHelper.getRestServiceUrl());
        assertStarted(activity, TourActivity.class);
    }

    @Test
    public void forgottenPasswordOpensFromTheLoginScreenAndAsksTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten password entry is a layout that handles clicks, not a button.
        click(login, R.id.forgotPasswordLayout);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());

        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        type(activity, R.id.emailInputLayout, ServerTestSupport.ANNA);
        click(activity, R.id.button);
        await(activity::isFinishing);
        // Exactly one reset request reached the server, for Anna's address.
        assertEquals(Collections.singletonList(ServerTestSupport.ANNA), support.server.getPasswordResets());
    }

    @Test
    public void bearerLinkLogsIn() throws Exception {
        // The server knows this token for Anna in the "micro-training" team.
        DynamicLinkLoginActivity activity = openLink("micro-training", "anna-token-1");
        await(activity::isFinishing);
        assertEquals("Anna", UserService.getInstance().getCurrentUser().getFirstName());
        // A link login keeps the token from the link as the bearer token.
        assertEquals("anna-token-1", UserService.getInstance().getBearerToken());
        assertStarted(activity, TourActivity.class);
    }

    @Test
    public void withoutAConnectionTheLinkLoginOffersTheWifiSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DynamicLinkLoginActivity activity = openLink("micro-training", "anna-token-1");
        // The dialog is already there after setup, with no waiting, since no request is made
        // offline.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
        Button settings = ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.settings_title), settings.getText().toString());

        // The neutral button is expected to open the Wi-Fi settings through an intent with that
        // action.
        settings.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Offline, the link screen never contacts the server.
        assertEquals(Collections.emptyList(), support.server.getCalls());
    }

    @Test
    public void badTokenShowsTheInvalidLinkError() throws Exception {
        DynamicLinkLoginActivity activity = openLink("micro-training", "no-such-token");
        // The error dialog appears only after the server rejects the token, so the test waits for
        // its fragment.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
        TextView message = dialog.getDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_invalid_dynamic_link), message.getText().toString());
        // The rejected link leaves no current user.
        assertFalse(UserService.getInstance().isCurrentUserSet());
    }
}
