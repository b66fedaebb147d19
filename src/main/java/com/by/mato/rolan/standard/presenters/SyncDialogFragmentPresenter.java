/*
 * Runs a full data sync in the background while the dialog view shows its progress, and closes
 * that dialog whenever the sync ends. The context is held only weakly, and each sync outcome
 * reaches the view through the listener handed to FullSync. On success the presenter also sends a
 * broadcast; on failure or lost connection it also reports the error to the view.
 */
package com.by.mato.rolan.standard.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.by.mato.rolan.standard.contracts.ISyncDialogFragmentContract;
import com.by.mato.rolan.standard.model.dataSync.FullSync;
import com.by.mato.rolan.syncModule.AbstractSyncAsyncTask;

import java.lang.ref.WeakReference;

/**
 * Presenter class used for communication between view and data model
 *
 */

public final class SyncDialogFragmentPresenter extends StandardPresenter<ISyncDialogFragmentContract.View> implements ISyncDialogFragmentContract.Presenter {

    /**
     * Held weakly so this presenter does not keep the context alive; getContext returns null once
     * it has been collected.
     */
    private final WeakReference<Context> weakReference;

    private Context getContext() {
        return weakReference.get();
    }

    /**
     * Presenter constructor used for new instance creating of presenter
     * @param view Instance of caller view object
     * @param context carrier context fro class recognition
     */
    public SyncDialogFragmentPresenter(ISyncDialogFragmentContract.View view, Context context) {
        super(view, context.getContentResolver());
        weakReference = new WeakReference<>(context);
    }

    @Override
    public void onViewCreated() {
        new FullSync(getContext(), new AbstractSyncAsyncTask.OnCompleteListener() {
            @Override
            public void onSuccess() {
                getView().closeDialog();
                Context context = getContext();
                // The weak context may be gone by the time the sync ends, so the broadcast is
                // skipped in that case.
                if (context != null) {
                    context.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
                }
            }

            @Override
            public void onFail() {
                getView().closeDialog();
                getView().onError();
            }

            @Override
            public void onDisconnected() {
                getView().closeDialog();
                getView().onConnectionFail();
            }

            @Override
            public void updateProgress(int value) {
                // The maximum is set again on every update, always to the fixed task count, so the
                // progress value is shown against the number of sync tasks.
                getView().setMaxProgress(FullSync.NUMBER_OF_TASKS);
                getView().setProgress(value);
            }

            @Override
            public void onBadConnection() {

            }

            @Override
            public void onSyncLocked() {
                getView().closeDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
    }
}
