/*
 * Typed getters and setters over the app's default SharedPreferences: sync state, auth tokens,
 * push registration, the REST server URL, per-setting push switches and a first-start flag. Every
 * access goes through the static context stored by init, so init must run before any other method.
 * Most setters call apply(), which updates memory at once and writes to disk in the background.
 * The push registration id, the server URL and push settings use commit(), which writes
 * synchronously before returning.
 */
package com.ixberia.iom_learning_lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixberia.iom_learning_lib.R;

public class PreferenceHelper {

    private static final String PREF_LAST_SYNC_LONG = "PREF_LAST_SYNC_LONG";
    private static final String PREF_TOKEN_STRING = "PREF_TOKEN";
    private static final String PREF_BEARER_TOKEN_STRING = "PREF_BEARER_TOKEN_STRING";
    private static final String PREF_PUSH_REG_ID_STRING = "PREF_PUSH_REG_ID_STRING";
    private static final String PREF_PUSH_REG_NEEDS_UPDATE_BOOLEAN = "PREF_PUSH_REG_NEEDS_UPDATE_BOOLEAN";
    private static final String PREF_LAST_PROGRESS_UPDATE_LONG = "PREF_LAST_PROGRESS_UPDATE_LONG";
    private static final String PREF_SERVER_URL_STRING = "PREF_SERVER_URL_STRING";
    private static final String PREF_FIRST_START_BOOLEAN = "PREF_FIRST_START_BOOLEAN";

    /**
     * Set only by init. If it is still null, the preference calls below cannot work.
     */
    private static Context context;

    /**
     * These keys are public so other code can read or observe them directly, unlike the private
     * keys above.
     */
    public static final String PREF_FORCE_SYNC_BOOLEAN = "PREF_FORCE_SYNC_BOOLEAN";
    public static final String PREF_SYNC_ACCOUNT_SETUP_VERSION_INT = "PREF_SYNC_ACCOUNT_SETUP_VERSION_INT";
    public static final String PREF_UPDATE_USER_BOOLEAN = "PREF_UPDATE_USER_BOOLEAN";

    private PreferenceHelper() {
    }

    public static void init(Context context) {
        PreferenceHelper.context = context;
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isForceSync() {
        return getSharedPreferences().getBoolean(PREF_FORCE_SYNC_BOOLEAN, false);
    }

    public static void setForceSync(boolean forceSync) {
        getEditor().putBoolean(PREF_FORCE_SYNC_BOOLEAN, forceSync).apply();
    }

    public static boolean isUserUpdateNeeded() {
        return getSharedPreferences().getBoolean(PREF_UPDATE_USER_BOOLEAN, false);
    }

    public static void setUserUpdateNeeded(boolean updateNeeded) {
        getEditor().putBoolean(PREF_UPDATE_USER_BOOLEAN, updateNeeded).apply();
    }

    public static int getSyncAccountSetupVersion() {
        // -1 means no sync account setup version has been stored yet.
        return getSharedPreferences().getInt(PREF_SYNC_ACCOUNT_SETUP_VERSION_INT, -1);
    }

    public static void setSyncAccountSetupVersion(int version) {
        getEditor().putInt(PREF_SYNC_ACCOUNT_SETUP_VERSION_INT, version).apply();
    }

    public static void setPushRegId(String registrationId) {
        // The new id and the needs-update flag go into one editor, so they are written together.
        // commit() makes both durable before the method returns. setPushRegUpdateDone clears the
        // flag once the id has been sent.
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PREF_PUSH_REG_NEEDS_UPDATE_BOOLEAN, true);
        editor.putString(PREF_PUSH_REG_ID_STRING, registrationId);
        editor.commit();
    }

    public static void setPushRegUpdateDone() {
        getEditor().putBoolean(PREF_PUSH_REG_NEEDS_UPDATE_BOOLEAN, false).apply();
    }

    public static boolean isPushRegUpdateNeeded() {
        return getSharedPreferences().getBoolean(PREF_PUSH_REG_NEEDS_UPDATE_BOOLEAN, false);
    }

    public static String getPushRegId() {
        return getSharedPreferences().getString(PREF_PUSH_REG_ID_STRING, null);
    }

    public static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static long getLastSyncTimestamp() {
        // 0 means no sync has been recorded.
        return getSharedPreferences().getLong(PREF_LAST_SYNC_LONG, 0);
    }

    public static void setLastSyncTimestamp(long lastSync) {
        getEditor().putLong(PREF_LAST_SYNC_LONG, lastSync).apply();
    }

    public static String getPWToken() {
        return getSharedPreferences().getString(PREF_TOKEN_STRING, null);
    }

    public static String getBearerToken() {
        return getSharedPreferences().getString(PREF_BEARER_TOKEN_STRING, null);
    }

    public static void setPWToken(String pwToken) {
        getEditor().putString(PREF_TOKEN_STRING, pwToken).apply();
    }

    public static void setBearerToken(String bearerToken) {
        getEditor().putString(PREF_BEARER_TOKEN_STRING, bearerToken).apply();
    }

    public static void clearAll() {
        // also unusual key-value pairs shall be deleted
        getEditor().clear().apply();
        // Runs after the clear, so the first-start flag survives a full reset and the first-start
        // flow does not repeat.
        setFirstStartDone();
    }


    public static void setLastProgressUpdate(long updateTimestamp) {
        getEditor().putLong(PREF_LAST_PROGRESS_UPDATE_LONG, updateTimestamp).apply();
    }

    public static long getLastProgressUpdate() {
        return getSharedPreferences().getLong(PREF_LAST_PROGRESS_UPDATE_LONG, 0);
    }

    // REST SERVICE URL
    //
    public static void setRestServiceUrl(String restServiceUrl) {
        getEditor().putString(PREF_SERVER_URL_STRING, restServiceUrl).commit();
    }

    public static String getRestServiceUrl() {
        // Falls back to the rest_service_url string resource until a URL has been stored; this
        // read also uses the stored context.
        return getSharedPreferences().getString(PREF_SERVER_URL_STRING, context.getString(R.string.rest_service_url));
    }


    // PUSH SETTINGS
    //
    public static void setPushSetting(String setting, Boolean isOn) {
        // Any key can be used as a push setting name, so it shares the key space with the
        // constants above. isOn is unboxed and must not be null.
        getEditor().putBoolean(setting, isOn).commit();
    }

    public static Boolean getPushSetting(String setting) {
        // Settings never stored read as off.
        return getSharedPreferences().getBoolean(setting, false);
    }

    public static void setFirstStartDone() {
        getEditor().putBoolean(PREF_FIRST_START_BOOLEAN, true).apply();
    }

    public static boolean isFirstStartDone() {
        return getSharedPreferences().getBoolean(PREF_FIRST_START_BOOLEAN, false);
    }
}
