package com.ixberia.iom_learning_lib.http.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The bound service through which Android reaches the {@link Authenticator} of the sync account
 * type.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every bind hands out the binder of this same
        // authenticator.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so the authenticator exists here.
        return authenticator.getIBinder();
    }
}
