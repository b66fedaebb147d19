/*
 * Stores and syncs travel-order rows through StandardContentProvider.CONTENT_URI_TRAVEL_ORDER.
 * setContentValues builds partial ContentValues that the insert and update methods write, and
 * insertOrUpdateRowByWebId resolves a web id to a local row id. For upload, collectNotSyncData
 * selects pending rows and stamps each one with DATA_HAS_CHANGED. Each row is then settled with
 * setAsSync, which fully marks only rows whose sync_status is 3, or with setAsNotSync. The
 * single-row readers close their own cursors, while cursors that are returned must be closed by
 * the caller.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelOrderHelper extends AbstractHelper {

    private static final String TAG = "TravelOrderHelper";

    /**
     * Public so that callers can query with the same column set. The reader fetches columns by
     * name, so their order here is not relied on.
     */
    public static final String[] PROJECTION = new String[]{

            "id", //0
            "web_id",//1
            "task_id",//2
            "departure_place",//3
            "departure_start_time",//4

            "departure_stop_time",//5
            "departure_distance",//6
            "arrival_place",//7
            "arrival_start_time",//8
            "arrival_stop_time",//9

            "arrival_distance",//10
            "is_active",//11
            "is_deleted",//12
            "is_synced",//13
            "sync_status",//14

            "sync_time"//15
    };


    /**
     * Only non-null arguments are put, so an update changes just the supplied columns. Unlike the
     * service-task helper, the flag and sync arguments are raw Integers written as given, with no
     * boolean or enum conversion; for example, is_active=1 is stored as 1.
     */
    public static ContentValues setContentValues(Integer webId, Integer taskId, String departurePlace, String departureStartTime, String departureStopTime
            , Integer departureDistance, String arrivalPlace, String arrivalStartTime, String arrivalStopTime, Integer arrivalDistance
            , Integer is_active, Integer is_deleted, Integer is_synced, Integer sync_status, String sync_time) {

        ContentValues contentValues = new ContentValues();
        if (webId != null) {
            contentValues.put("web_id", webId);
        }
        if (taskId != null) {
            contentValues.put("task_id", taskId);
        }

        if (departurePlace != null) {
            contentValues.put("departure_place", departurePlace);
        }
        if (departureStartTime != null) {
            contentValues.put("departure_start_time", departureStartTime);
        }
        if (departureStopTime != null) {
            contentValues.put("departure_stop_time", departureStopTime);
        }
        if (departureDistance != null) {
            contentValues.put("departure_distance", departureDistance);
        }

        if (arrivalPlace != null) {
            contentValues.put("arrival_place", arrivalPlace);
        }
        if (arrivalStartTime != null) {
            contentValues.put("arrival_start_time", arrivalStartTime);
        }
        if (arrivalStopTime != null) {
            contentValues.put("arrival_stop_time", arrivalStopTime);
        }
        if (arrivalDistance != null) {
            contentValues.put("arrival_distance", arrivalDistance);
        }


        if (is_active != null) {
            contentValues.put("is_active", is_active);
        }
        if (is_deleted != null) {
            contentValues.put("is_deleted", is_deleted);
        }
        if (is_synced != null) {
            contentValues.put("is_synced", is_synced);
        }
        if (sync_status != null) {
            contentValues.put("sync_status", sync_status);
        }
        if (sync_time != null) {
            contentValues.put("sync_time", sync_time);
        }

        return contentValues;
    }

    public static Cursor collectDataForSync(ContentResolver contentResolver) {

        return collectDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, AbstractClock.CLOCKING_MODULE, PROJECTION);
    }


    public static Integer insertRow(ContentResolver contentResolver, ContentValues contentValues) {

        if (contentValues != null) {
            // The new local id is the URI's last path segment, so a URI ending in /17 gives 17.
            // Null input or a null URI gives null.
            Uri uri = contentResolver.insert(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, contentValues);

            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                return Integer.valueOf(lastPathSegment);

            }
        }

        return null;
    }


    public static Integer updateRowById(ContentResolver contentResolver, int id, ContentValues contentValues) {

        if (contentValues != null) {

            // Takes (resolver, id, values), which is the reverse of the service-task helper's
            // order. Returns the changed-row count, or null for null values.
            return contentResolver.update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, contentValues, "id=?", new String[]{String.valueOf(id)});

        }

        return null;
    }

    public static Integer updateRowByWebId(ContentResolver contentResolver, int webId, ContentValues contentValues) {

        if (contentValues != null) {

            return contentResolver.update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, contentValues, "web_id=?", new String[]{String.valueOf(webId)});

        }

        return null;
    }

    /**
     * Tries the update first and inserts only when no row carries webId. Unlike the count returned
     * by updateRowByWebId, both paths here yield a local row id: the new id after an insert, or
     * the id looked up again by web_id after an update. A result of -1 from the update becomes
     * null.
     */
    public static Integer insertOrUpdateRowByWebId(ContentResolver contentResolver, ContentValues contentValues, int webId) {
        if (contentValues != null) {
            int rowsUpdated = updateRowByWebId(contentResolver, webId, contentValues);

            if (rowsUpdated == 0) {
                return insertRow(contentResolver, contentValues);
            } else {
                if (rowsUpdated == -1) {
                    return null;
                }
                return getTravelOrderIdByWebId(contentResolver, webId);
            }
        }
        return null;
    }

    public static Cursor collectNotSyncData(ContentResolver contentResolver) {

        Uri uri = StandardContentProvider.CONTENT_URI_TRAVEL_ORDER;
        // Selects rows flagged NOT_SYNCED or whose sync_status is not SUCCESSFUL. Under SQL rules,
        // a row whose sync_status is NULL is caught only by the is_synced clause.
        Cursor cursor = contentResolver.query(uri, PROJECTION, "is_synced=? OR NOT sync_status=?", new String[]{String.valueOf(Synced.NOT_SYNCED.getValue()), String.valueOf(SyncStatus.SUCCESSFUL.getValue())}, null);

        // Every selected row gets its own update marking it DATA_HAS_CHANGED before the cursor is
        // returned. The cursor is then rewound to the first row and left open for the caller to
        // close. An empty or null result yields null.
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int id = cursor.getInt(cursor.getColumnIndex("id"));

                markAsInPackage(contentResolver, id);

            }
            cursor.moveToFirst();
            return cursor;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Overwrites only sync_status of the given local row and leaves is_synced and web_id as they
     * are.
     */
    private static void markAsInPackage(ContentResolver contentResolver, int id) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

        contentResolver.update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, contentValues, "id=?", new String[]{String.valueOf(id)});
    }

    public static boolean setAsSync(ContentResolver contentResolver, JSONObject jsonObject) {
        boolean updated = false;
        int row = 0;
        try {
            String idAndroid = jsonObject.getString("id_android");

            String idWeb = jsonObject.getString("id_web");
            ContentValues mUpdateValues = new ContentValues();
            mUpdateValues.put("web_id", idWeb);
            mUpdateValues.put("is_synced", 1);
            mUpdateValues.put("sync_status", 2);

            // The first update needs both the local id and a sync_status of 3, and it sets
            // is_synced to 1 and sync_status to 2 along with the web id. Any exception, not only a
            // missing JSON key, is logged and returns false. Otherwise the result is true when the
            // last update that ran changed a row.
            row = contentResolver.update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, mUpdateValues, "id=? AND sync_status=?", new String[]{idAndroid, "3"});
            if (row == 0) {
                // Row was not in the sent package: only refresh the web id
                mUpdateValues = new ContentValues();
                mUpdateValues.put("web_id", idWeb);

                row = contentResolver.update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, mUpdateValues, "id=?", new String[]{idAndroid});
            }

        } catch (Exception e) {
            Log.e(TAG, "setWebId " + e.getMessage());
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
            contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            // Rows already at SUCCESSFUL keep their state, and the others get UNSUCCESSFUL plus
            // the web id. A row whose sync_status is NULL does not match NOT sync_status=? in SQL,
            // so it is left unchanged.
            contentResolver.update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, contentValues, "id=? AND NOT sync_status=?", new String[]{idAndroid, String.valueOf(SyncStatus.SUCCESSFUL.getValue())});

        } catch (JSONException e) {
            Log.e(TAG, "setAsNotSync - " + e.getMessage());
        }
    }

    public static Cursor getTravelOrderByTaskId(ContentResolver contentResolver, Integer taskId) {
        // Skips any row whose is_deleted is not 0 and sorts the rest by their stored
        // departure_start_time values, highest first. The cursor is returned open for the caller
        // to close.
        return contentResolver.query(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, PROJECTION, "task_id=? AND is_deleted=0", new String[]{String.valueOf(taskId)}, "departure_start_time DESC");

    }

    /**
     * Returns the local id of the first row the unordered query yields for webId, so with
     * duplicate web ids the choice is left to the provider. Returns null when nothing matches, and
     * the cursor is closed on both paths.
     */
    private static Integer getTravelOrderIdByWebId(ContentResolver contentResolver, int webId) {
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, PROJECTION, "web_id=?", new String[]{String.valueOf(webId)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return cursor.getInt(cursor.getColumnIndex("id"));
            } finally {


                cursor.close();


            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;

    }

    /**
     * Reads the row with this local id into a TravelOrderData; the helper below closes the cursor
     * and returns null when no row matches.
     */
    public static TravelOrderData getTravelOrderById(ContentResolver contentResolver, int id) {
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, PROJECTION, "id=?", new String[]{String.valueOf(id)}, null);
        return getOpraviloPrihodOdhodData(cursor);
    }

    private static TravelOrderData getOpraviloPrihodOdhodData(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // Values are fetched by name, so the cursor's column order does not matter, but
                // the argument order must match the TravelOrderData constructor.
                TravelOrderData travelOrderData = new TravelOrderData(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("web_id")),
                        cursor.getInt(cursor.getColumnIndex("task_id")),
                        cursor.getString(cursor.getColumnIndex("departure_place")),
                        cursor.getString(cursor.getColumnIndex("departure_start_time")),
                        cursor.getString(cursor.getColumnIndex("departure_stop_time")),
                        cursor.getInt(cursor.getColumnIndex("departure_distance")),
                        cursor.getString(cursor.getColumnIndex("arrival_place")),
                        cursor.getString(cursor.getColumnIndex("arrival_start_time")),
                        cursor.getString(cursor.getColumnIndex("arrival_stop_time")),
                        cursor.getInt(cursor.getColumnIndex("arrival_distance")),
                        cursor.getInt(cursor.getColumnIndex("is_active")),
                        cursor.getInt(cursor.getColumnIndex("is_deleted")),
                        cursor.getInt(cursor.getColumnIndex("is_synced")),
                        cursor.getInt(cursor.getColumnIndex("sync_status")),
                        cursor.getInt(cursor.getColumnIndex("sync_time"))
                );

                return travelOrderData;
            } finally {


                // Closing in finally covers both the normal return and an exception thrown while
                // reading or constructing.
                cursor.close();


            }
        }
        // Handles a cursor with no rows, which never reaches the try block above.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }


}
