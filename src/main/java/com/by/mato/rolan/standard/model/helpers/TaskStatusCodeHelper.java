/*
 * Lookups on the task status code table: bulk insert, integer values and text by local id or web
 * id, a map built from the id and web_id columns, and reading a status row into a
 * TaskStatusCodeData. getTaskStatusById queries one row and hands the cursor to a private reader,
 * which takes over closing it. getStanjeDelovniNalog instead returns an open cursor over the whole
 * table for the caller to close.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.TaskStatusCodeData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.standard.model.TaskStatusCode;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.HashMap;

public final class TaskStatusCodeHelper extends AbstractHelper
{
    private static final String TAG = "TaskStatusCodeHelper";

    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] dataValues)
    {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, ErrorGroup.HELPERS, TAG, dataValues);
    }

    public static Integer getValueById(ContentResolver contentResolver, int dataId)
    {
        // The key column is passed as an array here, while getStringValue below takes a single
        // column name.
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,"value", new String[]{"id"}, new String[]{String.valueOf(dataId)});
    }

    public static Integer getValueByWebId(ContentResolver contentResolver, int dataId)
    {
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,"value", new String[]{"web_id"}, new String[]{String.valueOf(dataId)});
    }

    public static String getTextById(ContentResolver contentResolver, int dataId)
    {
        // Reads the text column through the string getter, filtering on the local id.
        return getStringValue(contentResolver, StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,"text", "id", new String[]{String.valueOf(dataId)});
    }

    public static String getTextByWebId(ContentResolver contentResolver, int dataId)
    {
        // Same text read, but dataId is matched against web_id.
        return getStringValue(contentResolver, StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,"text", "web_id", new String[]{String.valueOf(dataId)});
    }

    public static HashMap<Integer,Integer> getTaskStatus(ContentResolver contentResolver)
    {
        return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, new String[]{"id", "web_id"}, "web_id", "id");
    }

    /**
     * Returns a cursor over every status code row, and the caller must close it. Any exception is
     * swallowed and null is returned.
     */
    public static Cursor getStanjeDelovniNalog(ContentResolver contentResolver)
    {
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, TaskStatusCode.getProjection(), null, null, null);
        }
        catch (Exception ignored) {}
        return cursor;
    }

    public static TaskStatusCodeData getTaskStatusById(ContentResolver contentResolver, int stanje)
    {
        // The cursor goes straight to the reader below, which closes it.
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, TaskStatusCode.getProjection(), "id=?", new String[]{String.valueOf(stanje)}, null);
        return getStanjeDelovniNalogData(cursor);
    }


    /**
     * Builds a TaskStatusCodeData from the first row only, setting just the id and text. It closes
     * the cursor on both branches. It returns null when the cursor is null or has no rows.
     */
    private static TaskStatusCodeData getStanjeDelovniNalogData(Cursor cursor)
    {
        TaskStatusCodeData taskStatusCodeData = null;
        if(cursor != null && cursor.moveToFirst())
        {
            try
            {
                taskStatusCodeData = new TaskStatusCodeData();
                // If reading a column throws, the finally block still closes the cursor and the
                // exception reaches the caller.
                taskStatusCodeData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                taskStatusCodeData.setText(cursor.getString(cursor.getColumnIndex("text")));
            }
            finally
            {
                cursor.close();
            }
        }
        else if(cursor != null)
        {
            cursor.close();
        }
        return taskStatusCodeData;
    }
}
