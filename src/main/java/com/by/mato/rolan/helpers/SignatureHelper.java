/*
 * Tracks the upload state of signature rows at StandardContentProvider.CONTENT_URI_SIGNATURE.
 * collectDataForSync hands out the rows still waiting for upload. A JSON object carrying
 * id_android and id_web is then applied to one row by setAsSync or setAsNotSync, and both methods
 * use the local id to find the row.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureHelper extends AbstractHelper {

    private static final String TAG = "SignatureHelper";

    private static String[] projection = new String[]{"id", //0
            "web_id", //1
            "date_time", //2
            "opravilo_id", //3
            "picture_path", //4
            "pocture_file_name", //5
            "picture_extension",//6
            "blob", //7
            "is_synced"};//8

    public static Cursor collectDataForSync(ContentResolver contentResolver) {

        Uri uri = StandardContentProvider.CONTENT_URI_SIGNATURE;
        // A row is pending when is_synced is NULL or differs from the SYNCED code. The NULL test
        // is needed because NOT is_synced=? is never true for NULL in SQL. A non-empty cursor is
        // returned open for the caller to close, while an empty one is closed and turned into
        // null.
        Cursor cursor = contentResolver.query(uri, projection, "is_synced IS NULL OR NOT is_synced=?", new String[]{String.valueOf(Synced.SYNCED.getValue())}, null);

        if (cursor != null && cursor.getCount() > 0) {
            return cursor;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    public static boolean setAsSync(ContentResolver contentResolver, JSONObject jsonObject) {
        boolean updated = false;
        int row = 0;
        try {
            String idAndroid = jsonObject.getString("id_android");
            String idWeb = jsonObject.getString("id_web");
            ContentValues mUpdateValues = new ContentValues();
            mUpdateValues.put("web_id", idWeb);
            mUpdateValues.put("is_synced", Synced.SYNCED.getValue());

            // The first update changes only rows not yet marked synced, so a row that is already
            // synced is not rewritten with the flag. The result is true only when whichever update
            // ran last changed at least one row. A missing id_android or id_web key ends in a
            // logged JSONException and false.
            row = contentResolver.update(StandardContentProvider.CONTENT_URI_SIGNATURE, mUpdateValues, "id=? AND (is_synced IS NULL OR NOT is_synced=?)", new String[]{idAndroid, String.valueOf(Synced.SYNCED.getValue())});
            if (row == 0) {
                // Already synced: only refresh the web id
                mUpdateValues = new ContentValues();
                mUpdateValues.put("web_id", idWeb);

                row = contentResolver.update(StandardContentProvider.CONTENT_URI_SIGNATURE, mUpdateValues, "id=?", new String[]{idAndroid});
            }


        } catch (JSONException e) {
            Log.e(TAG, "setWebId e " + e.getMessage());
            return updated;
        }

        if (row == -1) return updated;
        if (row > 0) {
            updated = true;
        }

        return updated;
    }

    public static void setAsNotSync(ContentResolver contentResolver, JSONObject jsonObject) {

        try {

            String idAndroid = jsonObject.getString("id_android");
            ContentValues contentValues = new ContentValues();

            contentValues.put("web_id", jsonObject.getString("id_web"));
            contentValues.put("is_synced", SyncStatus.UNSUCCESSFUL.getValue());

            // Only rows not yet synced are touched, so this cannot undo an earlier successful
            // sync. A failure to read the keys is logged and otherwise ignored, and nothing is
            // reported back to the caller.
            contentResolver.update(StandardContentProvider.CONTENT_URI_SIGNATURE, contentValues, "id=? AND (is_synced IS NULL OR NOT is_synced=?)", new String[]{idAndroid, String.valueOf(Synced.SYNCED.getValue())});

        } catch (JSONException e) {
            Log.e(TAG, "setAsNotSync - " + e.getMessage());
        }
    }


}
