/*
 * Reads and writes rows of the machine table through the shared content provider rather than
 * directly through SQLite. It builds ContentValues for inserts and updates, looks up the local id
 * for a server web_id, loads one row into a MachineData object, and builds a map from web_id to
 * local id using the inherited getHashMap.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.MachineData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.HashMap;

public class MachineHelper extends AbstractHelper {

    /**
     * Columns read by both single-row lookups. getMachineData reads all of them by name.
     */
    private static final String[] PROJECTION = new String[]{
            "id",
            "web_id",
            "naziv",
            "skrbnik_id",
            "lastnik_id",
            "komponente_list",
    };

    /**
     * Only the non-null arguments are put into the values, so an update built here leaves the
     * columns whose arguments are null unchanged.
     */
    public static ContentValues setContentValues(Integer webId,
                                                 String naziv,
                                                 Integer skrbnik_id,
                                                 Integer lastnik_id,
                                                 String komponente_list){

        ContentValues contentValues = new ContentValues();
        if (webId != null) {
            contentValues.put("web_id", webId);
        }
        if (naziv != null) {
            contentValues.put("naziv", naziv);
        }
        if (skrbnik_id != null) {
            contentValues.put("skrbnik_id", skrbnik_id);
        }
        if (lastnik_id != null) {
            contentValues.put("lastnik_id", lastnik_id);
        }
        if (komponente_list != null) {
            contentValues.put("komponente_list", komponente_list);
        }

        return contentValues;
    }


    /**
     * Returns the local id of the first row whose web_id matches, or null when no row matches or
     * the provider returns no cursor. The cursor is closed on both paths.
     */
    public static Integer getMachineIdByWebId(ContentResolver contentResolver, int webId){
        Integer machineId = null;
        String selection = "web_id=?";
        String[] selectionArgs = new String[]{
                String.valueOf(webId)
        };

        Cursor cursor = contentResolver.query(
                StandardContentProvider.CONTENT_URI_MACHINE,
                PROJECTION,
                selection,
                selectionArgs,
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            try{
                machineId = cursor.getInt(cursor.getColumnIndex("id"));
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return machineId;
    }

    /**
     * Loads the single row with the given local id. getMachineData both reads the result and
     * closes the cursor.
     */
    public static MachineData getMachineDataById(ContentResolver contentResolver, int id){
        String selection = "id=?";
        String[] selectionArgs = new String[]{
                String.valueOf(id)
        };

        Cursor cursor = contentResolver.query(
                StandardContentProvider.CONTENT_URI_MACHINE,
                PROJECTION,
                selection,
                selectionArgs,
                null
        );

        return getMachineData(cursor);
    }


    /**
     * Reads only the first row and closes the cursor in every case, even if reading a column
     * throws. It returns null when there is no cursor or the cursor has no rows.
     */
    private static MachineData getMachineData(Cursor cursor){
        if (cursor != null && cursor.moveToFirst()) {
            try{
                int id = cursor.getInt(cursor.getColumnIndex("id"));

                // getInt returns a primitive, so the boxed web_id, skrbnik_id and lastnik_id
                // values are never null.
                Integer web_id = cursor.getInt(cursor.getColumnIndex("web_id"));

                String naziv = cursor.getString(cursor.getColumnIndex("naziv"));
                Integer skrbnik_id = cursor.getInt(cursor.getColumnIndex("skrbnik_id"));
                Integer lastnik_id = cursor.getInt(cursor.getColumnIndex("lastnik_id"));
                String komponente_list = cursor.getString(cursor.getColumnIndex("komponente_list"));

                return new MachineData(id,
                        web_id,
                        naziv,
                        skrbnik_id,
                        lastnik_id,
                        komponente_list);
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }




    /**
     * Passes web_id as the key column and id as the value column to the inherited getHashMap,
     * reading only those two columns.
     */
    public static HashMap<Integer, Integer> getMachines(ContentResolver contentResolver){
        String[] projection = new String[]{ "id", "web_id"};
        String key = "web_id";
        String value = "id";

        return getHashMap(contentResolver,
                StandardContentProvider.CONTENT_URI_MACHINE,
                projection,
                key,
                value);
    }

}
