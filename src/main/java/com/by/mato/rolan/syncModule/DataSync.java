/*
 * Holds the sync jobs that move tasks, activities, work intervals and break intervals between
 * local content-provider tables and a web service. Each job extends AbstractSync and fills in its
 * hooks: the HTTP method (POST in every class here), the upload and download service names, extra
 * request parameters, the JSON array to upload, and how to store a download response or mark
 * uploaded rows as synced. ActivitySync stores downloaded tasks and activities, then uses
 * InformInsertedActivities to post the new local ids back. The task syncs either download task
 * lists or upload task status changes. WorkIntervalSync does both for per-employee clock data,
 * matching rows by web id. Between steps, state lives in the tables and stored synced times, not
 * in fields, except for the array InformInsertedActivities is built with.
 */
package com.by.mato.rolan.syncModule;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.BusinessPartnerHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.locationModule.model.Location;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.model.helpers.TaskStatusCodeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts only as a namespace: the private constructor below stops instances, and each sync job is a
 * static nested class built with a Context.
 */
public final class DataSync {

    private DataSync() {
    }

    /**
     * Downloads the user's tasks and activities from the "usertaskdata" service and writes them
     * into local tables. It has no upload data of its own; activities it inserts are reported back
     * through InformInsertedActivities after saving.
     */
    public static class ActivitySync extends AbstractSync<AbstractSync.OnCompleteListener> {

        /**
         * Service name passed to the base class as the download endpoint.
         */
        private final static String DOWNLOAD_SERVICE = "usertaskdata";

        private final static String TAG = "ActivitySync";

        public ActivitySync(Context context) {
            super(context);
        }

        /**
         * Every job in this file answers POST, for downloads as well as uploads.
         */
        @Override
        protected RestClient.RequestMethod requestMethod() {
            return RestClient.RequestMethod.POST;
        }

        @Override
        protected void getAdditionalUploadParams(RestClient client) {
        }

        /**
         * Sends the stored synced time for the "activity" key as "lastSync". That key is only
         * advanced in saveNewData when at least one new activity was stored, so a download that
         * stores nothing asks from the same point again next time.
         */
        @Override
        protected void getAdditionalDownloadParams(RestClient client) {

            client.addParam("lastSync", encodeString((String.valueOf
                    (SyncedTimeHelper.getSyncedTime(getContentResolver(), "activity")))));
        }

        /**
         * Returns null because this job only downloads; the inserted-activity report goes through
         * the nested class instead.
         */
        @Override
        protected String getUploadServiceName() {
            return null;
        }

        @Override
        protected String getDownloadServiceName() {
            return DOWNLOAD_SERVICE;
        }

        /**
         * Null upload data, matching the null upload service name above.
         */
        @Override
        protected JSONArray getNotSyncData() {
            return null;
        }

