/*
 * Bound service that builds the Authenticator once in onCreate and returns its binder on every
 * bind, so the system can reach the account type.
 */
package com.by.mato.rolan.syncModule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class AuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        if (authenticator == null) {
            authenticator = new Authenticator(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
