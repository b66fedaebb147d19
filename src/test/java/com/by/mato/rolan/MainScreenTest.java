/*
 * Helpers for the main-screen tests, on top of AppTest's per-test reset. menu drives the left
 * drawer by the text a row shows, and server reads one list of the stub server's store.
 * requestedSync plays Android's sync framework: it reads the extras the shadow content resolver
 * last recorded for the account and authority, binds SyncService as the framework would, and calls
 * its adapter with those extras. It then waits for the adapter's finish callback.
 */
package com.by.mato.rolan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.SyncService;
import com.by.mato.rolan.syncModule.enums.SyncJob;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.CompanyServer;

/** Base of the main screen's tests. */
public abstract class MainScreenTest extends AppTest {

    /** Clicks the left menu's row that shows this text, as a finger would. */
    public static void menu(FragmentActivity main, int text) {
        ListView list = main.findViewById(R.id.left_drawer_list_view);
        String wanted = main.getString(text);
        // Rows are matched by the resolved string of each item's text resource, so the first row
        // with an equal text wins. If no row has that text, the loop ends and the AssertionError
        // below is thrown.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wanted.equals(main.getString(((LeftMenuItemData) list.getAdapter().getItem(i)).getItem().getText()))) {
                shadowOf(list).performItemClick(i);
                // The condition is true at once and the limit is 0, and the result is ignored: the
                // call only gives settle its pass after the click, before the caller looks at the
                // screen.
                AppDriver.settle(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no menu row " + wanted);
    }

    /** A list of the server's store, e.g. "work_intervals". */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> server(String name) {
        // The cast is unchecked: the named entry is assumed to be a list of row maps, and a name
        // absent from the store gives null.
        return (List<Map<String, Object>>) CompanyServer.data().get(name);
    }

    /** The sync framework's part: starts the sync the app last asked for, with its extras, and waits for its end. */
    /** Plays the sync framework once the app has asked for this job. */
    public static void requestedSync(SyncJob job) {
        // Polls the sync status the shadow resolver keeps for this account and authority until its
        // extras carry this job's value under the SyncJob key. A missing key reads as -1. The
        // assert fails if the limit of 10000 passes first.
        assertTrue(AppDriver.settle(() -> {
            Bundle extras = ShadowContentResolver.getStatus(AccountHelper.getAccount(), "com.by.rolan.epro.contentprovider").syncExtras;
            return extras != null && extras.getInt("com.by.mato.rolan.syncModule.enums.SyncJob.SYNC_JOB", -1) == job.getValue();
        }, 10000));
        requestedSync();
    }

    /**
     * Uses whatever extras were last recorded, so it must run after the app has asked for a sync.
     */
    public static void requestedSync() {
        Account account = AccountHelper.getAccount();
        Bundle extras = ShadowContentResolver.getStatus(account, "com.by.rolan.epro.contentprovider").syncExtras;
        // The service goes through create as Android would, and the binder it returns for the
        // SyncAdapter action is wrapped as the framework's ISyncAdapter, so the sync enters the
        // app the way a real one does.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")));
        AtomicBoolean finished = new AtomicBoolean();
        // The adapter is called with the system's uid as the calling uid, the identity the sync
        // framework has. The finally resets the binder's identity even when startSync throws, so
        // later code does not run as the system.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            adapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                    // The adapter reports its end here, maybe from a thread other than the test's,
                    // so the flag is atomic.
                    finished.set(true);
                }
            }, "com.by.rolan.epro.contentprovider", account, extras);
        } catch (RemoteException e) {
            // RemoteException is checked, and wrapping it keeps both helpers free of a throws
            // clause.
            throw new IllegalStateException(e);
        } finally {
            ShadowBinder.reset();
        }
        // The end of the sync is awaited through the finished flag, with a limit of 30000; the
        // test fails if onFinished never comes.
        assertTrue(AppDriver.settle(finished::get, 30000));
    }
}
