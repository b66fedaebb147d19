/*
 * Asks MechanicalReportHelper whether an open mechanical report exists and turns the boolean
 * answer into one of two listener callbacks. backgroundTask gets the answer through the shared
 * content resolver, and postTask receives it, calling onExist for true and onNotExist for false.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.asynTasks;

import android.content.ContentResolver;

import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

public final class CheckIfOpenMechanicalReportExist extends AbstractAsyncTask<CheckIfOpenMechanicalReportExist.OnCompleteListener, Void, Void, Boolean> {

    private static final String TAG = "CheckIfOpenMechanicalReportExist";

    public CheckIfOpenMechanicalReportExist(ContentResolver contentResolver, OnCompleteListener listener) {
        super(TAG, contentResolver, listener);
    }

    @Override
    protected Boolean backgroundTask(Void[] params) {
        return MechanicalReportHelper.openMechanicalReportExist(getContentResolver());
    }

    @Override
    protected void postTask(Boolean aBoolean) {
        // The listener is used without a null check, so this task needs one to be passed at
        // construction.
        if (aBoolean) {
            getListener().onExist();
        } else {
            getListener().onNotExist();
        }

    }

    public interface OnCompleteListener {
        void onExist();

        void onNotExist();
    }
}
