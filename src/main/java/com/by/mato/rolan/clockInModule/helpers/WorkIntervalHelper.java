/*
 * Stores and reads work interval rows through the content provider at CONTENT_URI_WORK_INTERVAL.
 * Server JSON becomes batch operations, clock-in and clock-out actions become ContentValues, and
 * cursor rows become WorkIntervalData objects. Most single-table operations pass the work interval
 * URI and the clocking module to inherited AbstractHelper methods. Full-row queries go through
 * getWorkIntervalsByValue, which reads PROJECTION and maps each row with getWorkIntervalData;
 * single-row lookups take the first element of that list. Failures are reported through
 * ErrorLogHelper and usually become null, false or an empty list, but addOperationsForWorkInterval
 * rethrows.
 */
package com.by.mato.rolan.clockInModule.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.InfoList;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelperOld;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Content provider helper for work interval rows.
 */
public final class WorkIntervalHelper extends AbstractHelper {

    /**
     * Used as the source name in error reports and in the log line of
     * deleteDuplicatesByEmployeeId.
     */
    private static final String TAG = "WorkIntervalHelper";

    /**
     * getWorkIntervalData looks every column up by name in the cursor, so each column it reads
     * must be listed here. Both the generic row query and the sync query select this array.
     */
    private static final String[] PROJECTION = {
            "id",
            "web_id",
            "clock_status",
            "clock_in_type",
            "start_application_id",
            "clock_in_by",
            "clock_in_time",
            "clock_in_location_id",
            "clock_out_type",
            "stop_application_id",
            "clock_out_by",
            "clock_out_time",
            "clock_out_location_id",
            "auto_logout",
            "employee_id",
            "activity_id",
            "break_interval_id",
            "mechanical_report_id",
            "is_active",
            "is_deleted",
            "insert_time",
            "update_time",
            "is_synced",
            "sync_status",
            "sync_time"
    };

    /**
     * Builds the batch for one server work interval: an optional start location operation, an
     * optional stop location operation, then the insert or update of the work interval row, in
     * that order so the row can refer back to locations added just before it. index is the
     * position the first returned operation will have in the caller's full batch. The caller must
     * append the returned list at exactly that position, or every back reference here points at
     * the wrong result.
     */
    public static ArrayList<ContentProviderOperation> addOperationsForWorkInterval(final ContentResolver resolver,
                                                                                   final JSONObject json,
                                                                                   final int index,
                                                                                   final Integer workIntervalId,
                                                                                   final Integer mechanicalReportId,
                                                                                   final Integer startLocationId,
                                                                                   final Integer stopLocationId,
                                                                                   final Integer employeeId,
                                                                                   final Integer employeeApiId,
                                                                                   final HashMap<Integer, Integer> employeeImportOrders,
                                                                                   final String syncTime) throws Exception {
        try {

            // getInt throws if web_id is missing or not numeric; the catch reports this and
            // rethrows it, so no operations are produced for this interval.
            final int webId = json.getInt("web_id");

            final ContentValues values = new ContentValues();
            values.put("web_id", webId);
            // A status_id of 1 maps to CLOCK_IN and any other non-null value maps to CLOCK_OUT, so
            // a status_id of 2 or 5 both give CLOCK_OUT. A JSON null leaves clock_status null.
            values.put("clock_status", !json.isNull("status_id") ?
                    (json.getInt("status_id") == 1 ? ClockStatus.CLOCK_IN : ClockStatus.CLOCK_OUT).getValue() : null);
            // Device ids are copied as raw integers from the JSON and are not checked against
            // DeviceId.
            values.put("clock_in_type", !json.isNull("start_device_id") ? json.getInt("start_device_id") : null);
            values.put("start_application_id", !json.isNull("start_application_id") ? json.getString("start_application_id") : null);
            values.put("clock_in_time", !json.isNull("start_time") ? json.getString("start_time") : null);
            values.put("clock_out_type", !json.isNull("stop_device_id") ? json.getInt("stop_device_id") : null);
            values.put("stop_application_id", !json.isNull("stop_application_id") ? json.getString("stop_application_id") : null);
            values.put("clock_out_time", !json.isNull("stop_time") ? json.getString("stop_time") : null);
            // A null mechanicalReportId is put as an explicit null, so on the update path it
            // clears any report id the local row already had.
            values.put("mechanical_report_id", mechanicalReportId);
            // Server rows are always written as active and not deleted, with SUCCESSFUL status and
            // the caller's syncTime. SUCCESSFUL keeps them out of the NOT sync_status branch of
            // the upload query in getWorkIntervalsForSyncByEmployeeId.
            values.put("is_active", 1);
            values.put("is_deleted", 0);
            values.put("is_synced", 1);
            values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            values.put("sync_time", syncTime);

            // The order of this list is its batch order. Location operations must come before the
            // work interval operation that refers back to them.
            final ArrayList<ContentProviderOperation> operation = new ArrayList<>();

            // These maps are new for each call, so the back references below can only reach
            // location operations added by this call.
            final HashMap<Integer, Integer> startMap = new HashMap<>();
            final HashMap<Integer, Integer> stopMap = new HashMap<>();

            if (!json.isNull("start_location")) {

                // Each location call gets one batch operation. operation.size() is 0 here, so the
                // start location sits at index itself. With index 10 and both locations present,
                // start is at 10, stop at 11 and the work interval at 12.
                operation.add(LocationHelperOld.createBatchOperations(
                        resolver,
                        json.getJSONObject("start_location"),
                        index + operation.size(),
                        startLocationId,
                        webId,
                        startMap));
            }

            if (!json.isNull("stop_location")) {

                operation.add(LocationHelperOld.createBatchOperations(
                        resolver,
                        json.getJSONObject("stop_location"),
                        index + operation.size(),
                        stopLocationId,
                        webId,
                        stopMap));
            }

            // A null workIntervalId means the interval has no local row yet and is inserted.
            // Otherwise the row with that local id is updated with the same values.
            final ContentProviderOperation.Builder builder;
            if (workIntervalId == null) {

                builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_WORK_INTERVAL);

            } else {

                builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_WORK_INTERVAL);
                builder.withSelection("id=?", new String[]{String.valueOf(workIntervalId)});
            }
            // The location and employee columns below are added on top of these values, and each
            // builder call sets a column once.
            builder.withValues(values);

