/*
 * Maps the task table behind StandardContentProvider.CONTENT_URI_TASK between the provider, the
 * app's TaskData objects, server JSON and ContentValues. Server records enter through
 * createBatchOperations, which turns one JSON task into an insert or update operation. When the
 * package is not yet scheduled, it first prepends the package's own operations so the task can
 * back-reference the package row inside one batch. Upload results come back through setAsSync,
 * setAsNotSync and setAsNotSyncById, which write sync_status (and, for the JSON variants, web_id)
 * of a row chosen by its local id. Reads pass a cursor to a private list builder that converts
 * each row to TaskData and closes the cursor, while methods returning a Cursor leave closing to
 * the caller. Many methods log failures through ErrorLogHelper and return null, false or an empty
 * result, while createBatchOperations logs and rethrows.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances; extending
 * AbstractSyncDataObjectHelper gives it the shared query and update helpers it calls unqualified,
 * each bound here to the task URI.
 */
public class TaskHelper extends AbstractSyncDataObjectHelper {

    /**
     * Passed to ErrorLogHelper with each reported error so the log shows which helper failed.
     */
    private static final String TAG = "TaskHelper";

    /**
     * Default column list for getTaskById, getTaskByWebId, getTasksByValues,
     * getTaskSortByDatumNastanka and collectDataForSync. getTaskData fills TaskData only from
     * entries that have a case there, so adding a column here alone populates no field.
     */
    public static final String[] PROJECTION = new String[]{
            "id",
            "web_id",
            "task_number",
            "name",
            "type",
            "package_id",
            "nosilec_id",
            "status_id",
            "status_id",
            "priority_id",
            "dead_line_date",
            "date_time_start",
            "date_time_finish",
            "comment",
            "has_quantity",
            "quantity_type",
            "quantity",
            "creation_date",
            "edit_date",
            "working_hours",
            "duration",
            "customer",
            "is_active",
            "is_deleted",
            "insert_time",
            "update_time",
            "is_synced",
            "sync_status",
            "sync_time"
    };

