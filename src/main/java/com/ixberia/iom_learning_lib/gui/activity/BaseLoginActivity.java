/*
 * Keeps the login data (server URL, username, password, token) for derived login screens and
 * carries it across activity recreation. onCreate reads it from the saved state or the launch
 * intent's extras, and onSaveInstanceState writes the same four keys back. Subclasses fill the
 * fields through the setters. On a successful server response they call onLoginSucceeded, which
 * unwraps the user, stores it with those values, saves the server URL, triggers a sync, starts the
 * tour and finishes the activity.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.exception.InvalidEmailException;
import com.ixberia.iom_learning_lib.exception.InvalidPasswordException;
import com.ixberia.iom_learning_lib.exception.NoConnectivityException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.sync.SyncUtils;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;
import com.ixberia.iom_learning_lib.util.UrlUtil;

import java.util.regex.Pattern;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Common login activity, that all others can derive from.
 */
public abstract class BaseLoginActivity
        extends CalligraphyActivity
        implements Callback<RestResult<User>>
{
    /**
     * These keys are shared by the restore in onCreate and the save in onSaveInstanceState, and
     * they also name the intent extras read on a first start, so renaming one stops the old values
     * from being found.
     */
    protected static final String KEY_USERNAME = "KEY_USERNAME";
    protected static final String KEY_PASSWORD = "KEY_PASSWORD";
    protected static final String KEY_TOKEN = "KEY_TOKEN";
    protected static final String KEY_SERVER_URL = "KEY_SERVER_URL";

    private String username;

    private String password;

    private String token;

    private String serverUrl;

    /**
     * Read from the team_enabled boolean resource on every onCreate rather than saved in the
     * bundle, so it always follows the current resources.
     */
    private boolean teamEnabled;

    /**
     * Token parts can only be letters (A to Z, a to z), digits (0 to 9), "-" and "_".
     */
    public static final Pattern PATTERN_TOKEN = Pattern.compile("[A-Za-z0-9-_]+");

    @SuppressWarnings("ConstantConditions")
    protected String deriveServerUrlFrom(String url) {
        return UrlUtil.deriveServerUrlFrom(this, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamEnabled = this.getResources().getBoolean(R.bool.team_enabled);

        // Uses the saved bundle when the activity is recreated, otherwise the intent extras, and
        // any key not present there leaves its field null.
        Bundle state = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        serverUrl = state.getString(KEY_SERVER_URL);
        username = state.getString(KEY_USERNAME);
        password = state.getString(KEY_PASSWORD);
        token = state.getString(KEY_TOKEN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_USERNAME, username);
        outState.putString(KEY_PASSWORD, password);
        outState.putString(KEY_SERVER_URL, serverUrl);
        outState.putString(KEY_TOKEN, token);

        super.onSaveInstanceState(outState);
    }

    public boolean isTeamEnabled() {
        return teamEnabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * The generated binding wires this handler to the overlay view, so the overlay needs a click
     * listener for this to be called.
     */
    @OnClick(R.id.overlay)
    public void consumeOverlayClick() {
        // Does nothing; the click is only consumed by the overlay.
    }

    /**
     * If checkAndUnwrap throws, none of the later steps run. No user is stored, no URL is saved
     * and no sync is triggered, and the exception goes to the caller.
     */
    protected void onLoginSucceeded(Response<RestResult<User>> response)
            throws RestServerException, PersistenceException,
                    InvalidEmailException, InvalidPasswordException,
                    NoConnectivityException
    {
        // Extract user
        User user = RestService.checkAndUnwrap(response);

        // Passes the current field values, so the subclass must have set username, password and
        // token before calling this method.
        UserService.getInstance().setCurrentUser(this, user, getUsername(), getPassword(), getToken());
        // Save server URL
        PreferenceHelper.setRestServiceUrl(getServerUrl());

        // Now trigger synchronization!
        SyncUtils.triggerRefresh(this);

        IOMApplication.startTour(this);
        // Ends the login screen only after the user, the URL and the sync trigger have all been
        // handled.
        finish();
    }

    /**
     * Username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the value of token
     * @return the value of token
     */
    public String getToken() {
        return token;
    }

    /**
     * Set the value of token
     * @param token new value
     */
    public void setToken(String token) {
        // Null is allowed and clears the token. Any other value must consist entirely of letters,
        // digits, '-' or '_'. For example, 'ab-12_X' is accepted, while 'ab.12' throws and leaves
        // the old token in place.
        if (token != null && !PATTERN_TOKEN.matcher(token).matches()) {
            throw new IllegalArgumentException("token not valid.: "+token);
        }

        this.token = token;
    }
}
