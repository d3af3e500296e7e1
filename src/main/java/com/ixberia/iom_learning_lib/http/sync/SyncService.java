package com.ixberia.iom_learning_lib.http.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The bound service through which Android runs the {@link SyncAdapter}.
 */
public class SyncService extends Service {

    private static final Object LOCK = new Object();
    /**
     * One adapter for the whole process, so syncs do not run side by side.
     */
    static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock makes the null check and the creation one step, so services created at once
        // still share a single adapter.
        synchronized (LOCK) {
            if (syncAdapter == null) {
                // The application context, since the static adapter can outlive this service.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
