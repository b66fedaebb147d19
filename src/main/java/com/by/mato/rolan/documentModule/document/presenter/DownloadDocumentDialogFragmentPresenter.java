/*
 * Presents a download dialog that starts downloading its single document as soon as the view is
 * created. Progress values go to the view. Completion and failure both close the dialog before
 * telling the view the outcome.
 */
package com.by.mato.rolan.documentModule.document.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.documentModule.AbstractDownloadFromURL;
import com.by.mato.rolan.documentModule.contracts.IDownloadDialogFragmentContract;
import com.by.mato.rolan.documentModule.document.DownloadDocumentFromURL;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

import java.lang.ref.WeakReference;

public final class DownloadDocumentDialogFragmentPresenter
    extends StandardPresenter<IDownloadDialogFragmentContract.View>
    implements IDownloadDialogFragmentContract.Presenter {

    /**
     * Held weakly, so getContext may return null when the download is started after the context
     * has been collected.
     */
    private final WeakReference<Context> weakReference;
    private final DocumetData document;

    private Context getContext() {
        return weakReference.get();
    }

    public DocumetData getFile() {
        return document;
    }

    public DownloadDocumentDialogFragmentPresenter(IDownloadDialogFragmentContract.View view,
                                                   Context context,
                                                   DocumetData document) {
        super(view, context.getContentResolver());
        this.weakReference = new WeakReference<>(context);
        this.document = document;
    }

    // MVP
    @Override
    public void onViewCreated() {
        // Each call starts a new download on the thread pool, and nothing here cancels it, so
        // creating the view again starts another download.
        new DownloadDocumentFromURL(getContext(), getFile(), new AbstractDownloadFromURL.OnDownloadListener() {
            @Override
            public void onDownloadComplete(AbstractFileDataObject file) {
                // In both callbacks the dialog is closed first, and only then is the view told the
                // result.
                getView().closeDialog();
                getView().onComplete();
            }

            @Override
            public void onDownloadFail() {
                getView().closeDialog();
                getView().onError();
            }

            @Override
            public void onProgressUpdate(Long progress) {
                getView().setProgress(progress);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
