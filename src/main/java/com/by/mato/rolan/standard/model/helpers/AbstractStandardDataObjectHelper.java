/*
 * Base of the column-mapping chain: sets the id, timestamp and flag fields of a standard data
 * object from the current cursor row. Subclass helpers call this first and then switch on the
 * column name it returns, so one name can be offered to every layer in turn. Names it does not
 * know fall through untouched, and exceptions go to the error log.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.dataObjects.AbstractStandardDataObject;

public abstract class AbstractStandardDataObjectHelper extends AbstractHelper
{
    private static final String TAG = "AbstractStandardDataObjectHelper";

    protected static String getStandardDataObjectValues(ContentResolver contentResolver, AbstractStandardDataObject dataObject, String columnName, Cursor cursor)
    {
        try
        {
            switch(columnName)
            {
                case "id":
                    dataObject.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    break;
                case "insert_time":
                    dataObject.setInsertTime(cursor.getString(cursor.getColumnIndex("insert_time")));
                    break;
                case "update_time":
                    dataObject.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    break;
                case "is_active":
                    // Flags are stored as integers, and any non-zero value counts as true: 1 gives
                    // true and 0 gives false.
                    dataObject.setIsActive((cursor.getInt(cursor.getColumnIndex("is_active"))) != 0);
                    break;
                case "is_deleted":
                    dataObject.setIsDeleted((cursor.getInt(cursor.getColumnIndex("is_deleted"))) != 0);
                    break;
            }
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getStandardDataObjectValues", ex);
        }
        // The name is returned unchanged so the next layer up can match its own columns against
        // it.
        return columnName;
    }
}
