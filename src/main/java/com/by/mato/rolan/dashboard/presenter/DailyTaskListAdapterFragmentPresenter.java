/*
 * Dashboard presenter for the daily task list: it builds list rows from today's stored activities,
 * hands them to the view, and starts a work interval for a chosen activity. A broadcast receiver
 * set up in registerReceiver reacts to sync-dialog and list-refresh actions, keeping dialog
 * visibility in a field and reloading the list on refresh. unregisterReceiver removes that
 * receiver only if registration succeeded, as tracked by isRegistered. Starting an interval and
 * the break sync run asynchronously and report back through listeners; a started interval also
 * reloads the list. Exceptions from registering, unregistering and starting an interval are logged
 * through ErrorLogHelper rather than thrown.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.by.mato.rolan.attendanceModule.attendance.WorkInterval;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.attendanceModule.model.dataSync.BreakSync;
import com.by.mato.rolan.dashboard.contracts.IDailyTaskListAdapterFragmentContract;
import com.by.mato.rolan.dashboard.model.dataObjects.ActivityDashboardDataObject;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.attendance.ActivityInterval;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.planningModule.model.helpers.ActivityHelper;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class DailyTaskListAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IDailyTaskListAdapterFragmentContract.View, ActivityDashboardDataObject> implements IDailyTaskListAdapterFragmentContract.Presenter {

    private static final String TAG = DailyTaskListAdapterFragmentPresenter.class.getSimpleName();

    /**
     * registerReceiver filters on SHOW_SYNC_DIALOG, HIDE_SYNC_DIALOG, REFRESH_SYNC_ICON and
     * REFRESH_DAILY_TASKS_LIST, so senders must use these exact strings for the receiver to fire.
     */
    public final static String REFRESH_SYNC_ICON = "com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterFragmentPresenter.REFRESH_SYNC_ICON";
    public final static String SHOW_APP_UPDATE_DIALOG = "com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterFragmentPresenter.SHOW_APP_UPDATE_DIALOG";
    public final static String SHOW_SYNC_DIALOG = "com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterFragmentPresenter.SHOW_SYNC_DIALOG";
    public final static String HIDE_SYNC_DIALOG = "com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterFragmentPresenter.HIDE_SYNC_DIALOG";
    public final static String REFRESH_DAILY_TASKS_LIST = "com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterFragmentPresenter.REFRESH_DAILY_TASKS_LIST";

    /**
     * Only the receiver writes this: SHOW_SYNC_DIALOG sets it and HIDE_SYNC_DIALOG clears it.
     */
    private boolean isSyncProgressDialogVisible;
    private int selectedActivityId;
    private BroadcastReceiver receiver;
    /**
     * True only between a successful registerReceiver and the matching unregisterReceiver, so no
     * unregister is attempted on a receiver Android never registered, which would throw
     * IllegalArgumentException.
     */
    private boolean isRegistered;

    private int getSelectedActivityId() {
        return selectedActivityId;
    }

    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    public DailyTaskListAdapterFragmentPresenter(IDailyTaskListAdapterFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(SHOW_SYNC_DIALOG);
            intentFilter.addAction(HIDE_SYNC_DIALOG);
            intentFilter.addAction(REFRESH_SYNC_ICON);
            intentFilter.addAction(REFRESH_DAILY_TASKS_LIST);

            // The anonymous receiver reads and writes this presenter's fields; with this
            // registerReceiver overload Android delivers its broadcasts on the main thread.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent or action is skipped before the switch, since switching on a
                    // null String throws NullPointerException.
                    if (intent != null && intent.getAction() != null) {
                        switch (intent.getAction()) {
                            case SHOW_SYNC_DIALOG:
                                if (!isSyncProgressDialogVisible) {
                                    isSyncProgressDialogVisible = true;
                                }
                                break;
                            case HIDE_SYNC_DIALOG:
                                isSyncProgressDialogVisible = false;
                                break;
                            case REFRESH_DAILY_TASKS_LIST:
                                // Rebuilds the rows from the content resolver and passes them
                                // straight to the view, so the list shows the stored activities as
                                // they are when the broadcast arrives.
                                loadListItems(getListItems());
                                break;
                        }
                    }
                }
            };

            context.registerReceiver(getReceiver(), intentFilter);
            // Set only after registration returns without throwing; on failure the catch clears it
            // so unregisterReceiver skips the call.
            isRegistered = true;
        } catch (Exception exception) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReceiver", exception);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        try {
            // Both checks are needed: the receiver is null before the first registerReceiver call,
            // and the flag is false when registration failed or the receiver was already removed.
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                // Clearing the flag turns a second unregister call into a no-op instead of an
                // Android error.
                isRegistered = false;
            }
        } catch (Exception exception) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReceiver", exception);
        }
    }

    @Override
    public void startInterval(ActivityData activity) {
        try {
            // The interval is stamped with the current time and the current user's id, and runs on
            // AsyncTask's shared thread pool, so it can proceed alongside other tasks instead of
            // queueing on the serial default executor.
            new ActivityInterval(getContentResolver(), DateTime.now(), activity, UserSingleton.getId(), new WorkInterval.OnCompleteListener() {
                @Override
                public void onIntervalStart(IntervalData data) {
                    // On a successful start the whole list is rebuilt from storage and handed to
                    // the view again.
                    loadListItems(getListItems());
                }

                @Override
                public void onIntervalStartDenied() {
                    // Denied and failed starts each show their own alert; the end callbacks stay
                    // empty because this presenter only starts intervals.
                    getView().showOnIntervalStartDeniedAlert();
                }

                @Override
                public void onIntervalEnd() {
                }

                @Override
                public void onIntervalEndDenied() {
                }

                @Override
                public void onFail() {
                    getView().showOnFailAlert();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception exception) {
            // Exceptions thrown inside the background work are not caught here, since AsyncTask
            // runs it on another thread; this catch covers creating and submitting the task.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.CLOCKING_MODULE, TAG, "startInterval", exception);
        }
    }

    @Override
    protected void syncJob(final Listener listener) {
        // Every outcome except OnDataCollected calls listener.onSyncComplete, so the caller learns
        // that sync finished whether it succeeded, failed or had no connection.
        BreakSync breakSync = new BreakSync(getContentResolver(), new VolleyRestClient.OnMockCompleteListener() {
            @Override
            public void OnSuccess() {
                listener.onSyncComplete();
            }

            @Override
            public void OnFail() {
                listener.onSyncComplete();
            }

            @Override
            public void OnDataCollected(JSONObject data) {
            }

            @Override
            public void OnConnectionFail() {
                listener.onSyncComplete();
            }
        });
        breakSync.executeSync();
    }

    @Override
    protected ArrayList<ActivityDashboardDataObject> getListItems() {
        ArrayList<ActivityDashboardDataObject> list = new ArrayList<>();
        ArrayList<ActivityData> activityData = ActivityHelper.getActivitiesForToday(getContentResolver());

        // An empty day gets a basic activity so the list is never empty
        if (activityData != null && activityData.isEmpty()) {
            // After the insert, today's activities are queried again so the new basic activity is
            // included in the rows.
            ActivityHelper.insertBasicActivity(getContentResolver());
            activityData = ActivityHelper.getActivitiesForToday(getContentResolver());
        }

        // A null result from the query skips the loop and returns an empty list; an empty result
        // from the second query likewise yields no rows.
        if (activityData != null) {
            for (ActivityData data : activityData) {
                ActivityDashboardDataObject dataObject = new ActivityDashboardDataObject();

                dataObject.setId(data.getId());
                dataObject.setWebId(data.getWebId());
                dataObject.setTitle(data.getTitle());
                // Line one holds the task's package title and line two the project title; each
                // activity must have a task with a package and a project, or this chain throws
                // NullPointerException out of getListItems.
                dataObject.setTextLineOne(data.getTask().getPackage().getTitle());
                dataObject.setTextLineTwo(data.getTask().getPackage().getProject().getTitle());
                dataObject.setStatusId(data.getStatusId());
                dataObject.setScheduleFrom(data.getScheduleFrom());
                dataObject.setScheduleTo(data.getScheduleTo());

                // Document, image and comment flags are false for every row, whatever the activity
                // holds.
                dataObject.setHasDocuments(false);
                dataObject.setHasImages(false);
                dataObject.setHasComment(false);

                dataObject.setActivity(data);

                list.add(dataObject);
            }
        }

        return list;
    }

    @Override
    protected void loadListItems(ArrayList<ActivityDashboardDataObject> dataObjectList) {
        // Only forwards the list to the view, with no filtering or sorting, so rows appear in the
        // order getActivitiesForToday returned them.
        getView().populateListAdapter(dataObjectList);
    }
}
