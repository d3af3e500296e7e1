package com.ixberia.iom_learning_lib.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Providing helper methods for analytics.
 *
 */
public class AnalyticsHelper {

    // Private constructor to prevent instantiation
    private AnalyticsHelper() {
    }

    /**
     * Set current screen name for Firebase analytics via context
     *
     * @param name     Name of the screen
     * @param activity Used as context
     */
    public static void setActivityName(String name, Activity activity) {
        // getInstance returns a shared instance per process, so creating one per call adds no cost
        // beyond the lookup.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // A null screen class lets Firebase fall back to the activity's own class name.
        firebaseAnalytics.setCurrentScreen(activity, name, null);
    }

    /**
     * Set current fragment for Firebase analytics via context
     *
     * @param name     Name of the screen
     * @param fragment Fragment to put it on top
     * @param activity Used as context
     */
    public static void setFragmentName(String name, Fragment fragment, Activity activity) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The fragment's simple class name is reported as the screen class, while the activity is
        // still the context the screen is attached to.
        firebaseAnalytics.setCurrentScreen(activity, name, fragment.getClass().getSimpleName());
    }
}
