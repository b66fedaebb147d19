/*
 * Builds and reads sub-interval rows, each holding a clock-in and, later, a clock-out under one
 * interval. The two addOperation methods return ContentProviderOperations meant for a caller's
 * batch: a start inserts a row with clock-in values for the current user and can point its
 * location and interval at operations earlier in the same batch, while a stop updates that row by
 * id with clock-out values. The read methods query the sub-interval table through
 * getSubIntervalsByValues or inherited helpers and map each cursor row to a SubIntervalData in
 * getSubInterval, which also loads the parent interval through IntervalHelper. The readers other
 * than getActiveSubIntervalIdByWorkIntervalId log errors and return null or an empty result, while
 * the two operation builders rethrow.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.attendanceModule.model.SubInterval;
import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;
import com.by.mato.rolan.attendanceModule.model.dataSync.SubIntervalJsonObject;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class SubIntervalHelper extends AbstractIntervalDataObjectHelper
{
    /**
     * Tag for error reports; getName gives the fully qualified class name here.
     */
    @SuppressWarnings("unused")
    private static final String TAG = SubIntervalHelper.class.getName();

    /* C R E A T E */

    public static JSONObject createJsonObject(ContentResolver contentResolver, SubIntervalData subInterval)
    {
        JSONObject jSubIntervalObject = null;

        try
        {
            SubIntervalJsonObject jsonObject = new SubIntervalJsonObject(contentResolver, subInterval);
            jSubIntervalObject = jsonObject.create();
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
        }

        return jSubIntervalObject;
    }

    /**
     * locationResultIndex and intervalBatchIndex are batch indices of earlier operations in the same batch,
     * not row ids. intervalId is a row id. With intervalId null, intervalBatchIndex must be
     * non-null, or unboxing throws and the failure is logged and rethrown.
     */
    public static ContentProviderOperation addOperationForStartInterval(ContentResolver contentResolver,
                                                                                   DateTime currentTime,
                                                                                   Integer locationResultIndex,
                                                                                   Integer intervalId,
                                                                                   Integer intervalBatchIndex) throws Exception
    {
        ContentProviderOperation selectedOperation;

        try
        {
            // Values for a new clock-in: status CLOCK_IN, the current user from UserSingleton as
            // start employee, the GSM device id, and active, not deleted, not auto-logged-out.
            // start_event_time keeps milliseconds while start_time is cut to whole seconds, both
            // taken from the same currentTime.
            ContentValues values = new ContentValues();

            // status id
            values.put("status_id", ClockStatus.CLOCK_IN.getValue());
            // start event time
            values.put("start_event_time", currentTime.toString("yyyy-MM-dd HH:mm:ss.SSS"));
            // start time
            values.put("start_time", currentTime.toString("yyyy-MM-dd HH:mm:ss"));
            // start employee id
            values.put("start_employee_id", UserSingleton.getId());
            // start device id
            values.put("start_device_id", DeviceId.GSM.getValue());

            // start location id
            // we set only if location was filled

            // is auto logout
            values.put("is_auto_logout", false);
            // is active
            values.put("is_active", true);
            // is deleted
            values.put("is_deleted", false);

            // Always an insert: each start creates a new sub-interval row.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL);
            builder.withValues(values);

            // start location id
            if (locationResultIndex != null)
            {
                // The column receives the id produced by the operation at index locationResultIndex, so
                // that location operation must come earlier in the batch.
                builder.withValueBackReference("start_location_id", locationResultIndex);
            }

            // interval id
            if (intervalId != null)
            {
                // An interval that already exists is referenced by its row id.
                builder.withValue("interval_id", intervalId);
            }
            // if the interval has just been created
            else
            {
                // The interval insert must sit earlier in the same batch at intervalBatchIndex;
                // this column then receives the id that insert produced.
                builder.withValueBackReference("interval_id", intervalBatchIndex);
            }

            selectedOperation = builder.build();
        }
        catch (Exception e)
        {
            // Logged, then rethrown wrapped, so the caller receives the failure rather than a null
            // operation.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStartInterval", e);
            throw new Exception(e);
        }

        return selectedOperation;
    }

    /**
     * Updates only the row with subIntervalId. is_active and is_deleted are left unchanged, and
     * locationResultIndex is again a batch index.
     */
    public static ContentProviderOperation addOperationForStopInterval(ContentResolver contentResolver,
                                                                                  DateTime currentTime,
                                                                                  Integer locationResultIndex,
                                                                                  boolean isAutoLogout,
                                                                                  int subIntervalId) throws Exception
    {
        ContentProviderOperation selectedOperation;

        try
        {
            // Clock-out values: status CLOCK_OUT, stop times from currentTime with and without
            // milliseconds, the current user and the GSM device; is_auto_logout comes from the
            // caller.
            ContentValues values = new ContentValues();

            // status id
            values.put("status_id", ClockStatus.CLOCK_OUT.getValue());
            // stop event time
            values.put("stop_event_time", currentTime.toString("yyyy-MM-dd HH:mm:ss.SSS"));
            // stop time
            values.put("stop_time", currentTime.toString("yyyy-MM-dd HH:mm:ss"));
            // stop employee id
            values.put("stop_employee_id", UserSingleton.getId());
            // stop device id
            values.put("stop_device_id", DeviceId.GSM.getValue());
            // is auto logout
            values.put("is_auto_logout", isAutoLogout);
            // stop location id
            // we set only if location was filled

            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL);
            builder.withValues(values);

            // stop location id
            if (locationResultIndex != null)
            {
                // stop_location_id takes the id produced by the location operation at that batch
                // index, so that operation must come before this one.
                builder.withValueBackReference("stop_location_id", locationResultIndex);
            }

            // sub interval id
            builder.withSelection("id=?", new String[] { String.valueOf(subIntervalId) });

            selectedOperation = builder.build();
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStopInterval", e);
            throw new Exception(e);
        }

        return selectedOperation;
    }

    /* R E A D */

    public static Integer getActiveSubIntervalIdByWorkIntervalId(ContentResolver contentResolver, int id, int intervalId)
    {
        // Asks for the row that has this id, belongs to intervalId and is still in CLOCK_IN
        // status; the three columns pair in order with selectionArgs. There is no try here, so
        // errors from getIntegerValue reach the caller.
        String[] projection = { "id" };
        String[] selection = { "interval_id", "status_id", "id" };
        String[] selectionArgs = { String.valueOf(intervalId), String.valueOf(ClockStatus.CLOCK_IN.getValue()), String.valueOf(id) };

        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL, projection[0], selection, selectionArgs);
    }

    /**
     * Returns the first row with this id, or null when none matches or the read fails.
     */
    public static SubIntervalData getSubIntervalById(ContentResolver contentResolver, int id)
    {
        SubIntervalData subIntervals = null;

        try
        {
            String[] projection = SubInterval.getProjection();
            String[] selection = { "id" };
            String[] selectionArgs = { String.valueOf(id) };
            ArrayList<SubIntervalData> subIntervalList = getSubIntervalsByValues(contentResolver, projection, selection, selectionArgs);

            if (!subIntervalList.isEmpty())
            {
                return subIntervalList.get(0);
            }
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSubIntervalById", e);
        }

        return subIntervals;
    }

    /**
     * Collects the ids of this interval's sub-intervals whose status_id equals
     * IntervalStatus.OPEN; on error the list keeps whatever was added before it.
     */
    public static ArrayList<Integer> getOpenSubIntervalIdListByIntervalId(ContentResolver contentResolver, int intervalId)
    {
        ArrayList<Integer> subIntervalIdList = new ArrayList<>();

        try
        {
            // Only id is projected; the rows come back as SubIntervalData and only their ids are
            // kept.
            for (SubIntervalData subInterval : getSubIntervalsByValues(contentResolver, new String[]{ "id" }, new String[]{ "status_id", "interval_id" }, new String[]{ String.valueOf(IntervalStatus.OPEN.getValue()), String.valueOf(intervalId) }))
            {
                subIntervalIdList.add(subInterval.getId());
            }
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getOpenSubIntervalIdListByIntervalId", e);
        }

        return subIntervalIdList;
    }

    /**
     * selection holds column names, combined by the inherited getAndSelection and matched in order
     * with selectionArgs.
     */
    private static ArrayList<SubIntervalData> getSubIntervalsByValues(ContentResolver contentResolver, String[] projection, String[] selection, String[] selectionArgs)
    {
        try
        {
            // query can return null; getSubIntervals turns that into an empty list.
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL, projection, getAndSelection(selection), selectionArgs, null);

            return getSubIntervals(contentResolver, projection, cursor);
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSubIntervalsByValues", e);
            return new ArrayList<>();
        }
    }

    public static ArrayList<SubIntervalData> getDataForSync(ContentResolver contentResolver)
    {
        try
        {
            String[] projection = SubInterval.getProjection();

            // The cursor from the inherited getDataForSync for this table is read and then closed
            // by getSubIntervals.
            return getSubIntervals(contentResolver, projection, getDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL, projection));
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e);
            return new ArrayList<>();
        }
    }

    public static HashMap<Integer, Integer> getSubIntervalsByIds(ContentResolver contentResolver, ArrayList<Integer> idList)
    {
        try
        {
            // Passes the id and interval_id column names to the inherited getHashmapByWebId for
            // idList; an error gives an empty map.
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL, "id", "interval_id", idList);
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSubIntervalsByIds", e);
            return new HashMap<>();
        }
    }

    /**
     * Reads every row into a SubIntervalData and leaves out rows for which getSubInterval returns
     * null. If iteration fails partway, the rows gathered so far are returned.
     */
    private static ArrayList<SubIntervalData> getSubIntervals(ContentResolver contentResolver, String[] projection, Cursor cursor)
    {
        ArrayList<SubIntervalData> subIntervals = new ArrayList<>();

        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    SubIntervalData subInterval;

                    do
                    {
                        subInterval = getSubInterval(contentResolver, projection, cursor);

                        if (subInterval != null)
                        {
                            subIntervals.add(subInterval);
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
            catch (Exception e)
            {
                ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSubIntervals", e);
            }
            finally
            {
                // Closed in finally, so the cursor is released on success and on error alike;
                // callers must not use it afterwards.
                closeCursor(cursor);
            }
        }

        return subIntervals;
    }

    /**
     * Fills one SubIntervalData from the current cursor row, column by column in projection order;
     * any failure yields null for this row.
     */
    private static SubIntervalData getSubInterval(ContentResolver contentResolver, String[] projection, Cursor cursor)
    {
        try
        {
            SubIntervalData subInterval = new SubIntervalData();
            String[] columns = projection;
            String column;

            for (String s : columns)
            {
                // The inherited getStandardIntervalValues copies the shared columns into
                // subInterval; its return value is checked for interval_id.
                column = getStandardIntervalValues(contentResolver, subInterval, s, cursor);

                if ("interval_id".equals(column))
                {
                    // For interval_id the parent interval is loaded too. If IntervalHelper finds
                    // none, requireNonNull throws, the catch below logs it and returns null, and
                    // getSubIntervals leaves the row out.
                    subInterval.setInterval(Objects.requireNonNull(IntervalHelper.getIntervalById(contentResolver, cursor.getInt(cursor.getColumnIndex("interval_id")))));
                }
            }

            return subInterval;
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSubInterval", e);
            return null;
        }
    }

    /**
     * Reads the id column of each row of a cursor supplied by the caller, and closes that cursor
     * in every case. A null cursor gives an empty list, and an error keeps the ids read before it.
     */
    public static ArrayList<Integer> getSubIntervalIdList(ContentResolver contentResolver, Cursor cursor)
    {
        ArrayList<Integer> subIntervals = new ArrayList<>();

        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        subIntervals.add(cursor.getInt(cursor.getColumnIndex("id")));
                    }
                    while (cursor.moveToNext());
                }
            }
            catch (Exception e)
            {
                ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalIdList", e);
            }
            finally
            {
                closeCursor(cursor);
            }
        }

        return subIntervals;
    }
}
