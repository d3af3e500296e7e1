package com.ixberia.iom_learning_lib.http.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.events.sync.SyncDownloadResources;
import com.ixberia.iom_learning_lib.events.sync.SyncEndEvent;
import com.ixberia.iom_learning_lib.events.sync.SyncStartedEvent;
import com.ixberia.iom_learning_lib.events.sync.SyncUploadDataEvent;
import com.ixberia.iom_learning_lib.exception.InvalidEmailException;
import com.ixberia.iom_learning_lib.exception.InvalidPasswordException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.FileHelper;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronizes data to and from local database and remote server.
 */
@SuppressWarnings("deprecation")
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Logging TAG for this class.
     */
    private final static String LOG_TAG = "SyncAdapter";
    /**
     * The minimum sync interval for the syncing process in milliseconds.
     */
    private static final long MIN_SYNC_INTERVAL = 5 * 60 * 1000;

    /**
     * Constructor.
     *
     * @param context
     *            is the Context this is running in.
     * @param autoInitialize
     *            if true, the sync adapter is initialized automatically.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Synchronizes data to and from local database and remote server.
     *
     * @param account
     *            the sync account.
     * @param extras
     *            sync extras.
     * @param authority
     *            the content authority.
     * @param provider
     *            the content provider client.
     * @param syncResult
     *            the sync result statistics.
     */
    @Override
    public synchronized void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Prerequisites to start sync are met.
        if (UserService.getInstance().isCurrentUserSet() && (PreferenceHelper.isForceSync() || System.currentTimeMillis() - PreferenceHelper.getLastSyncTimestamp() > MIN_SYNC_INTERVAL)) {
            // Mark sync process started.
            Bus.getInstance().postSticky(new SyncStartedEvent());
            // Each step reports its own code so the end event can show partial failure.
            int resultUserData;
            int resultLearningCards;
            int resultFinalExamResults;
            int resultTrainings;
            // Send new Push Registration Id to server.
            RestService.sendPushRegToServer(getContext());
            // Notify that data upload started.
            Bus.getInstance().post(new SyncUploadDataEvent());
            // User data goes first, but its failure does not stop the later steps.
            resultUserData = syncUserData(syncResult);
            // Send offline data.
            resultLearningCards = sendLearningCardResults(syncResult);
            resultFinalExamResults = sendFinalExamResults(syncResult);
            // Its outcome is not recorded in the end event.
            RestService.sendHistoryEvents();
            // Do not sync trainings if sending learning card results failed.
            if (resultLearningCards == ReturnConstants.OK) {
                resultTrainings = syncTrainings(syncResult);
            } else {
                // A skipped training sync is reported as a local IO error, e.g. when sending
                // results returned 404.
                resultTrainings = ReturnConstants.ERROR_LOCAL_IO;
            }
            // Downloads run before cleanup so freshly fetched files are in the persisted path set
            // that cleanup checks.
            downloadResources(getContext());
            cleanUpResources(getContext());
            // Reset parameters of sync process.
            PreferenceHelper.setForceSync(false);
            // Timestamp is set even when steps failed, so the next unforced sync waits at least
            // MIN_SYNC_INTERVAL, e.g. five minutes.
            PreferenceHelper.setLastSyncTimestamp(System.currentTimeMillis());
            // Mark sync process as ended
            Bus.getInstance().removeSticky(SyncStartedEvent.class);

            // Argument order differs from the order the steps ran: trainings come before final
            // exam results.
            final SyncEndEvent syncEndEvent = new SyncEndEvent(resultUserData, resultLearningCards, resultTrainings, resultFinalExamResults);
            Bus.getInstance().post(syncEndEvent);
        }
    }

    /**
     * Deletes all resources on local storage that are not referenced to at local persistence. In case user or applications move/add etc. files they are not of any use for application => remove
     * them.
     *
     * @param context
     *            the context
     */
    private void cleanUpResources(Context context) {
        // Anything under the root folder whose path is not persisted is deleted, including files
        // placed there by other means.
        Set<String> paths = PersistenceService.getInstance().getLocalResourcePaths();
        File root = FileHelper.getRootFolder(context);
        Set<File> files = new TreeSet<>();
        FileHelper.getAllChildren(root, files, false);
        for (File file : files) {
            // Comparison is by exact path string, so a file reachable under another spelling of
            // the same path would be deleted.
            if (!paths.contains(file.getPath())) {
                // Non required file => delete them.
                if (FileHelper.delete(file)) {
                    Logger.d(this, "Deleted file: " + file.getPath());
                } else {
                    Logger.d(this, "Failed to delete file: " + file.getPath());
                }
            }
        }
    }

    /**
     * Sends the final exam result to server.
     *
     * @param syncResult
     *            sync result object for logging.
     * @return error id, 0 => no error.
     */
    private int sendFinalExamResults(SyncResult syncResult) {
        // Any exception counts as a failure here, reported as a local IO error.
        try {
            int count = RestService.sendFinalExamResults();
            // Adds the number of results the server accepted.
            syncResult.stats.numUpdates += count;
        } catch (Exception e) {
            Logger.i(this, e);
            syncResult.stats.numParseExceptions++;
            return ReturnConstants.ERROR_LOCAL_IO;
        }
        return ReturnConstants.OK;
    }

    /**
     * Download resources and attach local path to persisted {@link URLResource}
     *
     * @param context
     *            the context
     */
    private void downloadResources(Context context) {
        // Download resources that are not present on device.
        final List<URLResource> allResources = PersistenceService.getInstance().getAllResources();
        // Progress is posted once at 0 and after every resource, so listeners see count plus one
        // events.
        final int count = allResources.size();
        int n = 0;
        Bus.getInstance().post(new SyncDownloadResources(n, count));
        for (URLResource resource : allResources) {
            final String link = resource.getUrl();
            // Skip web links and resources without URL.
            if (link != null && !resource.isWebLink()) {
                try {
                    // Prepare target file.
                    File root = FileHelper.getRootFolder(context);
                    // Files are grouped in a subfolder per type derived from the link.
                    File typeFolder = createTypedRoot(root, link);
                    File file = new File(typeFolder, FileHelper.getFileName(link));
                    Logger.d(LOG_TAG, file.toString());
                    // Download or choose existing, if not already present.
                    if (!file.exists() || !file.isFile()) {
                        // Only links starting with http are fetched; other links keep their
                        // previous file path.
                        if (link.startsWith("http")) {
                            // Load resources.
                            Request request = new Request.Builder().url(link).build();
                            Response response = HttpClientHolder.getOKHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                try {
                                    // A failed write clears the path so the resource is not
                                    // treated as local.
                                    FileHelper.inputStreamToFile(file, response.body().byteStream());
                                    resource.setFilePath(file.getPath());
                                } catch (Exception e) {
                                    // Download failed => reset local file path.
                                    Logger.e(LOG_TAG, "Failed to download file: " + link);
                                    resource.setFilePath(null);
                                }
                            } else {
                                // An unsuccessful response leaves the file path unchanged.
                                Logger.w(LOG_TAG, "Failed to load resource: " + resource + " [CODE: " + response.code() + "]");
                            }
                            response.close();
                        }
                    } else {
                        Logger.d(LOG_TAG, "File already exists: " + file.getCanonicalPath());
                        resource.setFilePath(file.getPath());
                    }
                } catch (Exception e) {
                    // Something went wrong => ignore resource.
                    Logger.i(LOG_TAG, "Failed to load resource: " + resource , e);
                }
            }
            // Counted for every resource, including skipped ones, so n reaches count.
            n++;
            Bus.getInstance().post(new SyncDownloadResources(n, count));
        }
        // Updated and persist new resources
        try {
            // All resources are saved together once, after the loop; a failure leaves the
            // in-memory paths unsaved.
            PersistenceService.getInstance().updateResources(allResources);
        } catch (PersistenceException e) {
            Logger.i(LOG_TAG, "Failed to persist downloaded resources");
        }
    }

    /**
     * Creates the typed root.
     *
     * @param root
     *            the root
     * @param link
     *            the link
     * @return the file
     */
    private static File createTypedRoot(File root, String link) {
        return new File(root, FileHelper.getFileTypeString(link));
    }

    /**
     * Synchronizes user data with remote server.
     *
     * @param syncResult
     *            the sync result statistics.
     * @return error id, 0 => no error.
     */
    private int syncUserData(SyncResult syncResult) {
        try {
            UserService.getInstance().syncUserDataWithServerBlocking();
            // Counts as one update regardless of how much data changed.
            syncResult.stats.numUpdates++;
            return ReturnConstants.OK;
        } catch (RestServerException e) {
            Logger.i(this, e);
            Logger.i(this, "" + e.getErrorCode());
            syncResult.stats.numParseExceptions++;
            // Server error codes are returned unchanged to the end event.
            return e.getErrorCode();
        } catch (PersistenceException e) {
            Logger.i(this, e);
            syncResult.stats.numParseExceptions++;
            return ReturnConstants.ERROR_LOCAL_PERSISTENCE;
        } catch (IOException e) {
            Logger.i(this, e);
            syncResult.stats.numIoExceptions++;
            return ReturnConstants.ERROR_LOCAL_IO;
        } catch (InvalidPasswordException | InvalidEmailException e) {
            syncResult.stats.numAuthExceptions++;
            // Credential errors are reported as unauthorized, like in syncTrainings, so the later
            // steps and the end event still run.
            return ReturnConstants.ERROR_UNAUTHORIZED;
        }
    }

    /**
     * Synchronizes trainings data with remote server.
     *
     * @param syncResult
     *            the sync result statistics.
     * @return error id, 0 => no error.
     */
    private int syncTrainings(SyncResult syncResult) {
        try {
            TrainingService trainingService = TrainingService.getInstance();
            List<Training> trainings = trainingService.getTrainingsFromServerBlocking();
            if (trainings != null) {
                syncResult.stats.numUpdates += trainings.size();
            }
            return ReturnConstants.OK;
        } catch (RestServerException e) {
            Logger.i(this, e);
            // These two server codes are reported as unauthorized; all other server errors become
            // unknown.
            if (e.getErrorCode() == ReturnConstants.ERROR_INVALID_PASSWORD || e.getErrorCode() == ReturnConstants.ERROR_EMAIL_ALREADY_USED) {
                syncResult.stats.numAuthExceptions++;
                return ReturnConstants.ERROR_UNAUTHORIZED;
            } else {
                syncResult.stats.numParseExceptions++;
                return ReturnConstants.ERROR_UNKNOWN;
            }
        } catch (PersistenceException e) {
            Logger.i(this, e);
            syncResult.stats.numParseExceptions++;
            return ReturnConstants.ERROR_LOCAL_PERSISTENCE;
        } catch (IOException e) {
            Logger.i(this, e);
            syncResult.stats.numIoExceptions++;
            return ReturnConstants.ERROR_LOCAL_IO;
        }
    }

    /**
     * Sends local collected training time data of {@link LearningCard}s to server and updates local data.
     *
     * @param syncResult
     *            the sync result statistics.
     * @return error id, 0 => no error.
     */
    private int sendLearningCardResults(SyncResult syncResult) {
        try {
            List<LearningCard> cards = TrainingService.getInstance().sendResultsBlocking();
            if (cards != null) {
                // A null list from the service counts as zero updates but still OK.
                syncResult.stats.numUpdates += cards.size();
            }
        } catch (IOException e) {
            Logger.i(this, e);
            syncResult.stats.numIoExceptions++;
            return ReturnConstants.ERROR_LOCAL_IO;
        } catch (RestServerException e) {
            Logger.i(this, e);
            syncResult.stats.numParseExceptions++;
            // Server code passes through; it decides whether trainings are synced.
            return e.getErrorCode();
        }
        return ReturnConstants.OK;
    }

}
