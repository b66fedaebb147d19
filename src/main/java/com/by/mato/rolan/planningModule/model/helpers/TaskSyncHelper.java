/*
 * Converts tasks to JSON for upload and turns one downloaded task JSON into content-provider
 * operations for a larger batch. createBatchOperations queues the task's location and package
 * operations ahead of the task's own insert or update. It hands the caller's shared maps on to
 * LocationSyncHelper and PackageSyncHelper. Those maps record, for each web id, its local row id
 * or its position in the batch, so the same object is not written twice in one sync.
 * initialBatchOffset places this list inside the whole batch. Errors go to ErrorLogHelper;
 * createBatchOperations also rethrows, while the other methods return null or an empty result.
 */
package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.model.dataSync.TaskJsonObject;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state; everything shared across one sync lives in the maps the caller passes
 * in.
 */
public final class TaskSyncHelper extends AbstractPlanningHelper {
    /**
     * Used as the source tag in every error report from this class.
     */
    private static final String TAG = "TaskSyncHelper";

    public TaskSyncHelper() {
    }

    /**
     * Tworzenie i pobieranie obiektu JSON dla serwisowego obiektu danych
     */
    public static JSONObject createJsonObject(ContentResolver contentResolver, TaskData data) {
        // Any exception is logged and turned into a null return, so callers must check for null.
        try {
            return new TaskJsonObject(contentResolver, data).create();

        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);

            return null;
        }
    }

    /**
     * Tworzenie i pobieranie macierzy obiektów json do synchronizacji danych
     */
    public static JSONArray createJsonArray(ContentResolver contentResolver) {
        // An exception for one task is logged and that task is left out, while the other tasks
        // are still added. An empty sync list gives an empty array.
        JSONArray jsonArray = new JSONArray();
        // If loading the sync list itself fails, the failure is logged under the name
        // "createJsonObject" and an empty array is returned.
        try {
            ArrayList<TaskData> dataList = TaskHelper.getDataForSync(contentResolver);

            for (TaskData data : dataList) {
                try {
                    JSONObject taskObject = new TaskJsonObject(contentResolver, data).create();

                    jsonArray.put(taskObject);
                } catch (Exception e) {
                    ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
        }

        return jsonArray;
    }

    /**
     * Tworzenie macierzy operacji do zapisu w kontent providerze
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver,
                                                                            HashMap<Integer, Integer> taskLocalIdByWebId,
                                                                            HashMap<Integer, Integer> taskBatchIndexByWebId,
                                                                            HashMap<Integer, Integer> packageLocalIdByWebId,
                                                                            HashMap<Integer, Integer> packageBatchIndexByWebId,
                                                                            HashMap<Integer, Integer> projectLocalIdByWebId,
                                                                            HashMap<Integer, Integer> projectBatchIndexByWebId,
                                                                            HashMap<Integer, Integer> locationLocalIdByWebId,
                                                                            HashMap<Integer, Integer> locationBatchIndexByWebId,
                                                                            JSONObject jsonObject, String syncTime, int initialBatchOffset) throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        try {
            // title, type_id and package are required. org.json's isNull is true both for a
            // missing key and for JSON null. Either case throws here and goes through the catch
            // below, so the caller's batch build stops.
            if (jsonObject.isNull("title") || jsonObject.isNull("type_id") || jsonObject.isNull("package")) {
                throw new Exception();
            }

            // A missing or non-numeric web_id makes getInt throw, which ends this call the same
            // way as a missing required field.
            int webId = jsonObject.getInt("web_id");

            // taskBatchIndexByWebId works as a guard. A web id already queued in this batch produces no
            // operations, so a repeated task yields an empty list.
            if (!taskBatchIndexByWebId.containsKey(webId)) {
                Integer id = null;

                // When the JSON carries a local id, the update below targets that row directly
                // instead of matching on web_id.
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("location")) {
                    // This is called while operations is still empty, so the location operation's
                    // index is exactly initialBatchOffset. A null result adds nothing.
                    ContentProviderOperation location = LocationSyncHelper.createBatchOperations(contentResolver, locationLocalIdByWebId, locationBatchIndexByWebId,
                            jsonObject.getJSONObject("location"), syncTime, initialBatchOffset + operations.size());
                    if (location != null) {
                        operations.add(location);
                    }
                }
                // The offset counts any location operation already added. For example, with offset
                // 10 and one location operation, the package operations start at index 11.
                operations.addAll(PackageSyncHelper.createBatchOperations(contentResolver, packageLocalIdByWebId, packageBatchIndexByWebId,
                        projectLocalIdByWebId, projectBatchIndexByWebId, locationLocalIdByWebId, locationBatchIndexByWebId,
                        jsonObject.getJSONObject("package"), syncTime, initialBatchOffset + operations.size()));

                // status_id, is_active and is_deleted are read without null checks, so their
                // absence throws. The optional fields are stored as null when missing or JSON
                // null.
                ContentValues taskData = new ContentValues();
                taskData.put("web_id", webId);
                taskData.put("task_number", !jsonObject.isNull("task_number") ? jsonObject.getString("task_number") : null);
                taskData.put("qr_number", !jsonObject.isNull("qr_number") ? jsonObject.getString("qr_number") : null);
                taskData.put("title", jsonObject.getString("title"));
                taskData.put("status_id", jsonObject.getInt("status_id"));
                taskData.put("priority_id", !jsonObject.isNull("priority_id") ? Integer.valueOf(jsonObject.getInt("priority_id")) : null);
                taskData.put("type_id", jsonObject.getInt("type_id"));
                taskData.put("schedule_from", !jsonObject.isNull("schedule_from") ? jsonObject.getString("schedule_from") : null);
                taskData.put("schedule_to", !jsonObject.isNull("schedule_to") ? jsonObject.getString("schedule_to") : null);
                taskData.put("duration", !jsonObject.isNull("duration") ? jsonObject.getString("duration") : null);
                taskData.put("due_date", !jsonObject.isNull("due_date") ? jsonObject.getString("due_date") : null);
                taskData.put("planned_work_hours", !jsonObject.isNull("planned_work_hours") ? jsonObject.getString("planned_work_hours") : null);
                taskData.put("spend_work_hours", !jsonObject.isNull("spend_work_hours") ? jsonObject.getString("spend_work_hours") : null);
                taskData.put("description", !jsonObject.isNull("description") ? jsonObject.getString("description") : null);
                taskData.put("is_active", jsonObject.getBoolean("is_active"));
                taskData.put("is_deleted", jsonObject.getBoolean("is_deleted"));
                // Server data is stored as already synced and successful. The row is stamped with
                // syncTime, the same value that getNewlySavedDataByWebIdList takes as input.
                taskData.put("is_synced", Synced.SYNCED.getValue());
                taskData.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                taskData.put("sync_time", syncTime);

                ContentProviderOperation.Builder taskRecord;
                // With no local id, the task is inserted unless taskLocalIdByWebId already knows this web
                // id. In that case the existing row is matched by web_id.
                if (id == null) {
                    if (taskLocalIdByWebId.get(webId) == null) {
                        taskRecord = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_TASK_NEW);
                    } else {
                        taskRecord = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TASK_NEW);
                        // Rows with sync_status DATA_HAS_CHANGED are excluded, so local edits not
                        // yet sent are not overwritten. The update then matches no row.
                        taskRecord.withSelection("web_id=? AND NOT sync_status=?", new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                    }
                } else {
                    taskRecord = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TASK_NEW);
                    // Same guard as above, but the row is selected by the local id from the JSON.
                    taskRecord.withSelection("id=? AND NOT sync_status=?", new String[]{String.valueOf(id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                }

                taskRecord.withValues(taskData);

                if (!jsonObject.isNull("location")) {
                    // The location maps and JSON go to the inherited linkObject for the
                    // location_id column. The location operation, if any, already sits earlier in
                    // the list.
                    linkObject(contentResolver, taskRecord, "location_id", locationLocalIdByWebId, locationBatchIndexByWebId, jsonObject.getJSONObject("location"));
                }
                // package is always linked because its presence was checked at the start.
                linkObject(contentResolver, taskRecord, "package_id", packageLocalIdByWebId, packageBatchIndexByWebId, jsonObject.getJSONObject("package"));

                operations.add(taskRecord.build());

                // zapamiętanie pozycji operacji zadania w całym batchu
                taskBatchIndexByWebId.put(webId, initialBatchOffset + operations.size() - 1);
            }

        } catch (Exception e) {
            // The error is logged and then rethrown; operations built so far are dropped because
            // the list is never returned.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);

            throw e;
        }

        return operations;
    }

    /**
     * Delegates to the inherited overload with the task URI. On any exception it logs and returns
     * an empty list.
     */
    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver contentResolver, String syncTime, ArrayList<Integer> webIds) {
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            ids = getNewlySavedDataByWebIdList(contentResolver, StandardContentProvider.CONTENT_URI_TASK_NEW, syncTime, webIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getNewlySavedDataByWebIdList", e);
        }

        return ids;
    }
}
