/*
 * Stores consumed-material rows for an opravilo, identified by opravilo_id, through the shared
 * content provider and tracks their sync state with the server. Rows are written with
 * setContentValues and insertRow or updateRowById. Synced rows from the server are merged with
 * insertOrUpdateRowByWebId, and the sync job collects pending rows with collectDataForSync.
 * setAsSync then stores the server's web_id on a row and marks it SUCCESSFUL, but only while the
 * row is still in DATA_HAS_CHANGED.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import org.json.JSONObject;

public class MaterialConsumedHelper extends AbstractHelper {

    private static final String TAG = "MaterialConsumedHelper";

    /**
     * Columns returned by both the sync query and the per-task query.
     */
    private static String[] PROJECTION = new String[]{
            "id",
            "web_id",
            "opravilo_id",
            "material_id",
            "note",
            "quantity",
            "is_active",
            "is_deleted",
            "is_synced",
            "sync_status",
            "sync_time"
    };

    /**
     * Like the machine helper, it puts only non-null arguments, so a partial update leaves the
     * other columns untouched.
     */
    public static ContentValues setContentValues(Integer webId, Integer opravilo_id,
                                                 Integer material_id, String note,
                                                 Double quantity, Integer is_active, Integer is_deleted, Integer is_synced,
                                                 Integer sync_status, String sync_time){

        ContentValues contentValues = new ContentValues();
        if (webId != null)
            contentValues.put("web_id", webId);
        if (opravilo_id != null)
            contentValues.put("opravilo_id", opravilo_id);
        if (material_id != null)
            contentValues.put("material_id", material_id);
        if (note != null)
            contentValues.put("note", note);
        if (quantity != null)
            contentValues.put("quantity", quantity);
        if (is_active != null)
            contentValues.put("is_active", is_active);
        if (is_deleted != null)
            contentValues.put("is_deleted", is_deleted);
        if (is_synced != null)
            contentValues.put("is_synced", is_synced);
        if (sync_status != null)
            contentValues.put("sync_status", sync_status);
        if (sync_time != null)
            contentValues.put("sync_time", sync_time);

        return contentValues;
    }


    /**
     * Delegates to the shared sync query for this table, passing the clocking module constant and
     * this table's projection.
     */
    public static Cursor collectDataForSync(ContentResolver contentResolver){
        return AbstractHelper.collectDataForSync(
                contentResolver,
                StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                AbstractClock.CLOCKING_MODULE,
                PROJECTION
        );
    }


    /**
     * The provider's result URI ends with the new row's id, and that id is returned. It returns
     * null when the values are null or the provider returns no URI.
     */
    public static Integer insertRow(ContentResolver contentResolver, ContentValues contentValues){
        Integer id = null;

        if (contentValues != null) {
            Uri uri = contentResolver.insert(
                    StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                    contentValues
            );

            if (uri != null) {
                id = Integer.valueOf(uri.getLastPathSegment());
            }
        }

        return id;
    }


    /**
     * Returns the number of rows the provider changed, or null when no values were given.
     */
    public static Integer updateRowById(ContentResolver contentResolver, int id, ContentValues contentValues){
        if (contentValues != null) {
            String selection = "id=?";
            String[] selectionArgs = new String[]{
                    String.valueOf(id)
            };


            return contentResolver.update(
                    StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                    contentValues,
                    selection,
                    selectionArgs
            );
        }
        else {
            return null;
        }
    }


    private static Integer updateRowByWebId(ContentResolver contentResolver, int webId, ContentValues contentValues){
        if (contentValues != null) {
            String selection = "web_id=?";
            String[] selectionArgs = new String[]{
                    String.valueOf(webId)
            };

            return contentResolver.update(
                    StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                    contentValues,
                    selection,
                    selectionArgs
            );
        }
        else {
            return null;
        }
    }



    /**
     * Returns the new local id only when a row had to be inserted. For example, if webId 42
     * already exists, the update changes 1 row and the method returns null. If it does not exist,
     * the update changes 0 rows, the row is inserted, and its new id, say 7, is returned.
     */
    public static Integer insertOrUpdateRowByWebId(ContentResolver contentResolver,
                                                   ContentValues contentValues, int webId){
        Integer insertedId = null;

        if (contentValues != null) {

            Integer rowsUpdated = updateRowByWebId(contentResolver, webId, contentValues);
            // updateRowByWebId returns null only for null values, which the enclosing check has
            // already ruled out, so unboxing here is reached only with a row count.
            if (rowsUpdated == 0) {
                insertedId = insertRow(contentResolver, contentValues);
            }

        }
        return insertedId;
    }


    /**
     * Returns a cursor over the task's rows that are not marked deleted. The caller must close it,
     * and may receive null if the provider returns none.
     */
    public static Cursor getMaterialConsumedByTaskId(ContentResolver contentResolver, int opravilo_id){
        String selection = "opravilo_id=? AND " +
                "is_deleted=0";
        String[] selectionArgs = new String[]{
                String.valueOf(opravilo_id)
        };

        return contentResolver.query(
                StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                PROJECTION,
                selection,
                selectionArgs,
                null
        );
    }



    /**
     * Puts the row with this local id back into DATA_HAS_CHANGED, which is the state setAsSync
     * later looks for.
     */
    private static void markAsInPackage(ContentResolver contentResolver, int id){
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

        String selection = "id=?";
        String[] selectionArgs = new String[]{
                String.valueOf(id)
        };

        contentResolver.update(
                StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                contentValues,
                selection,
                selectionArgs
        );
    }



    /**
     * The JSON must carry id_android, the local row id, and id_web, the server id. If either key
     * is missing, getString throws and the method returns false. A row that is already SUCCESSFUL
     * does not match the selection, so a repeated acknowledgement also returns false.
     */
    public static boolean setAsSync(ContentResolver contentResolver, JSONObject jsonObject, String syncTime) {
        boolean result = false;

        try {
            String idAndroid = jsonObject.getString("id_android");
            String idWeb = jsonObject.getString("id_web");

            ContentValues contentValues = new ContentValues();
            contentValues.put("web_id", idWeb);
            contentValues.put("is_synced", Synced.SYNCED.getValue() );
            contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            contentValues.put("sync_time", syncTime);

            // only rows still waiting for sync are marked as synced
            String selection = "id=? AND " +
                    "sync_status=?";
            String[] selectionArgs = new String[]{
                    idAndroid,
                    String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())
            };

            int rows = contentResolver.update(
                    StandardContentProvider.CONTENT_URI_MATERIAL_CONSUMED,
                    contentValues,
                    selection,
                    selectionArgs
            );

            // True as soon as at least one row was marked synced.
            if (rows > 0) {
                result = true;
            }
        } catch (Exception e) {
            // Any failure, whether in the JSON or in the provider update, is only logged, and the
            // caller sees false.
            Log.e(TAG, "setWebId " + e.getMessage());
            result = false;
        }
        return result;
    }

}
