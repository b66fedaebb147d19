package com.by.mato.rolan.clockInModule.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.InfoList;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the break interval table. Most of them delegate to AbstractHelper with this
 * table's content URI and the clocking module. Throughout, an "active" break means a row whose
 * clock_status is CLOCK_IN.
 */
public final class BreakIntervalHelper extends AbstractHelper {

    // key for storing logs
    private static final String TAG = "BreakIntervalHelper";

    // projection of columns for all rows
    private static final String[] PROJECTION = new String[]{
            "id",
            "web_id",
            "break_type",
            "clock_status",
            "clock_in_type",
            "clock_in_by",
            "clock_in_time",
            "clock_in_location_id",
            "clock_out_type",
            "clock_out_by",
            "clock_out_time",
            "clock_out_location_id",
            "work_interval_id",
            "employee_id",
            "is_active",
            "is_deleted",
            "insert_time",
            "update_time",
            "is_synced",
            "sync_status",
            "sync_time"
    };

    /**
     * set content value for table
     *
     * @param webId           - id of row received from web
     * @param breakType       - type of work break
     * @param clockStatus     - status of clock
     * @param clockInType     - type of work break clock in device
     * @param clockInBy       - id of employee who clock in
     * @param clockInTime     - time of clock in
     * @param clockInLocationId     - id of location where was work break clock in
     * @param clockOutType    - type of work break clock out device
     * @param clockOutBy      - id of employee who clock out
     * @param clockOutTime    - time of clock out
     * @param clockOutLocationId     - id of location where was work break clock out
     * @param workIntervalId - employee's work interval id
     * @param employeeId      - employee id
     * @param isActive        - status of row
     * @param isDeleted       - deleted status
     * @param insertTime      - row insert time
     * @param updateTime      - row update time
     * @param isSynced        - synchronisation status
     * @param syncStatus      - status of synchronization
     * @param lastSyncTime    - time when data was synchronised
     * @return content value object
     */
    public static ContentValues setContentValues(Integer webId, BreakType breakType, ClockStatus clockStatus,
                                                 DeviceId clockInType, Integer clockInBy, String clockInTime, Integer clockInLocationId,
                                                 DeviceId clockOutType, Integer clockOutBy, String clockOutTime,
                                                 Integer clockOutLocationId, Integer workIntervalId, Integer employeeId,
                                                 Boolean isActive, Boolean isDeleted, String insertTime, String updateTime,
                                                 Synced isSynced, SyncStatus syncStatus, String lastSyncTime) {

        // Only non-null arguments become columns, so an update built here changes just the
        // supplied fields. This method can never set a column to NULL.
        ContentValues contentValues = new ContentValues();

        if (webId != null) {
            contentValues.put("web_id", webId);
        }
        if (breakType != null) {
            contentValues.put("break_type", breakType.getValue());
        }
        if (clockStatus != null) {
            contentValues.put("clock_status", clockStatus.getValue());
        }
        if (clockInType != null) {
            contentValues.put("clock_in_type", clockInType.getValue());
        }
        if (clockInBy != null) {
            contentValues.put("clock_in_by", clockInBy);
        }
        if (clockInTime != null) {
            contentValues.put("clock_in_time", clockInTime);
        }
        if (clockInLocationId != null) {
            contentValues.put("clock_in_location_id", clockInLocationId);
        }
        if (clockOutType != null) {
            contentValues.put("clock_out_type", clockOutType.getValue());
        }
        if (clockOutBy != null) {
            contentValues.put("clock_out_by", clockOutBy);
        }
        if (clockOutTime != null) {
            contentValues.put("clock_out_time", clockOutTime);
        }
        if (clockOutLocationId != null) {
            contentValues.put("clock_out_location_id", clockOutLocationId);
        }
        if (workIntervalId != null) {
            contentValues.put("work_interval_id", workIntervalId);
        }
        if (employeeId != null) {
            contentValues.put("employee_id", employeeId);
        }
        if (isActive != null) {
            // Booleans are stored as 1/0, which getBreakIntervalData reads back as true only when
            // the value is 1.
            contentValues.put("is_active", isActive);
        }
        if (isDeleted != null) {
            contentValues.put("is_deleted", isDeleted);
        }
        if (insertTime != null) {
            contentValues.put("insert_time", insertTime);
        }
        if (updateTime != null) {
            contentValues.put("update_time", updateTime);
        }
        if (isSynced != null) {
            contentValues.put("is_synced", isSynced.getValue());
        }
        if (syncStatus != null) {
            contentValues.put("sync_status", syncStatus.getValue());
        }
        if (lastSyncTime != null) {
            contentValues.put("sync_time", lastSyncTime);
        }

        return contentValues;
    }

