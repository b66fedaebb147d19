/*
 * Stops an attachment work interval and marks its mechanical report as changed in one
 * ContentResolver batch, then reports onSave or onFail. The first Integer parameter selects the
 * attachment work interval row by id, and the second selects the mechanical report row by id. Both
 * updates are built first and applied together, and postTask maps the resulting flag to a
 * callback.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.asynTasks;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.AttachmentWorkIntervalHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.ArrayList;
import java.util.Date;

public final class StopAttachmentIntervalAsyncTask extends AbstractAsyncTask<StopAttachmentIntervalAsyncTask.OnCompleteListener, Integer, Void, Boolean> {
    private static final String TAG = "StopAttachmentWorkInterval";

    public StopAttachmentIntervalAsyncTask(ContentResolver contentResolver, OnCompleteListener listener) {
        super(TAG, contentResolver, listener);
    }

    @Override
    protected Boolean backgroundTask(Integer[] params) {
        boolean resultValue = false;

        try {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

            // The stop values use the current time when backgroundTask runs, not when the task was
            // created.
            ContentProviderOperation cpo = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL)
                    .withValues(AttachmentWorkIntervalHelper.setContentValuesForStopWorkInterval(new Date(System.currentTimeMillis()), null))
                    .withSelection("id=?", new String[]{String.valueOf(params[0])}).build();
            contentProviderOperations.add(cpo);

            // Sets the report row's sync_status to DATA_HAS_CHANGED in the same batch as the
            // interval update.
            cpo = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                    .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                    .withSelection("id=?", new String[]{String.valueOf(params[1])}).build();
            contentProviderOperations.add(cpo);

            // The batch goes to the provider registered under this authority, which must serve
            // both URIs. Success means a non-empty result array; the row counts inside it are not
            // checked, so an id that matches no row still gives true.
            resultValue = getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", contentProviderOperations).length != 0;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
            resultValue = false;
        }

        return resultValue;
    }

    @Override
    protected void postTask(Boolean aBoolean) {
        if (aBoolean) {
            getListener().onSave();
        } else {
            getListener().onFail();
        }
    }

    public interface OnCompleteListener {
        void onSave();

        void onFail();
    }
}
