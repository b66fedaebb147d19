/*
 * Runs a module's backgroundTasks on a worker thread only after checking the network and taking
 * the global sync lock, then maps the outcome to a SyncStatus delivered to an OnCompleteListener
 * on the main thread. Any exception gives FAIL, a missing or poor network gives DISCONNECTED or
 * BAD_CONNECTION, and a lock held elsewhere gives ON_SYNC_LOCKED. Passing true as the first
 * argument to execute broadcasts show and hide events for a sync dialog around the work.
 */
package com.by.mato.rolan.syncModule;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.dataObjects.SyncLockSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.services.RestClient;

import java.lang.ref.WeakReference;
import java.util.Date;

public abstract class AbstractSyncAsyncTask<Progress> extends AsyncTask<Boolean, Progress, AbstractSyncAsyncTask.SyncStatus> {

    private static final String TAG = AbstractSyncAsyncTask.class.getSimpleName();

    private final WeakReference<Context> contextReference;
    private final OnCompleteListener listener;
    /**
     * Milliseconds since the epoch at construction.
     */
    private final long startTime;

    public enum SyncStatus {
        /**
         * Each status carries a fixed number, read with getValue.
         */
        FAIL(0), SUCCESS(1), DISCONNECTED(2), BAD_CONNECTION(3), ON_SYNC_LOCKED(4);

        private final int value;
        public int getValue() {
            return value;
        }

        SyncStatus(int value) {
            this.value = value;
        }
    }

    protected Context getContext(){
        return contextReference.get();
    }

    private long getStartTime() {
        return startTime;
    }

    protected ContentResolver getContentResolver(){
        return contextReference.get().getContentResolver();
    }

    protected OnCompleteListener getListener() {
        return listener;
    }

    public AbstractSyncAsyncTask(Context context, OnCompleteListener onCompleteListener) {
        contextReference = new WeakReference<>(context);
        listener = onCompleteListener;
        startTime = new Date(System.currentTimeMillis()).getTime();
    }


    @Override
    protected SyncStatus doInBackground(Boolean... args) {
        // A quick check before any network work; the check inside the synchronized block below is
        // the one that decides.
        if(SyncLockSingleton.isSyncLocked()) return SyncStatus.ON_SYNC_LOCKED;
        boolean locked = false;

        try {
            // The two network checks below read NetworkStatusSingleton after this call returns.
            CheckConnectionAsyncTask.checkConnection(getContext());

            // These returns are inside the try; finally calls unlockSync and may send
            // HIDE_SYNC_DIALOG only once lockSync was reached.
            if(!NetworkStatusSingleton.isConnected()) return SyncStatus.DISCONNECTED;

            if(NetworkStatusSingleton.isPoorConnection()) return SyncStatus.BAD_CONNECTION;

            // SyncAdapter checks and takes the lock under the same monitor, so only one sync
            // passes the check.
            synchronized (SyncAdapter.class) {
                if(SyncLockSingleton.isSyncLocked()) return SyncStatus.ON_SYNC_LOCKED;
                SyncLockSingleton.lockSync(getContext());
                // Records that this task owns the lock, so finally releases only a lock it took
                // itself.
                locked = true;
            }

            // if dialog should appear
            if(args.length > 0 && args[0]){
                getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
            }

            backgroundTasks();
        } catch (Exception e) {
            Context context = getContext();
            if(context != null)
                ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "doInBackground", e);
            // The finally block still runs after this return, so the lock is released on failure
            // too.
            return SyncStatus.FAIL;
        } finally {
            if(locked) SyncLockSingleton.unlockSync(getContext());

            // if dialog should appear
            if(locked && args.length > 0 && args[0]){
                getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
            }
        }
        // Reached only when backgroundTasks returns without throwing.
        return SyncStatus.SUCCESS;
    }

    /**
     * All stuff to be executed in background, used instead of doInBackground. In case
     * of exception, fail will be passed to onPostExecute
     */
    protected abstract void backgroundTasks() throws Exception;

    @Override
    protected void onPostExecute(SyncStatus result) {
        // The listener must be non-null; each status maps to exactly one callback.
        switch (result){
            case SUCCESS:
                getListener().onSuccess();
                break;
            case BAD_CONNECTION:
                getListener().onBadConnection();
                break;
            case DISCONNECTED:
                getListener().onDisconnected();
                break;
            case FAIL:
                getListener().onFail();
                break;
            case ON_SYNC_LOCKED:
                getListener().onSyncLocked();
                break;
        }
    }

    private String getErrorMessage(RestClient client) {
        // For example, code 500 with message "error" gives "500 error".
        return client.getResponseCode() + " " + client.getErrorMessage();
    }


    public interface OnCompleteListener {
        void onSuccess();
        void onFail();
        void onDisconnected();
        void onBadConnection();
        void onSyncLocked();
        void updateProgress(int progress);
    }


}
