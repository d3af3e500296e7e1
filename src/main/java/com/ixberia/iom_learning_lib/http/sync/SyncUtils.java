package com.ixberia.iom_learning_lib.http.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.StringHelper;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.events.sync.SyncStartedEvent;
import com.ixberia.iom_learning_lib.exception.NoConnectivityException;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

/**
 * Class for handling synchronization.
 */
@SuppressWarnings("deprecation")
public class SyncUtils {

    private static final String TAG = "SyncUtils";

    /**
     * Gets the content authority string.
     *
     * @param context
     *            the current context
     * @return the content authority string
     */
    public static String getContentAuthority(Context context) {
        return context.getString(R.string.content_authority);
    }

    /**
     * Forces to cancel syncing for the app's account and its content authority.
     *
     * @param context
     *            the current context.
     */
    public static void cancelSync(Context context) {
        // Uses the account built from string resources, which must match the account created in
        // createSyncAccount.
        cancelSync(getAccount(context), getContentAuthority(context));
    }

    /**
     * Forces to cancels syncing for the given account and it's given authority.
     *
     * @param account
     *            the account to cancel
     * @param authority
     *            the authority identifier the account is associated with
     */
    public static void cancelSync(Account account, String authority) {
        // Cancel active syncs.
        ContentResolver.cancelSync(account, authority);
        // Remove the periodic sync.
        ContentResolver.removePeriodicSync(account, authority, new Bundle());
    }

    /**
     * Triggers a new synchronization if {@link PreferenceHelper#isForceSync()} signals a required update.
     *
     * @param context
     *            the context
     * @return true, if a new refresh was triggered
     * @throws NoConnectivityException
     *             if currently there is no connectivity
     */
    public static boolean triggerRefreshIfNeeded(Context context) throws NoConnectivityException {
        // The force flag stays set here; it is cleared only when the adapter actually runs.
        if (PreferenceHelper.isForceSync()) {
            triggerRefresh(context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Create sync account if none set already. Replaces the periodic sync of an existing account if the app version changed. Otherwise triggers a new sync if
     * {@link #triggerRefreshIfNeeded(Context)} requires it.
     *
     * @param context
     *            the current context
     * @param syncFrequency
     *            frequency in seconds to trigger sync process
     * @return true if new sync was triggered
     * @throws NoConnectivityException
     *             if currently there is no connectivity
     */
    public static boolean createSyncAccount(Context context, long syncFrequency) throws NoConnectivityException {
        // Extract primary values for setup check
        int appVersion = SystemHelper.getVersionCode(context);
        int setupVersion = PreferenceHelper.getSyncAccountSetupVersion();
        // Any change in version code, up or down, counts as an update.
        boolean versionUpdate = setupVersion != appVersion;
        boolean newAccountSetup = false;

        final String authority = getContentAuthority(context);
        // Throws IllegalArgumentException on a missing authority before any account is touched.
        StringHelper.isNullOrEmptyWithException(authority);
        Account account = getAccount(context);

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // Add the account and account type, no password or user data.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            Logger.d(TAG, "Adding new sync account");
            newAccountSetup = true;
            addPeriodicSync(syncFrequency, authority, account);
        } else if (versionUpdate) {
            Logger.d(TAG, "Replacing sync account");
            cancelSync(account, authority);
            addPeriodicSync(syncFrequency, authority, account);
        }

        // The setup version is stored only after triggerRefresh succeeds, so a missing connection
        // repeats the setup next time.
        if (newAccountSetup || versionUpdate) {
            // Trigger a full refresh after successful account sync update.
            triggerRefresh(context);
            PreferenceHelper.setSyncAccountSetupVersion(appVersion);
            return true;
        } else {
            return triggerRefreshIfNeeded(context);
        }

    }

    /**
     * Adds the periodic sync.
     *
     * @param syncFrequency
     *            the sync frequency
     * @param authority
     *            the authority
     * @param account
     *            the account
     */
    private static void addPeriodicSync(long syncFrequency, final String authority, Account account) {
        // Make the account syncable and schedule the periodic sync.
        ContentResolver.setIsSyncable(account, authority, 1);
        ContentResolver.setSyncAutomatically(account, authority, true);
        // Frequency is in seconds, as ContentResolver expects.
        ContentResolver.addPeriodicSync(account, authority, new Bundle(), syncFrequency);
    }

    /**
     * Retrieves an account for the given parameters.
     *
     * @param accountName
     *            the account name to use
     * @param accountType
     *            the account type
     * @return the associated account
     */
    public static Account getAccount(String accountName, String accountType) {
        StringHelper.isNullOrEmptyWithException(accountName);
        StringHelper.isNullOrEmptyWithException(accountType);
        return new Account(accountName, accountType);
    }

    /**
     * Creates the sync account from the configured account name and type.
     *
     * @param context
     *            the context to read the account resources from
     * @return the new account
     */
    public static Account getAccount(Context context) {
        return new Account(context.getString(R.string.account_name), context.getString(R.string.account_type));
    }

    /**
     * Marks a forced sync and requests an expedited manual synchronization.
     *
     * @param context
     *            the context
     * @param account
     *            the account to trigger sync for
     * @param authority
     *            the authority identifier the account is associated with
     * @throws NoConnectivityException
     *             if currently there is no connectivity
     */
    public static void triggerRefresh(Context context, Account account, String authority) throws NoConnectivityException {
        Bundle b = new Bundle();
        // Disable sync backoff and ignore "don't run: disabled".
        PreferenceHelper.setForceSync(true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        if (SystemHelper.isOnline(context)) {
            // Null account lets the system sync every account for this authority.
            ContentResolver.requestSync(null /*
                                             * Sync account
                                             */, authority, b);
        } else {
            // The force flag was already set, so the next sync that runs still ignores the minimum
            // interval.
            throw new NoConnectivityException();
        }
    }

    /**
     * Marks a forced sync and requests an expedited manual synchronization for the app's account.
     *
     * @param context
     *            the context
     * @throws NoConnectivityException
     *             if currently there is no connectivity
     */
    public static void triggerRefresh(Context context) throws NoConnectivityException {
        triggerRefresh(context, getAccount(context), getContentAuthority(context));
    }

    /**
     * Create sync account using the configured sync interval.
     *
     * @param context
     *            the current context
     * @return true if new sync was triggered
     * @throws NoConnectivityException
     *             if currently there is no connectivity
     */
    public static boolean createSyncAccount(Context context) throws NoConnectivityException {
        // Resource value is minutes; e.g. 60 minutes becomes 3600 seconds.
        long syncFrequency = context.getResources().getInteger(R.integer.sync_interval_minutes) * 60;
        return createSyncAccount(context, syncFrequency);
    }

    /**
     * Checks whether a sync process is marked as started.
     *
     * @return true, if the sync process is running
     */
    public static boolean isSyncRunning() {
        // Relies on the sticky start event being removed at the end of onPerformSync; an aborted
        // run leaves it set.
        return Bus.getInstance().hasStickyEvent(SyncStartedEvent.class);
    }


}
