/*
 * Creates and reads attendance interval rows in the content provider, the records of an employee's
 * clock-in and clock-out. The two builders return ContentProviderOperations for a caller's batch.
 * A clock-in inserts a new interval, and a clock-out updates an interval by its id; either one can
 * take its location id from an earlier operation in the same batch. The read methods query the
 * interval table and pass their cursors through getIntervals and getInterval, which close the
 * cursor and turn each row into IntervalData with its employee attached. Most methods log failures
 * and return false, null or an empty collection, while the builders rethrow.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.attendanceModule.model.Interval;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public final class IntervalHelper extends AbstractIntervalDataObjectHelper
{
    private static final String TAG = "com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper";

    /**
     * Builds the insert for a clock-in. backReferenceMarker is the index of an earlier operation
     * in the same batch whose result becomes start_location_id; null leaves the location unset.
     * Errors are logged and rethrown wrapped in a new Exception.
     */
    public static ContentProviderOperation addOperationForStartWorkInterval(ContentResolver contentResolver,
                                                                            DateTime eventDateTime,
                                                                            int employeeId,
                                                                            Integer backReferenceMarker) throws Exception
    {
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status_id", ClockStatus.CLOCK_IN.getValue());
            // start_event_time keeps milliseconds while start_time is cut to whole seconds. Both
            // come from the same DateTime, formatted in its own zone.
            contentValues.put("start_event_time", eventDateTime.toString("yyyy-MM-dd HH:mm:ss.SSS"));
            contentValues.put("start_time", eventDateTime.toString("yyyy-MM-dd HH:mm:ss"));
            // start_employee_id takes the id from UserSingleton and is stored apart from
            // employeeId, the employee being clocked in.
            contentValues.put("start_employee_id", UserSingleton.getId());
            contentValues.put("start_device_id", DeviceId.GSM.getValue());
            contentValues.put("employee_id", employeeId);
            contentValues.put("is_auto_logout", false);
            contentValues.put("is_active", true);
            contentValues.put("is_deleted", false);
            // New rows start as not synced with an unsuccessful sync status.
            contentValues.put("is_synced", Synced.NOT_SYNCED.getValue());
            contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL);
            builder.withValues(contentValues);
            if (backReferenceMarker != null) { builder.withValueBackReference("start_location_id", backReferenceMarker); }
            return builder.build();
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStartWorkInterval", e); throw new Exception(e); }
    }

    /**
     * Builds the update that closes an interval. The row is chosen by its local id alone, so the
     * caller must pass the id of the open interval, for example the one from
     * getActiveIntervalIdByEmployeeId. is_synced is left unchanged.
     */
    public static ContentProviderOperation addOperationForStopWorkInterval(ContentResolver contentResolver,
                                                                           DateTime eventDateTime,
                                                                           Integer backReferenceMarker,
                                                                           boolean isAutoLogout,
                                                                           int intervalId) throws Exception
    {
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status_id", ClockStatus.CLOCK_OUT.getValue());
            contentValues.put("stop_event_time", eventDateTime.toString("yyyy-MM-dd HH:mm:ss.SSS"));
            contentValues.put("stop_time", eventDateTime.toString("yyyy-MM-dd HH:mm:ss"));
            contentValues.put("stop_employee_id", UserSingleton.getId());
            contentValues.put("stop_device_id", DeviceId.GSM.getValue());
            contentValues.put("is_auto_logout", isAutoLogout);
            // DATA_HAS_CHANGED marks the row as edited on the device since its last sync.
            contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL);
            builder.withValues(contentValues);
            if (backReferenceMarker != null)
            {
                builder.withValueBackReference("stop_location_id", backReferenceMarker);
            }
            builder.withSelection("id=?", new String[]{String.valueOf(intervalId)});
            return builder.build();
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStopWorkInterval", e); throw new Exception(e); }
    }

    /**
     * The query matches only the employee's rows with status CLOCK_IN, so a null result means no
     * open interval and gives false. A found status gives true only if it equals 1. Errors are
     * logged under the clocking module and also give false.
     */
    public static boolean isClockedIn(ContentResolver contentResolver, int employeeId)
    {
        try
        {
            Integer status = getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL,
                    "status_id",
                    "employee_id=? AND status_id=?",
                    new String[]{String.valueOf(employeeId), String.valueOf(ClockStatus.CLOCK_IN.getValue())});
            if (status != null) { return status == 1; }
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE, TAG, "isClockedIn", e); }
        return false;
    }

    /**
     * Returns the id of the employee's CLOCK_IN interval through the column-array form of
     * getIntegerValue. Unlike its neighbours it has no catch, so any exception from the lookup
     * reaches the caller.
     */
    public static Integer getActiveIntervalIdByEmployeeId(ContentResolver contentResolver, int employeeId)
    {
        String[] columns = {"employee_id",
                            "status_id"};
        String[] values = {String.valueOf(employeeId),
                           String.valueOf(ClockStatus.CLOCK_IN.getValue())};
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL, "id", columns, values);
    }

    public static ArrayList<IntervalData> getDataForSync(ContentResolver contentResolver)
    {
        try
        {
            String[] projection = Interval.getProjection();
            // The inherited getDataForSync supplies the cursor of rows to sync, and getIntervals
            // converts it and closes it.
            return getIntervals(contentResolver, projection, getDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL, projection));
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e); }
        return new ArrayList<>();
    }

    public static IntervalData getIntervalById(ContentResolver contentResolver, int id)
    {
        // Returns null both when no row has this id and when the lookup fails.
        try { return getIntervalByValue(contentResolver, Interval.getProjection(), "id", new String[]{String.valueOf(id)}); }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalById", e); }
        return null;
    }

    public static IntervalData getIntervalByWebId(ContentResolver contentResolver, int webId)
    {
        try { return getIntervalByValue(contentResolver, Interval.getProjection(), "web_id", new String[]{String.valueOf(webId)}); }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalByWebId", e); }
        return null;
    }

    /**
     * Converts only the first CLOCK_IN row for the employee and ignores any further matches. The
     * cursor is closed in finally on every path, and null is returned when nothing matches or on
     * error.
     */
    public static IntervalData getActiveIntervalByEmployeeId(ContentResolver contentResolver, int employeeId)
    {
        Cursor cursor = null;
        try
        {
            String[] projection = Interval.getProjection();
            String selection = "status_id=? AND employee_id=?";
            String[] selectionArgs = {String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                                      String.valueOf(employeeId)};
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
            {
                return getInterval(contentResolver, Interval.getProjection(), cursor);
            }
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActiveIntervalByEmployeeId", e); }
        finally { closeCursor(cursor); }
        return null;
    }

    public static HashMap<Integer, Integer> getIntervalsByWebIdList(ContentResolver contentResolver, ArrayList<Integer> webIds)
    {
        // Maps each given web id to its local id. On error it returns an empty map, which callers
        // cannot tell apart from finding no matches.
        try { return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL, "web_id", "id", webIds); }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalsByWebIds", e); }
        return new HashMap<>();
    }

    /**
     * Reads every row where the column equals the argument and returns the first, or null when
     * none matched. The cursor is closed inside getIntervals.
     */
    private static IntervalData getIntervalByValue(ContentResolver contentResolver, String[] projection, String column, String[] selectionArgs)
    {
        try
        {
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL, projection, column + "=?", selectionArgs, null);
            ArrayList<IntervalData> intervals = getIntervals(contentResolver, projection, cursor);

            if (!intervals.isEmpty()) { return intervals.get(0); }
            return null;
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalByValue", e); return null; }
    }

    private static ArrayList<IntervalData> getIntervals(ContentResolver contentResolver, String[] projection, Cursor cursor)
    {
        ArrayList<IntervalData> intervals = new ArrayList<>();
        try
        {
            // A null or empty cursor gives an empty list. The loop converts the current row before
            // advancing, so the first row from moveToFirst is included, and the loop stops when
            // moveToNext finds no more rows.
            if (cursor != null && cursor.moveToFirst())
            {
                while (true)
                {
                    IntervalData data = getInterval(contentResolver, projection, cursor);
                    // Rows that fail to convert come back as null and are skipped, so the list can
                    // be shorter than the cursor.
                    if (data != null) { intervals.add(data); }
                    if (!cursor.moveToNext()) { break; }
                }
            }
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervals", e); }
        finally { closeCursor(cursor); }
        return intervals;
    }

    /**
     * Fills one IntervalData from the cursor's current row, column by column in projection order.
     * Any failure, including one in the employee lookup, drops the whole row by returning null.
     */
    private static IntervalData getInterval(ContentResolver contentResolver, String[] projection, Cursor cursor)
    {
        try
        {
            IntervalData intervalData = new IntervalData();
            for (String columnName : projection)
            {
                // getStandardIntervalValues sets the shared interval fields and returns the column
                // name. That name decides whether this class adds anything more for the column.
                columnName = getStandardIntervalValues(contentResolver, intervalData, columnName, cursor);
                if ("employee_id".equals(columnName))
                {
                    // For employee_id the full employee record is loaded, which costs one extra
                    // query for every converted row.
                    intervalData.setEmployee(EmployeeHelper.getEmployeeById(contentResolver, cursor.getInt(cursor.getColumnIndex("employee_id"))));
                }
            }
            return intervalData;
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getInterval", e); return null; }
    }

}