    /**
     * set content values for insert of new break interval
     *
     * @param breakType          - type of work break
     * @param clockInType        - type of work break clock in device
     * @param clockInBy          - id of employee who clock in
     * @param clockInTime        - time of clock in
     * @param clockInLocationId  - id of location where was work break clock in, -1 if none
     * @param workIntervalId     - id of employee work interval
     * @param employeeId         - employee id
     * @return - content value object
     */
    public static ContentValues setContentValuesForClockIn(BreakType breakType, DeviceId clockInType, Integer clockInBy,
                                                           String clockInTime, Integer clockInLocationId, Integer workIntervalId,
                                                           Integer employeeId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("clock_status", ClockStatus.CLOCK_IN.getValue());
        // A new break starts clocked in, active, not deleted and unsynced, so it counts as the
        // active break and is picked up by the next sync.
        contentValues.put("is_active", 1);
        contentValues.put("is_deleted", 0);
        contentValues.put("is_synced", Synced.NOT_SYNCED.getValue());
        contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

        if (breakType != null) {
            contentValues.put("break_type", breakType.getValue());
        }
        if (clockInType != null) {
            contentValues.put("clock_in_type", clockInType.getValue());
        }
        if (clockInBy != null) {
            contentValues.put("clock_in_by", clockInBy);
        }
        if (clockInTime != null) {
            contentValues.put("clock_in_time", clockInTime);
        }
        if (clockInLocationId != null) {
            // A value of -1 writes an explicit NULL into clock_in_location_id, while a null
            // argument leaves the column out entirely. Callers pass -1 when there is no location.
            contentValues.put("clock_in_location_id", clockInLocationId != -1 ? clockInLocationId : null);
        }
        if (workIntervalId != null) {
            contentValues.put("work_interval_id", workIntervalId);
        }
        if (employeeId != null) {
            contentValues.put("employee_id", employeeId);
        }

        return contentValues;
    }

    /**
     * set content values for update row
     *
     * @param clockOutType    - type of work break clock out device
     * @param clockOutBy      - id of employee who clock out
     * @param clockOutTime    - time of clock out
     * @param clockOutLocationId     - id of location where was work break clock out, -1 if none
     * @return - content values object
     */
    public static ContentValues setContentValuesForClockOut(DeviceId clockOutType, Integer clockOutBy,
                                                            String clockOutTime, Integer clockOutLocationId) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("clock_status", ClockStatus.CLOCK_OUT.getValue());
        // Clock-out forces is_deleted back to 0 and resets the sync flags, so the closed break is
        // sent again even if it was synced after clock-in. is_active is left as it was.
        contentValues.put("is_deleted", 0);
        contentValues.put("is_synced", Synced.NOT_SYNCED.getValue());
        contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

        if (clockOutType != null) {
            contentValues.put("clock_out_type", clockOutType.getValue());
        }
        if (clockOutBy != null) {
            contentValues.put("clock_out_by", clockOutBy);
        }
        if (clockOutTime != null) {
            contentValues.put("clock_out_time", clockOutTime);
        }
        if (clockOutLocationId != null) {
            // -1 stores NULL and so clears any clock-out location already on the row during the
            // update. A null argument leaves the existing value untouched.
            contentValues.put("clock_out_location_id", clockOutLocationId != -1 ? clockOutLocationId : null);
        }

