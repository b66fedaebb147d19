/*
 * Makes sure one account named "ePRO" exists and registers it with the content provider authority
 * for automatic, periodic and on-demand syncs. Both public entry points store the context in a
 * static weak reference first, because getAccountManager reads it lazily on first use. requestSync
 * asks for an expedited manual sync with the SyncJob code in its extras, then registers the
 * periodic sync again.
 */
package com.by.mato.rolan.syncModule;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.by.mato.rolan.syncModule.enums.SyncJob;

import java.lang.ref.WeakReference;

public final class AccountHelper {
    private static final String EPRO = "ePRO";
    static final String ACCOUNT_TYPE = "com.by.rolan.epro";
    private static final int SYNC_ON = 1;
    /**
     * In seconds, as periodic syncs expect: 1800 s is 30 minutes, and 3600 s is used below API 24.
     */
    private static final long SYNC_INTERVAL_SHORT = 30 * 60;
    private static final long SYNC_INTERVAL_LONG = 60 * 60;
    private static final int MIN_API_LEVEL = 24;
    /**
     * Replaced on each public call; getContext returns null if it was never set or was collected.
     */
    private static WeakReference<Context> weakReference;
    /**
     * Cached on first use, so later calls reuse the manager from the first context seen.
     */
    private static AccountManager accountManager;

    private static Context getContext() {
        return weakReference.get();
    }

    public static void createSyncAccount(Context context) {
        weakReference = new WeakReference<>(context);
        getAccount();
        addPeriodicSync();
    }

    public static void requestSync(Context context, SyncJob jobType) {
        weakReference = new WeakReference<>(context);
        ContentResolver.requestSync(getAccount(), "com.by.rolan.epro.contentprovider", buildBundleSettings(jobType, null));
        addPeriodicSync();
    }

    public static Account getAccount() {
        // Matches by name only. If no account is named "ePRO", including the empty case, a new one
        // is added.
        Account[] accounts = getAccountManager().getAccounts();
        if (accounts.length == 0) {
            return createAccount();
        }

        for (Account a : accounts) {
            if (a.name.equals(EPRO)) {
                return a;
            }
        }
        return createAccount();
    }

    private static Account createAccount() {
        Account account = new Account(EPRO, ACCOUNT_TYPE);
        // Added with no password and no user data.
        getAccountManager().addAccountExplicitly(account, null, null);
        return account;
    }

    private static void addPeriodicSync() {
        ContentResolver.setIsSyncable(AccountHelper.getAccount(), "com.by.rolan.epro.contentprovider", SYNC_ON);
        ContentResolver.setSyncAutomatically(getAccount(), "com.by.rolan.epro.contentprovider", true);

        // API 24 and above syncs every 30 minutes; older versions sync hourly.
        if (Build.VERSION.SDK_INT >= MIN_API_LEVEL) {
            ContentResolver.addPeriodicSync(getAccount(), "com.by.rolan.epro.contentprovider", Bundle.EMPTY, SYNC_INTERVAL_SHORT);
        } else {
            ContentResolver.addPeriodicSync(getAccount(), "com.by.rolan.epro.contentprovider", Bundle.EMPTY, SYNC_INTERVAL_LONG);
        }
    }

    public static AccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);
        }
        return accountManager;
    }

    public static class Constants {
        public static final String EMAIL = "email";
    }

    private static Bundle buildBundleSettings(SyncJob jobType, Bundle snapshot) {
        Bundle bundle = new Bundle();
        // The job code is stored under this fixed key, where the sync side can read it back.
        bundle.putInt("com.by.mato.rolan.syncModule.enums.SyncJob.SYNC_JOB", jobType.getValue());
        // Marks the request as user-initiated and expedited so it runs outside the periodic
        // schedule.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        if (snapshot != null) {
            // Extra settings are merged in last, so they override the values above; requestSync
            // passes null, so none are added.
            bundle.putAll(snapshot);
        }

        return bundle;
    }
}
