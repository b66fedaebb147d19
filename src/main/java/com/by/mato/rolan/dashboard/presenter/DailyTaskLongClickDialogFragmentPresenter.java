/*
 * Presenter for the long-click menu of a daily task item: it builds the menu entries, reacts to
 * the chosen entry and changes the task's status. Most actions load data off the main thread with
 * the nested AsyncTask subclasses and pass the result to the view in a callback. Clock-in is a
 * chain of steps: check for an open mechanical report, check the task status, check the location
 * settings, wait for an accurate location fix, check the user's clock-in activity data, and then
 * start the clock-in task. The base class receives the content resolver, fragment manager and item
 * data, while the context is held here only weakly.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.dashboard.contracts.IDailyTaskLongClickMenuDialogFragment;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterObject;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterOnItemClickMenu;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.dataObjects.LocationSingleton;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.CheckIfOpenMechanicalReportExist;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.presenters.AbstractLongClickDialogPresenter;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DailyTaskLongClickDialogFragmentPresenter extends AbstractLongClickDialogPresenter<IDailyTaskLongClickMenuDialogFragment.View, DailyTaskListAdapterObject, DailyTaskData> implements IDailyTaskLongClickMenuDialogFragment.Presenter {

    /**
     * Because the context is held only weakly, getContext can return null once the context is
     * collected, and that null then reaches the toast and the location checks.
     */
    private final WeakReference<Context> weakReference;

    private Context getContext(){
        return weakReference.get();
    }

    /**
     * Only the content resolver is taken from the context for the base class; the context itself
     * is kept through the weak reference.
     */
    public DailyTaskLongClickDialogFragmentPresenter(IDailyTaskLongClickMenuDialogFragment.View view, Context context, FragmentManager fragmentManager, DailyTaskData itemData) {
        super(view, context.getContentResolver(), fragmentManager, itemData);
        weakReference = new WeakReference<>(context);
    }

    @Override
    protected void setMenuList(ArrayList<DailyTaskListAdapterObject> list) {
        // The list reaches the view only when the GetTaskData task delivers its result, not
        // synchronously from this method.
        new Tasks.GetTaskData(getContentResolver(), data -> {

            // The COMMENT entry is added only when the item itself carries a comment.
            if (getItemData().getComment() != null){

                list.add(new DailyTaskListAdapterObject(DailyTaskListAdapterOnItemClickMenu.COMMENT));

            }

            getView().setListAdapter(list);

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());

    }

    @Override
    public void onItemClick(final DailyTaskListAdapterObject listObject) {
        switch (listObject.getItem()) {
            case CLOCK_IN:

                // Clock-in goes ahead only when no open mechanical report exists and the task is
                // not already IN_PROGRESS; in either other case the view shows an alert instead.
                new CheckIfOpenMechanicalReportExist(getContentResolver(), new CheckIfOpenMechanicalReportExist.OnCompleteListener() {
                    @Override
                    public void onExist() {
                        getView().showFinishOpenMechanicalReportAlert();
                    }

                    @Override
                    public void onNotExist() {
                        if (getItemData().getStatus().equals(TaskStatus.IN_PROGRESS)){
                            getView().showAlreadyClockedOnTaskAlert();
                        }
                        else{

                            // The location settings must pass before any locating starts; if they
                            // fail, a long toast reports that location is disabled and nothing
                            // else happens.
                            FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(getContext(), getFragmentManager(), new ILocationSettingsListener() {
                                @Override
                                public void onLocationSettingsPass() {

                                    // The locating dialog stays open until a fix passes the
                                    // accuracy check. onAccuracyFail and onUnknownLocation do
                                    // nothing, so updates keep running and the dialog stays open.
                                    final LocatingDeviceDialogFragment dialog = LocatingDeviceDialogFragment.newInstance();

                                    dialog.show(getFragmentManager(), LocatingDeviceDialogFragment.TAG);

                                    FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();

                                    // Each tracked location triggers an accuracy check. The
                                    // location argument itself is not passed to the check.
                                    FusedLocationProvider.getFusedLocationProvider().startTracking(location -> FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {
                                        @Override
                                        public void onAccuracyPass() {
                                            // Updates are stopped before clock-in starts, so later
                                            // fixes no longer trigger accuracy checks.
                                            FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();

                                            dialog.dismiss();

                                            getClockInActivityData(getContext(), getUserId());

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

                                    Toast.makeText(getContext(), getContext().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();

                                }
                            });
                        }
                    }
                }).execute();

                // The menu closes right after the report check is started, without waiting for it.
                // The alerts and the location flow therefore run after the menu is gone.
                getView().closeMenuDialog();

                break;
            case CLOCK_OUT:

                // Clock-out is left entirely to the view's dialog, which receives the item data.
                getView().showClockOutDialog(getItemData());

                break;
            case DOCUMENTS:

                // GetTaskData resolves the item id to an activity and then to its task, so the
                // view may receive null when either lookup finds nothing.
                new Tasks.GetTaskData(getContentResolver(), taskData -> getView().openDocuments(taskData)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());

                break;
            case IMAGES:

                new Tasks.GetTaskData(getContentResolver(), taskData -> getView().openImages(taskData)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());

                break;
            case COMMENT:

                // The comment is loaded by the item id and shown under the item's title.
                new Tasks.GetComment(getContentResolver(), comment -> getView().showComment(comment, getItemData().getTitle())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());

                break;
            case SERVICE_TASK:

                new Tasks.GetTaskData(getContentResolver(), taskData -> getView().openServiceTask(taskData)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());

                break;
            case DIRECTION:

                // The destination is the entry at index 1 of LocationSingleton's locations. Its
                // coordinates are joined into a navigation URI, for example latitude 52.1 and
                // longitude 21.0 give google.navigation:q=52.1,21.0.
                final LocationData locationData = LocationSingleton.getLocations().get(1);

                final Uri uri = Uri.parse("google.navigation:q="
                        + locationData.getLatitude() + ","
                        + locationData.getLongitude());

                getView().getDirection(uri);

                break;
        }
    }

    /**
     * Clock-in continues only when the user has no clock-in activity data or that data has no
     * quantity; otherwise nothing further happens.
     */
    private void getClockInActivityData(final Context context, final int userId){
        new Tasks.GetClockInActivityData(getContentResolver(), data -> {
            if (data == null || !data.hasQuantity()) {
                executeClockIn(context, userId);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
    }

    /**
     * Looks up the selected activity's ClockData by the item id. If it is found, a
     * ClockIn.Activity is started for the USER device id and the given user with that single
     * record; if not, nothing happens.
     */
    public void executeClockIn(final Context context, final int userId) {
        new Tasks.GetSelectedActivityData(getContentResolver(), data -> {
            if (data != null) {
                final ClockIn.Activity activity = new ClockIn.Activity<>(context, DeviceId.USER, userId);
                activity.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ClockData[]{data});

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());

    }

    /**
     * Does nothing when the task's status id already equals the requested status value. After a
     * successful change, the local task is updated first, then a TASK_SYNC is requested, and then
     * the view updates its status and asks for the daily task list to be refreshed.
     */
    @Override
    public void changeStatus(final Context context, final StandardStatus status) {
        if (!getItemData().getTask().getStatusId().equals(status.getValue())){
            new Tasks.ChangeStatus(getContentResolver(), status, () -> {

                getItemData().getTask().setStatusId(status.getValue());

                AccountHelper.requestSync(context, SyncJob.TASK_SYNC);

                getView().setStatus(status);

                getView().informRefreshDailyTasksList();

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getTaskId());
        }

    }

    /**
     * Background tasks used by this presenter. Each one takes an id as its first parameter and
     * reports through its listener in postTask.
     */
    private static class Tasks extends AbstractDialogPresenter.Tasks{

        /**
         * Returns whether the status change succeeded. The listener is called only on true, so a
         * failed change gives no callback at all.
         */
        private static class ChangeStatus extends AbstractAsyncTask<ChangeStatus.OnCompleteListener, Integer, Void, Boolean>{

            private static final String TAG = "ChangeStatus";

            private final StandardStatus status;

            private StandardStatus getTaskStatus(){
                return status;
            }

            public ChangeStatus(ContentResolver contentResolver, StandardStatus status, OnCompleteListener onCompleteListener) {
                super(TAG, contentResolver, onCompleteListener);
                this.status = status;
            }

            @Override
            protected Boolean backgroundTask(Integer[] parameters) {
                // parameters[0] is the task id that changeStatus passes, not the item id.
                return TaskHelper.changeStatus(getContentResolver(), getTaskStatus(), parameters[0]);
            }

            @Override
            protected void postTask(Boolean result) {
                if (result){
                    getListener().onComplete();
                }
            }

            public interface OnCompleteListener{
                void onComplete();
            }
        }

        /**
         * Resolves an activity id to its task in two lookups: the activity by id, then the task by
         * that activity's task id.
         */
        private static class GetTaskData extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<TaskData>, Integer, Void, TaskData> {

            private static final String TAG = "GetTaskData";

            public GetTaskData(ContentResolver contentResolver, OnCompleteListener<TaskData> onCompleteListener) {
                super(TAG, contentResolver, onCompleteListener);
            }

            @Override
            protected TaskData backgroundTask(Integer[] parameters) {

                TaskData taskData = null;

                // An empty parameter array or a null id skips both lookups, and the result stays
                // null.
                if (parameters.length > 0 && parameters[0] != null){
                    ActivityData activityData = ActivityHelper.getActivityById(getContentResolver(), parameters[0]);
                    if (activityData != null){
                        taskData = TaskHelper.getTaskById(getContentResolver(), activityData.getTaskId());
                    }
                }
                return taskData;
            }

            @Override
            protected void postTask(TaskData result) {
                // The listener is called even when the result is null, so every caller must accept
                // null task data.
                getListener().onComplete(result);
            }
        }

        /**
         * Loads the comment text for an activity id.
         */
        private static class GetComment extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<String>, Integer, Void, String>{

            private static final String TAG = "GetComment";

            public GetComment(ContentResolver contentResolver, OnCompleteListener<String> onCompleteListener) {
                super(TAG, contentResolver, onCompleteListener);
            }

            @Override
            protected String backgroundTask(Integer[] parameters) {
                // Unlike GetTaskData, this reads parameters[0] without a guard, so exactly one id
                // must be passed.
                return ActivityHelper.getCommentById(getContentResolver(), parameters[0]);
            }

            @Override
            protected void postTask(String result) {
                getListener().onComplete(result);
            }
        }
    }
}
