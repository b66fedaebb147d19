/*
 * Presenter for the mechanical report pager. When the view is created, it loads the reports
 * matching the given task IDs and status IDs in the background and hands the result to the view's
 * adapter. Both ID lists are turned into arrays first. Task IDs go to the task as execute
 * parameters, while status IDs go through the task constructor.
 */
package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportPagerFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.util.ArrayList;

public final class MechanicalReportPagerFragmentPresenter extends StandardPresenter<IMechanicalReportPagerFragmentContract.View> implements IMechanicalReportPagerFragmentContract.Presenter {
    /**
     * The constructor stores the caller's list reference, so changes the caller makes before
     * onViewCreated are used in the query.
     */
    private final ArrayList<Integer> taskIdList;
    private final ArrayList<Integer> statusIdList;

    /**
     * Returns the list of IDs of type of work.
     */
    private ArrayList<Integer> getTaskIdList() {
        return taskIdList;
    }

    /**
     * Returns the list of IDs of the current status of the report.
     */
    public ArrayList<Integer> getStatusList() {
        return statusIdList;
    }

    public MechanicalReportPagerFragmentPresenter(IMechanicalReportPagerFragmentContract.View view, ContentResolver cr, ArrayList<Integer> taskIdList, ArrayList<Integer> statusIdList) {
        super(view, cr);
        this.taskIdList = taskIdList;
        this.statusIdList = statusIdList;
    }

    @Override
    public void onViewCreated() {
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting on the default serial executor.
        new GetMechanicalReports(getContentResolver(), getArray(getStatusList()), reports -> getView().setAdapter(reports)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getArray(getTaskIdList()));
    }

    /**
     * Converts the array list with element ids to an array.
     */
    private Integer[] getArray(ArrayList<Integer> list) {
        // A null list stays null instead of becoming an empty array, and that null is passed on to
        // MechanicalReportHelper.
        if (list == null) {
            return null;
        }

        // Element order is kept; for example, the list [4, 7] becomes Integer[]{4, 7}.
        Integer[] listArray = new Integer[list.size()];

        for (int index = 0; index < list.size(); index++) {
            listArray[index] = list.get(index);
        }

        return listArray;
    }

    /**
     * Static nested class, so it holds no presenter reference; its only way back to the view is
     * the listener.
     */
    private static class GetMechanicalReports extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<MechanicalReportData>>, Integer, Void, ArrayList<MechanicalReportData>> {
        private static final String TAG = "GetMechanicalReports";
        private final Integer[] statusIdList;

        /**
         * Returns the list of current status IDs of the reports.
         */
        private Integer[] getStatusIdList() {
            return statusIdList;
        }

        public GetMechanicalReports(ContentResolver cr, Integer[] statusIdList, AbstractAsyncTask.OnCompleteListener<ArrayList<MechanicalReportData>> listener) {
            super(TAG, cr, listener);
            this.statusIdList = statusIdList;
        }

        @Override
        protected ArrayList<MechanicalReportData> backgroundTask(Integer[] inputParams) {
            // inputParams holds the task IDs passed to executeOnExecutor; the status IDs come from
            // the constructor.
            return MechanicalReportHelper.getMechanicalReportsForAcceptByTaskIdListAndStatus(getContentResolver(), inputParams, getStatusIdList());
        }

        @Override
        protected void postTask(ArrayList<MechanicalReportData> result) {
            // Shows no progress indicator, so the result goes straight to the listener.
            getListener().onComplete(result);
        }
    }
}
