/*
 * Drives the attendance screen: whether the user is clocked in, which break icon is lit, and
 * whether break icons show at all. The current work interval lives in one mutable field, set by
 * the constructor and then replaced by the work button's callbacks and by reloads after a sync.
 * Every state change calls executeSync, which pushes intervals and then breaks. Each sync's
 * success starts its own reload task on the thread pool, and that task rewrites the view from the
 * content resolver. So local callbacks update the view at once, and the reloads later overwrite it
 * with stored state.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.by.mato.rolan.attendanceModule.attendance.BreakInterval;
import com.by.mato.rolan.attendanceModule.attendance.WorkInterval;
import com.by.mato.rolan.attendanceModule.enums.BreakType;
import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.attendanceModule.model.dataSync.BreakSync;
import com.by.mato.rolan.attendanceModule.model.dataSync.IntervalSync;
import com.by.mato.rolan.attendanceModule.model.helpers.BreakHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.dashboard.contracts.IWorkingDayFragmentContract;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class AttendanceFragmentPresenter extends StandardPresenter<IWorkingDayFragmentContract.View>
        implements IWorkingDayFragmentContract.Presenter {

    /**
     * Null means not clocked in. It is replaced from several callbacks, not only at construction.
     */
    private IntervalData workInterval;
    private IntervalData getWorkInterval() {
        return workInterval;
    }

    public AttendanceFragmentPresenter(IWorkingDayFragmentContract.View view, ContentResolver contentResolver,
                                       @Nullable IntervalData workInterval) {
        super(view, contentResolver);
        this.workInterval = workInterval;
    }

    @Override
    public void onViewCreated() {
        // The sync starts first, but its reloads complete later and overwrite what the lines below
        // set from the constructor's interval.
        executeSync();

        BreakData activeBreak = null;
        if (getWorkInterval() != null) {
            // Only the first break whose interval is OPEN counts as active; later open breaks are
            // ignored.
            for (BreakData breakData : getWorkInterval().getBreaks()) {
                if (breakData.getInterval().getStatus().equals(IntervalStatus.OPEN)) {
                    activeBreak = breakData;
                    break;
                }
            }
        }

        // With no interval, the user shows as not clocked in with no break icon and the break
        // icons hidden.
        if (getWorkInterval() == null) {
            getView().setAttendanceStatus(false);
            getView().setBreakIcons(null);
            getView().setBreakIconsVisibility(false);

        } else {
            // A closed interval shows as not clocked in with icons hidden, yet the icon is still
            // set if one of its breaks is open. For example, status CLOSED with an OPEN LUNCH
            // break gives status false, icon LUNCH, visibility false.
            getView().setAttendanceStatus(getWorkInterval().getStatus().equals(IntervalStatus.OPEN));
            getView().setBreakIcons(activeBreak != null ? activeBreak.getBreakType() : null);
            getView().setBreakIconsVisibility(getWorkInterval().getStatus().equals(IntervalStatus.OPEN));
        }
    }

    @Override
    public void onWorkIntervalBtnClick() {
        // One click can produce either the start or the end callback. The presenter reacts to
        // whichever fires, syncing first and then updating the field and view.
        new WorkInterval(getContentResolver(), DateTime.now(), UserSingleton.getId(),
                new WorkInterval.OnCompleteListener() {
                    @Override
                    public void onIntervalStart(@NonNull IntervalData workInterval) {
                        executeSync();
                        AttendanceFragmentPresenter.this.workInterval = workInterval;
                        getView().setAttendanceStatus(true);
                        getView().setBreakIconsVisibility(true);
                    }

                    // Denied and failed outcomes leave the field and view unchanged.
                    @Override
                    public void onIntervalStartDenied() {}

                    @Override
                    public void onIntervalEnd() {
                        executeSync();
                        // Clearing the field makes the presenter treat the user as clocked out
                        // until a reload says otherwise.
                        AttendanceFragmentPresenter.this.workInterval = null;
                        getView().setAttendanceStatus(false);
                        getView().setBreakIconsVisibility(false);
                    }

                    @Override
                    public void onIntervalEndDenied() {}

                    @Override
                    public void onFail() {}
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBreakBtnClick(final View v, final BreakType breakType) {
        // Breaks reuse the work-interval listener type. The IntervalData given on start is not
        // stored, and the icon comes from the clicked breakType.
        new BreakInterval(getContentResolver(), DateTime.now(), breakType, UserSingleton.getId(),
                new WorkInterval.OnCompleteListener() {
                    @Override
                    public void onIntervalStart(@NonNull IntervalData workInterval) {
                        executeSync();
                        getView().setBreakIcons(breakType);
                    }

                    @Override
                    public void onIntervalStartDenied() {}

                    @Override
                    public void onIntervalEnd() {
                        executeSync();
                        // Ending any break clears the icon, whatever type was lit.
                        getView().setBreakIcons(null);
                    }

                    @Override
                    public void onIntervalEndDenied() {}

                    @Override
                    public void onFail() {}
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs interval sync and then break sync. Each reloads only on OnSuccess, so after a failed or
     * offline sync the view keeps its last state.
     */
    private void executeSync() {
        new IntervalSync(getContentResolver(), new VolleyRestClient.OnMockCompleteListener() {
            @Override
            public void OnSuccess() {
                new Tasks.LoadWorkInterval(getContentResolver(), new AbstractAsyncTask
                        .OnCompleteListener<IntervalData>() {
                    @Override
                    public void onComplete(@Nullable IntervalData workInterval) {
                        // Any non-null result counts as clocked in here. onViewCreated instead
                        // checks the interval's status.
                        if (workInterval == null) {
                            AttendanceFragmentPresenter.this.workInterval = null;
                            getView().setAttendanceStatus(false);
                            getView().setBreakIconsVisibility(false);

                        } else {
                            AttendanceFragmentPresenter.this.workInterval = workInterval;
                            getView().setAttendanceStatus(true);
                            getView().setBreakIconsVisibility(true);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // Collected data, failure and connection failure are all ignored; no reload happens.
            @Override
            public void OnDataCollected(JSONObject data) {}

            @Override
            public void OnFail() {}

            @Override
            public void OnConnectionFail() {}
        }).executeSync();


        // Started after the interval sync's executeSync call returns. Its reload runs on its own
        // task, so the work-interval and break updates can reach the view in either order.
        new BreakSync(getContentResolver(), new VolleyRestClient.OnMockCompleteListener() {
            @Override
            public void OnSuccess() {
                new Tasks.LoadBreakInterval(getContentResolver(), new AbstractAsyncTask
                        .OnCompleteListener<BreakData>() {
                    @Override
                    public void onComplete(@Nullable BreakData breakData) {
                        // No active break clears the icon; otherwise the icon matches the break's
                        // type.
                        getView().setBreakIcons(breakData != null ? breakData.getBreakType() : null);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void OnDataCollected(JSONObject data) {}

            @Override
            public void OnFail() {}

            @Override
            public void OnConnectionFail() {}
        }).executeSync();
    }

    private static class Tasks {

        private static class LoadBreakInterval
                extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<BreakData>, Void, Void, BreakData> {
            private static final String TAG = "LoadBreakInterval";

            public LoadBreakInterval(@NonNull ContentResolver contentResolver,
                                     @NonNull OnCompleteListener<BreakData> listener) {
                super(TAG, contentResolver, listener);
            }

            @Nullable
            @Override
            protected BreakData backgroundTask(Void... params) {
                // Queries the stored active break for the result that postTask hands to the
                // listener.
                return BreakHelper.getActiveBreakInterval(getContentResolver());
            }

            @Override
            protected void postTask(@Nullable BreakData result) {
                getListener().onComplete(result);
            }
        }

        private static class LoadWorkInterval
                extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<IntervalData>, Void, Void, IntervalData> {
            private static final String TAG = "LoadWorkInterval";

            public LoadWorkInterval(@NonNull ContentResolver contentResolver,
                                    @NonNull OnCompleteListener<IntervalData> listener) {
                super(TAG, contentResolver, listener);
            }

            @Nullable
            @Override
            protected IntervalData backgroundTask(Void... params) {
                // The user id is read from UserSingleton when the task runs, not when it is
                // created.
                return IntervalHelper.getActiveIntervalByEmployeeId(getContentResolver(), UserSingleton.getId());
            }

            @Override
            protected void postTask(@Nullable IntervalData result) {
                getListener().onComplete(result);
            }
        }
    }
}