            // Without a known location id, refer back to the location inserted in this batch
            if (startLocationId == null) {
                // When the JSON had no start_location, startMap stays empty and
                // clock_in_location_id is not set at all. An insert then leaves the column unset,
                // and an update keeps the stored location.
                if (startMap.containsKey(webId)) {
                    builder.withValueBackReference("clock_in_location_id", startMap.get(webId));
                }
            } else {
                // A known local location id is written directly. A start location operation added
                // above is then not referenced by this row.
                builder.withValue("clock_in_location_id", startLocationId);
            }

            // The stop location follows the same rule as the start location: use the back
            // reference only when no local id is known and this call added a stop location.
            if (stopLocationId == null) {
                if (stopMap.containsKey(webId)) {
                    builder.withValueBackReference("clock_out_location_id", stopMap.get(webId));
                }
            } else {
                builder.withValue("clock_out_location_id", stopLocationId);
            }

            // With no local employee id, the employee is expected to be inserted earlier in the
            // same batch, and employeeImportOrders gives that insert's batch position for
            // employeeApiId. If the key is missing, get returns null and unboxing it throws;
            // the catch below reports and rethrows that like any other failure.
            if (employeeId == null) {

                // All three person columns take the result of the same earlier employee insert, so
                // employee_id, clock_in_by and clock_out_by end up holding one id.
                builder.withValueBackReference("employee_id", employeeImportOrders.get(employeeApiId));
                builder.withValueBackReference("clock_in_by", employeeImportOrders.get(employeeApiId));
                builder.withValueBackReference("clock_out_by", employeeImportOrders.get(employeeApiId));

            } else {

                // With a known local employee, all three person columns get that same id.
                builder.withValue("employee_id", employeeId);
                builder.withValue("clock_in_by", employeeId);
                builder.withValue("clock_out_by", employeeId);
            }

            // The work interval operation is appended last, so its back references point only to
            // positions before its own.
            operation.add(builder.build());

