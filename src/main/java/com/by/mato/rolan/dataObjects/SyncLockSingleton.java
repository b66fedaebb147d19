/*
 * Keeps a process-wide flag that marks a sync as running, and sends a notification each time the
 * flag is set. lockSync and unlockSync set the static flag and then send the same broadcast, and
 * isSyncLocked reads the flag. None of the three needs the singleton instance, which getInstance
 * creates once and which only stores the Context it was given.
 */
package com.by.mato.rolan.dataObjects;

import android.content.Context;
import android.content.Intent;

public final class SyncLockSingleton {
    private static SyncLockSingleton instance;
    private static boolean syncLock; // true = sync in execution
    private final Context applicationContext;

    // Used to synchronize creation of the singleton even on devices with 2 or more cores.
    private static final Object INSTANCE_LOCK = new Object();

    private Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isSyncLocked() {
        return syncLock;
    }

    public static void lockSync(Context context) {
        syncLock = true;
        // The broadcast goes out even when the flag already held the new value, so receivers
        // should re-read isSyncLocked rather than count events.
        context.sendBroadcast(new Intent()
                .setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_SYNC_LOCK_ICON"));
    }

    public static void unlockSync(Context context) {
        syncLock = false;
        context.sendBroadcast(new Intent()
                .setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_SYNC_LOCK_ICON"));
    }

    public static synchronized SyncLockSingleton getInstance(Context context) {
        synchronized(INSTANCE_LOCK) {
            if (instance == null) {
                instance = new SyncLockSingleton(context);
            }
        }
        return instance;
    }

    private SyncLockSingleton(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