    /**
     * Only builds one update per task, matched by local id, that sets sync_status; nothing is
     * written until the caller applies the returned list as a batch. An empty input gives an empty
     * list, and a null input throws NullPointerException from the loop. Example: tasks with ids 4,
     * 7 and 9 yield three operations whose selection arguments are "4", "7" and "9".
     */
    public static ArrayList<ContentProviderOperation> changeSyncStatus(SyncStatus syncStatus, ArrayList<TaskData> taskDataArrayList) {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        for (TaskData task: taskDataArrayList) {
            ContentProviderOperation.Builder cpo = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TASK);
            cpo.withValue("sync_status", syncStatus.getValue());
            cpo.withSelection("id=?", new String[]{String.valueOf(task.getId())});
            contentProviderOperations.add(cpo.build());
        }
        return contentProviderOperations;
    }

    /**
     * Puts a column only when its argument is non-null, so the result can serve as a partial
     * update that leaves other columns untouched. Booleans become 1 or 0 and the enums are stored
     * through getValue. status_id and status_id_ write the same key, and because status_id_ is put
     * later it wins when both are given. Example: name "A", is_active true and all else null give
     * exactly name=A and is_active=1.
     */
    public static android.content.ContentValues setContentValues(Integer webId, String taskNumberm, String name, TaskType type, Integer package_id,
                                                                 Integer nosilec_id, Integer status_id, Integer status_id_, Integer priority_id,
                                                                 String dead_line_date, String date_time_start, String date_time_finish, String comment, Integer has_quantity,
                                                                 Integer quantity_type, Integer quantity, String creation_date, String edit_date, String working_hours,
                                                                 String duration, String customer, Boolean is_active, Boolean is_deleted, Synced is_synced, SyncStatus sync_status,
                                                                 String sync_time) {
        ContentValues contentValues = new ContentValues();
        if (webId != null) contentValues.put("web_id", webId);
        if (taskNumberm != null) contentValues.put("task_number", taskNumberm);
        if (name != null) contentValues.put("name", name);
        if (type != null) contentValues.put("type", type.getValue());
        if (package_id != null) contentValues.put("package_id", package_id);
        if (nosilec_id != null) contentValues.put("nosilec_id", nosilec_id);
        if (status_id != null) contentValues.put("status_id", status_id);
        if (status_id_ != null) contentValues.put("status_id", status_id_);
        if (priority_id != null) contentValues.put("priority_id", priority_id);
        if (dead_line_date != null) contentValues.put("dead_line_date", dead_line_date);
        if (date_time_start != null) contentValues.put("date_time_start", date_time_start);
        if (date_time_finish != null) contentValues.put("date_time_finish", date_time_finish);
        if (comment != null) contentValues.put("comment", comment);
        if (has_quantity != null) contentValues.put("has_quantity", has_quantity);
        if (quantity_type != null) contentValues.put("quantity_type", quantity_type);
        if (quantity != null) contentValues.put("quantity", quantity);
        if (creation_date != null) contentValues.put("creation_date", creation_date);
        if (edit_date != null) contentValues.put("edit_date", edit_date);
        if (working_hours != null) contentValues.put("working_hours", working_hours);
        if (duration != null) contentValues.put("duration", duration);
        if (customer != null) contentValues.put("customer", customer);
        if (is_active != null) contentValues.put("is_active", is_active ? 1 : 0);
        if (is_deleted != null) contentValues.put("is_deleted", is_deleted ? 1 : 0);
        if (is_synced != null) contentValues.put("is_synced", is_synced.getValue());
        if (sync_status != null) contentValues.put("sync_status", sync_status.getValue());
        if (sync_time != null) contentValues.put("sync_time", sync_time);
        return contentValues;
    }

    /**
     * currentContentProviderOperationIndex must be the position the first returned operation will
     * take in the final batch, since every recorded index is computed from it. A null task_id
     * makes an insert, otherwise the local row with that id is updated; a null package_id makes
     * the package reference come from packageImportOrders. Any failure, including a missing JSON
     * key, is logged and rethrown.
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver, JSONObject jsonObject,
                                                                           String syncTime, int currentContentProviderOperationIndex, Integer task_id,
                                                                           HashMap<Integer, Integer> taskImportOrders,
                                                                           Integer package_id, HashMap<Integer, Integer> packageImportOrders,
                                                                           Integer projectId, HashMap<Integer, Integer> projectImportOrders) throws Exception {
        try {

            // Values are copied from the server's keys; getInt and getString throw JSONException
            // when a key is missing, which abandons the whole task through the catch below.
            ContentValues cv = new ContentValues();
            cv.put("web_id", jsonObject.getInt("web_id"));
            cv.put("name", jsonObject.getString("naziv_op"));
            // A JSON null for type_o stores SQL NULL, whereas a JSON null in a getInt field such
            // as has_quantity cannot be coerced and throws.
            cv.put("type", jsonObject.isNull("type_o") ? null : jsonObject.getInt("type_o"));
            cv.put("date_time_start", jsonObject.getString("planiran_zacetek"));
            cv.put("date_time_finish", jsonObject.getString("planiran_konec"));
            // get throws when opis_op is absent, so the key must be present even when its value is
            // null; a JSON null becomes SQL NULL rather than the text "null" that getString would
            // return.
            cv.put("comment", jsonObject.get("opis_op") == JSONObject.NULL ? null : jsonObject.getString("opis_op"));
            cv.put("has_quantity", jsonObject.getInt("has_quantity"));
            cv.put("creation_date", jsonObject.getString("create_at"));
            cv.put("working_hours", jsonObject.getString("opravljeno_ur"));
            cv.put("duration", jsonObject.getString("predvideno_ur"));
            cv.put("is_active", jsonObject.getInt("active"));
            cv.put("is_deleted", jsonObject.getInt("deleted"));
            // The row is written as already matching the server: is_synced 1, sync_status
            // SUCCESSFUL and the batch's syncTime as sync_time.
            cv.put("is_synced", 1);
            cv.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            cv.put("sync_time", syncTime);

            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

            // Package operations are generated only while packageImportOrders has no entry for
            // this package's web id; otherwise nothing is prepended. When generated,
            // PackageHelper's list becomes the start of the returned list and the task's operation
            // is appended after it.
            if(!packageImportOrders.containsKey(jsonObject.getJSONObject("package").getInt("web_id"))){

                contentProviderOperations = PackageHelper.createBatchOperations(contentResolver, jsonObject.getJSONObject("package"), syncTime,
                        currentContentProviderOperationIndex, package_id, packageImportOrders, projectId, projectImportOrders);
            }

            ContentProviderOperation.Builder cpo;

            if (task_id == null) {
                // The insert's batch position is recorded so later operations can back-reference
                // the new task row. Example: with currentContentProviderOperationIndex 10 and two
                // package operations prepended at positions 10 and 11, the task insert is stored
                // as 12; with no package operations it is stored as 10. Updates record nothing,
                // since the row already has a local id.
                taskImportOrders.put(jsonObject.getInt("web_id"), currentContentProviderOperationIndex + contentProviderOperations.size());
                cpo = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_TASK);
            } else {
                cpo = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TASK);
                // Existing rows are matched by local id, not by web_id.
                cpo.withSelection("id=?", new String[]{String.valueOf(task_id)});
            }
            cpo.withValues(cv);
            if (package_id == null) {
                // With no local package id, package_id is taken from the result of an earlier
                // operation in the same batch, whose index is read from the packageImportOrders map. If the
                // map has no entry for this web id, get returns null and unboxing it to the int
                // parameter throws. That failure is logged and rethrown below.
                cpo.withValueBackReference("package_id", packageImportOrders.get(jsonObject.getJSONObject("package").getInt("web_id")));
            } else {
                // A known local package id is written directly, with no dependence on batch order.
                cpo.withValue("package_id", package_id);
            }
            // The task operation is always last, after any package operations it may refer to; a
            // back reference may only name an earlier operation in the batch, so reversing this
            // order would break it.
            contentProviderOperations.add(cpo.build());

            return contentProviderOperations;

        } catch (Exception e) {
            // The original exception is wrapped, so callers see a plain Exception whose cause
            // holds the original.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw new Exception(e);
        }
    }

    /**
     * This and the next two methods only bind the task URI (and, for the web-id pair, the HELPERS
     * error group) to the base-class versions; what happens on a missing row is decided there.
     */
    public static Integer insertRow(ContentResolver contentResolver, android.content.ContentValues contentValues) {
        return insertRow(contentResolver, StandardContentProvider.CONTENT_URI_TASK, null, contentValues);
    }

    public static Integer insertOrUpdateRowByWebId(ContentResolver contentResolver, ContentValues contentValues, int webId){
        return insertOrUpdateRowByWebId(contentResolver, StandardContentProvider.CONTENT_URI_TASK, ErrorGroup.HELPERS, contentValues, webId);
    }

    public static int updateRowByWebId(ContentResolver contentResolver, ContentValues contentValues, int webId){
        return updateRowByWebId(contentResolver, StandardContentProvider.CONTENT_URI_TASK, ErrorGroup.HELPERS, contentValues, webId);
    }

    /**
     * Translates a server web_id to the local id by reading the id column of the row whose web_id
     * matches; getTaskWebIdById is the reverse lookup, and getWorkorderIdByTaskId reads package_id
     * the same way.
     */
    public static Integer getTaskIdByWebId(ContentResolver contentResolver, int webId) {
        return getIntegerValue(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK,
                "id",
                new String[]{"web_id"},
                new String[]{String.valueOf(webId)}
        );
    }

    public static Integer getTaskWebIdById(ContentResolver contentResolver, int taskId) {
        return getIntegerValue(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK,
                "web_id",
                new String[]{"id"},
                new String[]{String.valueOf(taskId)}
        );
    }

    public static Integer getWorkorderIdByTaskId(ContentResolver contentResolver, int taskId){
        return getIntegerValue(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK,
                "package_id",
                new String[]{"id"},
                new String[]{String.valueOf(taskId)}
        );
    }

    /**
     * Passes the full PROJECTION and the clocking module value through to the base helper; the
     * returned cursor belongs to the caller, who must close it.
     */
    public static Cursor collectDataForSync(ContentResolver contentResolver) {
        return collectDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_TASK, AbstractClock.CLOCKING_MODULE, PROJECTION);
    }

    /**
     * Counts rows through the base helper, requesting only the id column.
     */
    public static int countTasks(ContentResolver contentResolver) {
        return getNumberOfItems(contentResolver, StandardContentProvider.CONTENT_URI_TASK, null, new String[]{"id"});
    }

    /**
     * Reads every PROJECTION column the mapper handles; the overload below lets a caller fetch
     * fewer columns, leaving the other TaskData fields at their defaults.
     */
    public static TaskData getTaskById(ContentResolver contentResolver, int id){
        return getTaskByValue(contentResolver, PROJECTION, "id", new String[]{String.valueOf(id)});
    }

    public static TaskData getTaskById(ContentResolver contentResolver, String[] projection, int id){
        return getTaskByValue(contentResolver, projection, "id", new String[]{String.valueOf(id)});
    }

    /**
     * Matches on web_id instead of the local id, with the same null-on-absent result as
     * getTaskById.
     */
    public static TaskData getTaskByWebId(ContentResolver contentResolver, int webId){
        return getTaskByValue(contentResolver, PROJECTION, "web_id", new String[]{String.valueOf(webId)});
    }

    /**
     * Queries rows where the given column equals values[0] and returns the first converted row, or
     * null when none matches or the query fails. No sort order is given, so with several matches
     * the provider's order decides which comes first.
     */
    private static TaskData getTaskByValue(ContentResolver contentResolver, String[] projection, String column, String[] values){
        try {
            Cursor cursor = contentResolver.query(
                    StandardContentProvider.CONTENT_URI_TASK,
                    projection,
                    column + "=?",
                    values,
                    null
            );
            // getTasksOld closes the cursor on every path, so it must not be used after this call;
            // a null cursor gives an empty list and therefore a null result.
            ArrayList<TaskData> taskDataArrayList = getTasksOld(contentResolver, projection, cursor);
            if(!taskDataArrayList.isEmpty()) {
                return taskDataArrayList.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, ""
                    + "getTaskByValue", e);
            return null;
        }
    }

    /**
     * Converts every row with getTaskData and skips rows whose conversion returned null, so one
     * bad row does not drop the others. An exception during iteration keeps the rows collected so
     * far, and the finally block closes the cursor on every path.
     */
    private static ArrayList<TaskData> getTasksOld(ContentResolver contentResolver, String[] projection, Cursor cursor){
        ArrayList<TaskData> taskList = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskData taskData = getTaskData(contentResolver, projection, cursor);
                        if (taskData != null) {
                            taskList.add(taskData);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, ""
                    + "getTasks", e);
        } finally {
            closeCursor(cursor);
        }
        return taskList;
    }

    /**
     * Lists every task as {"id": web_id, "update_at": sync_time}, both read as text. The query has
     * no selection, so no row is filtered out here.
     */
    public static JSONArray getTaskList(ContentResolver contentResolver){
        JSONArray jsonArray = new JSONArray();
        // Declared outside the try so the finally block can close it whatever happens inside.
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    StandardContentProvider.CONTENT_URI_TASK,
                    new String[]{
                            "web_id",
                            "sync_time"
                    },
                    null,
                    null,
                    null
            );
            if(cursor != null && cursor.moveToFirst()){
                do {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // org.json's put with a null value removes the key instead of storing it,
                        // so a row whose web_id or sync_time is NULL yields an object missing that
                        // key.
                        jsonObject.put("id", cursor.getString(cursor.getColumnIndex("web_id")));
                        jsonObject.put("update_at", cursor.getString(cursor.getColumnIndex("sync_time")));
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, ""
                                + "getTaskList e1:", e);
                    }
                }while(cursor.moveToNext());
            }

        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, ""
                    + "getTaskList e2:", e);
        } finally {
            closeCursor(cursor);
        }
        return jsonArray;
    }

    /**
     * Returns the open cursor unchanged, so the caller must close it; selection and selectionArgs
     * reach the provider as given, so placeholders and arguments must match in count.
     */
    public static Cursor getTasksByValues(ContentResolver contentResolver, String selection, String[] selectionArgs) {
        return contentResolver.query(
                StandardContentProvider.CONTENT_URI_TASK,
                PROJECTION,
                selection,
                selectionArgs,
                null
        );
    }

    /**
     * Returns tasks that are neither deleted nor in status 3, newest creation_date first; signTask
     * sets status 3, so signed tasks leave this list. In SQL, NOT x=? is NULL when x is NULL, so
     * rows with NULL is_deleted or status_id are excluded as well. The caller closes the cursor.
     */
    public static Cursor getTaskSortByDatumNastanka(ContentResolver contentResolver) {
        return contentResolver.query(
                StandardContentProvider.CONTENT_URI_TASK,
                PROJECTION,
                "NOT is_deleted=? AND NOT status_id=?",
                new String[]{"1", "3"},
                "creation_date DESC"
        );
    }

    /**
     * Same conversion as the projection-based getTasksOld, but errors are reported with
     * AbstractClock.CLOCKING_MODULE as the group; getTasksByIdList uses it.
     */
    private static ArrayList<TaskData> getTasks(ContentResolver contentResolver, String[] projection, Cursor cursor){
        ArrayList<TaskData> taskDataArrayList = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskData taskData = getTaskData(contentResolver, projection, cursor);
                        if (taskData != null) {
                            taskDataArrayList.add(taskData);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE, TAG, ""
                    + "getTasks", e);
        } finally {
            closeCursor(cursor);
        }
        return taskDataArrayList;
    }

    /**
     * Uses getTaskDataTemp, which always reads the same five columns, so any cursor passed here
     * must contain id, name, web_id, status_id and type, or every row is skipped. Closes the
     * cursor like the other builders.
     */
    private static ArrayList<TaskData> getTasksOld(ContentResolver contentResolver, Cursor cursor){
        ArrayList<TaskData> taskDataArrayList = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskData taskData = getTaskDataTemp(contentResolver, cursor);
                        if (taskData != null) {
                            taskDataArrayList.add(taskData);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE, TAG, ""
                    + "getTasksOld", e);
        } finally {
            closeCursor(cursor);
        }
        return taskDataArrayList;
    }

    /**
     * Fills only id, name, web_id, status_id and type. A missing column gives index -1 and the
     * read throws, so the row is logged and returned as null; a NULL web_id reads as 0.
     */
    private static TaskData getTaskDataTemp(ContentResolver contentResolver, Cursor cursor) {
        try {
            TaskData taskData = new TaskData();
            taskData.setId(cursor.getInt(cursor.getColumnIndex("id")));
            taskData.setNaziv(cursor.getString(cursor.getColumnIndex("name")));
            taskData.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            taskData.setStatusId(cursor.getInt(cursor.getColumnIndex("status_id")));
            taskData.setType(cursor.getInt(cursor.getColumnIndex("type")));
            return taskData;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTaskDataTemp", e);
            return null;
        }
    }

    /**
     * Reads only the columns named in projection, and each must be in the cursor's projection. If one
     * is missing, getColumnIndex returns -1 and the read throws, so the row becomes null and is
     * skipped by the callers. Names without a case, such as is_active or insert_time, are ignored.
     * A NULL integer column reads as 0.
     */
    private static TaskData getTaskData(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        try {
            TaskData taskData = new TaskData();
            // Projection order does not matter; a column listed twice, as status_id is in
            // PROJECTION, sets the same field twice with the same value.
            for (String column: projection) {
                switch (column) {
                    case "id":
                        taskData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        break;
                    case "web_id":
                        taskData.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
                        break;
                    case "task_number":
                        taskData.setTaskNumber(cursor.getString(cursor.getColumnIndex("task_number")));
                        break;
                    case "name":
                        taskData.setNaziv(cursor.getString(cursor.getColumnIndex("name")));
                        break;
                    case "type":
                        taskData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        break;
                    case "package_id":
                        taskData.setPackageId(cursor.getInt(cursor.getColumnIndex("package_id")));
                        break;
                    case "nosilec_id":
                        taskData.setNosilec(cursor.getInt(cursor.getColumnIndex("nosilec_id")));
                        break;
                    case "status_id":
                        taskData.setStatusId(cursor.getInt(cursor.getColumnIndex("status_id")));
                        break;
                    case "priority_id":
                        taskData.setPriorityId(cursor.getInt(cursor.getColumnIndex("priority_id")));
                        break;
                    case "dead_line_date":
                        taskData.setDeadLineDate(cursor.getString(cursor.getColumnIndex("dead_line_date")));
                        break;
                    case "date_time_start":
                        taskData.setDateTimeStart(cursor.getString(cursor.getColumnIndex("date_time_start")));
                        break;
                    case "date_time_finish":
                        taskData.setDateTimeFinish(cursor.getString(cursor.getColumnIndex("date_time_finish")));
                        break;
                    case "comment":
                        taskData.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                        break;
                    case "has_quantity":
                        taskData.setHasQuantity(cursor.getInt(cursor.getColumnIndex("has_quantity")));
                        break;
                    case "quantity_type":
                        taskData.setQuantityType(cursor.getInt(cursor.getColumnIndex("quantity_type")));
                        break;
                    case "quantity":
                        // quantity is read with getString, so a numeric value comes back as its
                        // text form, e.g. 5 as "5".
                        taskData.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                        break;
                    case "creation_date":
                        taskData.setCreationDate(cursor.getString(cursor.getColumnIndex("creation_date")));
                        break;
                    case "edit_date":
                        taskData.setEditDate(cursor.getString(cursor.getColumnIndex("edit_date")));
                        break;
                    case "working_hours":
                        taskData.setWorkingHours(cursor.getString(cursor.getColumnIndex("working_hours")));
                        break;
                    case "duration":
                        taskData.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                        break;
                    case "customer":
                        taskData.setCustomer(cursor.getString(cursor.getColumnIndex("customer")));
                        break;
                    case "sync_time":
                        taskData.setSynTime(cursor.getString(cursor.getColumnIndex("sync_time")));
                        break;
                }
            }
            return taskData;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTaskData", e);
            return null;
        }
    }

    /**
     * Sets the new status and marks the row DATA_HAS_CHANGED in one update, so the status change
     * and the changed flag are written together. Returns true whenever update does not throw, even
     * if no row has this id, since the row count is not checked.
     */
    public static boolean changeStatus(ContentResolver contentResolver, StandardStatus status, int id) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status_id", status.getValue());
            contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
            contentResolver.update(StandardContentProvider.CONTENT_URI_TASK, contentValues, "id=?", new String[]{String.valueOf(id)});
            return true;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "changeStatus", e);
            return false;
        }
    }

    /**
     * Sets status_id to 3, the value getTaskSortByDatumNastanka filters out, and returns the
     * number of rows updated (0 when the id is absent). Unlike changeStatus it leaves sync_status
     * alone and catches nothing, so provider errors reach the caller.
     */
    public static int signTask(ContentResolver contentResolver, int taskId){
        ContentValues contentValues = new ContentValues();
        contentValues.put("status_id", "3");
        return contentResolver.update(StandardContentProvider.CONTENT_URI_TASK, contentValues, "id=?", new String[]{String.valueOf(taskId)});
    }

    /**
     * Applies a server confirmation to the local row named by id_android: web_id from id_web, name
     * from oznaka, the synced flags, and sync_time from update_at. Returns true only when at least
     * one row changed; 0 and -1 both give false, and a missing id_android, id_web or update_at key
     * is logged and also gives false. Only JSONException is caught here.
     */
    public static boolean setAsSync(ContentResolver contentResolver, JSONObject jsonObject) {
        boolean isUpdated = false;
        int updated_ = 0;
        try {
            String id = jsonObject.getString("id_android");
            String webId = jsonObject.getString("id_web");
            ContentValues contentValues = new ContentValues();
            contentValues.put("web_id", webId);
            // A missing oznaka key still puts name as null, so the update clears the local name;
            // setStringValue also turns "" and "null" into NULL.
            contentValues.put("name", jsonObject.has("oznaka") ? setStringValue(jsonObject.getString("oznaka")) : null);
            contentValues.put("is_synced", Synced.SYNCED.getValue());
            contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            contentValues.put("sync_time", jsonObject.getString("update_at"));

            updated_ = contentResolver.update(
                    StandardContentProvider.CONTENT_URI_TASK,
                    contentValues,
                    "id=?",
                    new String[]{id}
            );

            // When the full update changes nothing, a second update carrying only web_id is tried
            // under the same id selection, and its count decides the result.
            if (updated_ == 0) {
                ContentValues contentValues_ = new ContentValues();
                contentValues_.put("web_id", webId);
                updated_ = contentResolver.update(
                        StandardContentProvider.CONTENT_URI_TASK,
                        contentValues_,
                        "id=?",
                        new String[]{id}
                );
            }

        } catch (JSONException e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "setWebId", e);
            return false;
        }

        if (updated_ == -1) {
            isUpdated = false;
        } else if (updated_ > 0) {
            isUpdated = true;
        }

        return isUpdated;
    }

    /**
     * Marks the row named by id_android as UNSUCCESSFUL and stores id_web, but the NOT
     * sync_status=? condition leaves rows already SUCCESSFUL untouched, so a later failure report
     * cannot overwrite a success. A row whose sync_status is NULL also does not match, since the
     * comparison yields NULL. Missing JSON keys are logged and nothing is written.
     */
    public static void setAsNotSync(ContentResolver contentResolver, JSONObject jsonObject) {
        try {
            String id = jsonObject.getString("id_android");
            ContentValues contentValues = new ContentValues();
            contentValues.put("web_id", jsonObject.getString("id_web"));
            contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            contentResolver.update(StandardContentProvider.CONTENT_URI_TASK, contentValues,
                    "id=? AND NOT sync_status=?",
                    new String[]{id, String.valueOf(SyncStatus.SUCCESSFUL.getValue())}
            );
        } catch (JSONException e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "setAsNotSync", e);
        }
    }

    /**
     * Unlike setAsNotSync, sets UNSUCCESSFUL whatever the row's current sync_status, and any
     * exception is logged rather than thrown.
     */
    public static void setAsNotSyncById(ContentResolver contentResolver, int id){
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            contentResolver.update(StandardContentProvider.CONTENT_URI_TASK, contentValues,
                    "id=?",
                    new String[]{String.valueOf(id)}
            );
        } catch (Exception e){
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "setAsNotSyncById", e);
        }
    }

    /**
     * Normalises empty server text to null: null, "" and the literal "null" all return null. The
     * literal case matters because org.json's getString returns "null" for a JSON null value.
     * Example: "A-12" stays "A-12", while "null" becomes null.
     */
    private static String setStringValue(String nullable) {
        if (nullable == null || nullable.isEmpty() || nullable.equals("null")) {
            return null;
        } else {
            return nullable;
        }
    }

    /**
     * Builds the map through the base helper from the web_id and id columns for the given web ids.
     * On failure it logs and returns null, so callers must handle null, unlike getTaskIds and the
     * other map getters here, which do not catch.
     */
    public static HashMap<Integer, Integer> getTasksByWebId(ContentResolver contentResolver, ArrayList<Integer> webIds) {
        try {

            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_TASK, "web_id", "id", webIds);

        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTasksByWebId", e);
            return null;
        }
    }

    /**
     * Reads only id and web_id, with no selection, so every row contributes.
     */
    public static HashMap<Integer, Integer> getTaskIds(ContentResolver contentResolver) {

        return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_TASK, new String[]{"id", "web_id"}, "id", "web_id");

    }

    /**
     * Restricts the map to rows whose type equals TaskType.SERVICE_TASK's value, passed as the
     * single argument of the selection built for "type".
     */
    public static HashMap<Integer, Integer> getServiceTasks(ContentResolver contentResolver) {

        return getHashMap(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK,
                new String[]{"id", "type"},
                "id",
                "type",
                getOrSelection(new String[]{"type"}),
                new String[]{String.valueOf(TaskType.SERVICE_TASK.getValue())});

    }

    /**
     * Null selection and arguments include every row.
     */
    public static HashMap<Integer, Integer> getAllStatuses(ContentResolver contentResolver) {
        return getHashMap(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK,
                new String[]{"id", "status_id"},
                "id",
                "status_id",
                null,
                null);
    }

    /**
     * The same taskIds array is the source of the selection and its arguments, so each id string
     * fills one placeholder.
     */
    public static HashMap<Integer, Integer> getStatuses(ContentResolver contentResolver, String[] taskIds) {
        return getHashMap(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK,
                new String[]{"id", "status_id"},
                "id",
                "status_id",
                getINSelection("id", taskIds),
                taskIds);
    }

    /**
     * Only id, web_id, name, status_id and type are set, through getTasksOld and getTaskDataTemp;
     * a failed query and a package with no tasks both return an empty list.
     */
    public static ArrayList<TaskData> getTaskIdListByPackageId(ContentResolver contentResolver, int id) {
        try {
            Cursor cursor = contentResolver.query(
                    StandardContentProvider.CONTENT_URI_TASK,
                    new String[]{"id", "web_id", "name", "status_id", "type"},
                    "package_id=?",
                    new String[]{String.valueOf(id)},
                    null
            );
            return getTasksOld(contentResolver, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTaskIdListByPackageId",e);
            return new ArrayList<>();
        }
    }

    /**
     * Only id, name and package_id are projected, and the same array goes to getTasks so
     * getTaskData reads just those columns; the other TaskData fields keep their defaults.
     */
    public static ArrayList<TaskData> getTasksByIdList(ContentResolver contentResolver, ArrayList<Integer> taskIds){
        try {
            String[] projection = new String[]{
                    "id",
                    "name",
                    "package_id"
            };
            Cursor cursor = contentResolver.query(
                    StandardContentProvider.CONTENT_URI_TASK,
                    projection,
                    getINSelection("id", taskIds),
                    getSelectionArgs(taskIds),
                    null
            );
            return getTasks(contentResolver, projection, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTasksByIdList", e);
            return new ArrayList<>();
        }
    }

    /**
     * Failures give an empty list, so callers cannot tell an error from there being no rows.
     */
    public static ArrayList<TaskData> getDataForSync(ContentResolver contentResolver){
        try {
            // getTasksOld reads name and type as well.
            Cursor cursor = getDataForSyncOld(contentResolver, StandardContentProvider.CONTENT_URI_TASK, new String[]{
                            "id",
                            "web_id",
                            "status_id",
                            "name",
                            "type"
                    }
            );
            // getTasksOld takes ownership of the cursor and closes it.
            return getTasksOld(contentResolver, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e);
            return new ArrayList<>();
        }
    }

    /**
     * Maps the rows whose sync_status is IN_PROGRESS, reading only id and sync_status.
     */
    public static HashMap<Integer, Integer> getMechanicalReportIds(ContentResolver contentResolver){
        return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_TASK,
                new String[]{"id", "sync_status"},
                "id",
                "sync_status",
                getOrSelection(new String[]{"sync_status"}),
                new String[]{String.valueOf(SyncStatus.IN_PROGRESS.getValue())}
                );
    }

}
