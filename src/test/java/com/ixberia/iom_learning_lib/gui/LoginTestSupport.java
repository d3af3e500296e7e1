package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.gui.activity.DynamicLinkLoginActivity;
import com.ixberia.iom_learning_lib.gui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The server replacement and what the login, registration and link tests share. UrlUtil makes
 * the app's server URL https, while the replacement speaks plain HTTP on a free port, so the
 * login screens are opened as subclasses whose one change is the hook BaseLoginActivity gives
 * subclasses for deriving the server URL.
 */
public abstract class LoginTestSupport {

    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    static String serverUrl;

    public static class LocalLoginActivity extends LoginActivity {
        @Override
        protected String deriveServerUrlFrom(String team) {
            return serverUrl;
        }
    }

    public static class LocalDynamicLinkLoginActivity extends DynamicLinkLoginActivity {
        @Override
        protected String deriveServerUrlFrom(String team) {
            return serverUrl;
        }
    }

    @Before
    public void pointAtServer() {
        serverUrl = support.server.getBaseUrl();
    }

    static void type(Activity activity, int inputLayoutId, String text) {
        ((TextInputLayout) activity.findViewById(inputLayoutId)).getEditText().setText(text);
    }

    static String error(Activity activity, int inputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
        return error == null ? null : error.toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for what the server's answer, handled on OkHttp's thread or the main looper, brings. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
