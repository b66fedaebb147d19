/*
 * Presents the daily task list. It loads clock data from the content provider into DailyTaskData
 * rows with in-progress tasks first, records the user's in-progress mechanical report id, and
 * checks whether local activity, work interval and break data are synced. One broadcast receiver
 * turns seven actions into view updates, sync runs and list reloads, so refreshes, including those
 * asked for by this presenter's own callbacks, travel by broadcast. A clock-in goes from
 * clockInUser through a location settings check, an accurate fix and an activity data lookup, then
 * to either a quantity dialog or executeClockIn, which reuses the activity id stored by
 * clockInUser. Background work runs in nested AsyncTasks on the thread pool executor and reports
 * back through listeners, most of which check the view again because it may be gone by then.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.ClockOut;
import com.by.mato.rolan.clockInModule.dialogs.AutoClockOutDialogFragment;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.dashboard.contracts.IDailyTasksFragmentContractOld;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.model.helpers.TransporterHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.sync.LoadTasks;
import com.by.mato.rolan.syncModule.AbstractSyncAsyncTask;
import com.by.mato.rolan.syncModule.DataSync;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.UpdateAppDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class DailyTasksFragmentPresenterOld extends AbstractDialogPresenter<IDailyTasksFragmentContractOld.View> implements IDailyTasksFragmentContractOld.Presenter {

    /**
     * Actions handled by the receiver built in registerReceiver. Any component can send them with
     * sendBroadcast, and executeSync and checkForAutoLogout send REFRESH_DAILY_TASKS_LIST
     * themselves, which leads back into loadDailyTasks while the receiver is registered.
     */
    public static final String SHOW_SYNC_DIALOG = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG";
    public static final String HIDE_SYNC_DIALOG = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG";
    public static final String EXECUTE_SYNC = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.EXECUTE_SYNC";
    public static final String REFRESH_SYNC_ICON = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_SYNC_ICON";
    public static final String REFRESH_SYNC_LOCK_ICON = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_SYNC_LOCK_ICON";
    public static final String REFRESH_DAILY_TASKS_LIST = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST";
    public static final String SHOW_UPDATE_APP_DIALOG = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_UPDATE_APP_DIALOG";

    private static final String TAG = "DailyTasksFragmentPresenterOld";

    /**
     * Holds the context weakly so the presenter does not keep it alive; get() returns null once it
     * has been collected, and onViewCreated passes that result on as it is.
     */
    private final WeakReference<Context> weakReference;
    private final ArrayList<DailyTaskData> itemList = new ArrayList<>();
    /**
     * Shared with each LoadDailyTasks task by reference. loadDailyTasks clears it, and the
     * background task adds the key "id" with the in-progress mechanical report's id, so it is
     * empty until a load finishes and stays empty when there is no such report.
     */
    private final HashMap<String, Integer> openMechanicalReport = new HashMap<>();

    /**
     * Set by clockInUser and read later by executeClockIn, after the location and quantity steps.
     * A clock-in started without going through clockInUser uses whatever value was stored last, or
     * 0 if none was.
     */
    private int selectedActivityId;
    private BroadcastReceiver receiver;
    /**
     * True only between a successful registerReceiver and the next unregisterReceiver, so
     * unregistering twice, or after a failed registration, makes no call to the context.
     */
    private boolean isRegistered;

    public DailyTasksFragmentPresenterOld(IDailyTasksFragmentContractOld.View view, Context context, FragmentManager fragmentManager) {
        super(view, context.getContentResolver(), fragmentManager);
        this.weakReference = new WeakReference<>(context);
    }

    public WeakReference<Context> getWeakReference() {
        return weakReference;
    }

    public ArrayList<DailyTaskData> getItemList() {
        return itemList;
    }

    private int getSelectedActivityId() {
        return selectedActivityId;
    }

    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    @Override
    public HashMap<String, Integer> openMechanicalReport() {
        return openMechanicalReport;
    }

    @Override
    public void onViewCreated() {
        // The context may be null here if it has been collected; loadDailyTasks itself returns
        // early when no view is attached.
        loadDailyTasks(getWeakReference().get());
    }

    @Override
    public void registerReceiver(Context context) {
        // Builds one filter with all seven actions and one receiver that dispatches on the action
        // string; intents without an action are ignored. If registering throws, the error is
        // logged and isRegistered stays false, so unregisterReceiver skips the call.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SHOW_SYNC_DIALOG);
            intentFilter.addAction(HIDE_SYNC_DIALOG);
            intentFilter.addAction(EXECUTE_SYNC);
            intentFilter.addAction(REFRESH_SYNC_ICON);
            intentFilter.addAction(REFRESH_SYNC_LOCK_ICON);
            intentFilter.addAction(REFRESH_DAILY_TASKS_LIST);
            intentFilter.addAction(SHOW_UPDATE_APP_DIALOG);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent != null && intent.getAction() != null) {
                        switch (intent.getAction()) {
                            case SHOW_SYNC_DIALOG:
                                getView().showSyncInProgressDialog();
                                break;
                            case HIDE_SYNC_DIALOG:
                                getView().hideSyncInProgressDialog();
                                break;
                            case EXECUTE_SYNC:
                                executeSync(c);
                                break;
                            case REFRESH_SYNC_ICON:
                                // Checks sync state off the main thread, then updates this view's
                                // icon and sends the result as the IS_SYNCED boolean extra so the
                                // sync status screen shows the same value.
                                new Tasks.CheckDataSync(getContentResolver(), data -> {
                                    getView().updateSyncStatusIcon(data);
                                    c.sendBroadcast(new Intent()
                                            .setAction("com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter.REFRESH_SYNC_STATUS")
                                            .putExtra("com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter.IS_SYNCED", data));
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case REFRESH_SYNC_LOCK_ICON:
                                getView().updateSyncLockIcon();
                                break;
                            case REFRESH_DAILY_TASKS_LIST:
                                loadDailyTasks(c);
                                break;
                            case SHOW_UPDATE_APP_DIALOG:
                                // The dialog gets an empty callback, so nothing follows here once
                                // it is closed.
                                UpdateAppDialogFragment.newInstance(() -> {
                                }).show(getFragmentManager(), UpdateAppDialogFragment.TAG);
                                break;
                        }
                    }
                }
            };
            context.registerReceiver(getReceiver(), intentFilter);
            isRegistered = true;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReceiver", ex);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        try {
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReceiver", ex);
        }
    }

    @Override
    public void executeSync(Context context) {
        // Starts only while a view is attached. RefreshDailyTasks syncs work intervals and then
        // activities, and each callback checks the view again because it may be detached by the
        // time the network work ends.
        if (getView() != null) {
            new Tasks.RefreshDailyTasks(context, new AbstractSyncAsyncTask.OnCompleteListener() {
                @Override
                public void updateProgress(int progress) {
                }

                @Override
                public void onBadConnection() {
                    if (getView() != null) getView().showBadConnectionDialog();
                }

                @Override
                public void onDisconnected() {
                    if (getView() != null) getView().showNoConnectionDialog();
                }

                @Override
                public void onSuccess() {
                    // On success the list reload goes through a broadcast instead of a direct
                    // call, so it reaches loadDailyTasks through this presenter's receiver, and
                    // the attendance screen is told to refresh its work intervals as well.
                    context.sendBroadcast(new Intent().setAction(REFRESH_DAILY_TASKS_LIST));
                    context.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT"));
                }

                @Override
                public void onFail() {
                    if (getView() != null) getView().showOnSyncFailDialog();
                }

                @Override
                public void onSyncLocked() {
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
        }
    }

    @Override
    public void clockInUser(Context context, int activityId, int userId) {
        // Stored before the location check because the later steps run inside callbacks that only
        // carry the context and userId.
        selectedActivityId = activityId;
        FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(context, getFragmentManager(), new ILocationSettingsListener() {
            @Override
            public void onLocationSettingsPass() {
                // The locating dialog stays up until a location passes the accuracy check. Only
                // onAccuracyPass stops the updates, dismisses the dialog and moves on to the
                // activity data lookup; the other two outcomes leave tracking running and the
                // dialog shown.
                LocatingDeviceDialogFragment locatingDeviceDialogFragment = LocatingDeviceDialogFragment.newInstance();
                locatingDeviceDialogFragment.show(getFragmentManager(), LocatingDeviceDialogFragment.TAG);

                FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
                FusedLocationProvider.getFusedLocationProvider().startTracking(location -> FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {
                    @Override
                    public void onAccuracyPass() {
                        FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                        locatingDeviceDialogFragment.dismiss();

                        getClockInActivityData(context, userId);
                    }

                    @Override
                    public void onAccuracyFail() {
                    }

                    @Override
                    public void onUnknownLocation() {
                    }
                }));
            }

            @Override
            public void onLocationSettingsFail() {
                // The clock-in stops here with a toast, and selectedActivityId keeps the value
                // just stored.
                Toast.makeText(context, context.getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Looks up clock-in activity data for userId. With no data, or data without a quantity, the
     * clock-in runs at once; otherwise the view shows a quantity dialog with that data and the
     * clock-in is left to the view.
     */
    private void getClockInActivityData(Context context, int userId) {
        new Tasks.GetClockInActivityData(getContentResolver(), data -> {
            if (data == null || !data.hasQuantity()) {
                executeClockIn(context, getFragmentManager(), userId);
            } else {
                getView().showQuantityDialog(data);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
    }

    @Override
    public void executeClockIn(Context context, FragmentManager fragmentManager, int userId) {
        // Looks up the activity by the stored selectedActivityId, not by userId. A null
        // result means nothing is clocked in.
        new Tasks.GetSelectedActivityData(getContentResolver(), data -> {
            if (data != null) {
                // The list is reloaded once the clock-in task reports back, whatever status it
                // gives.
                new ClockIn.Activity<>(context, DeviceId.USER, userId, status -> loadDailyTasks(context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSelectedActivityId());
    }

    @Override
    public void loadDailyTasks(Context context) {
        if (getView() == null) {
            return;
        }
        getView().hideRefreshIndicator();
        // Cleared on the calling thread before the task starts, so a report closed since the last
        // load leaves no stale id behind.
        openMechanicalReport().clear();
        new Tasks.LoadDailyTasks(getContentResolver(), openMechanicalReport(), items -> {
            if (getView() == null) {
                return;
            }
            getView().updateListAdapter(items);
            getView().updateRightMenu();
            new Tasks.CheckDataSync(getContentResolver(), data -> {
                if (getView() != null) {
                    getView().updateSyncStatusIcon(data);
                }
                context.sendBroadcast(new Intent()
                        .setAction("com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter.REFRESH_SYNC_STATUS")
                        .putExtra("com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter.IS_SYNCED", data));
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void canOpenTransporter(TransporterData data) {
        // A transporter already in progress opens at once. For any other status
        // AllowToOpenTransporter is asked first, and a false answer shows the active-transporter
        // dialog instead of opening it.
        if (data.getReportStatus().equals(ReportStatus.IN_PROGRESS)) {
            loadTransporter(data);
        } else {
            new Tasks.AllowToOpenTransporter(getContentResolver(), data1 -> {
                if (data1) {
                    loadTransporter(data);
                } else {
                    getView().showActiveTransporterFoundDialog();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void openMechanicalReport(MechanicalReportData data) {
        // Forwards only while a view is attached; the view does the opening.
        if (getView() != null) {
            getView().openMechanicalReport(data);
        }
    }

    @Override
    public void checkForAutoLogout(Context context) {
        // The listener receives the maximum clock-in time as a string of seconds, parsed and
        // divided by 60 with integer division for the dialog: "3600" gives 60 and "90" gives 1,
        // while a non-numeric string throws NumberFormatException. The two broadcasts then refresh
        // the task list and the attendance work intervals.
        new ClockOut.WorkByAutoLogout(context, maxClockInTimeSeconds -> {
            AutoClockOutDialogFragment autoClockOutDialogFragment = AutoClockOutDialogFragment.newInstance(Integer.parseInt(maxClockInTimeSeconds) / 60);
            autoClockOutDialogFragment.show(getFragmentManager(), AutoClockOutDialogFragment.TAG);
            context.sendBroadcast(new Intent().setAction(REFRESH_DAILY_TASKS_LIST));
            context.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT"));
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadTransporter(TransporterData data) {
        if (getView() != null) {
            // The transporter is read again by id in the background, so the opened screen gets the
            // stored record rather than the list row passed in.
            new Tasks.LoadTransporter(getContentResolver(), data1 -> getView().openTransporter(data1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    private static class Tasks extends AbstractDialogPresenter.Tasks {

        // Verifica daca datele din baza de date sunt sincronizate sau nu
        private static class CheckDataSync extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Void, Void, Boolean> {

            private static final String TAG = "CheckDataSync";

            public CheckDataSync(ContentResolver contentResolver, AbstractAsyncTask.OnCompleteListener<Boolean> listener) {
                super(TAG, contentResolver, listener);
            }

            @Override
            protected Boolean backgroundTask(Void[] params) {

                // Checks activities, work intervals and breaks in that order and returns false at
                // the first one with unsynced data; true means all three are synced.
                if (!ActivityHelper.allDataSynced(getContentResolver())) {
                    return false;
                }
                if (!WorkIntervalHelper.allDataSynced(getContentResolver())) {
                    return false;
                }
                if (!BreakIntervalHelper.allDataSynced(getContentResolver())) {
                    return false;
                }

                return true;
            }

            @Override
            protected void postTask(Boolean data) {
                getListener().onComplete(data);
            }
        }

        // Executa Sync-ul pentru intervalele de lucru si activitati
        private static class RefreshDailyTasks extends AbstractSyncAsyncTask<Integer> {

            public RefreshDailyTasks(Context context, OnCompleteListener listener) {
                super(context, listener);
            }

            @Override
            protected void backgroundTasks() throws Exception {
                // Work intervals are synced before activities. Any failure is wrapped in a new
                // Exception and rethrown, so it leaves backgroundTasks for AbstractSyncAsyncTask
                // to handle.
                try {
                    new DataSync.WorkIntervalSync(getContext()).executeSync();
                    new DataSync.ActivitySync(getContext()).executeSync();
                } catch (Exception ex) {
                    throw new Exception(ex);
                }
            }
        }

        // Incarca lista de task-uri zilnice, cele in desfasurare primele
        private static class LoadDailyTasks extends AsyncTask<Void, Integer, ArrayList<DailyTaskData>> {

            private static final String TAG = "LoadDailyTasks";

            private final ContentResolver contentResolver;
            private final HashMap<String, Integer> openMechanicalReport;
            private final IOnCompleteListener listener;

            public LoadDailyTasks(ContentResolver contentResolver, HashMap<String, Integer> openMechanicalReport, IOnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.openMechanicalReport = openMechanicalReport;
                this.listener = listener;
            }

            private ContentResolver getContentResolver() {
                return contentResolver;
            }

            public HashMap<String, Integer> getOpenMechanicalReport() {
                return openMechanicalReport;
            }

            private IOnCompleteListener getListener() {
                return listener;
            }

            @Override
            protected ArrayList<DailyTaskData> doInBackground(Void... voids) {
                // Filled in list order. A row that fails to convert is logged and skipped; if
                // loading the list itself fails, items stays empty while the report lookup and the
                // ordering below still run.
                ArrayList<DailyTaskData> items = new ArrayList<>();

                try {
                    LoadTasks loadData = new LoadTasks(getContentResolver());
                    ArrayList<ClockData> clockDataList = loadData.loadTasksList();

                    for (int i = 0; i < clockDataList.size(); i++) {
                        // One try per row, so a bad ClockData entry does not drop the rows after
                        // it.
                        try {

                            DailyTaskData data = new DailyTaskData();
                            data.setId(clockDataList.get(i).getId());
                            data.setTaskId(clockDataList.get(i).getTaskId());
                            data.setType(clockDataList.get(i).getType());

                            data.setTitle(clockDataList.get(i).getName());
                            data.setTextLineOne(clockDataList.get(i).getPackageName());
                            data.setTextLineTwo(clockDataList.get(i).getProjectName());
                            data.setScheduleFrom(clockDataList.get(i).getScheduleFrom());

                            data.setScheduleTo(clockDataList.get(i).getScheduleTo());
                            data.setClockInTime(clockDataList.get(i).getClockInTime());
                            data.setClockOutTime(clockDataList.get(i).getClockOutTime());
                            data.setHasPictures(clockDataList.get(i).hasPictures());
                            data.setHasDocuments(clockDataList.get(i).hasDocuments());

                            data.setComment(clockDataList.get(i).getComment());

                            data.setTask(clockDataList.get(i).getTask());
                            // The row's clock status value is mapped through
                            // TaskStatus.getByValue; the ordering below compares against this
                            // status.
                            data.setStatus(TaskStatus.getByValue(clockDataList.get(i).getClockStatus()));
                            data.setTask(clockDataList.get(i).getTask());

                            items.add(data);

                        } catch (Exception ex) {
                            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "doInBackground", ex);
                        }
                    }
                } catch (Exception ex) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "doInBackground", ex);
                }

                // The user's mechanical report in progress, if any, goes under "id"; a clock-in
                // is refused while it is there.
                Cursor openReport = getContentResolver().query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT, new String[]{"id"},
                        "status_id=? AND employee_id=? AND is_deleted=?",
                        new String[]{String.valueOf(ReportStatus.IN_PROGRESS.getValue()), String.valueOf(UserSingleton.getId()), "0"}, null);
                // Only the first matching row is read, and the cursor is closed whether or not a
                // row was found; a null cursor leaves the map untouched.
                if (openReport != null) {
                    if (openReport.moveToFirst()) {
                        getOpenMechanicalReport().put("id", openReport.getInt(0));
                    }
                    openReport.close();
                }

                // Moves in-progress tasks to the front and keeps the relative order within both
                // groups. Removing at i shifts the next item into slot i, so i-- makes the loop
                // look at it; without it, the second of two adjacent in-progress tasks would be
                // skipped. Example with * for IN_PROGRESS: [A, B*, C*, D] gives active [B*, C*]
                // and items [A, D], returned as [B*, C*, A, D].
                ArrayList<DailyTaskData> active = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getStatus().equals(TaskStatus.IN_PROGRESS)) {
                        active.add(items.get(i));
                        items.remove(i);
                        i--;
                    }
                }

                active.addAll(items);

                return active;
            }

            @Override
            protected void onPostExecute(ArrayList<DailyTaskData> data) {
                // Runs on the main thread, so the listener can work on the view directly.
                getListener().onSuccess(data);
            }

            private interface IOnCompleteListener {
                void onSuccess(ArrayList<DailyTaskData> items);

            }
        }

        // Check pentru a verifica daca poate fi deschis un transporter din lista de DailyTask
        private static class AllowToOpenTransporter extends AsyncTask<Void, Void, Boolean> {

            private static final String TAG = "AllowToOpenTransporter";

            private final ContentResolver contentResolver;
            private final OnCompleteListener listener;

            public AllowToOpenTransporter(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            public OnCompleteListener getListener() {
                return listener;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return true;
                } catch (Exception ex) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, TAG, ex);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean data) {
                getListener().onComplete(data);
            }

            public interface OnCompleteListener {
                void onComplete(boolean allow);
            }
        }

        // Incarca Transporter-ul pentru a poate fi deschis
        private static class LoadTransporter extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<TransporterData>, TransporterData, Void, TransporterData> {

            private static final String TAG = "LoadTransporter";

            public LoadTransporter(ContentResolver contentResolver, AbstractAsyncTask.OnCompleteListener<TransporterData> listener) {
                super(TAG, contentResolver, listener);
            }

            @Override
            protected TransporterData backgroundTask(TransporterData[] params) {
                // Only the first parameter is used; with no parameters or a null first one, the
                // listener receives null.
                if (params != null && params[0] != null) {
                    return TransporterHelper.getTransporterById(getContentResolver(), params[0].getId());
                }
                return null;
            }

            @Override
            protected void postTask(TransporterData data) {
                getListener().onComplete(data);
            }
        }
    }
}
