package com.ixberia.iom_learning_lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.ixberia.iom_learning_lib.gui.activity.TourActivity;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.ImageLoader;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

/**
 * The application of the learning library. An app built on it may extend it and change the flags
 * below in its own onCreate, before the screens read them.
 */
public class IOMApplication extends Application {

    /** Offers a break after every ten answered questions. */
    public static boolean SHOW_QUESTION_PAUSE_DIALOG = true;
    /** Shows the comment field in the registration and access request. */
    public static boolean SHOW_ADDITIONAL_INFO_IN_REGISTRATION = true;
    /** Makes the shown comment field a required one. */
    public static boolean ADDITIONAL_INFO_REQUIRED_IN_REGISTRATION = false;
    public static boolean ALLOW_LOGIN_AND_LOGOUT = true;
    public static boolean ALLOW_SHARE = true;
    /** Users register themselves; otherwise they request access. */
    public static boolean USE_REGISTRATION = true;
    /** An app's own settings screen, opened instead of the library's when set. */
    public static Class<? extends Activity> SETTINGS_ACTIVITY = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done by FirebaseInitProvider where the host starts the manifest's providers; a second
        // call leaves the app as it is.
        FirebaseApp.initializeApp(this);
        // Preferences are set up first, because the REST URL and the stored user are read from
        // them below.
        PreferenceHelper.init(this);
        PersistenceService.getInstance().initDataSource(this);

        // The REST client serves the stored server URL, or the default one before any login; a
        // user logged in before gets the HTTP client's auth back from the stored tokens.
        RestService.init(PreferenceHelper.getRestServiceUrl());
        UserService userService = UserService.getInstance();
        // Without a stored user no auth is given to the HTTP client.
        if (userService.isCurrentUserSet()) {
            HttpClientHolder.initHttpClient(userService.getBearerToken(),
                    userService.getCurrentUser().getEmail(), userService.getCredentials());
        }
        ImageLoader.init(this);
    }

    /**
     * The flags are read at call time, so values set in a subclass's onCreate take effect here.
     */
    public static boolean useRegistration() {
        return USE_REGISTRATION;
    }

    public static boolean useCustomSettings() {
        return SETTINGS_ACTIVITY != null;
    }

    public static void startTour(Context context) {
        TourActivity.startActivity(context);
    }
}