            return operation;

        } catch (Exception e) {

            // The error is reported under the HELPERS group and then wrapped. The caller gets an
            // Exception whose cause is the original failure, and no partial list is returned.
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "addOperationsForWorkInterval", e);
            throw new Exception(e);
        }
    }

    /**
     * Only non-null arguments are put, so passing the result to an update changes just those
     * columns. webId is written to web_id. autoLogout is stored as 1 or 0, while isActive and
     * isDeleted are put as Boolean values.
     */
    public static ContentValues setContentValues(Integer webId,
                                                 ClockStatus clockStatus,
                                                 DeviceId clockInType,
                                                 String clockInApplicationId,
                                                 Integer clockInBy,
                                                 String clockInTime,
                                                 Integer clockInLocationId,
                                                 DeviceId clockOutType,
                                                 String clockOutApplicationId,
                                                 Integer clockOutBy,
                                                 String clockOutTime,
                                                 Integer clockOutLocationId,
                                                 Boolean autoLogout,
                                                 Integer employeeId,
                                                 Integer activityId,
                                                 Integer breakIntervalId,
                                                 Boolean isActive,
                                                 Boolean isDeleted,
                                                 Synced synced,
                                                 SyncStatus syncStatus,
                                                 String syncTime) {

        // Enum arguments are stored through getValue(), so the columns hold the enum values.
        // getWorkIntervalData turns them back with getByValue when a row is read.
        final ContentValues values = new ContentValues();
        if (webId != null) {
            values.put("web_id", webId);
        }
        if (clockStatus != null) {
            values.put("clock_status", clockStatus.getValue());
        }
        if (clockInType != null) {
            values.put("clock_in_type", clockInType.getValue());
        }
        if (clockInApplicationId != null) {
            values.put("start_application_id", clockInApplicationId);
        }
        if (clockInBy != null) {
            values.put("clock_in_by", clockInBy);
        }
        if (clockInTime != null) {
            values.put("clock_in_time", clockInTime);
        }
        if (clockInLocationId != null) {
            values.put("clock_in_location_id", clockInLocationId);
        }
        if (clockOutType != null) {
            values.put("clock_out_type", clockOutType.getValue());
        }
        if (clockOutApplicationId != null) {
            values.put("stop_application_id", clockOutApplicationId);
        }
        if (clockOutBy != null) {
            values.put("clock_out_by", clockOutBy);
        }
        if (clockOutTime != null) {
            values.put("clock_out_time", clockOutTime);
        }
        if (clockOutLocationId != null) {
            values.put("clock_out_location_id", clockOutLocationId);
        }
        if (autoLogout != null) {
            values.put("auto_logout", autoLogout ? 1 : 0);
        }
        if (employeeId != null) {
            values.put("employee_id", employeeId);
        }
        if (activityId != null) {
            values.put("activity_id", activityId);
        }
        if (breakIntervalId != null) {
            values.put("break_interval_id", breakIntervalId);
        }
        if (isActive != null) {
            values.put("is_active", isActive);
        }
        if (isDeleted != null) {
            values.put("is_deleted", isDeleted);
        }
        if (synced != null) {
            values.put("is_synced", synced.getValue());
        }
        if (syncStatus != null) {
            values.put("sync_status", syncStatus.getValue());
        }
        if (syncTime != null) {
            values.put("sync_time", syncTime);
        }

        return values;
    }

    /**
     * Values for a new open interval. Status is CLOCK_IN, auto_logout is 0, and the row is active
     * and not deleted. It is marked NOT_SYNCED with UNSUCCESSFUL status, so the is_synced branch
     * of getWorkIntervalsForSyncByEmployeeId picks it up for upload. No clock-out column is set
     * here.
     */
    public static ContentValues setContentValuesForClockIn(DeviceId clockInType,
                                                           String clockInApplicationId,
                                                           Integer clockInBy,
                                                           String clockInTime,
                                                           Integer clockInLocationId,
                                                           Integer employeeId,
                                                           Integer activityId,
                                                           Integer mechanicalReportId) {

        final ContentValues values = new ContentValues();
        values.put("clock_status", ClockStatus.CLOCK_IN.getValue());
        values.put("auto_logout", 0);
        values.put("is_active", 1);
        values.put("is_deleted", 0);
        values.put("is_synced", Synced.NOT_SYNCED.getValue());
        values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

        if (clockInType != null) {
            values.put("clock_in_type", clockInType.getValue());
        }
        if (clockInApplicationId != null) {
            values.put("start_application_id", clockInApplicationId);
        }
        if (clockInBy != null) {
            values.put("clock_in_by", clockInBy);
        }
        if (clockInTime != null) {
            values.put("clock_in_time", clockInTime);
        }
        // A null argument leaves the column out of the values, while -1 writes an explicit null.
        // In an update, only -1 clears a stored location.
        if (clockInLocationId != null) {
            // -1 stands for "no location"
            values.put("clock_in_location_id",
                    clockInLocationId == -1 ? null : clockInLocationId);
        }
        if (employeeId != null) {
            values.put("employee_id", employeeId);
        }
        if (activityId != null) {
            values.put("activity_id", activityId);
        }
        if (mechanicalReportId != null) {
            values.put("mechanical_report_id", mechanicalReportId);
        }

        return values;
    }

    /**
     * Values that close an interval. Only the status, the clock-out columns, sync_status and
     * auto_logout are written. is_synced is left as it was, and the UNSUCCESSFUL status makes the
     * row match the NOT sync_status branch of the upload query.
     */
    public static ContentValues setContentValuesForClockOut(DeviceId clockOutType,
                                                            String clockOutApplicationId,
                                                            Integer clockOutBy,
                                                            String clockOutTime,
                                                            Integer clockOutLocationId,
                                                            boolean autoLogout) {

        final ContentValues values = new ContentValues();
        values.put("clock_status", ClockStatus.CLOCK_OUT.getValue());
        values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

        if (clockOutType != null) {
            values.put("clock_out_type", clockOutType.getValue());
        }
        if (clockOutApplicationId != null) {
            values.put("stop_application_id", clockOutApplicationId);
        }
        if (clockOutBy != null) {
            values.put("clock_out_by", clockOutBy);
        }
        if (clockOutTime != null) {
            values.put("clock_out_time", clockOutTime);
        }
        // Same rule as for clock-in: null leaves the column out, and -1 stores an explicit null.
        if (clockOutLocationId != null) {
            // -1 stands for "no location"
            values.put("clock_out_location_id",
                    clockOutLocationId == -1 ? null : clockOutLocationId);
        }
        // autoLogout is a primitive boolean, so auto_logout is written on every clock-out, unlike
        // the nullable fields above.
        values.put("auto_logout", autoLogout ? 1 : 0);

        return values;
    }

    /**
     * This wrapper and the insert, update and mark-as-deleted wrappers below only add the work
     * interval URI and the clocking module to the AbstractHelper call. Their return values have
     * the meaning defined by the base methods.
     */
    public static Integer bulkInsertRows(final ContentResolver resolver, final ContentValues[] contentValues) {

        return bulkInsertRows(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                AbstractClock.CLOCKING_MODULE,
                TAG,
                contentValues);
    }

    public static Integer insertRow(final ContentResolver resolver, final ContentValues contentValues) {

        return insertRow(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                AbstractClock.CLOCKING_MODULE,
                contentValues);
    }

    public static int updateRowById(final ContentResolver resolver, final ContentValues contentValues, final int id) {

        return updateRowById(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                AbstractClock.CLOCKING_MODULE,
                contentValues,
                id);
    }

    public static int updateRowByWebId(final ContentResolver resolver, final ContentValues contentValues, final int webId) {

        return updateRowByWebId(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                AbstractClock.CLOCKING_MODULE,
                contentValues,
                webId);
    }

    public static boolean markRowAsDeletedByWebId(final ContentResolver resolver, final int webId) {

        return markRowAsDeletedByWebId(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                AbstractClock.CLOCKING_MODULE,
                webId);
    }

    /**
     * Flags every row that shares mechanicalReportId, except the row with id workIntervalId, as
     * inactive and deleted. Rows stay in the table; queries that filter on is_deleted=0 stop
     * returning them. Errors are reported and never thrown.
     */
    public static void markDuplicatesAsDeletedByMechanicalReportId(final ContentResolver resolver, final int mechanicalReportId, final int workIntervalId) {

        try {
            final ContentValues values = new ContentValues();
            values.put("is_active", 0);
            values.put("is_deleted", 1);

            // The NOT id=? condition keeps the chosen row. Example: report 7 with rows 12 and 15,
            // and workIntervalId 12, flags only row 15. Rows already flagged still match and are
            // counted again.
            final int rowsDeleted = resolver.update(StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    values,
                    "mechanical_report_id=? AND NOT id=?",
                    new String[]{
                            String.valueOf(mechanicalReportId),
                            String.valueOf(workIntervalId)
                    });

            // A Bugsnag breadcrumb with the count and a notification are sent only when at least
            // one row changed. The breadcrumb is left first so it comes before that notification.
            if (rowsDeleted > 0) {

                final HashMap<String, String> data = new HashMap<>();
                data.put("mark_as_deleted_count", Integer.toString(rowsDeleted));
                Bugsnag.leaveBreadcrumb("Work interval delete report", BreadcrumbType.LOG, data);

                ErrorLogHelper.notifyBugsnag(resolver,
                        AbstractClock.CLOCKING_MODULE,
                        TAG,
                        "deleteDuplicatesByMechanicalReportId()",
                        "Work interval duplicates found");
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "deleteDuplicatesByMechanicalReportId", e);
        }
    }

    /**
     * Removes, with a real delete rather than a flag, every row of this employee that has no
     * activity, break interval or mechanical report. Clock status, the deleted flag and sync state
     * are not checked, so open and unsynced rows of that kind are removed too.
     */
    public static void deleteDuplicatesByEmployeeId(final ContentResolver resolver, final int employeeId) {

        try {
            final int deletedRows = resolver.delete(StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    "activity_id IS NULL AND " +
                    "break_interval_id IS NULL AND " +
                    "mechanical_report_id IS NULL AND " +
                    "employee_id=?",
                    new String[]{String.valueOf(employeeId)});

            // The deleted count is only logged. Nothing else depends on it.
            Log.i(TAG, "number of deleted rows: " + deletedRows);

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "deleteDuplicatesByEmployeeId", e);
        }
    }

    /**
     * The base result is replaced by the local id looked up through web_id only when it equals
     * SUCCESS, which means an existing row was updated. Every other result is returned unchanged.
     */
    public static Integer insertOrUpdateRowByWebId(final ContentResolver resolver, final ContentValues contentValues, final int webId) {

        final Integer res = insertOrUpdateRowByWebId(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                AbstractClock.CLOCKING_MODULE,
                contentValues,
                webId);

        return res == SUCCESS ? getWorkIntervalIdByWebId(resolver, webId) : res;
    }

    /**
     * Takes the first row with this mechanical report id in provider order, whatever its clock
     * status or deleted flag.
     */
    public static WorkIntervalData getEmployeeWorkIntervalByReportId(final ContentResolver resolver, int mechanicalReportId) {

        return getWorkIntervalByValue(resolver, "mechanical_report_id=?", String.valueOf(mechanicalReportId));
    }

    /**
     * The employee is the id held by UserSingleton.
     */
    public static WorkIntervalData getActiveWorkIntervalForUser(final ContentResolver resolver) {

        return getActiveWorkIntervalByEmployeeId(resolver, UserSingleton.getId());
    }

    /**
     * An open interval is a row with CLOCK_IN status that is not flagged deleted. When several
     * match, ordering by clock_in_time DESC returns the latest clock-in. For text in the
     * yyyy-MM-dd HH:mm:ss form, text order matches time order.
     */
    public static WorkIntervalData getActiveWorkIntervalByEmployeeId(final ContentResolver resolver, final int employeeId) {

        // The status value is built into the selection because getWorkIntervalsByValue binds
        // exactly one argument, which here is the employee id.
        return getWorkIntervalByValue(resolver,
                "clock_status=" + ClockStatus.CLOCK_IN.getValue() +
                " AND employee_id=? AND is_deleted=0",
                String.valueOf(employeeId), "clock_in_time DESC");
    }

    /**
     * Lists open, non-deleted intervals of every employee except the UserSingleton id, leaving out
     * those tied to a mechanical report, newest clock-in first.
     */
    public static ArrayList<WorkIntervalData> getActiveWorkIntervalForEmployees(final ContentResolver resolver) {

        return getWorkIntervalsByValue(resolver,
                "clock_status=" + ClockStatus.CLOCK_IN.getValue() +
                " AND NOT employee_id=?" +
                " AND is_deleted=0" +
                " AND mechanical_report_id IS NULL",
                String.valueOf(UserSingleton.getId()), "clock_in_time DESC");
    }

    /**
     * Looks the row up by local id; returns null when there is no such row or the query fails.
     */
    public static WorkIntervalData getWorkIntervalById(final ContentResolver resolver, final int workIntervalId) {

        return getWorkIntervalByValue(resolver, "id=?", String.valueOf(workIntervalId));
    }

    /**
     * Matches on clock status alone, so rows flagged deleted but still CLOCK_IN are included. The
     * column and value arrays are parallel.
     */
    public static ArrayList<Integer> getIdsForActiveWorkIntervals(final ContentResolver resolver) {

        return getIntegerValues(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "id",
                new String[]{"clock_status"},
                new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue())});
    }

    /**
     * Compares employee_id with the id from UserHelper.getUserWebId. When that id is null the
     * method returns null rather than an empty list, so callers must check for null.
     */
    public static ArrayList<Integer> getClockInActivitiesForEmployees(final ContentResolver resolver) {

        final Integer userId = UserHelper.getUserWebId(resolver);
        if (userId != null) {
            return getIntegerValues(
                    resolver,
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    "activity_id",
                    "clock_status=? AND NOT employee_id=?",
                    new String[]{
                            String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                            String.valueOf(userId)});
        }

        return null;
    }

    /**
     * Same filter and same null result as the activity query above, but returns employee_id
     * values.
     */
    public static ArrayList<Integer> getClockedEmployees(final ContentResolver resolver) {

        final Integer userId = UserHelper.getUserWebId(resolver);
        if (userId != null) {
            return getIntegerValues(
                    resolver,
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    "employee_id",
                    "clock_status=? AND NOT employee_id=?",
                    new String[]{
                            String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                            String.valueOf(userId)});
        }

        return null;
    }

    /**
     * Matches an open row with this activity. The column and value arrays are parallel, one value
     * per column.
     */
    public static Integer getWorkIntervalIdByActivityId(final ContentResolver resolver, final int activityId) {

        return getIntegerValue(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "id",
                new String[]{"clock_status", "activity_id"},
                new String[]{
                        String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                        String.valueOf(activityId)});
    }

    /**
     * Uses the same open-row filter as the lookup above but returns the employee on that row.
     */
    public static Integer getEmployeeIdByActivityId(final ContentResolver resolver, final int activityId) {

        return getIntegerValue(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "employee_id",
                new String[]{"clock_status", "activity_id"},
                new String[]{
                        String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                        String.valueOf(activityId)});
    }

    /**
     * Returns the activity of an open row for this employee. Deleted rows are not filtered out
     * here, unlike in getActiveWorkIntervalByEmployeeId.
     */
    public static Integer getActiveActivityIdByEmployeeId(final ContentResolver resolver, final int employeeId) {

        return getIntegerValue(resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "activity_id",
                new String[]{"clock_status", "employee_id"},
                new String[]{
                        String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                        String.valueOf(employeeId)});
    }

    /**
     * No clock status filter, so closed intervals are matched as well.
     */
    public static Integer getActivityIdByWorkIntervalId(final ContentResolver resolver, final int workIntervalId) {

        return getIntegerValue(resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "activity_id",
                new String[]{"id"},
                new String[]{String.valueOf(workIntervalId)});
    }

    /**
     * Same lookup as the one above, but keyed by the server id instead of the local id.
     */
    public static Integer getActivityIdByWorkIntervalWebId(final ContentResolver resolver, final int workIntervalWebId) {

        return getIntegerValue(resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "activity_id",
                new String[]{"web_id"},
                new String[]{String.valueOf(workIntervalWebId)});
    }

    public static Integer getBreakIntervalIdByWorkIntervalId(final ContentResolver resolver, int workIntervalId) {

        return getIntegerValue(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "break_interval_id",
                new String[]{"id"},
                new String[]{String.valueOf(workIntervalId)});
    }

    public static ArrayList<Integer> getEmployeeIdsForSync(final ContentResolver resolver) {

        return getEmployeeIdsForSync(resolver, StandardContentProvider.CONTENT_URI_WORK_INTERVAL);
    }

    /**
     * Lists open, non-deleted intervals with no mechanical report, for all employees including the
     * UserSingleton id. Only web_id and employee_id are read, so each WorkIntervalData carries
     * just those two values.
     */
    public static ArrayList<WorkIntervalData> getActiveWorkInterval(final ContentResolver resolver) {

        final ArrayList<WorkIntervalData> data = new ArrayList<>();
        Cursor c = null;

        try {
            c = resolver.query(
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                new String[]{
                        "web_id",
                        "employee_id"},
                "clock_status=?" +
                        " AND mechanical_report_id IS NULL" +
                        " AND is_deleted=0",
                new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue())},
                null);

            // moveToFirst returns false on an empty cursor, giving an empty list. A failure
            // part-way through returns the rows already collected.
            if (c != null && c.moveToFirst()) {

                do {
                    data.add(new WorkIntervalData(
                            c.getInt(c.getColumnIndex("web_id")),
                            c.getInt(c.getColumnIndex("employee_id"))
                    ));
                } while (c.moveToNext());
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActiveWorkInterval", e);

        } finally {

            // The cursor is closed in finally, so it is released on both the normal and the error
            // path.
            closeCursor(c);
        }

        return data;
    }

    /**
     * Maps a server id to the local row id; insertOrUpdateRowByWebId uses it to return the local
     * id after an update.
     */
    public static Integer getWorkIntervalIdByWebId(final ContentResolver resolver, final int webId) {

        return getIntegerValue(
                resolver,
                StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                "id",
                new String[]{"web_id"},
                new String[]{String.valueOf(webId)});
    }

    public static void setWebId(final ContentResolver resolver, final JSONArray data) {

        setWebId(resolver, StandardContentProvider.CONTENT_URI_WORK_INTERVAL, AbstractClock.CLOCKING_MODULE, data);
    }

    /**
     * When isSynced is false, the row is also marked UNSUCCESSFUL so the upload query picks it up
     * again. When it is true, sync_status is left unchanged. Returns false on any exception.
     */
    public static boolean setActivityId(ContentResolver resolver, int workIntervalId, int activityId, boolean isSynced) {

        try {
            final ContentValues values = new ContentValues();
            values.put("activity_id", String.valueOf(activityId));
            if (!isSynced) {
                values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            }

            final int rowAffected = updateRowById(resolver, values, workIntervalId);

            // ERROR signals an update error, NOT_SUCCESS means no row was changed
            return rowAffected != ERROR && rowAffected != NOT_SUCCESS;
        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "setActivityId", e);
            return false;
        }
    }

    /**
     * sync_status is always written with the caller's value. A null syncStatus throws on
     * getValue(), which is caught, reported and turned into false before any update runs.
     */
    public static boolean setBreakIntervalId(ContentResolver resolver, int workIntervalId, int breakIntervalId, SyncStatus syncStatus) {

        try {
            final ContentValues values = new ContentValues();
            values.put("break_interval_id", String.valueOf(breakIntervalId));
            values.put("sync_status", String.valueOf(syncStatus.getValue()));

            final int rowAffected = updateRowById(resolver, values, workIntervalId);

            // ERROR signals an update error, NOT_SUCCESS means no row was changed
            return rowAffected != ERROR && rowAffected != NOT_SUCCESS;
        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "setBreakId", e);
            return false;
        }
    }

    /**
     * Passes the work interval URI and the clocking module to the AbstractHelper check.
     */
    public static boolean allDataSynced(final ContentResolver resolver) {

        return allDataSynced(resolver, StandardContentProvider.CONTENT_URI_WORK_INTERVAL, AbstractClock.CLOCKING_MODULE);
    }

    /**
     * With otherEmployees true, asks whether any employee other than the UserSingleton id has an
     * open, non-deleted row; with false, asks about that id itself. Only clock_status is selected
     * because just the row count is used.
     */
    public static boolean isClockedIn(final ContentResolver resolver, final boolean otherEmployees) {

        Cursor c = null;

        try {
            if (otherEmployees) {
                c = resolver.query(
                        StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                        new String[]{"clock_status"},
                        "clock_status=?" +
                                " AND NOT employee_id=?" +
                                " AND is_deleted=0",
                        new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                                String.valueOf(UserSingleton.getId())},
                        null);
            } else {
                c = resolver.query(
                        StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                        new String[]{"clock_status"},
                        "clock_status=?" +
                                " AND employee_id=?" +
                                " AND is_deleted=0",
                        new String[]{String.valueOf(ClockStatus.CLOCK_IN.getValue()),
                                String.valueOf(UserSingleton.getId())},
                        null);
            }

            // A null cursor is treated as not clocked in, the same as a query error.
            if (c == null) {

                return false;
            }

            // Any number of matching rows counts. Two open rows for the same employee still give
            // true.
            return c.getCount() > 0;

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "isClockedIn", e);

            return false;

        } finally {

            closeCursor(c);
        }
    }

    /**
     * Parses clock_in_time of the latest open interval with the pattern yyyy-MM-dd HH:mm:ss.
     * Whether DateTools throws on other text or returns null, the catch turns it into a null
     * result.
     */
    public static Date getClockInTime(final ContentResolver resolver, final int employeeId) {

        try {
            final WorkIntervalData data = getActiveWorkIntervalByEmployeeId(resolver, employeeId);
            if (data != null && data.getClockInTime() != null) {

                return new Date(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", data.getClockInTime()).getTime());
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "getClockInTime", e);
        }

        return null;
    }

    /**
     * Passes the clock-in and clock-out strings of the latest open interval to
     * calculateClockInTime and returns its text. Returns null when there is no open row, no
     * clock-in time or an error.
     */
    public static String getClockInTimeByEmployeeId(final ContentResolver resolver, final int employeeId) {

        try {
            final WorkIntervalData data = getActiveWorkIntervalByEmployeeId(resolver, employeeId);
            if (data != null && data.getClockInTime() != null) {

                return calculateClockInTime(resolver, data.getClockInTime(), data.getClockOutTime());
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "getClockInTimeByEmployeeId", e);
        }

        return null;
    }

    /**
     * Builds one InfoList entry for the employee's latest open interval. It uses the workplace
     * title string, an employee icon, the clock-in and clock-out times and a green color. Returns
     * null when no open interval exists.
     */
    public static InfoList getWorkIntervalInfo(final Context context, final int employeeId) {

        try {
            final WorkIntervalData data = getActiveWorkIntervalByEmployeeId(context.getContentResolver(), employeeId);
            if (data != null) {

                return new InfoList(
                        context.getResources().getString(R.string.navigation_drawer_activity_workplace_title),
                        null,
                        null,
                        R.drawable.ic_employee_yello,
                        data.getClockInTime(),
                        data.getClockOutTime(),
                        null,
                        R.color.green_v2);
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(context.getContentResolver(), AbstractClock.CLOCKING_MODULE, TAG, "getWorkIntervalInfo", e);
        }

        return null;
    }

    /**
     * Without ordering, which row comes first is left to the provider.
     */
    private static WorkIntervalData getWorkIntervalByValue(final ContentResolver resolver,
                                                           final String where,
                                                           final String value) {

        return getWorkIntervalByValue(resolver, where, value, null);
    }

    private static WorkIntervalData getWorkIntervalByValue(final ContentResolver resolver,
                                                           final String where,
                                                           final String value,
                                                           final String orderBy) {

        // The list is empty both for no match and for a query error, so both give null.
        final ArrayList<WorkIntervalData> data = getWorkIntervalsByValue(resolver, where, value, orderBy);

        return !data.isEmpty() ? data.get(0) : null;
    }

    /**
     * Binds exactly one selection argument, so where must contain exactly one placeholder; the
     * open-interval selections insert the status value directly to keep to that.
     */
    private static ArrayList<WorkIntervalData> getWorkIntervalsByValue(final ContentResolver resolver,
                                                                           final String where,
                                                                           final String value,
                                                                           final String orderBy) {

        final ArrayList<WorkIntervalData> data = new ArrayList<>();
        Cursor c = null;

        try {
            c = resolver.query(
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    PROJECTION,
                    where,
                    new String[]{value},
                    orderBy);

            if (c != null && c.moveToFirst()) {

                do {
                    // getWorkIntervalData returns null for a row it cannot read, so the list can
                    // hold null entries, and the single-row lookups can return null for a row that
                    // exists.
                    data.add(getWorkIntervalData(resolver, c));
                } while (c.moveToNext());
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getWorkIntervalsByValue", e);

        } finally {

            closeCursor(c);
        }

        return data;
    }

    /**
     * Selects this employee's rows that still need upload: rows marked NOT_SYNCED, or rows whose
     * sync_status is anything but SUCCESSFUL. A row closed by setContentValuesForClockOut matches
     * through the second condition even when is_synced was set. Rows flagged deleted are not
     * excluded.
     */
    public static ArrayList<WorkIntervalData> getWorkIntervalsForSyncByEmployeeId(final ContentResolver resolver,
                                                                                  final int employeeId) {

        final ArrayList<WorkIntervalData> data = new ArrayList<>();
        Cursor c = null;

        try {
            c = resolver.query(
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    PROJECTION,
                    "employee_id=?" +
                    " AND (is_synced=?" +
                    " OR NOT sync_status=?)",
                    new String[]{
                            String.valueOf(employeeId),
                            String.valueOf(Synced.NOT_SYNCED.getValue()),
                            String.valueOf(SyncStatus.SUCCESSFUL.getValue())},
                    null);

            if (c != null && c.moveToFirst()) {

                do {

                    data.add(getWorkIntervalData(resolver, c));
                } while (c.moveToNext());
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getWorkIntervalsForSyncByEmployeeId", e);

        } finally {

            closeCursor(c);
        }

        return data;
    }

    /**
     * Checks only that the keys are present. has() is true for a key holding JSON null, and no
     * value is validated.
     */
    public static boolean checkWorkIntervalJson(final JSONObject json) {

        return json.has("real_start") &&
                json.has("real_stop") &&
                json.has("start_by") &&
                json.has("stop_by") &&
                json.has("deleted") &&
                json.has("web_id") &&
                json.has("gps_location_start") &&
                json.has("gps_location_stop") &&
                json.has("update_at");
    }

    /**
     * Each nullable integer column is checked with isNull first, so SQL NULL becomes Java null
     * instead of the value getInt yields. Boolean columns are true only for 1; a stored 2 reads as
     * false. Any failure is reported and the whole row becomes null.
     */
    private static WorkIntervalData getWorkIntervalData(ContentResolver resolver, Cursor c) {

        try {

            return new WorkIntervalData(
                    !c.isNull(c.getColumnIndex("id")) ?
                            c.getInt(c.getColumnIndex("id")) : null,
                    !c.isNull(c.getColumnIndex("web_id")) ?
                            c.getInt(c.getColumnIndex("web_id")) : null,
                    !c.isNull(c.getColumnIndex("clock_status")) ?
                            ClockStatus.getByValue(c.getInt(c.getColumnIndex("clock_status"))) : null,
                    !c.isNull(c.getColumnIndex("clock_in_type")) ?
                            DeviceId.getByValue(c.getInt(c.getColumnIndex("clock_in_type"))) : null,
                    c.getString(c.getColumnIndex("start_application_id")),
                    !c.isNull(c.getColumnIndex("clock_in_by")) ?
                            c.getInt(c.getColumnIndex("clock_in_by")) : null,
                    c.getString(c.getColumnIndex("clock_in_time")),
                    !c.isNull(c.getColumnIndex("clock_in_location_id")) ?
                            c.getInt(c.getColumnIndex("clock_in_location_id")) : null,
                    !c.isNull(c.getColumnIndex("clock_out_type")) ?
                            DeviceId.getByValue(c.getInt(c.getColumnIndex("clock_out_type"))) : null,
                    c.getString(c.getColumnIndex("stop_application_id")),
                    !c.isNull(c.getColumnIndex("clock_out_by")) ?
                            c.getInt(c.getColumnIndex("clock_out_by")) : null,
                    c.getString(c.getColumnIndex("clock_out_time")),
                    !c.isNull(c.getColumnIndex("clock_out_location_id")) ?
                            c.getInt(c.getColumnIndex("clock_out_location_id")) : null,
                    !c.isNull(c.getColumnIndex("auto_logout")) ?
                            c.getInt(c.getColumnIndex("auto_logout")) == 1 : null,
                    !c.isNull(c.getColumnIndex("employee_id")) ?
                            c.getInt(c.getColumnIndex("employee_id")) : null,
                    !c.isNull(c.getColumnIndex("activity_id")) ?
                            c.getInt(c.getColumnIndex("activity_id")) : null,
                    !c.isNull(c.getColumnIndex("break_interval_id")) ?
                            c.getInt(c.getColumnIndex("break_interval_id")) : null,
                    !c.isNull(c.getColumnIndex("mechanical_report_id")) ?
                            c.getInt(c.getColumnIndex("mechanical_report_id")) : null,
                    !c.isNull(c.getColumnIndex("is_active")) ?
                            c.getInt(c.getColumnIndex("is_active")) == 1 : null,
                    !c.isNull(c.getColumnIndex("is_deleted")) ?
                            c.getInt(c.getColumnIndex("is_deleted")) == 1 : null,
                    !c.isNull(c.getColumnIndex("insert_time")) ?
                            c.getString(c.getColumnIndex("insert_time")) : null,
                    !c.isNull(c.getColumnIndex("update_time")) ?
                            c.getString(c.getColumnIndex("update_time")) : null,
                    c.getString(c.getColumnIndex("sync_time")));

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "getWorkIntervalData", e);
        }

        return null;
    }

    /**
     * Reads activity_id from the cursor's current row, so the cursor must already be positioned.
     * Errors are reported and give null.
     */
    private static Integer getActivityId(final ContentResolver resolver, final Cursor c) {

        try {
            return c.getInt(c.getColumnIndex("activity_id"));

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "getActivityId", e);
        }

        return null;
    }

    /**
     * Formats a millisecond duration as hours and zero-padded minutes, but only when the row's
     * status equals CLOCK_IN's value. Hours are not wrapped at 24. Returns null for a null row or
     * any other status.
     */
    private static String convertMilis(final ContentResolver resolver, final WorkIntervalData data, long time) {

        try {
            if (data != null) {
                if (data.getClockStatus().equals(ClockStatus.CLOCK_IN.getValue())) {

                    // Example: 9,000,000 ms gives 150 whole minutes, 150 % 60 = 30, and 2 hours,
                    // so the text is 2 h 30 min. 3,900,000 ms gives 1 h 05 min.
                    final int min = (int) ((time / (1000 * 60)) % 60);
                    final int hours = (int) ((time / (1000 * 60 * 60)));

                    StringBuilder sb = new StringBuilder();
                    sb.append(hours).append(" h ");
                    // Minutes below 10 get a leading zero, so 5 minutes prints as 05.
                    if (min < 10) {
                        sb.append(0).append(min);
                    } else {
                        sb.append(min);
                    }

                    return sb.append(" min").toString();
                }
            }

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG, "convertMilis", e);

            // Any exception, such as a null clock status, yields 0 min rather than null.
            return "0 min";
        }

        return null;
    }

    /**
     * Returns a map for the given server ids built by getHashmapByWebId, here with the id column.
     * The two methods below differ only in the column they pass. The three columns match the
     * workIntervalId, startLocationId and stopLocationId arguments of
     * addOperationsForWorkInterval. Errors give null.
     */
    public static HashMap<Integer, Integer> getWorkIntervalsByWebId(final ContentResolver resolver,
                                                                     final ArrayList<Integer> webIds) {

        try {

            return  getHashmapByWebId(resolver,
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    "web_id",
                    "id",
                    webIds);

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getWorkIntervalsByWebId", e);
        }

        return null;
    }

    public static HashMap<Integer, Integer> getStartLocationIdByWorkIntervalWebId(final ContentResolver resolver,
                                                                       final ArrayList<Integer> webIds) {

        try {

            // Passes clock_in_location_id as the value column.
            return  getHashmapByWebId(resolver,
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    "web_id",
                    "clock_in_location_id",
                    webIds);

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getStartLocationIdByWorkIntervalWebId", e);
        }

        return null;
    }

    public static HashMap<Integer, Integer> getStopLocationIdByWorkIntervalWebId(final ContentResolver resolver,
                                                                                  final ArrayList<Integer> webIds) {

        try {

            // Passes clock_out_location_id as the value column.
            return  getHashmapByWebId(resolver,
                    StandardContentProvider.CONTENT_URI_WORK_INTERVAL,
                    "web_id",
                    "clock_out_location_id",
                    webIds);

        } catch (Exception e) {

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getStopLocationIdByWorkIntervalWebId", e);
        }

        return null;
    }
}
