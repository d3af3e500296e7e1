package com.ixberia.android_base_lib.gui.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BundleHelper {

    private BundleHelper() {
    }

    /**
     * Get extras from savedInstanceState or from arguments
     * @param fragment
     * @param savedInstanceState
     * @return savedInstanceState or arguments from fragment if savedInstanceState is null
     */
    public static final Bundle getSavedStateOrArguments(Fragment fragment, Bundle savedInstanceState) {
        // A non-null savedInstanceState always wins, even when it is empty, so the arguments are
        // ignored after any state restore.
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            // The result is never null: with no arguments a new empty Bundle is returned, but
            // writes to it are not kept anywhere.
            bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        }

        return bundle;
    }

    /**
     * Get extras from savedInstanceState or from arguments
     * @param fragment
     * @param savedInstanceState
     * @return savedInstanceState or arguments from fragment if savedInstanceState is null
     */
    public static final Bundle getSavedStateOrArguments(android.app.Fragment fragment, Bundle savedInstanceState) {
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        }

        return bundle;
    }

    /**
     * Get extras from savedInstanceState or from intent
     * @param activity
     * @param savedInstanceState
     * @return savedInstanceState or extras from the activity's intent if savedInstanceState is null
     */
    public static final Bundle getSavedStateOrExtrasFromIntent(Activity activity, Bundle savedInstanceState) {
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            // Returns the intent extras when present, otherwise a new empty Bundle that is not
            // attached to the intent.
            bundle = activity.getIntent().getExtras() != null ? activity.getIntent().getExtras() : new Bundle();
        }

        return bundle;
    }
}
