package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalSyncHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.planningModule.model.dataSync.ActivityJsonObject;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds upload JSON from local activity rows and turns server activity rows into
 * ContentProviderOperations, with dependent employee, location, sub-interval and task rows placed
 * ahead of the activity.
 */
public final class ActivitySyncHelper extends AbstractPlanningHelper {

    private static final String TAG = ActivitySyncHelper.class.getSimpleName();

    /**
     * Method for creating json object part from database row.
     *
     * @param contentResolver content resolver object
     * @param data data object
     * @return JSONObject
     */
    public static JSONObject createJsonObject(ContentResolver contentResolver, ActivityData data) {
        try {
            // Any failure is logged and null is returned, so callers must handle a null object.
            return new ActivityJsonObject(contentResolver, data).create();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
            return null;
        }
    }

    /**
     * Method for creating whole json array for server.
     *
     * @param contentResolver content resolver object
     * @return JSONArray
     */
    public static JSONArray createJsonArray(ContentResolver contentResolver) {
        JSONArray array = new JSONArray();
        try {
            // An exception for one row is logged and that row is left out, while the other rows
            // are still added. With nothing pending, the array is empty.
            for (ActivityData data : ActivityHelper.getDataForSync(contentResolver)) {
                try {
                    array.put(new ActivityJsonObject(contentResolver, data).create());
                } catch (Exception e) {
                    ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
        }
        return array;
    }

    /**
     * Method for preparing batch operations for single row data.
     *
     * @param contentResolver content resolver object
     * @param employeeLocalIdByWebId hashmap of employees: key - web id, value - local id
     * @param employeeBatchIndexByWebId hashmap of employees: key - web id, value - index of operation
     * @param intervalLocalIdByWebId hashmap of intervals: key - web id, value - local id
     * @param intervalBatchIndexByWebId hashmap of intervals: key - web id, value - index of operation
     * @param subIntervalLocalIdByWebId hashmap of sub_intervals: key - web id, value - local id
     * @param subIntervalBatchIndexByWebId hashmap of sub_intervals: key - web id, value - index of operation
     * @param activityLocalIdByWebId hashmap of activities: key - web id, value - local id
     * @param activityBatchIndexByWebId hashmap of activities: key - web id, value - index of operation
     * @param taskLocalIdByWebId hashmap of tasks: key - web id, value - local id
     * @param taskBatchIndexByWebId hashmap of tasks: key - web id, value - index of operation
     * @param packageLocalIdByWebId hashmap of packages: key - web id, value - local id
     * @param packageBatchIndexByWebId hashmap of packages: key - web id, value - index of operation
     * @param projectLocalIdByWebId hashmap of projects: key - web id, value - local id
     * @param projectBatchIndexByWebId hashmap of projects: key - web id, value - index of operation
     * @param locationLocalIdByWebId hashmap of locations: key - web id, value - local id
     * @param locationBatchIndexByWebId hashmap of locations: key - web id, value - index of operation
     * @param rowObject activity row from response json
     * @param syncTime java date object converted tailored string
     * @param startIndex start index of current batch operations(needed for "back referencing")
     * @return list of new batch operations to apply
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver,
            HashMap<Integer, Integer> employeeLocalIdByWebId,
            HashMap<Integer, Integer> employeeBatchIndexByWebId,
            HashMap<Integer, Integer> intervalLocalIdByWebId,
            HashMap<Integer, Integer> intervalBatchIndexByWebId,
            HashMap<Integer, Integer> subIntervalLocalIdByWebId,
            HashMap<Integer, Integer> subIntervalBatchIndexByWebId,
            HashMap<Integer, Integer> activityLocalIdByWebId,
            HashMap<Integer, Integer> activityBatchIndexByWebId,
            HashMap<Integer, Integer> taskLocalIdByWebId,
            HashMap<Integer, Integer> taskBatchIndexByWebId,
            HashMap<Integer, Integer> packageLocalIdByWebId,
            HashMap<Integer, Integer> packageBatchIndexByWebId,
            HashMap<Integer, Integer> projectLocalIdByWebId,
            HashMap<Integer, Integer> projectBatchIndexByWebId,
            HashMap<Integer, Integer> locationLocalIdByWebId,
            HashMap<Integer, Integer> locationBatchIndexByWebId,
            JSONObject rowObject,
            String syncTime,
            int startIndex) throws Exception {

        // Dependency operations are appended before the activity operation. startIndex +
        // operations.size() is always the absolute batch index of the next operation. For example,
        // with startIndex 10, an employee operation lands at 10, a location at 11, and the next
        // helper starts at 12.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            // check not null columns
            if (rowObject.isNull("title") || rowObject.isNull("assignee") || rowObject.isNull("task")) {
                // A row without title, assignee or task is rejected as a whole. The exception is
                // logged in the catch below and rethrown, and no operations are returned for it.
                throw new Exception();
            }

            // web_id is required. getInt throws if it is absent, which rejects the row like the
            // check above.
            int webId = rowObject.getInt("web_id");

            // if data is not already updated
            if (!activityBatchIndexByWebId.containsKey(webId)) {
                // A server id means the local row is addressed directly by primary key. Null sends
                // the row down the web id lookup below.
                Integer id = !rowObject.isNull("id") ? rowObject.getInt("id") : null;

                // insert missing foreign keys....check if resource exists locally, if so, do nothing, if not create a operation for it
                JSONObject assigneeObject = rowObject.getJSONObject("assignee");
                // An employee operation is only considered when the assignee's web id is not yet
                // mapped. The helper may return null, in which case nothing is added and the index
                // does not advance.
                if (!employeeLocalIdByWebId.containsKey(assigneeObject.getInt("web_id"))) {
                    ContentProviderOperation operation = EmployeeSyncHelper.createBatchOperations(contentResolver, employeeLocalIdByWebId,
                            employeeBatchIndexByWebId,
                            assigneeObject,
                            syncTime,
                            startIndex + operations.size());
                    if (operation != null) {
                        operations.add(operation);
                    }
                }

                // check location, if not local, add
                if (!rowObject.isNull("location")) {
                    ContentProviderOperation operation = LocationSyncHelper.createBatchOperations(contentResolver, locationLocalIdByWebId, locationBatchIndexByWebId,
                            rowObject.getJSONObject("location"), syncTime, startIndex + operations.size());
                    if (operation != null) {
                        operations.add(operation);
                    }
                }

                // The sub-interval helper also receives the activity's own web id and the employee
                // and location maps, so it may append several operations.
                if (!rowObject.isNull("interval")) {
                    ArrayList<ContentProviderOperation> operationList = SubIntervalSyncHelper.createBatchOperations(contentResolver,
                            employeeLocalIdByWebId,
                            employeeBatchIndexByWebId,
                            intervalLocalIdByWebId,
                            intervalBatchIndexByWebId,
                            subIntervalLocalIdByWebId,
                            subIntervalBatchIndexByWebId,
                            locationLocalIdByWebId,
                            locationBatchIndexByWebId,
                            rowObject.getJSONObject("interval"),
                            rowObject.getInt("web_id"),
                            syncTime,
                            startIndex + operations.size());
                    if (!operationList.isEmpty()) {
                        operations.addAll(operationList);
                    }
                }

                // The task is always present here because of the null check above, so task
                // operations (and whatever package, project and location rows they pull in) always
                // precede the activity.
                operations.addAll(TaskSyncHelper.createBatchOperations(contentResolver,
                        taskLocalIdByWebId,
                        taskBatchIndexByWebId,
                        packageLocalIdByWebId,
                        packageBatchIndexByWebId,
                        projectLocalIdByWebId,
                        projectBatchIndexByWebId,
                        locationLocalIdByWebId,
                        locationBatchIndexByWebId,
                        rowObject.getJSONObject("task"),
                        syncTime,
                        startIndex + operations.size()));

                // add activity operation
                ContentValues values = new ContentValues();
                values.put("web_id", webId);
                values.put("activity_number", !rowObject.isNull("activity_number") ? rowObject.getString("activity_number") : null);
                values.put("qr_number", !rowObject.isNull("qr_number") ? rowObject.getString("qr_number") : null);
                values.put("title", rowObject.getString("title"));
                values.put("status_id", rowObject.getInt("status_id"));
                values.put("priority_id", !rowObject.isNull("priority_id") ? rowObject.getInt("priority_id") : null);
                values.put("schedule_from", !rowObject.isNull("schedule_from") ? rowObject.getString("schedule_from") : null);
                values.put("schedule_to", !rowObject.isNull("schedule_to") ? rowObject.getString("schedule_to") : null);
                values.put("duration", !rowObject.isNull("duration") ? rowObject.getString("duration") : null);
                // The boolean is stored as 1 or 0, and stays null when the server sends null.
                values.put("has_quantity", !rowObject.isNull("has_quantity") ? (rowObject.getBoolean("has_quantity") ? 1 : 0) : null);
                values.put("quantity_type", !rowObject.isNull("quantity_type") ? rowObject.getInt("quantity_type") : null);
                values.put("quantity", !rowObject.isNull("quantity") ? rowObject.getInt("quantity") : null);
                values.put("description", !rowObject.isNull("description") ? rowObject.getString("description") : null);
                values.put("is_active", rowObject.getBoolean("is_active"));
                values.put("is_deleted", rowObject.getBoolean("is_deleted"));
                // Rows written from a server response are marked synced and successful, with this
                // sync's time.
                values.put("is_synced", Synced.SYNCED.getValue());
                values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                values.put("sync_time", syncTime);
                ContentProviderOperation.Builder activityBuilder;

                // check if data is newly inserted or updated
                if (id == null) {
                    // check for update
                    if (activityLocalIdByWebId.get(webId) == null) {
                        // insert
                        activityBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW);
                    } else {
                        // update
                        activityBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW);
                        // Rows whose sync_status is DATA_HAS_CHANGED are excluded, so local edits
                        // not yet uploaded are not overwritten. The update then matches zero rows.
                        activityBuilder.withSelection("web_id=? AND NOT sync_status=?",
                                new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                    }
                } else {
                    // update
                    activityBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW);
                    activityBuilder.withSelection("id=? AND NOT sync_status=?",
                            new String[]{String.valueOf(id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                }
                activityBuilder.withValues(values);

                // linking back references
                linkObject(contentResolver, activityBuilder, "assignee_id", employeeLocalIdByWebId, employeeBatchIndexByWebId, rowObject.getJSONObject("assignee"));
                if (!rowObject.isNull("location")) {
                    linkObject(contentResolver, activityBuilder, "location_id", locationLocalIdByWebId, locationBatchIndexByWebId, rowObject.getJSONObject("location"));
                }
                if (!rowObject.isNull("interval")) {
                    linkObject(contentResolver, activityBuilder, "sub_interval_id", subIntervalLocalIdByWebId, subIntervalBatchIndexByWebId, rowObject);
                }
                linkObject(contentResolver, activityBuilder, "task_id", taskLocalIdByWebId, taskBatchIndexByWebId, rowObject.getJSONObject("task"));

                // After the add, startIndex + operations.size() - 1 is this operation's batch
                // index. With startIndex 10 and three operations, that is 12. Later rows use the
                // recorded index to refer to this activity.
                operations.add(activityBuilder.build());
                // add operation index to current ids list
                activityBatchIndexByWebId.put(webId, startIndex + operations.size() - 1);
            }

        } catch (Exception e) {
            // Logged and rethrown, so the caller learns that this row failed and can decide about
            // the whole batch.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw e;
        }
        return operations;
    }

    /**
     * Filter for newly inserted rows.
     *
     * @param contentResolver content resolver object
     * @param syncTime sync time of the newly saved rows
     * @param ids array of web ids
     * @return array of ids
     */
    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver contentResolver,
            String syncTime,
            ArrayList<Integer> ids) {
        try {
            // Any failure yields an empty list, which cannot be told apart from "no newly saved
            // rows".
            return getNewlySavedDataByWebIdList(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, syncTime, ids);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getNewlySavedDataByWebIdList", e);
            return new ArrayList<>();
        }
    }
}
