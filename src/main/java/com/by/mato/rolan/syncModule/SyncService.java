package com.by.mato.rolan.syncModule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the SyncAdapter to the Android sync framework. One adapter serves the whole process.
 */
public final class SyncService extends Service {
    private static final Object SYNC_ADAPTER_LOCK = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (SYNC_ADAPTER_LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
