package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.iom_learning_lib.ServerTestSupport;

import org.junit.Rule;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The server replacement and what the login, registration and link tests share. The replacement
 * listens on the port of the app's rest_service_url setting, where the login screens find it.
 */
public abstract class LoginTestSupport {

    @Rule
    public ServerTestSupport support = new ServerTestSupport(true);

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
        // 500 tries of 10 ms give about five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle runs what the final sleep let the background thread post.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
