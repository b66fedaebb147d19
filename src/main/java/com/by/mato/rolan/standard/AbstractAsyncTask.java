/*
 * Base for background jobs that keep a log tag, a content resolver and a typed listener, all fixed
 * at construction. Subclasses implement backgroundTask, which runs off the main thread, and
 * postTask, which receives its result on the main thread afterwards. Any exception from
 * backgroundTask is reported to the error log under the HELPERS group with the tag and the name
 * doInBackground. The result then becomes null, so postTask must accept null.
 */
package com.by.mato.rolan.standard;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

public abstract class AbstractAsyncTask<TListener, TParams, TProgress, TResult> extends AsyncTask<TParams, TProgress, TResult> {

    /**
     * A listener type subclasses may pass as TListener; the base class only stores the listener
     * and never calls it.
     */
    public interface OnCompleteListener<TResult> {
        void onComplete(TResult result);
    }

    // region private variables

    private final String tag;
    private final ContentResolver contentResolver;
    private final TListener listener;

    // endregion

    // region getters

    protected String getTag() {
        return this.tag;
    }

    protected ContentResolver getContentResolver() {
        return this.contentResolver;
    }

    protected TListener getListener() {
        return this.listener;
    }

    // endregion

    // region constructors

    public AbstractAsyncTask(final String tag, final ContentResolver contentResolver, final TListener listener) {
        super();

        this.tag = tag;
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    // endregion

    // region async task overrides

    @Override
    protected TResult doInBackground(TParams[] params) {
        try {
            return this.backgroundTask(params);

        } catch (Exception ex) {
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, this.getTag(), "doInBackground", ex);
        }

        return null;
    }

    @Override
    protected void onPostExecute(TResult result) {
        this.postTask(result);
    }

    // endregion

    // region protected abstract methods

    protected abstract TResult backgroundTask(final TParams[] params);

    protected abstract void postTask(final TResult result);

    // endregion
}
