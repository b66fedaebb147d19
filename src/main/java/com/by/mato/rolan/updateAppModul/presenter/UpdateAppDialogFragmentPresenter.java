/*
 * Handles the install choice from the update dialog. It checks the network in the background, then
 * opens the download dialog when connected or a connection-failure dialog when not. If starting
 * the check throws, it shows the download-failure dialog and writes the error to the error log
 * through the content resolver. The context is held weakly, the same way as in the download
 * presenter.
 */
package com.by.mato.rolan.updateAppModul.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.updateAppModul.contracts.IUpdateAppDialogFragmentContract;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.DownloadDialogFragment;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.OnDownloadFailDialogFragment;

import java.lang.ref.WeakReference;

public final class UpdateAppDialogFragmentPresenter extends AbstractDialogPresenter<IUpdateAppDialogFragmentContract.View> implements IUpdateAppDialogFragmentContract.Presenter {

    /**
     * Passed to the error log as the source name for failures in executeDownload.
     */
    private static final String TAG = "UpdateAppDialogFragmentPresenter";
    private final WeakReference<Context> weakReference;

    private Context getContext() {
        return weakReference.get();
    }

    public UpdateAppDialogFragmentPresenter(IUpdateAppDialogFragmentContract.View view, Context context, FragmentManager fragmentManager) {
        super(view, context.getContentResolver(), fragmentManager);
        weakReference = new WeakReference<>(context);
    }

    @Override
    public void executeDownload() {
        // Only creating and starting the check is guarded here; exceptions thrown later inside the
        // listener callbacks run outside this try block.
        try {
            new CheckConnectionAsyncTask(getContext(), new CheckConnectionAsyncTask.OnCompleteListener() {
                @Override
                public void onConnect() {
                    // The download dialog's presenter starts the download by itself once the
                    // dialog's view is created.
                    DownloadDialogFragment.newInstance().show(getFragmentManager(), DownloadDialogFragment.TAG);
                }

                @Override
                public void onDisconnect() {
                    ConnectionFailDialogFragment.newInstance().show(getFragmentManager(), ConnectionFailDialogFragment.TAG);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            OnDownloadFailDialogFragment.newInstance().show(getFragmentManager(), OnDownloadFailDialogFragment.TAG);
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "executeDownload", e);
        }
    }
}
