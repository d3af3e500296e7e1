/*
 * Static helpers that ask Android system services, or the package manager, about one context or
 * view: its version, camera, keyboard, pinning, connectivity and the Wi-Fi settings screen. Each
 * call looks up its service afresh and caches nothing.
 */
package com.ixberia.android_base_lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SystemHelper {

    private SystemHelper() {
    }

    /**
     * @return the versionCode of the app the context belongs to
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details; versionCode is the integer version, not
            // the versionName string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always installed
            throw new IllegalStateException(e);
        }
    }

    public static boolean hasCamera(Context context) {
        // FEATURE_CAMERA_ANY counts front, back and external cameras alike.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is found through the window the view belongs to, so any view of that window
        // will do, not only the focused field.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @return true if the app is pinned (lock task mode or screen pinning)
     */
    public static boolean isAppInLockTaskMode(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 23 the state tells pinning from locked mode; both differ from NONE, so either
        // counts. Older releases only offer the boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        }
        return activityManager.isInLockTaskMode();
    }

    /**
     * @return true if there is a connected network
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
