/*
 * Loads the signed-in employee's active work interval on a background AsyncTask, then asks the
 * view to open the dashboard with it. The task writes the interval into a static field that every
 * presenter instance shares, and attaches the active break, if there is one, as a one-element
 * break list. When the task completes, its listener reads that field back through getWorkInterval.
 * onViewCreated takes the same path as openDashboardFragment, so the dashboard is opened only
 * after the lookup has finished.
 */
package com.by.mato.rolan.startUp.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.attendanceModule.model.helpers.BreakHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.startUp.contracts.IMainActivityContract;

import java.util.ArrayList;

public final class MainActivityPresenter extends StandardPresenter<IMainActivityContract.View> implements IMainActivityContract.Presenter {

    /**
     * Static, so it outlives this presenter and stays readable through getWorkInterval; it is null
     * before the first lookup finishes and whenever the employee has no active interval.
     */
    private static IntervalData workInterval;

    public static IntervalData getWorkInterval() {
        return workInterval;
    }

    public MainActivityPresenter(IMainActivityContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated() {
        openDashboardFragment();
    }

    @Override
    public void openDashboardFragment() {
        // The lambda reads the static field when the task completes rather than capturing a value,
        // so it sees what backgroundTask has just written, including null.
        new GetActiveWorkInterval(getContentResolver(), () -> getView().openDashboardFragment(getWorkInterval()))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class GetActiveWorkInterval extends AbstractAsyncTask<GetActiveWorkInterval.OnCompleteListener, Void, Void, Void> {
        public interface OnCompleteListener {
            void onComplete();
        }

        public static final String TAG = GetActiveWorkInterval.class.getSimpleName();

        public GetActiveWorkInterval(ContentResolver contentResolver, GetActiveWorkInterval.OnCompleteListener onCompleteListener) {
            super(TAG, contentResolver, onCompleteListener);
        }

        @SafeVarargs
        @Override
        protected final Void backgroundTask(Void... params) {
            // Overwritten on every run, so a lookup that finds nothing clears an interval stored
            // by an earlier run.
            workInterval = IntervalHelper.getActiveIntervalByEmployeeId(getContentResolver(), UserSingleton.getId());

            if (getWorkInterval() != null) {
                ArrayList<BreakData> breakDataList = new ArrayList<>();
                // Looked up only when a work interval exists; with no active break the interval
                // keeps the breaks IntervalHelper gave it.
                BreakData breakData = BreakHelper.getActiveBreakInterval(getContentResolver());
                if (breakData != null) {
                    breakDataList.add(breakData);
                    getWorkInterval().setBreaks(breakDataList);
                }
            }
            return null;
        }

        @Override
        protected void postTask(Void param) {
            // Fires whether or not an interval was found, so the view may receive null.
            getListener().onComplete();
        }
    }
}