        /**
         * Reads the "rezultat" array. Items whose "status" is present and 0 are tasks, and
         * everything else is an activity. Before the loop, the lookup maps are loaded once and
         * reused for every item, and all priority tasks are deleted. Activity items that get a
         * local id and carry a non-null server "id" are collected as update_id/web_id pairs. In
         * the finally block, those pairs are posted back to the server.
         */
        @Override
        protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {

            // Built outside the try so the finally block still sees pairs collected before an
            // exception. For example, if item 4 of 6 throws, the pairs from items 1 to 3 are still
            // reported.
            final JSONArray activitiesJson = new JSONArray();

            try {
                // getJSONArray throws if "rezultat" is missing or not an array, which lands in the
                // catch and calls onFail.
                final JSONArray jsonArray = jsonObject.getJSONArray("rezultat");
                // An empty result skips all table work, including the priority-task delete, yet
                // still reports completion below.
                if (jsonArray.length() > 0) {
                    // These five maps are passed unchanged into every insertOrUpdateTask and
                    // insertOrUpdateActivity call, so each item is resolved against the data
                    // loaded before the loop starts.
                    final HashMap<Integer, Integer> taskStatuses = TaskStatusCodeHelper.getTaskStatus(getContentResolver());
                    final HashMap<Integer, Integer> employeeIdsByWebId = EmployeeHelper.getEmployeeData(getContentResolver());
                    final HashMap<Integer, Integer> partnerIdsByWebId = BusinessPartnerHelper.getBusinessPartners(getContentResolver());
                    final HashMap<Integer, Date> documentsDates = DocumentHelper.getDocumentsData(getContentResolver());
                    final HashMap<Integer, Date> imagesDates = ImageHelper.getImagesData(getContentResolver());
                    // Local ids of tasks stored in this run, in array order. Each activity is
                    // handed the list as it stands when that activity is reached, so it only sees
                    // tasks that appear earlier in the array.
                    final ArrayList<Integer> tasks = new ArrayList<>();
                    // Task web ids already stored in this run, used to store each task once even
                    // when several items share the same task_data id.
                    final ArrayList<Integer> taskWebIds = new ArrayList<>();
                    // Runs before the loop so priority tasks come only from this response, not
                    // from earlier downloads.
                    ActivityHelper.deleteAllPriorityTasks(getContentResolver());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                        final JSONObject task = jsonObjectItem.getJSONObject("task_data");
                        // Every item must carry task_data with an integer id, whichever branch it
                        // takes; a missing key throws and ends the whole save.
                        final Integer taskWebId = task.getInt("id");
                        // isNull is true both for a missing "status" key and for an explicit JSON
                        // null, so either case falls to the activity branch.
                        if (!jsonObjectItem.isNull("status") &&
                                jsonObjectItem.getInt("status") == 0) {
                            // With items whose task_data ids are 7, 7, 9, only the first 7 and the
                            // 9 call insertOrUpdateTask.
                            if (!taskWebIds.contains(taskWebId)) {
                                // A null id means the task was not stored, so it is neither added
                                // to tasks nor marked as seen, and a later item with the same web
                                // id tries again.
                                Integer id = getDownloadData().insertOrUpdateTask(
                                        jsonObjectItem.getJSONObject("task_data"),
                                        taskStatuses, employeeIdsByWebId, partnerIdsByWebId,
                                        documentsDates, imagesDates);
                                if (id != null) {
                                    tasks.add(id);
                                    taskWebIds.add(taskWebId);
                                }
                            }
                            // Runs for every status-0 item, including duplicates of an
                            // already-stored task, so the activity row keyed by the item's own
                            // "id" is refreshed each time.
                            ContentValues contentValues = new ContentValues();
                            // Falls back to the operation name when the title is empty
                            String taskName = setStringValue(jsonObjectItem.getString("title")) != null
                                    ? jsonObjectItem.getString("title")
                                    : jsonObjectItem.getString("naziv_op");
                            // taskName is passed through setStringValue again, so what is written
                            // is that method's result, not the raw JSON text.
                            contentValues.put("name", setStringValue(taskName));
                            // A missing "description" key writes null into comment, clearing any
                            // earlier value. getString("title") above has no such guard and throws
                            // when the key is missing.
                            contentValues.put("comment", jsonObjectItem.has("description")
                                    ? setStringValue(jsonObjectItem.getString("description")) : null);
                            // Updates the activity row whose web id equals the item's "id"; only
                            // name and comment are changed.
                            ActivityHelper.updateRowByWebId(getContentResolver(), contentValues, jsonObjectItem.getInt("id"));
                        } else {
                            // Activity items are inserted or updated with the current user id, the
                            // user's default task id and the tasks collected so far in this loop.
                            Integer id = getDownloadData().insertOrUpdateActivity(jsonObjectItem,
                                    UserSingleton.getId(), UserSingleton.getDefaultTaskId(),
                                    tasks, taskStatuses, employeeIdsByWebId,
                                    partnerIdsByWebId, documentsDates,
                                    imagesDates);
                            // Only items with a local id and a server id are reported. For
                            // example, local id 15 and server id 302 become
                            // {"update_id":15,"web_id":302}.
                            if (id != null && !jsonObjectItem.isNull("id")) {
                                final JSONObject activityJson = new JSONObject();
                                activityJson.put("update_id", id);
                                activityJson.put("web_id", jsonObjectItem.getInt("id"));
                                activitiesJson.put(activityJson);
                            }
                        }
                    }
                }
                // Reached both for an empty result and after a full pass over the items.
                listener.onComplete();
            } catch (Exception exception) {
                // Any JSON or storage error aborts the remaining items; rows already written by
                // earlier items stay in place.
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                        "saveNewData", exception);
                listener.onFail();
            } finally {
                // Reports the inserted activities back to the server
                if (activitiesJson.length() > 0) {
                    // The "activity" synced time advances here, in finally, so it moves even when
                    // the try ended in onFail, as long as one pair was collected.
                    SyncedTimeHelper.setSyncedTime(getContentResolver(), "activity",
                            getSyncTime());
                    // Hands over the collected pairs; they become the "podatki" parameter of the
                    // follow-up upload.
                    InformInsertedActivities informInsertedActivities = new
                            InformInsertedActivities(getContext(), activitiesJson);
                    // Run as an upload with executeSync, inside the finally block, after
                    // onComplete or onFail has already been called.
                    informInsertedActivities.executeSync(AbstractSync.SyncType.UPLOAD);
                }
            }
        }

        /**
         * Left empty because this job uploads nothing that would need marking.
         */
        @Override
        protected void markDataAsSynced(JSONObject jsonObject, ITaskListener listener) {

        }

        /**
         * Upload-only job that posts the update_id/web_id pairs from ActivitySync.saveNewData to
         * the "responseusertaskdata" service. It has no download service, no upload rows of its
         * own and no response handling.
         */
        private static class InformInsertedActivities extends
                AbstractSync<AbstractSync.OnCompleteListener> {

            private final static String UPLOAD_SERVICE = "responseusertaskdata";

            /**
             * Array of {"update_id","web_id"} objects, set once in the constructor and read only
             * when upload parameters are built.
             */
            private final JSONArray webIds;

            private JSONArray getWebIds() {
                return webIds;
            }

            InformInsertedActivities(Context context, JSONArray webIds) {
                super(context);
                this.webIds = webIds;
            }

            @Override
            protected RestClient.RequestMethod requestMethod() {
                return RestClient.RequestMethod.POST;
            }

            @Override
            protected void getAdditionalDownloadParams(RestClient client) {

            }

            /**
             * Sends the whole pair array as the single "podatki" parameter, encoded by the base
             * class.
             */
            @Override
            protected void getAdditionalUploadParams(RestClient client) {
                client.addParam("podatki", encodeJSONArray(getWebIds()));
            }

            @Override
            protected String getUploadServiceName() {
                return UPLOAD_SERVICE;
            }

            @Override
            protected String getDownloadServiceName() {
                return null;
            }

            @Override
            protected JSONArray getNotSyncData() {
                return null;
            }

            @Override
            protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {

            }

            @Override
            protected void markDataAsSynced(JSONObject jsonObject, ITaskListener listener) {

            }
        }
    }

    /**
     * Groups the three task jobs. FullTaskSync and BasicTaskSync download task lists into local
     * storage, and TaskSync uploads local task status changes. The private constructor keeps it
     * from being instantiated.
     */
    public static class TaskSyncService {

        private TaskSyncService() {
        }

        /**
         * Downloads the full task data from "fulltaskdata". It sends the local task list so the
         * server can compare it against its own list, then stores the "rezultat" array.
         */
        public static class FullTaskSync extends AbstractSync<AbstractSync.OnCompleteListener> {

            private final static String TAG = "FullTaskSync";

            private final static String DOWNLOAD_SERVICE = "fulltaskdata";

            public FullTaskSync(Context context) {
                super(context);
            }

            @Override
            protected RestClient.RequestMethod requestMethod() {
                return RestClient.RequestMethod.POST;
            }

            @Override
            protected void getAdditionalUploadParams(RestClient client) {

            }

            /**
             * Sends the local task list, as returned by TaskHelper.getTaskList, as "sendData".
             */
            @Override
            protected void getAdditionalDownloadParams(RestClient client) {
                client.addParam("sendData", encodeJSONArray(TaskHelper.getTaskList(getContentResolver())));
            }

            @Override
            protected String getUploadServiceName() {
                return null;
            }

            @Override
            protected String getDownloadServiceName() {
                return DOWNLOAD_SERVICE;
            }

            @Override
            protected JSONArray getNotSyncData() {
                return null;
            }

            /**
             * Stores every task in "rezultat" through insertOrUpdateTasks. A missing array or
             * storage error is logged and turned into onFail.
             */
            @Override
            protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {
                try {
                    getDownloadData().insertOrUpdateTasks(jsonObject.getJSONArray("rezultat"));
                    listener.onComplete();
                } catch (Exception exception) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                            "insertOrUpdateNewData", exception);
                    listener.onFail();
                } finally {
                    // In finally, so the "task" synced time is set to this sync's time even when
                    // saving failed and onFail was called.
                    SyncedTimeHelper.setSyncedTime(getContentResolver(), "task", getSyncTime());
                }
            }

            @Override
            protected void markDataAsSynced(JSONObject jsonObject, ITaskListener listener) {

            }
        }

        /**
         * Uploads the id, web id and status of tasks waiting for sync to "settaskdata". After a
         * successful response it stores the server's web ids and marks the rows synced.
         * getNotSyncData must run before markDataAsSynced, because it sets the IN_PROGRESS state
         * that markDataAsSynced looks for.
         */
        public static class TaskSync extends AbstractSync<AbstractSync.OnCompleteListener> {

            private final static String TAG = "TaskSync";

            private final static String UPLOAD_SERVICE = "settaskdata";

            public TaskSync(Context context) {
                super(context);
            }

            @Override
            protected RestClient.RequestMethod requestMethod() {
                return RestClient.RequestMethod.POST;
            }

            @Override
            protected void getAdditionalUploadParams(RestClient client) {

            }

            @Override
            protected void getAdditionalDownloadParams(RestClient client) {

            }

            @Override
            protected String getUploadServiceName() {
                return UPLOAD_SERVICE;
            }

            @Override
            protected String getDownloadServiceName() {
                return null;
            }

            /**
             * Builds one {"id","web_id","status_id"} object per task from getDataForSync, then
             * moves all of those tasks to IN_PROGRESS in a single batch.
             */
            @Override
            protected JSONArray getNotSyncData() {

                final JSONArray jsonArray = new JSONArray();

                try {
                    // Read through the content resolver each call; an empty list leads to an empty
                    // array and an empty status batch.
                    final ArrayList<TaskData> taskDatas = TaskHelper.
                            getDataForSync(getContentResolver());
                    if (!taskDatas.isEmpty()) {
                        // A task whose JSON cannot be built is skipped, so the array can be
                        // shorter than taskDatas.
                        for (TaskData taskData : taskDatas) {
                            JSONObject object = createJsonObject(taskData);
                            if (object != null) {
                                jsonArray.put(object);
                            }
                        }
                    }
                    // Marks every fetched task, including any skipped above, as IN_PROGRESS. It
                    // runs only after the array is built, so a failure here is logged while the
                    // array is still returned.
                    getContentResolver().applyBatch("com.by.rolan.epro.contentprovider",
                            TaskHelper.changeSyncStatus(SyncStatus.IN_PROGRESS, taskDatas));
                } catch (Exception exception) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG,
                            "getNotSyncData", exception);
                }
                // Never null: an error before any task is added returns an empty array.
                return jsonArray;
            }

            @Override
            protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {

            }

            /**
             * Processes the "result" array of {"id","web_id"} objects. For each task it builds a
             * batch update that writes the server web id, the synced flag and this sync's time. A
             * task whose mechanical report status is IN_PROGRESS is also moved to SUCCESSFUL. The
             * batch is applied once. Failure is logged, onFail is called, and the exception is
             * rethrown wrapped.
             */
            @Override
            protected void markDataAsSynced(JSONObject jsonObject, ITaskListener listener)
                    throws Exception {
                try {
                    final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    // One ContentValues is reused for every row; only "sync_status" changes
                    // between rows, and it is reset at the start of each loop pass.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_synced", Synced.SYNCED.getValue());
                    contentValues.put("sync_time", getSyncTime());

                    // Loaded once, before the loop, as a map from local task id to sync status for
                    // the task lookups below.
                    final HashMap<Integer, Integer> syncStatusByTaskId = TaskHelper.getMechanicalReportIds(getContentResolver());
                    for (int i = 0; i < jsonObject.getJSONArray("result").length(); i++) {
                        JSONObject taskJson = jsonObject.getJSONArray("result").getJSONObject(i);
                        // Clears the flag left by the previous row. Without this, once one row set
                        // SUCCESSFUL, every later row in the batch would get it too.
                        contentValues.remove("sync_status");
                        // An empty map skips the lookup, so no row gets a sync_status change.
                        if (!syncStatusByTaskId.isEmpty()) {
                            Integer mechanicalTaskSyncStatus = syncStatusByTaskId.get(taskJson.getInt("id"));
                            // Only IN_PROGRESS moves to SUCCESSFUL; other statuses leave the
                            // column untouched for this row.
                            if (mechanicalTaskSyncStatus == SyncStatus.IN_PROGRESS.getValue()) {
                                contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                            }
                        }
                        // Updates the row whose local id matches the response "id", and takes
                        // web_id from the response. For example, {"id":12,"web_id":880} writes
                        // web_id 880 into task 12.
                        operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TASK)
                                .withValues(contentValues)
                                .withValue("web_id", taskJson.getInt("web_id"))
                                .withSelection("id=?", new String[]
                                        {String.valueOf(taskJson.getInt("id"))})
                                .build());

                    }

                    // The server's sync time is stored with the same batch, so it is written
                    // together with the row updates.
                    if (jsonObject.has("web_sync_time")) {
                        final ContentProviderOperation operation =
                                getSyncTimeOperation("task",
                                        jsonObject.getString("web_sync_time"));
                        // getSyncTimeOperation may return null, and then no sync-time update is
                        // added.
                        if (operation != null) {
                            operations.add(operation);
                        }
                    }
                    // An empty result with no sync time skips applyBatch and still counts as
                    // complete.
                    if (!operations.isEmpty()
                            && TaskHelper.applyBatch(getContentResolver(), operations) == TaskHelper.NOT_SUCCESS) {
                        throw new Exception("The batch was not applied");
                    }
                    // Reached only after the batch reported success or was skipped.
                    listener.onComplete();
                } catch (Exception exception) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG,
                            "markDataAsSynced", exception);
                    listener.onFail();
                    // Rethrown after onFail so the caller of markDataAsSynced also sees the
                    // failure; the batch-failure exception above takes this path too.
                    throw new Exception(exception);
                }
            }

            /**
             * Writes JSON null for each missing field. Returns null on error so getNotSyncData
             * leaves that task out.
             */
            private JSONObject createJsonObject(TaskData taskData) {
                try {
                    return new JSONObject()
                            .put("id", taskData.getId() != null ?
                                    taskData.getId() : JSONObject.NULL)
                            .put("web_id", taskData.getWebId() != null ?
                                    taskData.getWebId() : JSONObject.NULL)
                            .put("status_id", taskData.getStatusId() != null ?
                                    taskData.getStatusId() : JSONObject.NULL);
                } catch (Exception exception) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                            "createJsonObject", exception);
                    return null;
                }
            }
        }

        /**
         * Downloads the initial task data from "initdata" without extra parameters and stores it
         * the same way FullTaskSync does.
         */
        public static class BasicTaskSync extends AbstractSync<AbstractSync.OnCompleteListener> {

            private final static String TAG = "BasicTaskSync";

            private final static String DOWNLOAD_SERVICE = "initdata";

            public BasicTaskSync(Context context) {
                super(context);
            }

            @Override
            protected RestClient.RequestMethod requestMethod() {
                return RestClient.RequestMethod.POST;
            }

            @Override
            protected void getAdditionalUploadParams(RestClient client) {

            }

            @Override
            protected void getAdditionalDownloadParams(RestClient client) {

            }

            @Override
            protected String getUploadServiceName() {
                return null;
            }

            @Override
            protected String getDownloadServiceName() {
                return DOWNLOAD_SERVICE;
            }

            @Override
            protected JSONArray getNotSyncData() {
                return null;
            }

            /**
             * Same storage path as FullTaskSync.saveNewData: every "rezultat" task goes through
             * insertOrUpdateTasks.
             */
            @Override
            protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {
                try {
                    getDownloadData().insertOrUpdateTasks(jsonObject.getJSONArray("rezultat"));
                    listener.onComplete();
                } catch (Exception exception) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                            "insertOrUpdateNewData", exception);
                    listener.onFail();
                } finally {
                    // The "task" synced time advances even after a failed save, because this is in
                    // finally.
                    SyncedTimeHelper.setSyncedTime(getContentResolver(), "task", getSyncTime());
                }
            }

            @Override
            protected void markDataAsSynced(JSONObject jsonObject, ITaskListener listener) {
            }

        }
    }

    /**
     * Syncs clock data in both directions. Uploads go to "setworkplacesdata" as one object per
     * employee, with that employee's pending work intervals, break intervals and activities.
     * Downloads come from "getworkplacesdata", which is sent the web ids of clocking employees and
     * active intervals. markDataAsSynced copies the returned web ids onto local rows. saveNewData
     * applies the server's interval and activity state, matching employees and rows by web id.
     */
    public static class WorkIntervalSync extends AbstractSync<AbstractSync.OnCompleteListener> {

        private final static String TAG = "com.by.mato.rolan.syncModule.DataSync.WorkIntervalSync";

        private final static String DOWNLOAD_SERVICE = "getworkplacesdata";

        private final static String UPLOAD_SERVICE = "setworkplacesdata";

        public WorkIntervalSync(Context context) {
            super(context);
        }

        @Override
        protected RestClient.RequestMethod requestMethod() {
            return RestClient.RequestMethod.POST;
        }

        @Override
        protected void getAdditionalUploadParams(RestClient client) {

        }

        /**
         * Adds the three id lists that tell the server which employees and active intervals the
         * device is tracking.
         */
        @Override
        protected void getAdditionalDownloadParams(RestClient client) {
            getIdsForActiveIntervals(client);
        }

        @Override
        protected String getUploadServiceName() {
            return UPLOAD_SERVICE;
        }

        @Override
        protected String getDownloadServiceName() {
            return DOWNLOAD_SERVICE;
        }

        /**
         * Builds the upload array. Employees come from pending work and break intervals, with
         * duplicates removed and order kept. Each employee's intervals and activities are
         * serialized with that employee's web id. hashMap collects counts that are only sent as a
         * breadcrumb if an exception occurs.
         */
        @Override
        protected JSONArray getNotSyncData() {

            HashMap<String, String> hashMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray();

            try {
                // Only work and break intervals decide which employees are included. An employee
                // who has only pending activities is not sent.
                ArrayList<Integer> workIntervalEmployeeIds = WorkIntervalHelper.getEmployeeIdsForSync(getContentResolver());
                ArrayList<Integer> breakIntervalEmployeeIds = BreakIntervalHelper.getEmployeeIdsForSync(getContentResolver());
                // A LinkedHashSet removes duplicates and keeps first-seen order. For example, work
                // ids [3,5] and break ids [5,7] become [3,5,7].
                Set<Integer> set = new LinkedHashSet<>(workIntervalEmployeeIds);
                set.addAll(breakIntervalEmployeeIds);
                ArrayList<Integer> employeeIds = new ArrayList<>(set);

                // The count goes to the breadcrumb only when the catch below runs.
                hashMap.put("sum_employees", String.valueOf(employeeIds.size()));

                if (!employeeIds.isEmpty()) {
                    // Map from local employee id to web id, loaded once for all employees in the
                    // list.
                    final HashMap<Integer, Integer> employeesWeb = EmployeeHelper.getEmployeesByIds(getContentResolver(), employeeIds);
                    for (Integer employeeId : employeeIds) {
                        // Three helper queries run per employee, so the number of reads grows with
                        // the number of employees.
                        ArrayList<WorkIntervalData> workIntervalDatas = WorkIntervalHelper.getWorkIntervalsForSyncByEmployeeId(getContentResolver(), employeeId);
                        ArrayList<BreakIntervalData> breakIntervalDatas = BreakIntervalHelper.getBreakIntervalsForSyncByEmployeeId(getContentResolver(), employeeId);
                        ArrayList<ActivityData> activityDatas = ActivityHelper.getActivitiesForSyncByEmployeeId(getContentResolver(), employeeId);

                        // Overwritten on each pass, so in the breadcrumb these counts describe the
                        // last employee reached.
                        hashMap.put("sum_work_intervals", String.valueOf(workIntervalDatas.size()));
                        hashMap.put("sum_break_intervals", String.valueOf(breakIntervalDatas.size()));
                        hashMap.put("sum_activities", String.valueOf(activityDatas.size()));

                        // If an employee has neither work nor break intervals pending, the method
                        // returns null at once. Objects built for earlier employees are dropped,
                        // and later employees are not visited.
                        if (workIntervalDatas.isEmpty() && breakIntervalDatas.isEmpty()) {
                            hashMap.put("sum_data_for_sync", String.valueOf(0));
                            return null;
                        }
                        // The web id stands for the employee in every nested list, so the server
                        // never sees the local employee id.
                        final Integer webId = employeesWeb.get(employeeId);
                        // Each builder swallows its own errors and returns what it built before
                        // the failure, so this object can carry a partial list.
                        JSONObject object = new JSONObject()
                                .put("employee_id", webId)
                                .put("workplace_list", createWorkIntervalJsonObject(
                                        workIntervalDatas, webId))
                                .put("workplace_break_list", createBreakIntervalJsonObject(
                                        breakIntervalDatas, webId))
                                .put("activity_list", createActivityJsonObject(activityDatas, webId));

                        jsonArray.put(object);

                    }
                }
            } catch (Exception exception) {
                // The breadcrumb carries the counts gathered so far, giving the error report the
                // sizes involved.
                Bugsnag.leaveBreadcrumb("Work interval data", BreadcrumbType.LOG, hashMap);
                ErrorLogHelper.notifyBugsnag(getContentResolver(), ErrorGroup.SYNC, TAG, "getNotSyncData()",
                        "Work interval data");
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                        "getNotSyncData", exception);
            }
            // On an exception, the array holds the employees finished before it.
            return jsonArray;
        }

        /**
         * Reads three lists from "result". For each employee in employee_list it stores today's
         * work intervals, breaks and activities. It then applies workplace_list to work intervals,
         * and to activities linked to them, and workplace_break_list to break intervals. The first
         * exception ends the method with onFail; rows written up to that point remain.
         */
        @Override
        protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {

            try {
                JSONArray newWorkintervalEmployeeList = jsonObject.getJSONObject("result")
                        .getJSONArray("employee_list");
                final HashMap<Integer, Integer> taskStatuses = TaskStatusCodeHelper.getTaskStatus(getContentResolver());
                final HashMap<Integer, Integer> employeeIdsByWebId = EmployeeHelper.getEmployeeData(getContentResolver());
                final HashMap<Integer, Integer> partnerIdsByWebId = BusinessPartnerHelper.getBusinessPartners(getContentResolver());
                final HashMap<Integer, Date> documentsDates = DocumentHelper.getDocumentsData(getContentResolver());
                final HashMap<Integer, Date> imagesDates = ImageHelper.getImagesData(getContentResolver());

                // First pass: collect every employee web id so the local ids can be fetched in one
                // call.
                ArrayList<Integer> employeesWebIds = new ArrayList<>();
                for (int iterator = 0; iterator < newWorkintervalEmployeeList.length(); iterator++) {
                    final JSONObject employeeObject = newWorkintervalEmployeeList.getJSONObject(iterator);
                    final int employeeWebId = employeeObject.getInt("employee_id");
                    employeesWebIds.add(employeeWebId);
                }

                // Map from employee web id to local id. workplace_list and workplace_break_list
                // entries are also resolved through this map, so their employees must appear in
                // employee_list or they are skipped.
                final HashMap<Integer, Integer> employees = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), employeesWebIds);

                // Second pass: employees with no local match give null and are skipped.
                for (int iterator = 0; iterator < newWorkintervalEmployeeList.length(); iterator++) {
                    final JSONObject employeeObject = newWorkintervalEmployeeList.getJSONObject(iterator);
                    final Integer employeeId = employees.get(employeeObject.getInt("employee_id"));
                    if (employeeId != null) {
                        // Returns the local id of the open work interval, the last one without
                        // real_stop, or null. Breaks and activities below are attached to that id.
                        final Integer workIntervalId = insertOrUpdateWorkIntervals(employeeObject.
                                getJSONObject("today_interval")
                                .getJSONArray("workplace"), employeeId);
                        // Breaks for the employee are read from the same today_interval object as
                        // the work intervals.
                        getDownloadData().insertOrUpdateBreakIntervals(employeeObject
                                .getJSONObject("today_interval"), employeeId, workIntervalId);
                        // Activities fall back to the user's default task id and are resolved
                        // through the lookup maps loaded above.
                        getDownloadData().insertOrUpdateActivities(employeeObject
                                .getJSONArray("activity_list"), employeeId, workIntervalId,
                                UserSingleton.getDefaultTaskId(), taskStatuses, employeeIdsByWebId,
                                partnerIdsByWebId, documentsDates, imagesDates);
                    }
                }

                // Status updates for work intervals the device reported as active.
                JSONArray newWorkintervals = jsonObject.getJSONObject("result").getJSONArray("workplace_list");
                for (int iterator = 0; iterator < newWorkintervals.length(); iterator++) {
                    final JSONObject workIntervalObject = newWorkintervals.getJSONObject(iterator);
                    // Local activity linked to the work interval with this web id, or null when
                    // there is none.
                    final Integer activityId = WorkIntervalHelper.getActivityIdByWorkIntervalWebId(getContentResolver(),
                            workIntervalObject.getInt("webid"));
                    final Integer employeeId = employees.get(workIntervalObject.getInt("employee_id"));
                    // Status 1 from the server closes the linked activity, using the interval's
                    // "stop" time and clock-out device. getString("stop") throws if the key is
                    // missing, which aborts the rest of the save.
                    if (activityId != null && workIntervalObject.getInt("status") == 1) {
                        // The activity is stored as synced with SUCCESSFUL status and this sync's
                        // time.
                        ContentValues activityValue = ActivityHelper.setContentValuesForClockOut(
                                !workIntervalObject.isNull("clock_out_type") ?
                                        DeviceId.getByValue(workIntervalObject.getInt("clock_out_type")) : null,
                                null,
                                workIntervalObject.getString("stop"),
                                null,
                                Synced.SYNCED,
                                SyncStatus.SUCCESSFUL,
                                getSyncTime());

                        ActivityHelper.updateRowById(getContentResolver(), activityValue, activityId);
                    }
                    // The work interval is updated only for a known employee, even if the activity
                    // above was already clocked out.
                    if (employeeId != null) {
                        // Status 0 maps to CLOCK_IN and any other value to CLOCK_OUT. Optional
                        // types and times become null when JSON null, while auto_logout, is_active
                        // and is_deleted must be present integers, with non-zero read as true.
                        ContentValues workIntervalValue = WorkIntervalHelper.setContentValues(
                                null,
                                workIntervalObject.getInt("status") == 0 ?
                                        ClockStatus.CLOCK_IN : ClockStatus.CLOCK_OUT,
                                !workIntervalObject.isNull("clock_in_type") ?
                                        DeviceId.getByValue(workIntervalObject.getInt("clock_in_type")) : null,
                                null,
                                null,
                                (!workIntervalObject.isNull("start")) ?
                                        workIntervalObject.getString("start") : null,
                                null,
                                !workIntervalObject.isNull("clock_out_type") ?
                                        DeviceId.getByValue(workIntervalObject.getInt("clock_out_type")) : null,
                                null,
                                null,
                                (!workIntervalObject.isNull("stop")) ?
                                        workIntervalObject.getString("stop") : null,
                                null,
                                workIntervalObject.getInt("auto_logout") != 0,
                                employeeId,
                                null,
                                null,
                                workIntervalObject.getInt("is_active") != 0,
                                workIntervalObject.getInt("is_deleted") != 0,
                                Synced.SYNCED,
                                SyncStatus.SUCCESSFUL,
                                getSyncTime());
                        // Updates the existing row with this web id; a web id with no local row is
                        // not inserted here.
                        WorkIntervalHelper.updateRowByWebId(getContentResolver(), workIntervalValue, workIntervalObject.getInt("webid"));
                    }
                }

                // Same pattern for break intervals, without the activity step.
                JSONArray newBreakIntervals = jsonObject.getJSONObject("result").getJSONArray("workplace_break_list");
                for (int iterator = 0; iterator < newBreakIntervals.length(); iterator++) {
                    final JSONObject breakIntervalObject = newBreakIntervals.getJSONObject(iterator);
                    // A break for an employee not in employee_list has no entry in employees and
                    // is skipped.
                    final Integer employeeId = employees.get(breakIntervalObject.getInt("employee_id"));
                    if (employeeId != null) {
                        // Status 0 maps to CLOCK_IN and anything else to CLOCK_OUT; nullable
                        // fields are guarded with isNull the same way as for work intervals.
                        ContentValues breakIntervalValue = BreakIntervalHelper.setContentValues(
                                null,
                                null,
                                breakIntervalObject.getInt("status") == 0 ?
                                        ClockStatus.CLOCK_IN : ClockStatus.CLOCK_OUT,
                                !breakIntervalObject.isNull("clock_in_type") ?
                                        DeviceId.getByValue(breakIntervalObject.getInt("clock_in_type")) : null,
                                null,
                                !breakIntervalObject.isNull("start") ?
                                        breakIntervalObject.getString("start") : null,
                                null,
                                !breakIntervalObject.isNull("clock_out_type") ?
                                        DeviceId.getByValue(breakIntervalObject.getInt("clock_out_type")) : null,
                                null,
                                !breakIntervalObject.isNull("stop") ?
                                        breakIntervalObject.getString("stop") : null,
                                null,
                                null,
                                employeeId,
                                null,
                                null,
                                null,
                                null,
                                Synced.SYNCED,
                                SyncStatus.SUCCESSFUL,
                                getSyncTime());
                        BreakIntervalHelper.updateRowByWebId(getContentResolver(), breakIntervalValue, breakIntervalObject.getInt("webid"));
                    }
                }
                // Called only after all three lists are fully processed.
                listener.onComplete();
            } catch (Exception exception) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                        "saveNewData", exception);
                listener.onFail();
            }
        }

        /**
         * For each "result" entry, the web ids returned for that employee's work intervals, breaks
         * and activities are written onto the matching local rows.
         */
        @Override
        protected void markDataAsSynced(JSONObject jsonObject, ITaskListener listener) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // All three arrays must be present in each entry; a missing one throws a
                    // JSONException, and entries already processed keep their web ids.
                    WorkIntervalHelper.setWebId(getContentResolver(), object.getJSONArray("workplace_list"));
                    BreakIntervalHelper.setWebId(getContentResolver(), object.getJSONArray("workplace_break_list"));
                    ActivityHelper.setWebId(getContentResolver(), object.getJSONArray("activity_list"));
                }
                listener.onComplete();
            } catch (JSONException jsonException) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                        "markDataAsSynced", jsonException);
                listener.onFail();
            }
        }

        /**
         * Applies one employee's work interval list from the server and returns the local id of
         * the last interval that has no "real_stop". For example, [closed A, open B, open C]
         * returns C's id. Deleted entries are only marked and never become the result. Any
         * exception is logged and gives null.
         */
        public Integer insertOrUpdateWorkIntervals(JSONArray workIntervals, int employeeId) {
            try {
                Integer id = null;
                for (int iterator = 0; iterator < workIntervals.length(); iterator++) {
                    final JSONObject jsonObject = workIntervals.getJSONObject(iterator);
                    // Every entry needs an integer "web_id" and "deleted"; a missing key jumps to
                    // the catch and loses the whole result.
                    int webId = jsonObject.getInt("web_id");
                    // Only the value 1 counts as deleted; the row is marked by web id rather than
                    // removed.
                    if (jsonObject.getInt("deleted") == 1) {
                        WorkIntervalHelper.markRowAsDeletedByWebId(getContentResolver(), webId);
                    } else {

                        Integer locationStartId = null;
                        Integer locationStopId = null;

                        // Locations are stored only for intervals not yet known locally
                        if (WorkIntervalHelper.getWorkIntervalIdByWebId(getContentResolver(), webId) == null) {
                            // New intervals get location rows for start and stop, from
                            // ";"-separated strings. Known intervals keep their current locations,
                            // since both ids stay null.
                            locationStartId = insertLocation((!jsonObject.isNull("gps_location_start")
                                    ? jsonObject.getString("gps_location_start").split(";") : null));
                            locationStopId = insertLocation((!jsonObject.isNull("gps_location_stop")
                                    ? jsonObject.getString("gps_location_stop").split(";") : null));
                        }

                        // Inserts or updates by web id and returns the local row id, or null on
                        // failure.
                        final Integer workIntervalId = insertOrUpdateWorkInterval(webId,
                                jsonObject, locationStartId, locationStopId, employeeId);
                        // Open versus closed is decided by "real_stop" alone, the same test used
                        // when the row is written.
                        ClockStatus clockStatus = jsonObject.isNull("real_stop") ?
                                ClockStatus.CLOCK_IN : ClockStatus.CLOCK_OUT;
                        if (clockStatus == ClockStatus.CLOCK_IN) {
                            id = workIntervalId;
                        }
                    }
                }
                // Null if the list is empty, holds only deleted or closed intervals, or the last
                // open one failed to save.
                return id;
            } catch (Exception exception) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG,
                        "insertOrUpdateWorkIntervals", exception);
                return null;
            }
        }

        /**
         * Turns one server work interval into a row, inserted or updated by web id. "real_stop"
         * decides the clock status and whether stop fields are filled. The row is marked active,
         * not deleted, synced and successful, with the update time taken from "update_at". Errors
         * return null.
         */
        private Integer insertOrUpdateWorkInterval(int webId, JSONObject workInterval,
                                                   Integer locationStartId, Integer locationStopId,
                                                   int employeeId) {

            try {
                // A JSON null or missing "real_stop" means the interval is still open.
                ClockStatus clockStatus = workInterval.isNull("real_stop") ?
                        ClockStatus.CLOCK_IN : ClockStatus.CLOCK_OUT;
                // "start_by" and "real_start" are read without null checks; a missing or null
                // value throws and returns null for this interval.
                ContentValues workIntervalValues = WorkIntervalHelper.setContentValues(
                        webId,
                        clockStatus,
                        DeviceId.getByValue(workInterval.getInt("start_by")),
                        null,
                        null,
                        workInterval.getString("real_start"),
                        locationStartId,
                        !workInterval.isNull("real_stop") ?
                                DeviceId.getByValue(workInterval.getInt("stop_by")) : null,
                        null,
                        null,
                        !workInterval.isNull("real_stop") ?
                                workInterval.getString("real_stop") : null,
                        locationStopId,
                        null,
                        employeeId,
                        null,
                        null,
                        true,
                        false,
                        Synced.SYNCED,
                        SyncStatus.SUCCESSFUL,
                        setUpdateTime(workInterval, "update_at"));

                // The helper decides between insert and update based on whether a row with this
                // web id already exists.
                return WorkIntervalHelper.insertOrUpdateRowByWebId(getContentResolver(),
                        workIntervalValues, webId);
            } catch (Exception exception) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG,
                        "insertWorkInterval", exception);
                return null;
            }
        }

        /**
         * Stores a location row from split coordinate parts and returns its id. It returns null
         * for a null or empty array, and for any parse or storage error.
         */
        private Integer insertLocation(String[] coordinates) {
            try {
                // A null array comes from a JSON null location and gives null without touching the
                // table.
                if (coordinates != null && coordinates.length > 0) {
                    // The first two parts are parsed with Double.valueOf. For example,
                    // "46.05;14.50" gives 46.05 and 14.50, and a non-numeric part throws and
                    // returns null.
                    ContentValues contentValues = Location.setContentValues(
                            (coordinates[0] != null) ? Double.valueOf(coordinates[0]) : null,
                            (coordinates[1] != null) ? Double.valueOf(coordinates[1]) : null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    return LocationHelper.insertRow(getContentResolver(), contentValues);
                }
            } catch (Exception exception) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG,
                        "getLocationId", exception);
                return null;
            }
            // Reached only when the array was null or empty.
            return null;
        }

        /**
         * Adds three request parameters built from local data: web ids of employees for clocking,
         * web ids of active work intervals, and web ids of active break intervals. Each id is
         * wrapped as {"id": value}.
         */
        private void getIdsForActiveIntervals(RestClient client) {

            // Web ids, not local ids, are sent, because the server matches on them.
            ArrayList<EmployeeData> employees = EmployeeHelper.getEmployeeListForClocking(getContentResolver());

            ArrayList<Integer> employeeIds = new ArrayList<>();
            for (EmployeeData employeeData : employees) {
                employeeIds.add(employeeData.getWebId());
            }

            // Only active work intervals are listed; closed ones are not reported in the download
            // request.
            ArrayList<WorkIntervalData> workIntervalDatas = WorkIntervalHelper.getActiveWorkInterval(getContentResolver());

            ArrayList<Integer> workIntervalIds = new ArrayList<>();
            for (WorkIntervalData interval : workIntervalDatas) {
                workIntervalIds.add(interval.getWebId());
            }

            // For example, employee web ids [12,40] become [{"id":12},{"id":40}] before encoding.
            client.addParam("employee_list", encodeData(createIdJsonObject(employeeIds)));
            client.addParam("workplace_list", encodeData(createIdJsonObject(workIntervalIds)));
            client.addParam("workplace_break_list", encodeData(createIdJsonObject(
                    BreakIntervalHelper.getWebIdsForActiveBreakIntervals(getContentResolver()))));
        }

        /**
         * Serializes one employee's work intervals. Nullable fields are written as JSON null,
         * locations are expanded to latitude and longitude, and booleans are sent as 1 or 0. On an
         * error, it leaves a breadcrumb describing the interval being processed and returns the
         * intervals built before it.
         */
        private JSONArray createWorkIntervalJsonObject(ArrayList<WorkIntervalData> workIntervalsDatas,
                                                       Integer webId) {
            JSONArray jsonArray = new JSONArray();
            // Tracks the current element so the catch can describe the interval that failed.
            WorkIntervalData interval = null;
            try {
                for (WorkIntervalData workIntervalData : workIntervalsDatas) {
                    interval = workIntervalData;
                    JSONObject jsonObject = new JSONObject()
                            .put("id", workIntervalData.getId() != null ?
                                    workIntervalData.getId() : JSONObject.NULL)
                            .put("webid", workIntervalData.getWebId() != null ?
                                    workIntervalData.getWebId() : JSONObject.NULL)
                            .put("status", workIntervalData.getClockStatus() != null ?
                                    workIntervalData.getClockStatus() : JSONObject.NULL)
                            .put("clock_in_type", workIntervalData.getClockInType() != null ?
                                    workIntervalData.getClockInType() : JSONObject.NULL)
                            .put("clock_in_by", webId)
                            .put("start", workIntervalData.getClockInTime() != null ?
                                    workIntervalData.getClockInTime() : JSONObject.NULL)
                            .put("latitude_start", workIntervalData.getClockInLocationId() != null ?
                                    getLatitude(workIntervalData.getClockInLocationId()) : JSONObject.NULL)
                            .put("longitude_start", workIntervalData.getClockInLocationId() != null ?
                                    getLongitude(workIntervalData.getClockInLocationId()) : JSONObject.NULL)
                            .put("clock_out_type", workIntervalData.getClockOutType() != null ?
                                    workIntervalData.getClockOutType() : JSONObject.NULL)
                            .put("clock_out_by", workIntervalData.getClockOutBy() != null ?
                                    webId : JSONObject.NULL)
                            .put("stop", workIntervalData.getClockOutTime() != null ?
                                    workIntervalData.getClockOutTime() : JSONObject.NULL)
                            .put("latitude_stop", workIntervalData.getClockOutLocationId() != null ?
                                    getLatitude(workIntervalData.getClockOutLocationId()) : JSONObject.NULL)
                            .put("longitude_stop", workIntervalData.getClockOutLocationId() != null ?
                                    getLongitude(workIntervalData.getClockOutLocationId()) : JSONObject.NULL)
                            .put("auto_logout", getBooleanValue(workIntervalData.isAutoLogout()) ? 1 : 0)
                            .put("employee_id", webId)
                            .put("aktivnost_id", workIntervalData.getActivityId() != null ?
                                    workIntervalData.getActivityId() : JSONObject.NULL)
                            .put("break_id", workIntervalData.getBreakIntervalId() != null ?
                                    workIntervalData.getBreakIntervalId() : JSONObject.NULL)
                            .put("mechanical_report_id", workIntervalData.getMechanicalReportId() != null ?
                                    workIntervalData.getMechanicalReportId() : JSONObject.NULL)
                            .put("is_active", getBooleanValue(workIntervalData.isActive()) ? 1 : 0)
                            .put("is_deleted", getBooleanValue(workIntervalData.isDeleted()) ? 1 : 0)
                            .put("insert_time", workIntervalData.getInsertTime() != null ?
                                    workIntervalData.getInsertTime() : JSONObject.NULL)
                            .put("update_time", workIntervalData.getUpdateTime() != null ?
                                    workIntervalData.getUpdateTime() : JSONObject.NULL)
                            .put("sync_time", workIntervalData.getSyncedTime() != null ?
                                    workIntervalData.getSyncedTime() : JSONObject.NULL);

                    // Appended only after every field of the object has been set, so a failure
                    // never adds a half-built object.
                    jsonArray.put(jsonObject);
                }
            } catch (Exception exception) {

                // Values go through String.valueOf, so null fields appear as "null" in the
                // breadcrumb.
                HashMap<String, String> hashMap = new HashMap<>();
                if (interval != null) {
                    hashMap.put("id", String.valueOf(interval.getId()));
                    hashMap.put("web_id", String.valueOf(interval.getWebId()));
                    hashMap.put("status", String.valueOf(interval.getClockStatus()));
                    hashMap.put("clock_in_time", String.valueOf(interval.getClockInTime()));
                    hashMap.put("clock_in_location_id", String.valueOf(interval.getClockInLocationId()));
                    hashMap.put("clock_out_time", String.valueOf(interval.getClockOutTime()));
                    hashMap.put("clock_out_location_id", String.valueOf(interval.getClockOutLocationId()));
                    hashMap.put("auto_logout", Boolean.toString(interval.isAutoLogout()));
                    hashMap.put("employee_id", String.valueOf(webId));
                    hashMap.put("activity_id", String.valueOf(interval.getActivityId()));
                    hashMap.put("break_id", String.valueOf(interval.getBreakIntervalId()));
                }

                Bugsnag.leaveBreadcrumb("Work interval data", BreadcrumbType.ERROR, hashMap);
                ErrorLogHelper.notifyBugsnag(getContentResolver(), ErrorGroup.SYNC,
                        TAG, "getNotSyncData().getNetworkStatusData()", "Work interval data");
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG,
                        "createWorkIntervalJsonObject", exception);
            }
            // Partial on error: for example, a failure on the third of five intervals returns the
            // first two.
            return jsonArray;
        }

        /**
         * Same structure as the work interval builder, but breaks are sent with an inverted
         * status, a "vrsta" type and the local work interval id as "workplace_id".
         */
        private JSONArray createBreakIntervalJsonObject(ArrayList<BreakIntervalData> breakIntervalDatas,
                                                        Integer webId) {
            JSONArray jsonArray = new JSONArray();
            BreakIntervalData interval = null;
            try {
                for (BreakIntervalData breakIntervalData : breakIntervalDatas) {
                    interval = breakIntervalData;
                    // "id" is written without a null check, unlike the other id fields here.
                    JSONObject jsonObject = new JSONObject()
                            .put("id", breakIntervalData.getId())
                            .put("webid", breakIntervalData.getWebId() != null ?
                                    breakIntervalData.getWebId() : JSONObject.NULL)
                            .put("vrsta", breakIntervalData.getBreakIntervalType() != null ?
                                    breakIntervalData.getBreakIntervalType() : JSONObject.NULL)
                            // The server expects the inverted status value
                            .put("status", breakIntervalData.getClockStatus() == 1 ? 0 : 1)
                            .put("clock_in_type", breakIntervalData.getClockInType() != null ?
                                    breakIntervalData.getClockInType() : JSONObject.NULL)
                            .put("clock_in_by", webId)
                            .put("start", breakIntervalData.getClockInTime() != null ?
                                    breakIntervalData.getClockInTime() : JSONObject.NULL)
                            .put("lat_start", breakIntervalData.getClockInLocationId() != null ?
                                    getLatitude(breakIntervalData.getClockInLocationId()) : JSONObject.NULL)
                            .put("long_start", breakIntervalData.getClockInLocationId() != null ?
                                    getLongitude(breakIntervalData.getClockInLocationId()) : JSONObject.NULL)
                            .put("clock_out_type", breakIntervalData.getClockOutType() != null ?
                                    breakIntervalData.getClockOutType() : JSONObject.NULL)
                            .put("clock_out_by", breakIntervalData.getClockOutBy() != null ?
                                    webId : JSONObject.NULL)
                            .put("stop", breakIntervalData.getClockOutTime() != null ?
                                    breakIntervalData.getClockOutTime() : JSONObject.NULL)
                            .put("lat_stop", breakIntervalData.getClockOutLocationId() != null ?
                                    getLatitude(breakIntervalData.getClockOutLocationId()) : JSONObject.NULL)
                            .put("long_stop", breakIntervalData.getClockOutLocationId() != null ?
                                    getLongitude(breakIntervalData.getClockOutLocationId()) : JSONObject.NULL)
                            .put("workplace_id", breakIntervalData.getWorkIntervalId() != null ?
                                    breakIntervalData.getWorkIntervalId() : JSONObject.NULL)
                            .put("employee_id", webId)
                            .put("is_active", getBooleanValue(breakIntervalData.isActive()) ? 1 : 0)
                            .put("is_deleted", getBooleanValue(breakIntervalData.isDeleted()) ? 1 : 0)
                            .put("insert_time", breakIntervalData.getInsertTime() != null ?
                                    breakIntervalData.getInsertTime() : JSONObject.NULL)
                            .put("update_time", breakIntervalData.getUpdateTime() != null ?
                                    breakIntervalData.getUpdateTime() : JSONObject.NULL)
                            .put("sync_time", breakIntervalData.getSyncTime() != null ?
                                    breakIntervalData.getSyncTime() : JSONObject.NULL);

                    jsonArray.put(jsonObject);
                }
            } catch (Exception exception) {

                HashMap<String, String> hashMap = new HashMap<>();
                if (interval != null) {
                    hashMap.put("id", String.valueOf(interval.getId()));
                    hashMap.put("web_id", String.valueOf(interval.getWebId()));
                    hashMap.put("status", String.valueOf(interval.getClockStatus()));
                    hashMap.put("clock_in_time", String.valueOf(interval.getClockInTime()));
                    hashMap.put("clock_in_location_id", String.valueOf(interval.getClockInLocationId()));
                    hashMap.put("clock_out_time", String.valueOf(interval.getClockOutTime()));
                    hashMap.put("clock_out_location_id", String.valueOf(interval.getClockOutLocationId()));
                    hashMap.put("workplace_id", String.valueOf(interval.getWorkIntervalId()));
                    hashMap.put("employee_id", String.valueOf(webId));
                }

                Bugsnag.leaveBreadcrumb("Break interval data", BreadcrumbType.ERROR, hashMap);
                ErrorLogHelper.notifyBugsnag(getContentResolver(), ErrorGroup.SYNC, TAG,
                        "getNotSyncData().createBreakIntervalJsonObject()", "Break interval data");
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG,
                        "createBreakIntervalJsonObject", exception);
            }
            return jsonArray;
        }

        /**
         * Serializes one employee's activities. The status is remapped for the server, the task is
         * sent by its web id, and the employee web id fills employee_id and the clock_in_by and
         * clock_out_by fields whenever those are set locally. Errors leave a breadcrumb for the
         * activity being processed and return the activities built so far.
         */
        private JSONArray createActivityJsonObject(ArrayList<ActivityData> activityDatas, Integer webId) {

            JSONArray jsonArray = new JSONArray();
            // Last activity reached, kept for the breadcrumb in the catch.
            ActivityData currentActivity = null;
            try {
                for (ActivityData activityData : activityDatas) {
                    currentActivity = activityData;
                    // The server expects 0 and 1 swapped
                    Integer clockStatus;
                    // Swaps 1 and 0 and passes other values through. For example, 1 is sent as 0,
                    // 0 as 1, and 2 stays 2.
                    if (activityData.getClockStatus() == 1) {
                        clockStatus = 0;
                    } else if (activityData.getClockStatus() == 0) {
                        clockStatus = 1;
                    } else {
                        clockStatus = activityData.getClockStatus();
                    }
                    // The task web id is looked up twice per activity, once for the null test and
                    // once for the value.
                    JSONObject jsonObject = new JSONObject()
                            .put("id", activityData.getId() != null ?
                                    activityData.getId() : JSONObject.NULL)
                            .put("webid", activityData.getWebId() != null ?
                                    activityData.getWebId() : JSONObject.NULL)
                            .put("opis", activityData.getName() != null ?
                                    activityData.getName() : JSONObject.NULL)
                            .put("sub_task_number", activityData.getQRNumber() != null ?
                                    activityData.getQRNumber() : JSONObject.NULL)
                            .put("schedule_from", activityData.getScheduleFrom() != null ?
                                    activityData.getScheduleFrom() : JSONObject.NULL)
                            .put("schedule_to", activityData.getScheduleTo() != null ?
                                    activityData.getScheduleTo() : JSONObject.NULL)
                            .put("trajanje", activityData.getPlannedDuration() != null ?
                                    activityData.getPlannedDuration() : JSONObject.NULL)
                            .put("opomnik_stanje", activityData.getReminderState() != null ?
                                    activityData.getReminderState() : JSONObject.NULL)
                            .put("opomnik_minute", activityData.getReminderMinute() != null ?
                                    activityData.getReminderMinute() : JSONObject.NULL)
                            .put("has_quantity", activityData.hasQuantity() != null ?
                                    activityData.hasQuantity() : JSONObject.NULL)
                            .put("quantity_type", activityData.getQuantityType() != null ?
                                    activityData.getQuantityType() : JSONObject.NULL)
                            .put("quantity", activityData.getQuantity() != null ?
                                    activityData.getQuantity() : JSONObject.NULL)
                            .put("opomba", activityData.getComment() != null ?
                                    activityData.getComment() : JSONObject.NULL)
                            .put("status", clockStatus)
                            .put("clock_type_id", activityData.getClockInType() != null ?
                                    activityData.getClockInType() : JSONObject.NULL)
                            .put("clock_in_by", activityData.getClockInBy() != null ?
                                    webId : JSONObject.NULL)
                            .put("start", activityData.getClockInTime() != null ?
                                    activityData.getClockInTime() : JSONObject.NULL)
                            .put("latitude_start", activityData.getClockInLocationId() != null ?
                                    getLatitude(activityData.getClockInLocationId()) : JSONObject.NULL)
                            .put("longitude_start", activityData.getClockInLocationId() != null ?
                                    getLongitude(activityData.getClockInLocationId()) : JSONObject.NULL)
                            .put("clock_out_type", activityData.getClockOutType() != null ?
                                    activityData.getClockOutType() : JSONObject.NULL)
                            .put("clock_out_by", activityData.getClockOutBy() != null ?
                                    webId : JSONObject.NULL)
                            .put("stop", activityData.getClockOutTime() != null ?
                                    activityData.getClockOutTime() : JSONObject.NULL)
                            .put("latitude_stop", activityData.getClockOutLocationId() != null ?
                                    getLatitude(activityData.getClockOutLocationId()) : JSONObject.NULL)
                            .put("longitude_stop", activityData.getClockOutLocationId() != null ?
                                    getLongitude(activityData.getClockOutLocationId()) : JSONObject.NULL)
                            .put("work_order_id", activityData.getWorkOrderId() != null ?
                                    activityData.getWorkOrderId() : JSONObject.NULL)
                            .put("opravilo_id", TaskHelper.getTaskWebIdById(
                                    getContentResolver(), activityData.getTaskId()) != null ?
                                    TaskHelper.getTaskWebIdById(getContentResolver(),
                                            activityData.getTaskId()) : JSONObject.NULL)
                            .put("workplace_id", activityData.getWorkIntervalId() != null ?
                                    activityData.getWorkIntervalId() : JSONObject.NULL)
                            .put("employee_id", webId)
                            .put("responsible_employee_id", activityData.getResponsibleEmployeeId() != null ?
                                    activityData.getResponsibleEmployeeId() : JSONObject.NULL)
                            .put("prioriteta_id", activityData.getPriorityId() != null ?
                                    activityData.getPriorityId() : JSONObject.NULL)
                            .put("hide", getBooleanValue(activityData.isHide()) ? 1 : 0)
                            .put("active", getBooleanValue(activityData.isActive()) ? 1 : 0)
                            .put("deleted", getBooleanValue(activityData.isDeleted()) ? 1 : 0)
                            .put("sync_time", activityData.getSyncTime() != null ?
                                    activityData.getSyncTime() : JSONObject.NULL);

                    jsonArray.put(jsonObject);
                }
            } catch (Exception exception) {

                // Only identifying and timing fields are copied into the breadcrumb.
                HashMap<String, String> hashMap = new HashMap<>();
                if (currentActivity != null) {
                    hashMap.put("id", String.valueOf(currentActivity.getId()));
                    hashMap.put("web_id", String.valueOf(currentActivity.getWebId()));
                    hashMap.put("status", String.valueOf(currentActivity.getClockStatus()));
                    hashMap.put("clock_in_time", String.valueOf(currentActivity.getClockInTime()));
                    hashMap.put("clock_in_location_id", String.valueOf(currentActivity.getClockInLocationId()));
                    hashMap.put("clock_out_time", String.valueOf(currentActivity.getClockOutTime()));
                    hashMap.put("clock_out_location_id", String.valueOf(currentActivity.getClockOutLocationId()));
                    hashMap.put("workplace_id", String.valueOf(currentActivity.getWorkIntervalId()));
                    hashMap.put("employee_id", String.valueOf(webId));
                }

                Bugsnag.leaveBreadcrumb("Activity data", BreadcrumbType.ERROR, hashMap);
                ErrorLogHelper.notifyBugsnag(getContentResolver(), ErrorGroup.SYNC, TAG,
                        "getNotSyncData().createActivityJsonObject()", "Activity data");
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG,
                        "createActivityJsonObject", exception);
            }
            return jsonArray;
        }

        /**
         * Looks up the location row by id; a missing row gives null.
         */
        private Double getLatitude(int locationId) {
            LocationData locationData = LocationHelper.getLocationById(getContentResolver(), locationId);
            return locationData != null ? locationData.getLatitude() : null;
        }

        /**
         * A separate lookup from getLatitude, so each location present in an upload is read twice.
         */
        private Double getLongitude(int locationId) {
            LocationData locationData = LocationHelper.getLocationById(getContentResolver(), locationId);
            return locationData != null ? locationData.getLongitude() : null;
        }

        /**
         * Wraps each id as {"id": id}, in list order. On an error it returns the objects built so
         * far.
         */
        @Override
        protected JSONArray createIdJsonObject(ArrayList<Integer> idArray) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (Integer id : idArray) {
                    JSONObject jsonObject = new JSONObject()
                            .put("id", id);
                    jsonArray.put(jsonObject);
                }
            } catch (Exception exception) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                        "createIdJsonObject", exception);
            }
            return jsonArray;
        }

        /**
         * Null is read as false, so unknown flags are sent as 0.
         */
        private boolean getBooleanValue(Boolean value) {
            return value != null && value;
        }

        /**
         * True only when the work interval, break interval and activity helpers all report
         * everything synced. Evaluation stops at the first helper that reports otherwise.
         */
        private boolean syncComplete() {
            return WorkIntervalHelper.allDataSynced(getContentResolver()) &&
                    BreakIntervalHelper.allDataSynced(getContentResolver()) &&
                    ActivityHelper.allDataSynced(getContentResolver());
        }
    }
}
