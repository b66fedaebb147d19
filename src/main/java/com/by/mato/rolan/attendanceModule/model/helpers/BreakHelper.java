/*
 * Builds content-provider operations that open and close break intervals, and reads break rows
 * back into BreakData objects. The two operation builders log and rethrow wrapped exceptions,
 * while every read method logs the error and returns null or an empty collection instead.
 * Single-record lookups go through getBreakIntervalsByValues, which queries with an AND selection
 * ordered by start_time DESC and hands the cursor to getBreakIntervals. getBreakIntervals walks
 * every row through getBreakInterval, which maps each projected column and loads the linked
 * sub-interval.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.attendanceModule.enums.BreakType;
import com.by.mato.rolan.attendanceModule.model.Break;
import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

public final class BreakHelper extends AbstractSyncDataObjectHelper {

    public static final String TAG = BreakHelper.class.getName();

    /**
     * Builds an insert for a new break row that starts as clock-in, active, not deleted and
     * unsynced, with sync status UNSUCCESSFUL. It must be applied in the same applyBatch as the
     * sub-interval insert, because subIntervalResultIndex is that insert's position in the batch
     * and its result becomes sub_interval_id. For example, if the sub-interval insert is operation
     * 0 and this one is operation 1, pass 0.
     */
    public static ContentProviderOperation addOperationForStartBreakInterval(ContentResolver contentResolver, BreakType breakType, Integer subIntervalResultIndex, int employeeId) throws Exception {

        try {

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW);
            ContentValues values = new ContentValues();
            values.put("break_type", breakType.getValue());
            values.put("status_id", ClockStatus.CLOCK_IN.getValue());
            values.put("employee_id", employeeId);
            values.put("is_active", true);
            values.put("is_deleted", false);
            values.put("is_synced", Synced.NOT_SYNCED.getValue());
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            builder.withValues(values);
            // creating a relation in a database (using a model id from a table of start of an interval)
            builder.withValueBackReference("sub_interval_id", subIntervalResultIndex);
            return builder.build();

        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStartBreakInterval", e);
            throw new Exception(e);
        }
    }

    /**
     * Builds an update that closes the break with the given local id by setting CLOCK_OUT, and
     * marks the row DATA_HAS_CHANGED so the change is flagged for sync. Nothing is written until
     * the caller applies the operation.
     */
    public static ContentProviderOperation addOperationForStopBreakInterval(ContentResolver contentResolver, int breakIntervalId) throws Exception {

        try {

            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW);
            ContentValues values = new ContentValues();
            values.put("status_id", ClockStatus.CLOCK_OUT.getValue());
            values.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
            builder.withValues(values);
            builder.withSelection("id=?", new String[]{String.valueOf(breakIntervalId)});
            return builder.build();

        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStopBreakInterval", e);
            throw new Exception(e);
        }
    }

    /**
     * Looks up by local id and returns null both when no row matches and when the query fails.
     */
    public static BreakData getBreakIntervalById(ContentResolver contentResolver, int breakIntervalId) {
        try {
            ArrayList<BreakData> breakIntervalList = getBreakIntervalsByValues(contentResolver, Break.getProjection(), new String[]{"id"}, new String[]{String.valueOf(breakIntervalId)});
            return !breakIntervalList.isEmpty() ? breakIntervalList.get(0) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalById", e);
            return null;
        }
    }

    /**
     * Same as the id lookup, but keyed on the web_id column.
     */
    public static BreakData getBreakIntervalByWebId(ContentResolver contentResolver, int breakIntervalWebId) {
        try {
            ArrayList<BreakData> breakIntervalList = getBreakIntervalsByValues(contentResolver, Break.getProjection(), new String[]{"web_id"}, new String[]{String.valueOf(breakIntervalWebId)});
            return !breakIntervalList.isEmpty() ? breakIntervalList.get(0) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalByWebId", e);
            return null;
        }
    }

    public static BreakData getActiveBreakIntervalByEmployeeId(ContentResolver contentResolver, int employeeId) {
        try {
            // Both conditions are combined with AND. If several open breaks exist for the
            // employee, the DESC ordering means the one with the latest start_time is returned.
            ArrayList<BreakData> breakIntervalList = getBreakIntervalsByValues(contentResolver, Break.getProjection(), new String[]{"status_id", "employee_id"}, new String[]{String.valueOf(IntervalStatus.OPEN.getValue()), String.valueOf(employeeId)});
            return !breakIntervalList.isEmpty() ? breakIntervalList.get(0) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActiveBreakIntervalByEmployeeId", e);
            return null;
        }
    }

    //RETURN HASHMAP WITH BREAK WEB ID AS KEY AND SUB INTERVAL ID AS A VALUE
    public static HashMap<Integer, Integer> getSubIntervalsByBreakWebIdList(ContentResolver contentResolver, ArrayList<Integer> breakWebIdList) {
        // On failure an empty map is returned, so callers cannot tell an error apart from having
        // no matches.
        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, "web_id", "sub_interval_id", breakWebIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalsByBreakWebId", e);
            return new HashMap<>();
        }
    }

    //RETURN HASHMAP WITH BREAK WEB ID AS KEY AND BREAK ID AS A VALUE
    public static HashMap<Integer, Integer> getBreaksByWebIdList(ContentResolver contentResolver, ArrayList<Integer> breakWebIdList) {
        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, "web_id", "id", breakWebIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreaksByWebIdList", e);
            return new HashMap<>();
        }
    }


    //RETURN HASHMAP WITH SUB INTERVAL ID AS A KEY AND BREAK ID AS A VALUE
    public static HashMap<Integer, Integer> getBreakIdListBySubIntervalIdList(ContentResolver contentResolver, ArrayList<Integer> subIntervalIdList) {
        // This overload takes a list and returns a map keyed by sub-interval id; the String[]
        // overload below returns a flat list of break ids instead.
        try {
            return getHashmapById(contentResolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, "sub_interval_id", "id", subIntervalIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIdListBySubIntervalIdList", e);
            return new HashMap<>();
        }
    }

    public static BreakData getActiveBreakInterval(ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            // Matches open breaks of any employee. Only the first row is read, which is the one
            // with the highest web_id.
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, Break.getProjection(), "status_id=?", new String[]{String.valueOf(IntervalStatus.OPEN.getValue())}, "web_id DESC");
            if (cursor != null && cursor.moveToNext()) {
                return getBreakInterval(contentResolver, Break.getProjection(), cursor);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActiveBreakInterval", e);
        } finally {
            // The cursor is closed in finally, including after the early return from inside the
            // try.
            if (cursor != null) closeCursor(cursor);
        }
        return null;
    }

    public static ArrayList<Integer> getBreakIdListBySubIntervalIdList(ContentResolver contentResolver, String[] subIntervalIdList) {

        ArrayList<Integer> breakIdList = new ArrayList<>();

        try {

            // getINSelection builds the IN clause for sub_interval_id, and the same array supplies
            // its selection arguments. Only the id column is projected, and the results are
            // ordered by start_time DESC.
            Cursor breakIntervalListCursor = contentResolver.query(
                    StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW,
                    new String[]{"id"},
                    getINSelection("sub_interval_id", subIntervalIdList),
                    subIntervalIdList,
                    "start_time DESC");

            // getBreakIntervals closes this cursor. If the query itself throws, the method returns
            // an empty list.
            ArrayList<BreakData> breakIntervalData = getBreakIntervals(contentResolver, new String[]{"id"}, breakIntervalListCursor);

            for (BreakData breakInterval : breakIntervalData) {
                breakIdList.add(breakInterval.getId());
            }

        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIdListBySubIntervalIdList", e);
        }

        return breakIdList;
    }

    public static ArrayList<BreakData> getDataForSync(ContentResolver contentResolver) {
        try {
            String[] projection = Break.getProjection();
            // The inherited getDataForSync overload supplies the cursor of break rows to sync;
            // this overload only maps those rows into BreakData using the full break projection.
            return getBreakIntervals(contentResolver, projection, getDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, projection));
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e);
            return new ArrayList<>();
        }
    }

    //GET DATA -----------------------------------------------------------------------------------------------------------------------------
    private static ArrayList<BreakData> getBreakIntervalsByValues(ContentResolver contentResolver, String[] projection, String[] selectionKeys, String[] selectionValues) {
        try {
            // The cursor returned by query is closed inside getBreakIntervals, not here.
            // getAndSelection turns the keys into an AND selection whose placeholders pair with
            // selectionValues by position. For example, the keys {"status_id","employee_id"} pair
            // with the values {open status, employee id}.
            return getBreakIntervals(contentResolver, projection, contentResolver.query(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, projection, getAndSelection(selectionKeys), selectionValues, "start_time DESC"));
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalsByValues", e);
            return new ArrayList<>();
        }
    }

    private static ArrayList<BreakData> getBreakIntervals(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        ArrayList<BreakData> breakIntervalList = new ArrayList<>();
        // A null cursor yields an empty list. Rows that fail to map come back as null and are
        // skipped, and an exception mid-loop keeps the rows collected so far; the cursor is always
        // closed in finally.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        BreakData breakInterval = getBreakInterval(contentResolver, projection, cursor);
                        if (breakInterval != null) breakIntervalList.add(breakInterval);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervals", e);
            } finally {
                closeCursor(cursor);
            }
        }
        return breakIntervalList;
    }


    //GET SINGLE ITEM FROM CURSOR ----------------------------------------------------------------------------------------------
    private static BreakData getBreakInterval(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        try {
            BreakData breakInterval = new BreakData();
            // For each projected column, the base mapping sets the shared sync fields first, and
            // the returned name then selects a break-specific case. Columns with no case here are
            // handled by the base mapping alone.
            for (String columnName : projection) {
                String nameProjection = getSyncDataObjectValues(contentResolver, breakInterval, columnName, cursor);
                switch (nameProjection) {
                    case "break_number":
                        breakInterval.setBreakNumber(setStringValue(cursor, "break_number"));
                        break;
                    case "break_type":
                        breakInterval.setBreakType(cursor.getInt(cursor.getColumnIndex("break_type")));
                        break;
                    case "status_id":
                        breakInterval.setStatus(IntervalStatus.getByValue(cursor.getInt(cursor.getColumnIndex("status_id"))));
                        break;
                    case "sub_interval_id":
                        //ATTACH SUB INTERVAL TO BREAK INTERVAL
                        SubIntervalData subInterval = SubIntervalHelper.getSubIntervalById(contentResolver, cursor.getInt(cursor.getColumnIndex("sub_interval_id")));
                        // Each row costs one extra SubIntervalHelper lookup. When no sub-interval
                        // is found, the break is left with no interval attached.
                        if (subInterval != null) breakInterval.setInterval(subInterval);
                        break;
                    case "employee_id":
                        breakInterval.setEmployeeId(cursor.getInt(cursor.getColumnIndex("employee_id")));
                        break;
                }
            }
            return breakInterval;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakInterval", e);
            // Any failure discards the whole row, and getBreakIntervals then skips it.
            return null;
        }
    }

}
