package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.TaskTypeCodeData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.TaskTypeCode;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

/**
 * This class fetches from and inserts into the TaskTypeCode Table.
 */
public class TaskTypeHelper extends AbstractCodeDataObjectHelper {
    private static final String TAG = "TaskTypeHelper";

    /**
     * Bulk inserts a list of new TaskTypeCode records into the database.  The URI points to the TaskTypeCodes
     *
     * @param cr                  The ContentResolver for the application.
     * @param contentValuesBuffer The list of ContentValues to insert into the database.
     * @return The number of rows inserted into the database.
     */
    public static Integer bulkInsertRows(ContentResolver cr, ContentValues[] contentValuesBuffer) {
        return bulkInsertRows(cr, StandardContentProvider.CONTENT_URI_TASK_TYPE_CODE, ErrorGroup.HELPERS, TAG, contentValuesBuffer);
    }

    /**
     * Gets a single TaskTypeCode by its ID.
     *
     * @param cr The ContentResolver for the application.
     * @param id the ID of the TaskTypeCode
     * @return a single TaskTypeCodeData or null if nothing is found.
     */
    public static TaskTypeCodeData getTaskTypeCodeById(ContentResolver cr, int id) {
        // Looks up by the "id" column, so a missing id and a failed query both come back as null.
        return getTaskTypeCodeByValue(cr,
                new String[]{"id"},
                new String[]{String.valueOf(id)});
    }

    /**
     * Gets a single TaskTypeCode data object based on the where clause params passed in.
     *
     * @param cr              The ContentResolver for the application.
     * @param inputColumnName The name of the column in the where clause.
     * @param columnValue     The value that we are looking for in the where clause.
     * @return A single TaskTypeCodeData object found in the database or null if nothing is found.
     */
    public static TaskTypeCodeData getTaskTypeCodeByValue(ContentResolver cr,
                                                          String[] inputColumnName,
                                                          String[] columnValue) {
        ArrayList<TaskTypeCodeData> taskTypeCodeList = getTaskTypeCodesByValue(cr, inputColumnName, columnValue);
        // Only the first row is kept when several rows match. An empty list, from no match or from
        // a query error already reported below, gives null.
        return (!taskTypeCodeList.isEmpty() ? taskTypeCodeList.get(0) : null);
    }

    /**
     * Gets a list of TaskTypeCodeData objects found in the TaskTypeCode table.
     *
     * @param cr The ContentResolver object for the application.
     * @return An ArrayList of TaskTypeCodeData objects or an empty ArrayList if there is no data.
     */
    public static ArrayList<TaskTypeCodeData> getTaskTypeCodeList(ContentResolver cr) {
        ArrayList<TaskTypeCodeData> taskTypeCodeDataList = new ArrayList<>();

        try {
            // Null column and value arrays put no where clause on the query, so every row is read.
            taskTypeCodeDataList = getTaskTypeCodesByValue(cr, null, null);
        } catch (Exception inputException) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getTaskTypeCodeList", inputException);
        }

        return taskTypeCodeDataList;
    }

    /**
     * Gets the list of TaskTypeCodeData objects from the database.
     *
     * @param cr           The ContentResolver for the application.
     * @param selectionCol A list of column names for which to specify that has a value in selection args
     * @param selectionVal A list of values for either null or the columns specified in selection columns
     * @return A list of TaskTypeCodeData found in the database.
     */
    private static ArrayList<TaskTypeCodeData> getTaskTypeCodesByValue(ContentResolver cr,
                                                                       String[] selectionCol,
                                                                       String[] selectionVal) {
        ArrayList<TaskTypeCodeData> taskTypeCodeDataList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] projection = TaskTypeCode.getProjection();
            // The values are bound in order to the ? placeholders of the selection, so
            // selectionVal must match selectionCol in length and order.
            String selection = getAndSelection(selectionCol);
            cursor = cr.query(StandardContentProvider.CONTENT_URI_TASK_TYPE_CODE,
                    projection,
                    selection,
                    selectionVal,
                    null);

            // The query may return null, and moveToFirst is false on an empty result; both leave
            // the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                TaskTypeCodeData taskTypeCodeData;

                do {
                    taskTypeCodeData = getTaskTypeCode(cr, projection, cursor);

                    // Rows with an id of 0, or rows that fail to read, come back null and are
                    // skipped rather than added.
                    if (taskTypeCodeData != null) {
                        taskTypeCodeDataList.add(taskTypeCodeData);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception inputException) {
            // Errors are reported and swallowed, so the caller gets whatever rows were read before
            // the failure.
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getTaskTypeCodesByValue", inputException);
        } finally {
            // Runs on every path. closeCursor receives null when the query threw or returned null.
            closeCursor(cursor);
        }

        return taskTypeCodeDataList;
    }

    /**
     * Gets a single TaskTypeCodeData object from the database.
     *
     * @param cr         The ContentResolver for the application.
     * @param projection The list of columns requested projection
     * @param cursor     The cursor containing the TaskTypeCodeData to read.
     * @return A single TaskTypeCodeData object or null if an object is not found.
     */

    private static TaskTypeCodeData getTaskTypeCode(ContentResolver cr, String[] projection, Cursor cursor) {
        try {
            TaskTypeCodeData taskTypeCode = new TaskTypeCodeData();
            // The id is read first so a row without a usable id is dropped before the other
            // columns are copied.
            getSyncDataObjectValues(cr, taskTypeCode, "id", cursor);

            // An id of 0 is treated as no record.
            if (taskTypeCode.getId() == 0) {
                return null;
            }

            for (String colName : projection) {
                getCodeDataObjectValues(cr, taskTypeCode, colName, cursor);
            }

            return taskTypeCode;
        } catch (Exception inputException) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getTaskTypeCode", inputException);
        }

        return null;
    }
}
