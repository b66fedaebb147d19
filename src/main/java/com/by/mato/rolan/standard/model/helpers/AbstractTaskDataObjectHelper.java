/*
 * Maps task columns (priority, rank, status, comment) from the current cursor row onto a task data
 * object. Column names go through the standard layer first, and the task switch then matches the
 * same name. Enum-coded columns are converted through their enum lookups, and exceptions are
 * reported to the error log instead of thrown.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.enums.TaskPriority;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.model.dataObjects.AbstractTaskDataObject;

public abstract class AbstractTaskDataObjectHelper extends AbstractSyncDataObjectHelper
{
    private static final String TAG = "AbstractTaskDataObjectHelper";

    protected static String getStandardTaskDataObjectValues(ContentResolver contentResolver, AbstractTaskDataObject dataObject, String columnName, Cursor cursor)
    {
        try
        {
            // This calls the standard layer directly, so the sync columns such as web_id and
            // sync_status are not set by this method.
            columnName = getStandardDataObjectValues(contentResolver, dataObject, columnName, cursor);
            switch(columnName)
            {
                case "priority_id":
                    // The stored integer is turned into a TaskPriority constant through
                    // getByValue.
                    dataObject.setPriority(TaskPriority.getByValue(cursor.getInt(cursor.getColumnIndex("priority_id"))));
                    break;
                case "priority_rank":
                    dataObject.setPriorityRank(cursor.getInt(cursor.getColumnIndex("priority_rank")));
                    break;
                case "status":
                    // Status is converted the same way, through TaskStatus.getByValue.
                    dataObject.setStatus(TaskStatus.getByValue(cursor.getInt(cursor.getColumnIndex("status"))));
                    break;
                case "comment":
                    dataObject.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    break;
            }
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getStandardTaskDataObjectValues", ex);
        }
        return columnName;
    }
}
