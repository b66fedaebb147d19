/*
 * Keeps one last-synced time per endpoint in the synced-time table, read and written through the
 * content provider. getSyncedTime returns the stored string or null. setSyncedTime tries an update
 * first and inserts when no row matched, so repeated calls keep one row per endpoint.
 */
package com.by.mato.rolan.syncModule.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.model.SyncedTime;

public final class SyncedTimeHelper extends AbstractHelper {

    private static final String TAG = "SyncedTimeHelper";


    /**
     * Returns the id of the first matching row, null when none matches, and ERROR when the query
     * throws, so callers can tell a missing row from a failed read.
     */
    public static Integer getIdByEndpointName(ContentResolver contentResolver, String endpointName) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_SYNCED_TIME, new String[]{"id"}, "endpoint_name=?", new String[]{endpointName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIdByEndpointName", e);
            return ERROR;
        } finally {
            closeCursor(cursor);
        }

        return null;
    }


    /**
     * Unlike getIdByEndpointName, null here covers both a missing row and a failed query.
     */
    public static String getSyncedTime(ContentResolver contentResolver, String endpointName) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_SYNCED_TIME, new String[]{"synced_time"}, "endpoint_name=?", new String[]{endpointName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("synced_time"));
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSyncedTime", e);
        } finally {
            closeCursor(cursor);
        }

        return null;
    }


    /**
     * NOT_SUCCESS from the update is taken to mean there is no row for this endpoint; the insert's
     * own result is then returned instead of SUCCESS. ERROR from the update is passed on without
     * trying an insert.
     */
    public static Integer setSyncedTime(ContentResolver contentResolver, String endpointName, String localTime) {

        try {
            ContentValues contentValues = SyncedTime.setContentValues(endpointName, localTime);
            int result = updateRowByValue(contentResolver, StandardContentProvider.CONTENT_URI_SYNCED_TIME, ErrorGroup.HELPERS, "endpoint_name", contentValues, endpointName);
            if (result == NOT_SUCCESS) {
                return insertRow(contentResolver, StandardContentProvider.CONTENT_URI_SYNCED_TIME, ErrorGroup.HELPERS, contentValues);
            } else if (result == ERROR) {
                return ERROR;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "setSyncedTime", e);
            return ERROR;
        }

        return SUCCESS;
    }
}
