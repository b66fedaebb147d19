/*
 * Loads a single mechanical report by the id of the MechanicalReportData given as the first
 * parameter, then hands the loaded object, or null, to the generic OnCompleteListener.
 * backgroundTask does the lookup through the content resolver, and postTask forwards the result
 * unchanged.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.asynTasks;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

public final class LoadMechanicalReportAsyncTask extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<MechanicalReportData>, MechanicalReportData, Void, MechanicalReportData> {

    private static final String TAG = "LoadMechanicalReport";

    public LoadMechanicalReportAsyncTask(ContentResolver contentResolver, OnCompleteListener<MechanicalReportData> listener) {
        super(TAG, contentResolver, listener);
    }

    @Override
    protected MechanicalReportData backgroundTask(MechanicalReportData[] params) {
        // Stays null when the first parameter is null or the lookup throws, so the listener gets
        // null in both cases.
        MechanicalReportData resultValue = null;

        // The try also covers reading params[0], so an empty parameter array is logged and yields
        // null instead of escaping.
        try {
            if (params[0] != null) {
                resultValue = MechanicalReportHelper.getMechanicalReportById(getContentResolver(), params[0].getId());
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
        }

        return resultValue;
    }

    @Override
    protected void postTask(MechanicalReportData reportData) {
        getListener().onComplete(reportData);
    }
}
