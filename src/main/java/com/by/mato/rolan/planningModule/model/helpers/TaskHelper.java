/*
 * Reads and writes task rows through the provider's task URI and turns cursor rows into TaskData
 * objects. Lookups by id, web id or QR number go through getTaskByValue, which runs a one-key
 * query and keeps the first row. getTasks walks and closes the cursor, and getTaskData fills each
 * TaskData: it lets getStandardPlanningDataObjectValues handle shared columns and resolves the
 * package row through PackageHelper. getTasksForToday narrows the table to the employee mapped
 * from the current user's web id. Failures are logged through ErrorLogHelper and turned into null,
 * empty results or nothing.
 */
package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.planningModule.enums.StandardPriority;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.planningModule.model.Task;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class TaskHelper extends AbstractPlanningHelper {
    private static final String TAG = TaskHelper.class.getSimpleName();                         //!< TAG of the class

    /*!
    *  \fn     public static Integer bulkInsertRows(ContentResolver contentResolver,
                                                 ContentValues[] contentValues)
    *  \brief  Function for bulk row insertion.
    *  \param  contentResolver A content resolver.
    *  \param  contentValues An array of the ContentValues objects - content values for bulk insertion.
    *  \return Number of the inserted rows.
    *  \sa     TaskHelper
    */
    public static Integer bulkInsertRows(ContentResolver contentResolver,
                                                 ContentValues[] contentValues) {
        // Delegates to the base bulk insert with the task URI, so the count comes from that
        // method.
        return bulkInsertRows(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK_NEW,
                ErrorGroup.HELPERS,
                TAG,
                contentValues);
    }

    /*!
    *  \fn     public static int updateRowById(ContentResolver contentResolver,
                                            ContentValues mNewValues,
                                            int rowId)
    *  \brief  Function for row updating by the ID.
    *  \param  contentResolver A content resolver.
    *  \param  mNewValues A content values to be updated.
    *  \param  rowId A row identifier.
    *  \return Number of the updated rows.
    *  \sa     TaskHelper
    */
    public static int updateRowById(ContentResolver contentResolver,
                                            ContentValues mNewValues,
                                            int rowId) {
        // Update keyed on the local id column of the task table.
        return updateRowById(contentResolver,
                StandardContentProvider.CONTENT_URI_TASK_NEW,
                ErrorGroup.HELPERS,
                mNewValues,
                rowId);
    }

    /*!
    *  \fn     public static void updateRowByQrNumber(ContentResolver contentResolver,
                                                   ContentValues mNewValues,
                                                   String qrNumber)
    *  \brief  Function for row updating by the QR number.
    *  \param  contentResolver A content resolver.
    *  \param  mNewValues A content values to be updated.
    *  \param  qrNumber A unique task identifier.
    *  \sa     TaskHelper
    */
    public static void updateRowByQrNumber(ContentResolver contentResolver,
                                                   ContentValues mNewValues,
                                                   String qrNumber) {
        try {
            // Matches rows by qr_number; the base method's result is not returned, so a caller
            // cannot tell how many rows changed, and any exception is only logged.
            updateRowByQrNumber(contentResolver,
                    StandardContentProvider.CONTENT_URI_TASK_NEW,
                    ErrorGroup.HELPERS,
                    mNewValues,
                    qrNumber);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "updateRowByQrNumber",
                    e);
        }
    }

    /*!
    *  \fn     public static TaskData getTaskById(ContentResolver contentResolver,
                                             int rowId)
    *  \brief  Function for preparing TaskData object.
    *  \param  contentResolver A content resolver.
    *  \param  rowId A row identifier.
    *  \return TaskData object.
    *  \sa     TaskHelper
    */
    public static TaskData getTaskById(ContentResolver contentResolver,
                                             int rowId) {
        TaskData taskData = null;
        try {
            // A missing row yields null from getTaskByValue and so from this method.
            taskData = getTaskByValue(contentResolver,
                    Task.getProjection(),
                    "id",
                    new String[]{String.valueOf(rowId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTaskById",
                    e);
        }
        return taskData;
    }

    /*!
    *  \fn     public static TaskData getTaskByWebId(ContentResolver contentResolver,
                                                int webId)
    *  \brief  Function for preparing TaskData object.
    *  \param  contentResolver A content resolver.
    *  \param  webId A row identifier from the web service.
    *  \return TaskData object.
    *  \sa     TaskHelper
    */
    public static TaskData getTaskByWebId(ContentResolver contentResolver,
                                                int webId) {
        TaskData taskData = null;
        try {
            // Same lookup on web_id: for webId 15 the selection is "web_id=?" with argument "15".
            taskData = getTaskByValue(contentResolver,
                    Task.getProjection(),
                    "web_id",
                    new String[]{String.valueOf(webId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTaskByWebId",
                    e);
        }
        return taskData;
    }

    public static HashMap<Integer, Integer> getTasksByWebIds(ContentResolver contentResolver,
                                                                     ArrayList<Integer> webIdList) {
        // Stays an empty map if getHashmapByWebId throws.
        HashMap<Integer, Integer> ids = new HashMap<>();
        try {
            ids = getHashmapByWebId(contentResolver,
                    StandardContentProvider.CONTENT_URI_TASK_NEW,
                    "web_id",
                    "id",
                    webIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTasksByWebIds",
                    e);
        }
        return ids;
    }

    /*!
    *  \fn     public static TaskData getTaskByQRNumber(ContentResolver contentResolver,
                                             String qrNumber)
    *  \brief  Function for preparing TaskData object.
    *  \param  contentResolver A content resolver.
    *  \param  qrNumber A unique task identifier.
    *  \return TaskData object.
    *  \sa     TaskHelper
    */
    public static TaskData getTaskByQRNumber(ContentResolver contentResolver,
                                             String qrNumber) {
        TaskData task = null;
        try {
            // The QR number is bound as the selection argument; if several tasks share it, the
            // first row the cursor returns is used.
            task = getTaskByValue(contentResolver,
                    Task.getProjection(),
                    "qr_number",
                    new String[]{qrNumber});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTaskByQRNumber",
                    e);
        }
        return task;
    }

    public static ArrayList<TaskData> getTasksForToday(ContentResolver contentResolver) {
        // Starts as null, so a failure before getTasks returns null here rather than an empty
        // list; callers must handle both.
        ArrayList<TaskData> taskData = null;
        try {
            // Both lookups must succeed: if either throws, the catch below leaves the result null.
            int employeeId = EmployeeHelper.getEmployeeIdByWebId(contentResolver, UserHelper.getUserWebId(contentResolver));
            // The selection concatenates ints and uses no arguments: for employeeId 7 it reads
            // assignee_id=7 AND priority_id equal to the DANES or PLANIRAN value AND is_active=1
            // AND is_deleted=0, so only that employee's active, undeleted tasks with one of those
            // two priorities come back.
            Cursor taskCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TASK_NEW,
                    Task.getProjection(),
                    "assignee_id=" + employeeId +
                            " AND" +
                            " (priority_id=" + StandardPriority.DANES.getValue() + " OR priority_id=" + StandardPriority.PLANIRAN.getValue() + ")" +
                            " AND is_active=1" +
                            " AND is_deleted=0",
                    null,
                    null);
            // The same projection goes to getTasks, so getTaskData reads exactly the queried
            // columns.
            taskData = getTasks(contentResolver,
                    Task.getProjection(),
                    taskCursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTasksForToday",
                    e);
        }
        return taskData;
    }

    /*!
    *  \fn     public static ArrayList<TaskData> getTaskList(ContentResolver contentResolver)
    *  \brief  Function for getting all valid tasks from the database.
    *  \param  contentResolver A content resolver.
    *  \return ArrayList of the TaskData objects.
    *  \sa     TaskHelper
    */
    public static ArrayList<TaskData> getTaskList(ContentResolver contentResolver) {
        ArrayList<TaskData> tasks = new ArrayList<>();
        try {
            // Null keys and values mean the rows returned depend on what getAndSelection builds
            // from null; getTasksByValues returns an empty list rather than throwing.
            tasks = getTasksByValues(contentResolver,
                    Task.getProjection(),
                    null,
                    null);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                   ErrorGroup.HELPERS,
                   TAG,
                   "getTaskList",
                   e);
        }
        return tasks;
    }

    /*!
    *  \fn     public static ArrayList<TaskData> getDataForSync(ContentResolver contentResolver)
    *  \brief  Function for getting Task data for the sync.
    *  \param  contentResolver A content resolver.
    *  \return ArrayList of the TaskData objects.
    *  \sa     TaskHelper
    */
    public static ArrayList<TaskData> getDataForSync(ContentResolver contentResolver) {
        ArrayList<TaskData> tasks = new ArrayList<>();

        try {
            String[] mColumns = Task.getProjection();
            // Which rows are pending sync is decided by the base getDataForSync; the shared
            // projection keeps the query and the conversion in step.
            Cursor cursor = getDataForSync(contentResolver,
                    StandardContentProvider.CONTENT_URI_TASK_NEW,
                    mColumns);
            tasks = getTasks(contentResolver,
                    mColumns,
                    cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getDataForSync",
                    e);
        }
        return tasks;
    }

    private static TaskData getTaskByValue(ContentResolver contentResolver,
                                                   String[] mColumns,
                                                   String key,
                                                   String[] values) {
        TaskData task = null;
        try {
            // key is spliced into "key=?" and values must hold exactly one element; the callers
            // shown pass id, web_id and qr_number.
            Cursor taskCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TASK_NEW,
                    mColumns,
                    key + "=?",
                    values,
                    null);

            ArrayList<TaskData> tasks = getTasks(contentResolver,
                    mColumns,
                    taskCursor);
            // No match or a null cursor leaves task null, and any matches beyond the first are
            // ignored.
            if (!tasks.isEmpty()) {
                task = tasks.get(0);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTaskByValue",
                    e);
        }
        return task;
    }

    private static ArrayList<TaskData> getTasksByValues(ContentResolver contentResolver,
                                                                String[] mColumns,
                                                                String[] keys,
                                                                String[] values) {
        ArrayList<TaskData> tasks;
        try {
            // values are the selection arguments for whatever selection getAndSelection builds
            // from keys.
            Cursor taskCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TASK_NEW,
                    mColumns,
                    getAndSelection(keys),
                    values,
                    null);
            tasks = getTasks(contentResolver,
                    mColumns,
                    taskCursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTasksByValues",
                    e);
            // Replaced with an empty list, so this method never returns null.
            tasks = new ArrayList<>();
        }
        return tasks;
    }

    private static ArrayList<TaskData> getTasks(ContentResolver contentResolver,
                                                        String[] mColumns,
                                                        Cursor taskCursor) {
        ArrayList<TaskData> tasks = new ArrayList<>();
        // A null cursor gives an empty list.
        if (taskCursor != null) {
            try {
                // The do-while runs only after moveToFirst finds a row, so an empty cursor adds
                // nothing.
                if (taskCursor.moveToFirst()) {
                    do {
                        TaskData task = getTaskData(contentResolver,
                                mColumns,
                                taskCursor);
                        // Rows that getTaskData turned into null are skipped, and the rest are
                        // kept.
                        if (task != null) {
                            tasks.add(task);
                        }
                    } while (taskCursor.moveToNext());
                }
            } catch (Exception e) {
                // A cursor failure partway through stops the loop but keeps the tasks added so
                // far.
                ErrorLogHelper.reportError(contentResolver,
                        ErrorGroup.HELPERS,
                        TAG,
                        "getTasks",
                        e);
            } finally {
                // Closed in every case, so the cursor belongs to this method once passed in.
                closeCursor(taskCursor);
            }
        } else {
            closeCursor(taskCursor);
        }
        return tasks;
    }

    private static TaskData getTaskData(ContentResolver contentResolver,
                                                String[] mColumns,
                                                Cursor cursor) {
        // Any exception while filling this object turns the whole row into null.
        TaskData task = new TaskData();
        try {
            for (String mColumn : mColumns) {
                // Each column goes first to getStandardPlanningDataObjectValues with task; the
                // switch acts only on the task-specific names that call may return.
                switch (getStandardPlanningDataObjectValues(contentResolver,
                        task,
                        mColumn,
                        cursor)) {
                    case "task_number":
                        task.setTaskNumber(setStringValue(cursor,
                                "task_number"));
                        break;
                    case "due_date":
                        task.setDueDate(cursor.getString(
                                cursor.getColumnIndex("due_date")));
                        break;
                    case "type_id":
                        // type_id is read as an int and mapped through TaskType.getByValue.
                        task.setType(TaskType.getByValue(
                                cursor.getInt(
                                        cursor.getColumnIndex("type_id"))));
                        break;
                    case "planned_work_hours":
                        // Work hours go through setIntegerValue, whereas due_date above is read
                        // with getString directly.
                        task.setPlannedWorkHours(setIntegerValue(cursor,
                                "planned_work_hours"));
                        break;
                    case "spend_work_hours":
                        task.setSpendWorkHours(setIntegerValue(cursor,
                                "spend_work_hours"));
                        break;
                    case "package_id":
                        // Every row that reaches this case makes PackageHelper run its own lookup,
                        // so a list of n tasks can cost n extra package queries.
                        task.setPackage(PackageHelper.getPackageById(contentResolver, cursor.getInt(
                                cursor.getColumnIndex("package_id"))));
                        break;
                }
            }
        } catch (Exception e) {
            // Reset to null so getTasks drops this row instead of keeping a partly filled task.
            task = null;
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getTaskData",
                    e);
        }
        return task;
    }
}