        return contentValues;
    }

    /**
     * insert new row in table
     *
     * @param resolver      - content resolver instance
     * @param contentValues - row as content values object
     * @return row id
     */
    public static int insertRow(ContentResolver resolver, ContentValues contentValues) {
        return insertRow(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE, contentValues);
    }

    /**
     * update row
     *
     * @param resolver      - content resolver instance
     * @param contentValues - updated values
     * @param breakIntervalId   - break interval id
     * @return update result
     */
    public static int updateRowById(ContentResolver resolver, ContentValues contentValues, int breakIntervalId) {
        return updateRowById(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE, contentValues, breakIntervalId);
    }

    /**
     * update row value by web id
     *
     * @param resolver       - content resolver instance
     * @param contentValues  - updated values
     * @param webId          - web id of break interval
     * @return update result
     */
    public static int updateRowByWebId(ContentResolver resolver, ContentValues contentValues, int webId) {
        // webId is matched against web_id, not the local id.
        return updateRowByWebId(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE, contentValues, webId);
    }

    /**
     * insert or update row value
     *
     * @param resolver      - content resolver instance
     * @param contentValues - values for set
     * @param webId         - web id of row for update
     * @return local id of row if it was inserted, change state otherwise
     */
    public static Integer insertOrUpdateRowByWebId(ContentResolver resolver, ContentValues contentValues, int webId) {
        Integer result = insertOrUpdateRowByWebId(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE, contentValues, webId);
        // The shared helper returns SUCCESS when an existing row was updated, and it is replaced
        // by the local id found through the web id. Any other result is passed through
        // unchanged: the new row's local id after an insert, or ERROR.
        return result == SUCCESS ? getBreakIntervalIdByWebId(resolver, webId) : result;
    }

    /**
     * mark row as deleted
     *
     * @param resolver - content resolver instance
     * @param webId    - web id of row which will be deleted
     * @return result state
     */
    public static boolean markRowAsDeletedByWebId(ContentResolver resolver, int webId) {
        return markRowAsDeletedByWebId(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE, webId);
    }

    /**
     * get type of active break interval by break interval id
     *
     * @param resolver     - content resolver instance
     * @param breakIntervalId  - id of active break interval
     * @return type of active break interval
     */
    public static Integer getActiveBreakIntervalTypeByBreakId(ContentResolver resolver, Integer breakIntervalId) {
        // A null id returns null without querying. Otherwise break_type is read only while the row
        // is still CLOCK_IN, so a clocked-out break is treated as not active.
        return breakIntervalId != null ? getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, "break_type",
                new String[]{"clock_status", "id"},
                new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue()), String.valueOf(breakIntervalId)}) : null;
    }

    /**
     * get active break interval by work interval id
     *
     * @param resolver   - content resolver instance
     * @param workIntervalId - work interval id
     * @return active break interval as break object
     */
    public static BreakIntervalData getActiveBreakIntervalByWorkIntervalId(ContentResolver resolver, int workIntervalId) {
        // The clock status is written into the clause as a literal enum value, and only the work
        // interval id is bound. With no sort order, if several clocked-in rows match, the provider
        // decides which one comes first and is returned.
        return getBreakIntervalByValue(resolver, "clock_status" +
                "=" + ClockStatus.CLOCK_IN.getValue() + " AND " + "work_interval_id"
                + "=?", String.valueOf(workIntervalId));
    }

    /**
     * get active break interval by employee id
     *
     * @param resolver   - content resolver instance
     * @param employeeId - employee id
     * @return active break interval as break object
     */
    private static BreakIntervalData getActiveBreakIntervalByEmployeeId(ContentResolver resolver, int employeeId) {
        // Same as the work-interval lookup but keyed on employee. Only the first matching
        // clocked-in row is returned.
        return getBreakIntervalByValue(resolver, "clock_status" +
                "=" + ClockStatus.CLOCK_IN.getValue() + " AND " + "employee_id" + "=?", String.valueOf(employeeId));
    }

    /**
     * get active employee ids for sync
     *
     * @param resolver - content resolver instance
     * @return collection of employee ids
     */
    public static ArrayList<Integer> getEmployeeIdsForSync(ContentResolver resolver) {
        // Only employees with rows in the break interval table are considered.
        return getEmployeeIdsForSync(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL);
    }

    /**
     * set web id
     *
     * @param resolver  - content resolver instance
     * @param syncArray - array for sync
     */
    public static void setWebId(ContentResolver resolver, JSONArray syncArray) {
        setWebId(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE, syncArray);
    }

    /**
     * get web ids for active break interval
     *
     * @param resolver - content resolver instance
     * @return collection of web ids
     */
    public static ArrayList<Integer> getWebIdsForActiveBreakIntervals(ContentResolver resolver) {
        // Collects web ids of every clocked-in break, across all employees and work intervals.
        return getIntegerValues(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, "web_id",
                new String[]{"clock_status"}, new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue())});
    }

    /**
     * check if break interval with determinate params is active already
     *
     * @param resolver        - content resolver instance
     * @param breakType       - type of break
     * @param workIntervalId  - id of work interval
     * @return result state
     */
    public static boolean isBreakIntervalActive(ContentResolver resolver, BreakType breakType,
                                                int workIntervalId) {
        Cursor cursor = null;

        try {
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, new String[]{"id"},
                    "clock_status" + "=? AND " + "break_type" + "=? AND "
                            + "work_interval_id" + "=?", new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                            String.valueOf(breakType.getValue()), String.valueOf(workIntervalId)}, null);

            // A null cursor counts as "not active". A null breakType throws inside the try, so it
            // is logged and also reported as false.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "isBreakIntervalActive", e);
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * get break interval info for navigation drawer
     *
     * @param context     - context instance
     * @param breakType   - type of break
     * @param employeeId  - employee id
     * @return break interval info as collection of info object
     */
    public static ArrayList<InfoList> getBreakIntervalInfo(Context context, BreakType breakType, int employeeId) {

        // Returns null when the employee has no active work interval. If there is one, a list is
        // returned, which may be empty.
        WorkIntervalData workIntervalData = WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(context.getContentResolver(), employeeId);

        if (workIntervalData != null) {
            return populateListItems(context, getBreakIntervalDataByWorkIntervalId(context.getContentResolver(), breakType,
                     workIntervalData.getId()), breakType);
        }

        return null;
    }

    /**
     * check if all data is synchronised
     *
     * @param resolver - content resolver instance
     * @return true if data was synchronised, false otherwise
     */
    public static boolean allDataSynced(ContentResolver resolver) {
        return allDataSynced(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, AbstractClock.CLOCKING_MODULE);
    }

    /**
     * get collection of break interval for sync by employee id
     *
     * @param resolver   - content resolver instance
     * @param employeeId - id of determinate employee
     * @return list of break intervals
     */
    public static ArrayList<BreakIntervalData> getBreakIntervalsForSyncByEmployeeId(ContentResolver resolver, int employeeId) {
        Cursor cursor = null;
        ArrayList<BreakIntervalData> breakIntervals = new ArrayList<>();

        try {
            // The same row mapping as in the other queries is used, so sync sees the same fields
            // as the UI reads.
            cursor = collectDataForSyncByEmployeeId(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, PROJECTION, employeeId);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // getBreakIntervalData returns null when a row cannot be read, and that null
                    // is still added. The list may therefore hold null entries, and if the query
                    // fails it is empty or partial.
                    breakIntervals.add(getBreakIntervalData(resolver, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalsForSyncByEmployeeId", e);
        } finally {
            closeCursor(cursor);
        }

        return breakIntervals;
    }

    /**
     * get clock in time for active break interval by employee id
     *
     * @param resolver         - content resolver instance
     * @param employeeId       - employee id
     * @return clock in time as string
     */
    public static String getClockInTimeByEmployeeId(ContentResolver resolver, int employeeId) {
        String clockedInTime = null;

        try {
            BreakIntervalData breakIntervalData = getActiveBreakIntervalByEmployeeId(resolver, employeeId);
            // A clock-in time is calculated only for an active break that has a clock_in_time. The
            // clock-out time is passed along with it, and may be null. On failure this is logged
            // and null is returned.
            clockedInTime = (breakIntervalData != null && breakIntervalData.getClockInTime() != null) ?
                    calculateClockInTime(resolver, breakIntervalData.getClockInTime(),
                            breakIntervalData.getClockOutTime()) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "getClockInTimeByEmployeeId", e);
        }
        return clockedInTime;
    }

    /**
     * get break interval id by web id
     *
     * @param resolver   - content resolver instance
     * @param webId      - web id of record
     * @return local id
     */
    private static Integer getBreakIntervalIdByWebId(ContentResolver resolver, int webId) {
        // Maps a web id back to the local row id. It is used after an update in
        // insertOrUpdateRowByWebId.
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, "id",
                new String[]{"web_id"}, new String[]{String.valueOf(webId)});
    }

    /**
     * get active break interval id by employee id
     *
     * @param resolver   - content resolver instance
     * @param employeeId - employee id
     * @return break interval id
     */
    public static Integer getActiveBreakIntervalIdByEmployeeId(ContentResolver resolver, int employeeId) {
        // Returns the local id of the employee's clocked-in break, matched on both clock_status
        // and employee_id.
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, "id",
                new String[]{"clock_status", "employee_id"},
                new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue()), String.valueOf(employeeId)});
    }

    /**
     * check if all necessary attributes are in JSON
     *
     * @param jsonObject - JSON object
     * @return true if all attribute are part of JSON object, false otherwise
     */
    public static boolean checkBreakIntervalJson(JSONObject jsonObject) {
        // All nine keys must be present. org.json's has() checks only that a key exists, so a key
        // whose value is JSON null still passes.
        return (jsonObject.has("real_start") && jsonObject.has("real_stop") &&
                jsonObject.has("start_by") && jsonObject.has("stop_by") &&
                jsonObject.has("deleted") && jsonObject.has("web_id") &&
                jsonObject.has("gps_location_start") && jsonObject.has("gps_location_stop") && jsonObject.has("update_at"));
    }

    /**
     * get list of break interval per work interval
     *
     * @param resolver         - content resolver instance
     * @param breakType        - type of break
     * @param workIntervalId   - id of active work interval
     * @return cursor with collection of break intervals
     */
    private static Cursor getBreakIntervalDataByWorkIntervalId(ContentResolver resolver, BreakType breakType, int workIntervalId) {
        // The caller owns the returned cursor, and populateListItems closes it. Rows come newest
        // first by clock_in_time as stored text, so the order is only chronological if the time
        // format sorts as text. A null breakType throws here, outside any catch.
        return resolver.query(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, PROJECTION, "work_interval_id" + "=? AND "
                        + "break_type" + "=?",
                new String[]{String.valueOf(workIntervalId), String.valueOf(breakType.getValue())},
                "clock_in_time" + " DESC");
    }

    /**
     * get break interval by value
     *
     * @param resolver    - content resolver instance
     * @param selection   - where clause with placeholder for searched value
     * @param value       - value which is searched
     * @return break interval
     */
    private static BreakIntervalData getBreakIntervalByValue(ContentResolver resolver, String selection, String value) {
        ArrayList<BreakIntervalData> breakIntervalDataArrayList = getBreakIntervalsByValue(resolver, selection, value);

        // null covers both "no matching row" and a failed query, because getBreakIntervalsByValue
        // returns an empty list on error.
        return !breakIntervalDataArrayList.isEmpty() ? breakIntervalDataArrayList.get(0) : null;
    }

    /**
     * get break intervals by value
     *
     * @param resolver    - content resolver instance
     * @param selection   - name of column and operator for select value from
     * @param value       - value which is searched
     * @return list of break intervals
     */
    private static ArrayList<BreakIntervalData> getBreakIntervalsByValue(ContentResolver resolver, String selection, String value) {

        Cursor cursor = null;
        ArrayList<BreakIntervalData> breakIntervals = new ArrayList<>();

        try {
            // selection must contain exactly one "?", because the searched value is bound as the
            // only selection argument.
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL, PROJECTION, selection,
                    new String[]{value}, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    breakIntervals.add(getBreakIntervalData(resolver, cursor));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalsByValue", e);
        } finally {
            closeCursor(cursor);
        }

        return breakIntervals;
    }

    /**
     * helper method for get row as break object from cursor
     *
     * @param resolver - content resolver object
     * @param cursor   - cursor object
     * @return break object
     */
    private static BreakIntervalData getBreakIntervalData(ContentResolver resolver, Cursor cursor) {

        BreakIntervalData breakIntervalData = null;

        try {

            // Every getColumnIndex lookup depends on the column being in PROJECTION. If one is
            // missing, the exception is logged and null is returned for the whole row. Text
            // columns come back as null when empty, and is_active and is_deleted are true only
            // when the stored value is 1.
            breakIntervalData = new BreakIntervalData(!cursor.isNull(cursor.getColumnIndex("id")) ?
                    cursor.getInt(cursor.getColumnIndex("id")) : null,
                    !cursor.isNull(cursor.getColumnIndex("web_id")) ?
                            cursor.getInt(cursor.getColumnIndex("web_id")) : null,
                    !cursor.isNull(cursor.getColumnIndex("break_type")) ?
                            BreakType.getByValue(cursor.getInt(cursor.getColumnIndex("break_type"))) : null,
                    !cursor.isNull(cursor.getColumnIndex("clock_status")) ?
                            ClockStatus.getByValue(cursor.getInt(cursor.getColumnIndex("clock_status"))) : null,
                    !cursor.isNull(cursor.getColumnIndex("clock_in_type")) ?
                            DeviceId.getByValue(cursor.getInt(cursor.getColumnIndex("clock_in_type"))) : null,
                    !cursor.isNull(cursor.getColumnIndex("clock_in_by")) ?
                            cursor.getInt(cursor.getColumnIndex("clock_in_by")) : null,
                    cursor.getString(cursor.getColumnIndex("clock_in_time")),
                    !cursor.isNull(cursor.getColumnIndex("clock_in_location_id")) ?
                            cursor.getInt(cursor.getColumnIndex("clock_in_location_id")) : null,
                    !cursor.isNull(cursor.getColumnIndex("clock_out_type")) ?
                            DeviceId.getByValue(cursor.getInt(cursor.getColumnIndex("clock_out_type"))) : null,
                    !cursor.isNull(cursor.getColumnIndex("clock_out_by")) ?
                            cursor.getInt(cursor.getColumnIndex("clock_out_by")) : null,
                    cursor.getString(cursor.getColumnIndex("clock_out_time")),
                    !cursor.isNull(cursor.getColumnIndex("clock_out_location_id")) ?
                            cursor.getInt(cursor.getColumnIndex("clock_out_location_id")) : null,
                    !cursor.isNull(cursor.getColumnIndex("work_interval_id")) ?
                            cursor.getInt(cursor.getColumnIndex("work_interval_id")) : null,
                    !cursor.isNull(cursor.getColumnIndex("employee_id")) ?
                            cursor.getInt(cursor.getColumnIndex("employee_id")) : null,
                    !cursor.isNull(cursor.getColumnIndex("is_active")) ?
                            cursor.getInt(cursor.getColumnIndex("is_active")) == 1 : null,
                    !cursor.isNull(cursor.getColumnIndex("is_deleted")) ?
                            cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1 : null,
                    cursor.getString(cursor.getColumnIndex("insert_time")),
                    cursor.getString(cursor.getColumnIndex("update_time")),
                    cursor.getString(cursor.getColumnIndex("sync_time")));
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "getBreakIntervalData", e);
        }

        return breakIntervalData;
    }

    /**
     * populate info list by scroll between collection of break intervals
     *
     * @param context          - context instance
     * @param cursor           - cursor object which contain break intervals
     * @param breakType        - type of break
     * @return collection of info list items
     */
    private static ArrayList<InfoList> populateListItems(Context context, Cursor cursor, BreakType breakType) {
        ArrayList<InfoList> infoLists = new ArrayList<>();
        InfoList infoList;

        try {

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows still clocked in use the yellow icon and green text. Closed rows use
                    // the grey icon and black text. The end time is shown only when the status is
                    // CLOCK_OUT.
                    int textColor = R.color.green_v2;

                    switch (breakType) {

                        case WORK:
                            infoList = new InfoList(context.getResources().getString(R.string.navigation_drawer_activity_meni_item_work_break),
                                    null, null, cursor.getInt(cursor.getColumnIndex("clock_status")) ==
                                    ClockStatus.CLOCK_IN.getValue() ? R.drawable.ic_work_break_yello : R.drawable.ic_work_break_grey,
                                    cursor.getString(cursor.getColumnIndex("clock_in_time")),
                                    cursor.getInt(cursor.getColumnIndex("clock_status")) ==
                                            ClockStatus.CLOCK_OUT.getValue() ? cursor.getString(cursor.getColumnIndex("clock_out_time")) : null,
                                    null, cursor.getInt(cursor.getColumnIndex("clock_status")) !=
                                    ClockStatus.CLOCK_IN.getValue() ? R.color.black : textColor);

                            infoLists.add(infoList);
                            break;

                        case MEAL:
                            infoList = new InfoList(context.getResources().getString(R.string.navigation_drawer_activity_meal_title),
                                    null, null, cursor.getInt(cursor.getColumnIndex("clock_status")) ==
                                    ClockStatus.CLOCK_IN.getValue() ? R.drawable.ic_meal_yello : R.drawable.ic_meal_grey,
                                    cursor.getString(cursor.getColumnIndex("clock_in_time")),
                                    cursor.getInt(cursor.getColumnIndex("clock_status")) ==
                                            ClockStatus.CLOCK_OUT.getValue() ? cursor.getString(cursor.getColumnIndex("clock_out_time")) : null,
                                    null, cursor.getInt(cursor.getColumnIndex("clock_status")) !=
                                    ClockStatus.CLOCK_IN.getValue() ? R.color.black : textColor);

                            infoLists.add(infoList);
                            break;

                        case PRIVATE:

                            infoList = new InfoList(context.getResources().getString(R.string.navigation_drawer_activity_meni_item_private_break),
                                    null, null, cursor.getInt(cursor.getColumnIndex("clock_status")) ==
                                    ClockStatus.CLOCK_IN.getValue() ? R.drawable.ic_private_break_yello : R.drawable.ic_private_break_grey,
                                    cursor.getString(cursor.getColumnIndex("clock_in_time")), cursor.getInt(cursor.getColumnIndex("clock_status")) ==
                                    ClockStatus.CLOCK_OUT.getValue() ? cursor.getString(cursor.getColumnIndex("clock_out_time")) : null, null,
                                    cursor.getInt(cursor.getColumnIndex("clock_status")) != ClockStatus.CLOCK_IN.getValue() ? R.color.black : textColor);

                            infoLists.add(infoList);
                            break;

                        // Break types other than WORK, MEAL and PRIVATE add no item, so the list
                        // can be shorter than the cursor.
                        default:
                            break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Items built before an exception are kept and returned. The cursor is closed here in
            // every case, including when it came from getBreakIntervalDataByWorkIntervalId.
            ErrorLogHelper.reportError(context.getContentResolver(), AbstractClock.CLOCKING_MODULE, TAG, "populateListItems", e);
        } finally {
            closeCursor(cursor);
        }

        return infoLists;
    }
}
