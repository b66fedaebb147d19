/*
 * Extends the column-mapping chain with sync fields and supports the upload side of sync.
 * getSyncDataObjectValues lets the standard layer run first and then sets the web id, the synced
 * flag, the sync status and the sync time. getDataForSync selects the rows that still need
 * uploading, and getDataForSyncOld does the same with an older filter. linkObject sets a
 * foreign-key column on a batched provider operation. It uses a local id when the JSON has one,
 * otherwise an id found by web id, otherwise a back reference to an earlier operation in the same
 * batch.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbstractSyncDataObjectHelper extends AbstractStandardDataObjectHelper
{
    private static final String TAG = "AbstractSyncDataObjectHelper";

    protected static String getSyncDataObjectValues(ContentResolver contentResolver, AbstractSyncDataObject dataObject, String columnName, Cursor cursor)
    {
        try
        {
            // Standard columns are handled first; the returned name is the same one passed in.
            columnName = getStandardDataObjectValues(contentResolver, dataObject, columnName, cursor);
            switch(columnName)
            {
                case "web_id":
                    // The web id is read through the shared setIntegerValue helper rather than a
                    // direct cursor.getInt call.
                    dataObject.setWebId(setIntegerValue(cursor, "web_id"));
                    break;
                case "is_synced":
                    dataObject.setIsSynced((cursor.getInt(cursor.getColumnIndex("is_synced"))) != 0);
                    break;
                case "sync_status":
                    // The stored integer is turned back into a SyncStatus constant through
                    // getStatusByValue.
                    dataObject.setSyncStatus(SyncStatus.getStatusByValue(cursor.getInt(cursor.getColumnIndex("sync_status"))));
                    break;
                case "sync_time":
                    dataObject.setSyncedTime(cursor.getString(cursor.getColumnIndex("sync_time")));
                    break;
            }
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSyncDataObjectValues", ex);
        }
        return columnName;
    }

    protected static Cursor getDataForSync(ContentResolver contentResolver, Uri contentUri, String[] projection) throws Exception
    {
        try
        {
            // Before the query, every row marked DATA_HAS_CHANGED is rewritten to UNSUCCESSFUL, so
            // later code sees only one not-yet-synced status. This update has to run before the
            // query, or the query would see the old status values.
            ContentValues values = new ContentValues();
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            contentResolver.update(contentUri, values, "sync_status=?", new String[]{String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});

            // Selects every row whose status is anything but SUCCESSFUL, so both rewritten rows
            // and failed rows are included. The caller owns the returned cursor and must close it.
            return contentResolver.query(contentUri, projection, "NOT sync_status=?", new String[]{String.valueOf(SyncStatus.SUCCESSFUL.getValue())}, null);
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", ex);
            // The failure is logged and then rethrown wrapped, so callers cannot mistake it for an
            // empty result.
            throw new Exception(ex);
        }
    }

    protected static Cursor getDataForSyncOld(ContentResolver contentResolver, Uri uri, String[] projection) throws Exception
    {
        try
        {
            // A row is included if either its is_synced flag equals NOT_SYNCED or its sync_status
            // is not SUCCESSFUL.
            return contentResolver.query(uri, projection, "is_synced=? OR NOT sync_status=?", new String[]{String.valueOf(Synced.NOT_SYNCED.getValue()), String.valueOf(SyncStatus.SUCCESSFUL.getValue())}, null);
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSyncOld", ex);
            throw new Exception(ex);
        }
    }

    public static void linkObject(ContentResolver contentResolver, ContentProviderOperation.Builder builder, String columnName, HashMap<Integer, Integer> idValues, HashMap<Integer, Integer> idBackReferenceValues, JSONObject jsonObject) throws Exception //NOSONAR
    {
        try
        {
            // A null id means the referenced object has no local id in the JSON, so its web_id is
            // resolved instead.
            if(jsonObject.isNull("id"))
            {
                // Example: web_id 7 with idValues {7→12} sets the column to 12; with no entry for
                // 7 but idBackReferenceValues {7→3}, the column takes the id produced by operation
                // 3 of the same batch.
                if(idValues.containsKey(jsonObject.getInt("web_id")))
                {
                    builder.withValue(columnName, idValues.get(jsonObject.getInt("web_id")));
                }
                else
                {
                    // A web_id found in neither map leaves no index to unbox, so the call throws,
                    // and the catch below reports and rethrows it.
                    builder.withValueBackReference(columnName, idBackReferenceValues.get(jsonObject.getInt("web_id")));
                }
            }
            else
            {
                builder.withValue(columnName, jsonObject.getInt("id"));
            }
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "linkObject", ex);
            // The original exception is rethrown so the caller can abandon the batch being built.
            throw ex;
        }
    }
}
