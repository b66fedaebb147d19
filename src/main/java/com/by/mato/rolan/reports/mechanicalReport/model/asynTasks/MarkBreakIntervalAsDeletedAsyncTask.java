/*
 * Marks a break interval as deleted through MechanicalReportBreakIntervalHelper and reports the
 * outcome as onSave or onFail. backgroundTask passes the first two Integer parameters, in order,
 * to markAsDeleted, and postTask picks the callback from the returned flag.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.asynTasks;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportBreakIntervalHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

public final class MarkBreakIntervalAsDeletedAsyncTask extends AbstractAsyncTask<MarkBreakIntervalAsDeletedAsyncTask.OnCompleteListener, Integer, Void, Boolean> {
    private static final String TAG = "MarkBreakIntervalAsDeletedAsyncTask";

    public MarkBreakIntervalAsDeletedAsyncTask(ContentResolver contentResolver, OnCompleteListener listener) {
        super(TAG, contentResolver, listener);
    }

    @Override
    protected Boolean backgroundTask(Integer[] params) {
        // Starts false, so any exception is logged and ends in onFail, including one from a
        // parameter array shorter than two.
        boolean resultValue = false;

        try {
            resultValue = MechanicalReportBreakIntervalHelper.markAsDeleted(getContentResolver(), params[0], params[1]);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
        }

        return resultValue;
    }

    @Override
    protected void postTask(Boolean aBoolean) {
        // True only when markAsDeleted itself returned true.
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
