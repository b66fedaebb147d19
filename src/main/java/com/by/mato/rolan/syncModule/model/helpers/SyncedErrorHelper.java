/*
 * Reads and removes rows of the synced-error table through the content provider, keyed by endpoint
 * name and web id. getSyncedErrorWebIdList copies the ids from getWebIdList into a JSONArray.
 * deleteByWebIdList only builds an operation, which the caller applies later, usually in a batch.
 */
package com.by.mato.rolan.syncModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

import org.json.JSONArray;

public final class SyncedErrorHelper extends AbstractHelper {

    private static final String TAG = "SyncedErrorHelper";


    /**
     * Delegates to the shared helper with this table's URI, the HELPERS error group and this
     * class's tag for error reports.
     */
    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] contentValues) {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_SYNCED_ERROR, ErrorGroup.HELPERS, TAG, contentValues);
    }


    /**
     * Builds one delete whose selection is an IN clause on web_id with one argument per list
     * entry; nothing is deleted until the caller applies the operation.
     */
    public static ContentProviderOperation deleteByWebIdList(ArrayList<Integer> webIdList) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(StandardContentProvider.CONTENT_URI_SYNCED_ERROR);
        builder.withSelection(getINSelection("web_id", webIdList), getSelectionArgs(webIdList));
        return builder.build();
    }


    /**
     * Keeps the order the query returns; no matching rows or a failed query gives an empty array.
     */
    public static JSONArray getSyncedErrorWebIdList(ContentResolver contentResolver, String endpointName) {
        JSONArray jsonArray = new JSONArray();
        for (Integer webId : SyncedErrorHelper.getWebIdList(contentResolver, endpointName)) {
            jsonArray.put(webId);
        }

        return jsonArray;
    }


    /**
     * Collects web_id from every row whose endpoint_name matches; on an exception it logs and
     * returns the ids read so far, and the cursor is closed on every path.
     */
    public static ArrayList<Integer> getWebIdList(ContentResolver contentResolver, String endpointName) {
        ArrayList<Integer> webIdList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_SYNCED_ERROR, new String[]{"web_id"}, "endpoint_name=?", new String[]{endpointName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    webIdList.add(cursor.getInt(cursor.getColumnIndex("web_id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getWebIdList", e);
        } finally {
            closeCursor(cursor);
        }

        return webIdList;
    }
}
