/*
 * Counts app launches and the time since a stored timestamp in the default shared preferences, and
 * resets both once either configured threshold is reached. rateApp is meant to be called once per
 * launch. The first call only stores a start count of 1 and the current time. Every later call
 * compares the elapsed days and the incremented count against the thresholds.
 */
package com.ixberia.android_base_lib.gui.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixberia.android_base_lib.util.Logger;

import java.util.concurrent.TimeUnit;

public final class AppRater{

    public static final int IGNORE = 0;
    /**
     * These are keys in the default shared preferences, and renaming them would lose the values
     * already stored.
     */
    private static final String PREF_KEY_ASK_NO_MORE = "apprater_pref_dont_ask";
    private static final String PREF_KEY_STARTS = "apprater_pref_key_starts";
    private static final String PREF_KEY_LAST_REQUEST = "apprater_pref_key_request";
    private static final String TAG = "AppRater";

    private AppRater() {
    }

    public static void rateApp(final Activity context, final long daysUntilPrompt, final long launchesUntilPrompt) {
        rateApp(context, null, daysUntilPrompt, launchesUntilPrompt);
    }

    public static void rateApp(final Activity context, final Integer appId, long daysUntilPrompt, long launchesUntilPrompt){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //Get Preferences
        boolean doNotShowAgain = prefs.getBoolean(PREF_KEY_ASK_NO_MORE, false);
        // A value of 0 means no timestamp has been stored yet, which is treated as the first run.
        long lastRequest = prefs.getLong(PREF_KEY_LAST_REQUEST, 0);

        //Do if user has not clicked never ask again
        if (!doNotShowAgain) {

            //Check if first start
            if(lastRequest == 0){
                //Save current time
                prefs.edit().putLong(PREF_KEY_STARTS, 1).putLong(PREF_KEY_LAST_REQUEST, System.currentTimeMillis()).apply();
            } else {
                boolean shouldRequest = false;

                //Check days between initial prompt
                if (daysUntilPrompt > 0){
                    //Get number of days since request
                    long days = TimeUnit.DAYS.convert(System.currentTimeMillis() - lastRequest, TimeUnit.MILLISECONDS);
                    // TimeUnit.convert truncates, so 2.9 elapsed days count as 2.
                    shouldRequest = days >= daysUntilPrompt;

                    Logger.d(TAG, "Days until request: " + (daysUntilPrompt - days));
                }

                //Check Amount of starts
                if (launchesUntilPrompt > 0){
                    // The count is only read and incremented when a launch threshold is given.
                    // With launchesUntilPrompt at 0, launches are not counted.
                    long launches = prefs.getLong(PREF_KEY_STARTS, 0) + 1;
                    // Either threshold is enough. With launchesUntilPrompt 5 and a stored count of
                    // 4, launches becomes 5 and the request is due whatever the days say.
                    shouldRequest |= launches >= launchesUntilPrompt;

                    //Update preference
                    prefs.edit().putLong(PREF_KEY_STARTS, launches).apply();

                    Logger.d(TAG, "Starts until request: " + (launchesUntilPrompt - launches));
                }

                // This edit is applied after the count update above, so its 0 wins and the next
                // counted launch stores 1. If both thresholds are 0 or less, shouldRequest stays
                // false.
                if (shouldRequest){
                    //Reset shared preference values
                    prefs.edit().putLong(PREF_KEY_STARTS, 0)
                        .putLong(PREF_KEY_LAST_REQUEST, System.currentTimeMillis()).apply();
                }
            }
        }
    }
}
