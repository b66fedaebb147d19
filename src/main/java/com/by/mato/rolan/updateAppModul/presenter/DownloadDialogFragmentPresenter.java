/*
 * Drives the download dialog. As soon as its view is created, it starts a background download and
 * passes each percent of progress to the view. When the download ends, it closes the dialog and
 * then either starts installation or shows a failure dialog. The context is held weakly, so the
 * presenter does not keep it alive after the dialog goes away.
 */
package com.by.mato.rolan.updateAppModul.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.updateAppModul.DownloadUpdate;
import com.by.mato.rolan.updateAppModul.InstallUpdate;
import com.by.mato.rolan.updateAppModul.contracts.IDownloadDialogFragmentContract;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.OnDownloadFailDialogFragment;

import java.lang.ref.WeakReference;

public final class DownloadDialogFragmentPresenter extends AbstractDialogPresenter<IDownloadDialogFragmentContract.View> implements IDownloadDialogFragmentContract.Presenter {

    public static final String TAG = "DownloadDialogFragment";
    /**
     * Held weakly, so getContext returns null once the context has been collected; onComplete
     * checks for this before installing.
     */
    private final WeakReference<Context> weakReference;

    private Context getContext() {
        return weakReference.get();
    }

    public DownloadDialogFragmentPresenter(IDownloadDialogFragmentContract.View view, Context context, FragmentManager fragmentManager) {
        // The content resolver is read from the context here, so the constructor needs a non-null
        // context.
        super(view, context.getContentResolver(), fragmentManager);
        weakReference = new WeakReference<>(context);
    }

    @Override
    public void onViewCreated() {
        downloadAPK();
    }

    @Override
    public void downloadAPK() {
        // Runs on the shared thread pool instead of the default serial AsyncTask executor, so it
        // does not wait behind other queued tasks.
        new DownloadUpdate(getContext(), new DownloadUpdate.OnDownloadListener() {
            @Override
            public void onProgressUpdate(int percent) {
                getView().updateProgress(percent);
            }

            @Override
            public void onFail() {
                // Dismisses the progress dialog first, then shows the failure dialog through the
                // same fragment manager.
                getView().closeDialog();
                OnDownloadFailDialogFragment.newInstance().show(getFragmentManager(), OnDownloadFailDialogFragment.TAG);
            }

            @Override
            public void onComplete() {
                getView().closeDialog();
                Context context = getContext();
                if (context != null) {
                    InstallUpdate.installUpdate(context);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
