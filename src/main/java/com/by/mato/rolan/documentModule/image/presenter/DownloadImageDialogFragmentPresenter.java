/*
 * Downloads one image while the dialog shows progress, then records the download in the image
 * metadata. onViewCreated starts DownloadImageFromURL on the thread pool executor. Its listener
 * forwards progress to the view, closes the dialog with an error on failure, and on completion
 * checks that the file is on disk. If the file exists, an UpdateMetaData task stores the file's
 * length and the downloaded flag for the image's row before the dialog closes; otherwise the
 * dialog closes at once.
 */
package com.by.mato.rolan.documentModule.image.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.documentModule.AbstractDownloadFromURL;
import com.by.mato.rolan.documentModule.contracts.IDownloadDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.DownloadImageFromURL;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.io.File;
import java.lang.ref.WeakReference;

public final class DownloadImageDialogFragmentPresenter
        extends StandardPresenter<IDownloadDialogFragmentContract.View>
        implements IDownloadDialogFragmentContract.Presenter {


    private Context getContext() {
        return weakReference.get();
    }

    /**
     * Held weakly, so getContext can return null once the Context has been collected; the
     * ContentResolver is taken from the Context once, in the constructor.
     */
    private final WeakReference<Context> weakReference;


    public ImageData getImage() {
        return image;
    }

    private final ImageData image;


    public DownloadImageDialogFragmentPresenter(IDownloadDialogFragmentContract.View view
            , Context context, ImageData image) {
        super(view, context.getContentResolver());
        this.weakReference = new WeakReference<>(context);
        this.image = image;
    }

    @Override
    public void onViewCreated() {
        new DownloadImageFromURL(getContext(), getImage(), new AbstractDownloadFromURL.OnDownloadListener() {
            @Override
            public void onDownloadComplete(AbstractFileDataObject image) {
                // The path is read from the object the download passes back, not from the image
                // field.
                File file = new File(image.getPath());

                if (file.exists()) {
                    // The size comes from the file as written, so a 2048-byte file stores size
                    // 2048. The listener ignores success, so the dialog closes and onComplete runs
                    // whether or not the update worked.
                    new UpdateMetaData(getContentResolver(), file.length(), success -> {
                        getView().closeDialog();
                        getView().onComplete();
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image.getId());
                } else {
                    getView().closeDialog();
                    getView().onComplete();
                }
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


    /**
     * Update size and downloaded flag in metadata
     *
     */
    private static class UpdateMetaData extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {
        private static final String TAG = UpdateMetaData.class.getSimpleName();

        private long getSize() {
            return size;
        }

        private final long size;

        public UpdateMetaData(ContentResolver contentResolver, long size, OnCompleteListener<Boolean> listener) {
            super(TAG, contentResolver, listener);
            this.size = size;
        }

        @Override
        protected Boolean backgroundTask(Integer[] params) {
            try {
                ContentValues values = new ContentValues();
                // Column names are written as literals and must match the image table;
                // is_downloaded is stored as the integer 1.
                values.put("size", getSize());
                values.put("is_downloaded", 1);

                // The id goes in as a selection argument, so the update touches only rows whose id
                // equals it, which may be none without raising an error.
                getContentResolver().update(StandardContentProvider.CONTENT_URI_IMAGE, values, "id=?"
                        , new String[]{String.valueOf(params[0])});
                return true;
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG
                        , "backgroundTask", e);
            }
            return false;
        }

        @Override
        protected void postTask(Boolean result) {
            getListener().onComplete(result);
        }
    }
}
