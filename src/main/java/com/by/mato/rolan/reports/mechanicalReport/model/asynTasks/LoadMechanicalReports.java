/*
 * Fetches the list of mechanical reports for an optional date through MechanicalReportHelper and
 * delivers it to an optional listener. The date is fixed at construction and read by
 * getMechanicalReports, which backgroundTask calls. That method is public, so a caller can also
 * run the same query directly and take the list as its return value.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.asynTasks;

import android.content.ContentResolver;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.Date;

public final class LoadMechanicalReports extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<MechanicalReportData>>, Void, Void, ArrayList<MechanicalReportData>> {

    private static final String TAG = "LoadMechanicalReports";
    /**
     * Left null when no date is given, and then null is what getMechanicalReportsByDate receives.
     */
    private Date date;

    private Date getDate() {
        return date;
    }

    public LoadMechanicalReports(ContentResolver contentResolver) {
        this(contentResolver, null);
    }

    public LoadMechanicalReports(ContentResolver contentResolver, OnCompleteListener<ArrayList<MechanicalReportData>> listener) {
        this(contentResolver, null, listener);
    }

    public LoadMechanicalReports(ContentResolver contentResolver, Date date, OnCompleteListener<ArrayList<MechanicalReportData>> listener) {
        super(TAG, contentResolver, listener);
        if (date != null)
            this.date = date;
    }

    @Override
    protected ArrayList<MechanicalReportData> backgroundTask(Void[] params) {
        return getMechanicalReports();
    }

    public ArrayList<MechanicalReportData> getMechanicalReports() {
        return MechanicalReportHelper.getMechanicalReportsByDate(getContentResolver(), getDate());
    }

    @Override
    protected void postTask(ArrayList<MechanicalReportData> mechanicalReportResultData) {
        // The one-argument constructor leaves the listener null, so in that case the result is
        // dropped instead of delivered.
        if (getListener() != null) {
            getListener().onComplete(mechanicalReportResultData);
        }
    }
}
