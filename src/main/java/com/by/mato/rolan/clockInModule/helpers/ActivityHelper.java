/*
 * Reads and writes rows of the activity table behind StandardContentProvider.CONTENT_URI_ACTIVITY
 * for clocking in and out, planning daily work and syncing. The setContentValues builders turn
 * separate arguments into ContentValues, and the insert and update wrappers pass those to
 * AbstractHelper with the activity URI and an error group filled in. Some query methods return a
 * raw Cursor built with PROJECTION, which the caller must close. Others convert rows into
 * ActivityData, ClockData or InfoList objects and close their own cursors. Many queries filter on
 * the current user's id from UserSingleton and on today's date formatted as yyyy-MM-dd. Most
 * methods catch exceptions, report them through ErrorLogHelper, and then return null, an empty
 * list or nothing.
 */
package com.by.mato.rolan.clockInModule.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.ProjectData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.enums.Visibility;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.InfoList;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.model.helpers.QuantityTypeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Helper class that provides data for ClockIn purposes.
 */
public class ActivityHelper extends AbstractHelper {

    /**
     * Tag passed to ErrorLogHelper.reportError, so logged errors name this helper as their source.
     */
    private final static String TAG = "ActivityHelper";

    /**
     * Columns fetched by the cursor queries that feed getActivityData and getActivityListData.
     * Those readers look each column up by name with getColumnIndex, so every column they read
     * must stay in this list or the read fails and ends in their catch block.
     */
    private final static String[] PROJECTION = new String[]{"id", "web_id", "name",
            "qr_number", "schedule_from", "schedule_to", "status_id", "priority",
            "planned_duration", "reminder_status", "reminder_minute", "has_quantity",
            "quantity_type", "quantity", "comment", "clock_status", "clock_in_type",
            "clock_in_by", "clock_in_time", "clock_in_location_id", "clock_out_type",
            "clock_out_by", "clock_out_time", "clock_out_location_id", "package_id",
            "task_id", "work_interval_id", "employee_id", "responsible_employee_id",
            "priority_id", "default_activity", "is_active", "is_deleted",
            "is_synced", "sync_status", "sync_time"};

    /**
     * Builds a full activity row from separate fields, for insertRow or an update. Most fields are
     * written only when non-null, so on an update a null argument leaves that column unchanged.
     * Enum arguments are stored as their getValue() numbers, and Boolean flags are stored as
     * numbers as well.
     */
    public static ContentValues setContentValues(Integer webId, String name, Integer qrNumber, String scheduleFrom,
                                                 String scheduleTo, Integer statusId, Integer priority, Double plannedDuration,
                                                 Integer reminderStatus, Integer reminderMinute, Boolean hasQuantity,
                                                 Integer quantityType, Integer quantity, String comment,
                                                 TaskStatus clockStatus, DeviceId clockInType, Integer clockInBy,
                                                 String clockInTime, Integer clockInLocationId,
                                                 DeviceId clockOutType, Integer clockOutBy, String clockOutTime,
                                                 Integer clockOutLocationId, Integer packageId, Integer taskId,
                                                 Integer workIntervalId, Integer employeeId, Integer responsibleEmployeeId,
                                                 Integer priorityId, Visibility visibility, Boolean defaultActivity,
                                                 Boolean isActive, Boolean isDeleted,
                                                 Synced synced, SyncStatus syncStatus, String syncTime) {
        ContentValues values = new ContentValues();

        // The null check on each field is what lets the same builder serve partial updates: a
        // column is absent from the ContentValues, rather than set to NULL, when its argument is
        // null.
        if (webId != null) {
            values.put("web_id", webId);
        }

        if (name != null) {
            values.put("name", name);
        }

        if (qrNumber != null) {
            values.put("qr_number", qrNumber);
        }

        if (scheduleFrom != null) {
            values.put("schedule_from", scheduleFrom);
        }

        if (scheduleTo != null) {
            values.put("schedule_to", scheduleTo);
        }

        if (statusId != null) {
            values.put("status_id", statusId);
        }

        if (priority != null) {
            values.put("priority", priority);
        }

        if (plannedDuration != null) {
            values.put("planned_duration", plannedDuration);
        }

        if (reminderStatus != null) {
            values.put("reminder_status", reminderStatus);
        }

        if (reminderMinute != null) {
            values.put("reminder_minute", reminderMinute);
        }

        // Unlike the other flags, false is stored here as SQL NULL rather than 0, so has_quantity
        // is either 1 or NULL. getActivityData then reads NULL back as a null Boolean, not as
        // false.
        if (hasQuantity != null) {
            values.put("has_quantity", hasQuantity ? 1 : null);
        }

        if (quantityType != null) {
            values.put("quantity_type", quantityType);
        }

        if (quantity != null) {
            values.put("quantity", quantity);
        }

        if (comment != null) {
            values.put("comment", comment);
        }

        // Written even when clockStatus is null, so a null argument clears clock_status instead of
        // leaving the stored value in place.
        values.put("clock_status", clockStatus != null ? clockStatus.getValue() : null);

        if (clockInType != null) {
            values.put("clock_in_type", clockInType.getValue());
        }

        if (quantity != null) {
            values.put("quantity", quantity);
        }

        if (clockInBy != null) {
            values.put("clock_in_by", clockInBy);
        }

        // Put without a null check, so a null clockInTime stores NULL. That drops the row from
        // queries that need clock_in_time IS NOT NULL, such as getActivityByTaskId.
        values.put("clock_in_time", clockInTime);

        if (clockInLocationId != null) {
            values.put("clock_in_location_id", clockInLocationId);
        }

        if (clockOutType != null) {
            values.put("clock_out_type", clockOutType.getValue());
        }

        if (clockOutBy != null) {
            values.put("clock_out_by", clockOutBy);
        }

        // Also written without a null check, so passing null clears any stored clock-out time.
        values.put("clock_out_time", clockOutTime);

        if (clockOutLocationId != null) {
            values.put("clock_out_location_id", clockOutLocationId);
        }

        if (packageId != null) {
            values.put("package_id", packageId);
        }

        if (taskId != null) {
            values.put("task_id", taskId);
        }

        if (workIntervalId != null) {
            values.put("work_interval_id", workIntervalId);
        }

        if (employeeId != null) {
            values.put("employee_id", employeeId);
        }

        if (responsibleEmployeeId != null) {
            values.put("responsible_employee_id", responsibleEmployeeId);
        }

        if (priorityId != null) {
            values.put("priority_id", priorityId);
        }

        // Stored as 1 or 0. getActivityData turns them back into Booleans with == 1, and several
        // queries here filter on is_active=1 and is_deleted=0.
        if (defaultActivity != null) {
            values.put("default_activity", defaultActivity ? 1 : 0);
        }

        if (isActive != null) {
            values.put("is_active", isActive ? 1 : 0);
        }

        if (isDeleted != null) {
            values.put("is_deleted", isDeleted ? 1 : 0);
        }

        // Sync columns hold the enums' numeric values. copyActivity passes NOT_SYNCED and
        // UNSUCCESSFUL, so a copied row starts marked as not yet sent.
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
     * Clock-in values for an activity that already has a name, schedule, package and task. Those
     * arguments are passed as null, so only the clock-in, interval and employee columns are set,
     * plus the two status columns that setContentValuesForClockInByQR always writes.
     */
    public static ContentValues setContentValuesForClockIn(DeviceId clockInType, Integer clockInBy,
                                                           String clockInTime, Integer clockInLocationId,
                                                           Integer workIntervalId, Integer employeeId) {
        return setContentValuesForClockInByQR(null, null, null, null,
                clockInType, clockInBy, clockInTime, clockInLocationId, null, null,
                workIntervalId, employeeId);
    }

    /**
     * Values that start an activity. Every call sets clock_status to IN_PROGRESS and sync_status
     * to UNSUCCESSFUL. The other columns are set only for non-null arguments, so the result can
     * update an existing row without touching its other fields.
     */
    public static ContentValues setContentValuesForClockInByQR(String name, Integer qrNumber, String scheduleFrom,
                                                               String scheduleTo, DeviceId clockInType,
                                                               Integer clockInBy, String clockInTime,
                                                               Integer clockInLocationId, Integer packageId,
                                                               Integer taskId, Integer workIntervalId,
                                                               Integer employeeId) {
        ContentValues values = new ContentValues();

        values.put("clock_status", TaskStatus.IN_PROGRESS.getValue());
        values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

        if (name != null) {
            values.put("name", name);
        }

        if (qrNumber != null) {
            values.put("qr_number", qrNumber);
        }

        if (scheduleFrom != null) {
            values.put("schedule_from", scheduleFrom);
        }

        if (scheduleTo != null) {
            values.put("schedule_to", scheduleTo);
        }

        if (clockInType != null) {
            values.put("clock_in_type", clockInType.getValue());
        }

        if (clockInBy != null) {
            values.put("clock_in_by", clockInBy);
        }

        if (clockInTime != null) {
            values.put("clock_in_time", clockInTime);
        }

        if (clockInLocationId != null) {
            // -1 means no location
            values.put("clock_in_location_id", clockInLocationId == -1 ? null : clockInLocationId);
        }

        if (packageId != null) {
            values.put("package_id", packageId);
        }

        if (taskId != null) {
            values.put("task_id", taskId);
        }

        if (workIntervalId != null) {
            values.put("work_interval_id", workIntervalId);
        }

        if (employeeId != null) {
            values.put("employee_id", employeeId);
        }

        return values;
    }

    /**
     * Values that finish an activity. clock_status is always set to FINISHED, while the clock-out
     * columns are written only when given. The sync columns are also written only when supplied,
     * so a caller that omits them leaves the row's sync state as it was.
     */
    public static ContentValues setContentValuesForClockOut(DeviceId clockOutType, Integer clockOutBy,
                                                            String clockOutTime, Integer clockOutLocationId,
                                                            Synced synced, SyncStatus syncStatus, String syncTime) {
        ContentValues values = new ContentValues();

        values.put("clock_status", TaskStatus.FINISHED.getValue());

        if (clockOutType != null) {
            values.put("clock_out_type", clockOutType.getValue());
        }

        if (clockOutBy != null) {
            values.put("clock_out_by", clockOutBy);
        }

        if (clockOutTime != null) {
            values.put("clock_out_time", clockOutTime);
        }

        if (clockOutLocationId != null) {
            // -1 means no location
            values.put("clock_out_location_id", clockOutLocationId == -1 ? null : clockOutLocationId);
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
     * Thin wrappers over AbstractHelper that fix the URI to the activity table. The overloads
     * without an ErrorGroup report failures under ErrorGroup.HELPERS.
     */
    public static Integer insertRow(ContentResolver resolver, ContentValues values) {
        return insertRow(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, ErrorGroup.HELPERS, values);
    }

    public static Integer insertRow(ContentResolver resolver, ErrorGroup errorGroup, ContentValues values) {
        return insertRow(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, errorGroup, values);
    }

    /**
     * Updates the row whose local id column matches id, with only the columns present in values.
     */
    public static int updateRowById(ContentResolver resolver, ContentValues values, int id) {
        return updateRowById(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, ErrorGroup.HELPERS, values, id);
    }

    public static int updateRowById(ContentResolver resolver, ErrorGroup errorGroup, ContentValues values, int id) {
        return updateRowById(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, errorGroup, values, id);
    }

    /**
     * Same shape as updateRowById, but the row is chosen through AbstractHelper's web id variant,
     * so id here must be a web id, not a local id.
     */
    public static int updateRowByWebId(ContentResolver resolver, ContentValues values, int id) {
        return updateRowByWebId(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY,
                ErrorGroup.HELPERS, values, id);
    }

    public static int updateRowByWebId(ContentResolver resolver, ErrorGroup errorGroup, ContentValues values, int id) {
        return updateRowByWebId(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, errorGroup, values, id);
    }

    /**
     * The id argument is a web id. On the update path it is looked up in the web_id column to
     * recover the row's local id.
     */
    public static Integer insertOrUpdateRowByWebId(ContentResolver resolver, ContentValues values, int id) {
        Integer result = insertOrUpdateRowByWebId(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY,
                ErrorGroup.HELPERS, values, id);

        // SUCCESS, meaning an existing row was updated, is replaced by the local id found through
        // the web id. Any other result is passed back unchanged.
        return result == SUCCESS ? getActivityIdByWebId(resolver, id) : result;
    }

    /**
     * Delegates to AbstractHelper's soft delete for the activity table and reports failures under
     * HELPERS.
     */
    public static boolean markRowAsDeletedById(ContentResolver resolver, int id) {
        return markRowAsDeletedById(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY,
                ErrorGroup.HELPERS, id);
    }

    /**
     * Physically removes every row whose clock_status equals PRIORITY, for all employees and
     * whatever their sync state. There is no try block here, so a provider exception reaches the
     * caller.
     */
    public static void deleteAllPriorityTasks(ContentResolver resolver) {
        resolver.delete(StandardContentProvider.CONTENT_URI_ACTIVITY, "clock_status=?",
                new String[]{String.valueOf(TaskStatus.PRIORITY.getValue())});
    }

    /**
     * Hands a server response array to AbstractHelper.setWebId for the activity table, under the
     * CLOCKING_MODULE label.
     */
    public static void setWebId(ContentResolver resolver, JSONArray jsonArray) {
        setWebId(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, AbstractClock.CLOCKING_MODULE,
                jsonArray);
    }

    /**
     * Asks AbstractHelper whether the activity table is fully synced, under the CLOCKING_MODULE
     * label.
     */
    public static boolean allDataSynced(ContentResolver resolver) {
        return allDataSynced(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, AbstractClock.CLOCKING_MODULE);
    }

    /**
     * Reads the local id column of the row whose web_id equals webId. insertOrUpdateRowByWebId
     * uses it to turn a successful update into a local id.
     */
    public static Integer getActivityIdByWebId(ContentResolver resolver, int webId) {
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, "id",
                new String[]{"web_id"}, new String[]{String.valueOf(webId)});
    }

    /**
     * Finds the id of an employee's in-progress activity by matching clock_status IN_PROGRESS and
     * employee_id together in one query.
     */
    public static Integer getClockInActivityIdByEmployeeId(ContentResolver resolver, int id) {
        return getIntegerValue(resolver,
                StandardContentProvider.CONTENT_URI_ACTIVITY,
                "id",
                new String[]{"clock_status", "employee_id"},
                new String[]{String.valueOf(TaskStatus.IN_PROGRESS.getValue()), String.valueOf(id)});
    }

    /**
     * Returns the first ActivityData whose local id matches, or null when none matches.
     */
    public static ActivityData getActivityById(ContentResolver resolver, int id) {
        // The selection argument has one placeholder, here "id=?".
        return getActivityByValue(resolver, "id=?", String.valueOf(id));
    }

    /**
     * Reads only the comment column of the row with this local id.
     */
    public static String getCommentById(ContentResolver resolver, int id) {
        return getStringValue(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY, "comment",
                "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns a raw cursor of a task's clocked-in, non-deleted activities, latest clock-in first,
     * and the caller must close it. Null means the query threw and the error was logged.
     */
    public static Cursor getActivityByTaskId(ContentResolver resolver, int taskId) {
        Cursor query;

        try {
            // NOT is_deleted=? with "1" keeps rows whose is_deleted differs from 1. A NULL
            // is_deleted makes the comparison NULL in SQL, so such rows are excluded too.
            query = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION,
                    "clock_in_time IS NOT NULL AND task_id=? AND NOT is_deleted=?",
                    new String[]{String.valueOf(taskId), "1"},
                    "clock_in_time DESC");
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivityByTaskId", e);
            return null;
        }

        return query;
    }

    /**
     * Loads one activity by local id as ClockData for list display. Returns null if the row is
     * missing or an error occurs.
     */
    public static ClockData getActivityListDataById(ContentResolver resolver, int id) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION,
                    "id=?", new String[]{String.valueOf(id)}, null);
            // getActivityListData closes the cursor in its finally block, so this method does not
            // close it itself.
            return getActivityListData(resolver, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivityListDataById", e);
            return null;
        }
    }

    /**
     * Collects the ids of in-progress activities with the given name that belong to employees
     * other than the current user.
     */
    public static ArrayList<Integer> getClockInActivityIdsForEmployeesByActivityName(ContentResolver resolver, String activityName) {
        try {
            // The current user is identified by the web id from UserHelper, and that value is
            // compared with employee_id. Without a web id the method returns null rather than an
            // empty list.
            Integer id = UserHelper.getUserWebId(resolver);
            if (id == null) {
                return null;
            } else {
                // The status value and the user id are concatenated into the SQL as numbers, while
                // the free-text name goes through a ? placeholder.
                return getIntegerValues(resolver,
                        StandardContentProvider.CONTENT_URI_ACTIVITY,
                        "id",
                        "clock_status=" + TaskStatus.IN_PROGRESS.getValue()
                                + " AND NOT employee_id=" + id
                                + " AND name=?",
                        new String[]{activityName});
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "getClockInActivityIdsForEmployeesByActivityName", e);
            return null;
        }
    }

    /**
     * Finds an activity by task id and QR number and converts it to ClockData. If several rows
     * match, only the first row the provider returns is used.
     */
    public static ClockData getActivityByQR(ContentResolver resolver, int taskId, int qr) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION,
                    "task_id=? AND qr_number=?",
                    new String[]{String.valueOf(taskId), String.valueOf(qr)},
                    null);
            return getActivityListData(resolver, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivityByQR", e);
            return null;
        }
    }

    /**
     * Builds one InfoList entry for each activity in the employee's active work interval. Returns
     * null when the employee has no active interval or an error occurs. Returns an empty list when
     * the interval exists but its query returns no rows or fails.
     */
    public static ArrayList<InfoList> getActivityInfo(ContentResolver resolver, int employeeId) {
        Cursor activitiesByWorkIntervalId = null;
        try {
            ArrayList<InfoList> infoLists = new ArrayList<>();
            // The active interval decides which activities are listed. Without one, the code skips
            // to the final return null.
            WorkIntervalData intervalData = WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(resolver, employeeId);
            if (intervalData != null) {
                // Rows arrive ordered by clock_in_time DESC from getActivitiesByWorkIntervalId.
                // The finally block below closes the cursor even when building an entry throws.
                activitiesByWorkIntervalId = getActivitiesByWorkIntervalId(resolver, intervalData.getId());

                if (activitiesByWorkIntervalId != null) {
                    if (activitiesByWorkIntervalId.moveToFirst()) {
                        do {
                            // An IN_PROGRESS activity gets the yellow activity icon and green text
                            // colour. Every other status, including a NULL clock_status, gets the
                            // grey icon and black text. The clock-in and clock-out times are
                            // passed on as the stored strings.
                            InfoList infoList = new InfoList(activitiesByWorkIntervalId.getString(
                                    activitiesByWorkIntervalId.getColumnIndex("name")), null,
                                    null, activitiesByWorkIntervalId.getInt(
                                    activitiesByWorkIntervalId.getColumnIndex("clock_status"))
                                    == TaskStatus.IN_PROGRESS.getValue() ? R.drawable.ic_activity_yellow : R.drawable.ic_activity_grey,
                                    activitiesByWorkIntervalId.getString(
                                            activitiesByWorkIntervalId.getColumnIndex("clock_in_time")),
                                    activitiesByWorkIntervalId.getString(
                                            activitiesByWorkIntervalId.getColumnIndex("clock_out_time")),
                                    null,
                                    activitiesByWorkIntervalId.getInt(
                                            activitiesByWorkIntervalId.getColumnIndex("clock_status"))
                                            == TaskStatus.IN_PROGRESS.getValue() ? R.color.green_v2 : R.color.black);
                            infoLists.add(infoList);
                        } while (activitiesByWorkIntervalId.moveToNext());

                    }
                }
                // Reached only when an active interval exists, so callers can tell an empty
                // interval (an empty list) from no interval (null).
                return infoLists;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivityInfo", e);
        } finally {
            closeCursor(activitiesByWorkIntervalId);
        }
        // Reached when there is no active interval or after an exception was reported.
        return null;
    }

    /**
     * Returns a raw cursor of the current user's active, non-deleted activities for one calendar
     * day, latest clock-in first. The caller closes it, and null means the query failed.
     */
    public static Cursor getActivitiesByDate(ContentResolver resolver, Date date) {
        Cursor query;

        try {
            // The day is bounded by the strings yyyy-MM-dd 00:00:00 and yyyy-MM-dd 23:59:59.
            // BETWEEN then compares text, which matches the right rows only while stored times use
            // the same yyyy-MM-dd HH:mm:ss layout.
            String fromDate = DateTools.formatDate("yyyy-MM-dd", date) + " 00:00:00";
            String toDate = DateTools.formatDate("yyyy-MM-dd", date) + " 23:59:59";

            // Only when the date is today are daily, in-progress and unsynced priority rows also
            // included. For other days, only finished and scheduled rows match the date range.
            // Either way only the user's active rows count, so the alternatives are grouped.
            if (DateTools.formatDate("yyyy-MM-dd", date).equals(
                    DateTools.formatDate("yyyy-MM-dd", new Date(System.currentTimeMillis())))) {
                // The arguments fill the ? marks in order: the clock-in range, the clock-out
                // range, the schedule_from range, then the user id for employee_id. A new
                // placeholder needs its argument inserted at the matching position.
                query = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION, "(CLOCK_STATUS=" + TaskStatus.DAILY.getValue() + " OR (" +
                                "CLOCK_STATUS=" + TaskStatus.FINISHED.getValue() + " AND (clock_in_time BETWEEN ? AND ?) OR " +
                                "(clock_out_time BETWEEN ? AND ?)) OR CLOCK_STATUS=" + TaskStatus.IN_PROGRESS.getValue() +
                                " OR (CLOCK_STATUS=" + TaskStatus.SCHEDULED.getValue() + " AND schedule_from BETWEEN ? AND ?) OR (" +
                                "CLOCK_STATUS=" + TaskStatus.PRIORITY.getValue() + " AND web_id IS NULL)) AND " +
                                "employee_id=? AND is_active=1 AND is_deleted=0",
                        new String[]{fromDate, toDate, fromDate, toDate, fromDate, toDate,
                                String.valueOf(UserSingleton.getId())}, "clock_in_time DESC");
            } else {
                // Uses the same seven arguments in the same order as the branch for today, because
                // this selection uses the three ranges in the same sequence.
                query = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION, "((CLOCK_STATUS=" +
                                TaskStatus.FINISHED.getValue() + " AND (clock_in_time BETWEEN ? AND ?) OR "
                                + "(clock_out_time BETWEEN ? AND ?)) OR (CLOCK_STATUS=" +
                                TaskStatus.SCHEDULED.getValue() + " AND schedule_from BETWEEN ? AND ?)) AND " +
                                "employee_id=? AND is_active=1 AND is_deleted=0",
                        new String[]{fromDate, toDate, fromDate, toDate, fromDate, toDate, String.valueOf(UserSingleton.getId())},
                        "clock_in_time DESC");
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivitiesByDate", e);
            return null;
        }

        return query;
    }

    /**
     * @param resolver - Content resolver.
     * @return - Cursor with the current user's active activities that are clocked in, scheduled for today or
     * not yet synced. Finished activities are ordered by clock-out time, in-progress activities by clock-in
     * time DESC, priority activities by priority, daily activities by name and scheduled activities by
     * schedule_from.
     */
    public static Cursor getActivitiesForClocking(ContentResolver resolver) {
        Cursor query;

        try {
            // Only the user id is a ? argument. Today's date is concatenated into a LIKE prefix,
            // so 'yyyy-MM-dd%' matches any schedule_from time on that day. The first status test
            // uses ClockStatus.CLOCK_IN's value, while TaskStatus.PRIORITY is inserted through its
            // string form rather than getValue().
            String selection = "employee_id=? AND is_active=1 AND " +
                    "is_deleted=0 AND (clock_status="
                    + ClockStatus.CLOCK_IN.getValue() + " OR schedule_from"
                    + " LIKE '" + DateTools.formatDate("yyyy-MM-dd", new Date(System.currentTimeMillis())) + "%' OR ("
                    + "web_id IS NULL AND " + TaskStatus.PRIORITY + " IS NOT NULL AND clock_in_time"
                    + " IS NULL) OR (web_id IS NULL AND clock_status=0" + "))";
            // The sort key is a chain of CASE expressions, each giving a value only for rows of
            // its own status and NULL for the rest. The first key orders finished rows by
            // clock_out_time. The second orders in-progress rows by clock_in_time descending. The
            // third orders priority, daily and scheduled rows by their own columns.
            query = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY,
                    PROJECTION,
                    selection,
                    new String[]{String.valueOf(UserSingleton.getId())},
                    "CASE WHEN clock_status=" + TaskStatus.FINISHED.getValue() + " THEN clock_out_time"
                            + " END, CASE WHEN clock_status=" + TaskStatus.IN_PROGRESS.getValue() + " THEN clock_in_time END DESC, CASE WHEN "
                            + "clock_status=" + TaskStatus.PRIORITY.getValue() + " THEN " + TaskStatus.PRIORITY + " " + "WHEN " +
                            "clock_status=" + TaskStatus.DAILY.getValue() + " THEN name WHEN " +
                            "clock_status=" + TaskStatus.SCHEDULED.getValue() + " THEN schedule_from END");

        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivitiesForClocking", e);
            return null;
        }

        return query;

    }

    /**
     * Inserts today's default (daily) activity for the current user, or updates the matching one that has not
     * been clocked in yet.
     *
     * @param resolver - Content resolver.
     */
    public static void insertDefaultActivity(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // One instant feeds both the schedule range and the lookup below, so both use the same
            // date string.
            Date today = new Date(System.currentTimeMillis());
            ContentValues contentValues = new ContentValues();

            TaskData activityTask;

            //get the user's selected default task
            if (UserSingleton.getDefaultTaskId() == null) {
                //if user doesn't have default task selected, use static defined task
                activityTask = TaskHelper.getTaskByWebId(resolver, BasicTask.SPLOSNO_DELO.getValue());
            } else {
                // The user's chosen default task is fetched by local id, while the fallback above
                // fetches BasicTask.SPLOSNO_DELO through getTaskByWebId.
                activityTask = TaskHelper.getTaskById(resolver, UserSingleton.getDefaultTaskId());
            }

            // If neither lookup finds a task, activityTask is null and this line throws. The catch
            // then reports the error and no row is written.
            contentValues.put("name", activityTask.getName());
            contentValues.put("schedule_from", DateTools.formatDate("yyyy-MM-dd", today) + " 00:00:00");
            contentValues.put("schedule_to", DateTools.formatDate("yyyy-MM-dd", today) + " 23:59:59");
            contentValues.put("clock_status", TaskStatus.DAILY.getValue());
            contentValues.put("task_id", activityTask.getId());
            contentValues.put("package_id", activityTask.getPackageId());
            contentValues.put("employee_id", UserSingleton.getId());
            contentValues.put("is_active", 1);
            contentValues.put("is_deleted", 0);
            // Stored as already synced with a successful status, unlike rows from
            // setContentValuesForClockInByQR, which start as UNSUCCESSFUL.
            contentValues.put("is_synced", Synced.SYNCED.getValue());
            contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());

            // Looks for today's untouched copy of this daily activity: same name, task and user,
            // no clock-in yet, still active and not deleted. The newest id comes first, so
            // repeated calls refresh one row instead of adding duplicates.
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY,
                    new String[]{"id"},
                    "schedule_from LIKE '" + DateTools.formatDate("yyyy-MM-dd", today)
                            + "%' AND name=? AND clock_in_time IS NULL " +
                            "AND employee_id=? " + "AND task_id=? AND " +
                            "is_active=1 AND " +
                            "is_deleted=0",
                    new String[]{activityTask.getName(),
                            String.valueOf(UserSingleton.getId()), String.valueOf(activityTask.getId())},
                    "id DESC");


            // An existing match is overwritten with the same values, and only the newest match is
            // updated even if several exist. Otherwise a new row is inserted through
            // AbstractHelper.
            if (cursor != null && cursor.moveToFirst()) {
                updateRowById(resolver, contentValues, cursor.getInt(cursor.getColumnIndex("id")));
            } else {
                insertRow(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY,
                        ErrorGroup.HELPERS, contentValues);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "insertDefaultActivity", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Deletes today's rows for the user's default task that were never clocked in and have no web
     * id. The task comes straight from getDefaultTaskId. If that lookup yields no task,
     * task.getName() throws into the catch and nothing is deleted.
     */
    public static void deleteUnusedDefaultActivity(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            Date today = new Date(System.currentTimeMillis());

            TaskData task = TaskHelper.getTaskById(resolver, UserSingleton.getDefaultTaskId());

            // Unlike the lookup in insertDefaultActivity, this selection has no is_active or
            // is_deleted filter but requires web_id IS NULL, so rows that already carry a web id
            // are kept.
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY,
                    new String[]{"id"},
                    "schedule_from LIKE '" + DateTools.formatDate("yyyy-MM-dd", today)
                            + "%' AND web_id IS NULL AND " +
                            "name=? AND clock_in_time IS NULL AND " +
                            "employee_id=? " + "AND task_id=?",
                    new String[]{task.getName(), String.valueOf(UserSingleton.getId()), String.valueOf(task.getId())},
                    null);

            // moveToNext from the start position before the first row lands on the first row. The
            // do-while therefore visits each match once and deletes it by its local id.
            if (cursor != null && cursor.moveToNext()) {
                do {
                    resolver.delete(StandardContentProvider.CONTENT_URI_ACTIVITY,
                            "id=?",
                            new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("id")))});
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "deleteUnusedDefaultActivity", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Creates a row for employeeId from another activity's planning fields: name, QR number,
     * schedule, planned duration, reminder, quantity settings, comment, task, responsible
     * employee, priority and default flag. The web id, quantity, work interval, clock status and
     * every clock-in and clock-out field are passed as null. The copy starts active, not deleted,
     * NOT_SYNCED and UNSUCCESSFUL. Returns insertRow's result, or null after logging an error.
     */
    public static Integer copyActivity(ContentResolver resolver, ActivityData activityData, int employeeId) {
        try {
            // The source's work order id is stored as package_id. Because setContentValues writes
            // clock_status and both clock times even when null, the copy holds NULL in those three
            // columns.
            return ActivityHelper.insertRow(resolver, ActivityHelper.setContentValues(
                    null, activityData.getName(), activityData.getQRNumber(), activityData.getScheduleFrom(),
                    activityData.getScheduleTo(), null, null,
                    activityData.getPlannedDuration(), activityData.getReminderState(),
                    activityData.getReminderMinute(), activityData.hasQuantity(),
                    activityData.getQuantityType(), null, activityData.getComment(), null,
                    null, null, null, null,
                    null, null, null,
                    null, activityData.getWorkOrderId(), activityData.getTaskId(), null,
                    employeeId, activityData.getResponsibleEmployeeId(), activityData.getPriorityId(),
                    Visibility.VISIBLE, activityData.isDefaultActivity(), true, false,
                    Synced.NOT_SYNCED, SyncStatus.UNSUCCESSFUL, null));
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "copyActivity", e);
            return null;
        }
    }

    /**
     * Links an activity to a work interval by updating only work_interval_id on the row with this
     * local id. All other columns stay untouched.
     */
    public static void setWorkIntervalId(ContentResolver resolver, ErrorGroup errorGroup,
                                         int workIntervalId, int activityId) {
        try {
            ContentValues values = new ContentValues();
            values.put("work_interval_id", workIntervalId);
            ActivityHelper.updateRowById(resolver, errorGroup, values, activityId);
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, errorGroup, e.getMessage(), TAG,
                    "setWorkIntervalId");
        }

    }

    /**
     * Writes quantity as the column's new value, replacing whatever was stored rather than adding
     * to it. It also resets sync_status to UNSUCCESSFUL, so the row is again marked as not
     * successfully synced.
     */
    public static void addQuantity(ContentResolver resolver, ErrorGroup errorGroup,
                                   int id, int quantity) {
        try {
            ContentValues values = new ContentValues();
            values.put("quantity", quantity);
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            ActivityHelper.updateRowById(resolver, errorGroup, values, id);
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "addQuantity", e);
        }
    }

    /**
     * Collects the rows that AbstractHelper.collectDataForSyncByEmployeeId selects for this
     * employee and converts each one with getActivityData. Never returns null. After an error the
     * list holds the rows read before the failure, and a row that getActivityData cannot convert
     * is added as a null element.
     */
    public static ArrayList<ActivityData> getActivitiesForSyncByEmployeeId(ContentResolver resolver, int employeeId) {
        Cursor cursor = null;
        ArrayList<ActivityData> activityDatas = new ArrayList<>();
        try {
            cursor = collectDataForSyncByEmployeeId(resolver, StandardContentProvider.CONTENT_URI_ACTIVITY,
                    PROJECTION, employeeId);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        activityDatas.add(getActivityData(resolver, cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivitiesForSyncByEmployeeId", e);
        } finally {
            closeCursor(cursor);
        }

        return activityDatas;
    }

    /**
     * Converts the first row of a cursor into ClockData, adding the package description, project
     * name and quantity unit from their own helpers. The cursor is closed here in every case, so
     * callers hand over ownership of it. Returns null for a null or empty cursor, or on any error.
     */
    private static ClockData getActivityListData(ContentResolver resolver, Cursor cursor) {
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    PackageData packageData = PackageHelper.getPackageById(resolver,
                            cursor.getInt(cursor.getColumnIndex("package_id")));
                    // A null packageData makes getProjektId() throw, which ends in the catch and a
                    // null result. A null projectData is handled below by passing a null project
                    // name.
                    ProjectData projectData = ProjectHelper.getProjectById(resolver, packageData.getProjektId());
                    String unit = QuantityTypeHelper.getQuantityUnitById(resolver,
                            cursor.getInt(cursor.getColumnIndex("quantity_type")));
                    // Nullable integer columns are checked with isNull so they stay null instead
                    // of being read as numbers, while task_id is read directly with getInt. Only
                    // the first row is used, even if the cursor holds more.
                    return new ClockData(
                            cursor.isNull(cursor.getColumnIndex("id")) ? null :
                                    cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.isNull(cursor.getColumnIndex("web_id")) ? null :
                                    cursor.getInt(cursor.getColumnIndex("web_id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.isNull(cursor.getColumnIndex("qr_number")) ? null :
                                    cursor.getInt(cursor.getColumnIndex("qr_number")),
                            cursor.getString(cursor.getColumnIndex("schedule_from")),
                            cursor.getString(cursor.getColumnIndex("schedule_to")),
                            cursor.isNull(cursor.getColumnIndex("has_quantity")) ? null :
                                    cursor.getInt(cursor.getColumnIndex("has_quantity")),
                            unit,
                            false, false,
                            cursor.getString(cursor.getColumnIndex("comment")),
                            cursor.isNull(cursor.getColumnIndex("clock_status")) ? null :
                                    cursor.getInt(cursor.getColumnIndex("clock_status")),
                            cursor.getString(cursor.getColumnIndex("clock_in_time")),
                            cursor.getString(cursor.getColumnIndex("clock_out_time")),
                            projectData != null ? projectData.getNaziv() : null,
                            packageData.getOpis(),
                            cursor.getInt(cursor.getColumnIndex("task_id")),
                            cursor.isNull(cursor.getColumnIndex("default_activity")) ? null :
                                    cursor.getInt(cursor.getColumnIndex("default_activity")), null);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivityListData", e);
        } finally {
            closeCursor(cursor);
        }
        // Reached for a null or empty cursor, or after an exception was reported.
        return null;
    }

    /**
     * Returns every activity of one work interval, latest clock-in first, with no employee or
     * deletion filter. getActivityInfo owns the cursor and closes it.
     */
    private static Cursor getActivitiesByWorkIntervalId(ContentResolver resolver, int workIntervalId) {
        Cursor query;

        try {
            query = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION,
                    "work_interval_id=?",
                    new String[]{String.valueOf(workIntervalId)},
                    "clock_in_time DESC");
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivitiesByWorkIntervalId", e);
            return null;
        }

        return query;
    }

    /**
     * Writes the given values straight to the row with this local id through the resolver, without
     * AbstractHelper's error reporting.
     */
    private static void changeActivityVisibility(ContentResolver resolver, ContentValues values, int id) {
        resolver.update(StandardContentProvider.CONTENT_URI_ACTIVITY, values, "id=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The selection must hold exactly one ?, because value is its only argument. Returns the first
     * match, or null when nothing matches or the query failed.
     */
    private static ActivityData getActivityByValue(ContentResolver resolver, String selection, String value) {
        ArrayList<ActivityData> activityDatas = getActivitiesByValue(resolver, selection, value);
        return !activityDatas.isEmpty() ? activityDatas.get(0) : null;
    }

    /**
     * Runs a one-argument query and converts every row. Returns an empty list, never null, when
     * nothing matches or an error occurs.
     */
    private static ArrayList<ActivityData> getActivitiesByValue(ContentResolver resolver, String selection, String value) {
        Cursor cursor = null;
        ArrayList<ActivityData> activityDatas = new ArrayList<>();
        try {
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY, PROJECTION, selection,
                    new String[]{value}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        activityDatas.add(getActivityData(resolver, cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivitiesByValue", e);
        } finally {
            closeCursor(cursor);
        }
        return activityDatas;
    }

    /**
     * Maps the current cursor row into ActivityData without moving the cursor. Nullable columns
     * become null instead of numbers, and integer flags become Boolean through == 1, so any stored
     * value other than 1 reads as false. clock_status and the two clock types become TaskStatus
     * and DeviceId through getByValue. The two arguments after is_deleted are passed as null, so
     * the projected is_synced and sync_status columns are not read here.
     */
    private static ActivityData getActivityData(ContentResolver resolver, Cursor cursor) {
        try {
            return new ActivityData(cursor.isNull(cursor.getColumnIndex("id")) ? null : cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.isNull(cursor.getColumnIndex("web_id")) ? null : cursor.getInt(cursor.getColumnIndex("web_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.isNull(cursor.getColumnIndex("qr_number")) ? null : cursor.getInt(cursor.getColumnIndex("qr_number")),
                    cursor.getString(cursor.getColumnIndex("schedule_from")),
                    cursor.getString(cursor.getColumnIndex("schedule_to")),
                    cursor.isNull(cursor.getColumnIndex("planned_duration")) ? null : cursor.getDouble(cursor.getColumnIndex("planned_duration")),
                    cursor.isNull(cursor.getColumnIndex("reminder_status")) ? null : cursor.getInt(cursor.getColumnIndex("reminder_status")),
                    cursor.isNull(cursor.getColumnIndex("reminder_minute")) ? null : cursor.getInt(cursor.getColumnIndex("reminder_minute")),
                    cursor.isNull(cursor.getColumnIndex("has_quantity")) ? null : (cursor.getInt(cursor.getColumnIndex("has_quantity")) == 1),
                    cursor.isNull(cursor.getColumnIndex("quantity_type")) ? null : cursor.getInt(cursor.getColumnIndex("quantity_type")),
                    cursor.isNull(cursor.getColumnIndex("quantity")) ? null : cursor.getInt(cursor.getColumnIndex("quantity")),
                    cursor.getString(cursor.getColumnIndex("comment")),
                    cursor.isNull(cursor.getColumnIndex("clock_status")) ? null :
                            TaskStatus.getByValue(cursor.getInt(cursor.getColumnIndex("clock_status"))),
                    cursor.isNull(cursor.getColumnIndex("clock_in_type")) ? null : DeviceId.getByValue(cursor.getInt(cursor.getColumnIndex("clock_in_type"))),
                    cursor.isNull(cursor.getColumnIndex("clock_in_by")) ? null : cursor.getInt(cursor.getColumnIndex("clock_in_by")),
                    cursor.getString(cursor.getColumnIndex("clock_in_time")),
                    cursor.isNull(cursor.getColumnIndex("clock_in_location_id")) ? null : cursor.getInt(cursor.getColumnIndex("clock_in_location_id")),
                    cursor.isNull(cursor.getColumnIndex("clock_out_type")) ? null : DeviceId.getByValue(cursor.getInt(cursor.getColumnIndex("clock_out_type"))),
                    cursor.isNull(cursor.getColumnIndex("clock_out_by")) ? null : cursor.getInt(cursor.getColumnIndex("clock_out_by")),
                    cursor.getString(cursor.getColumnIndex("clock_out_time")),
                    cursor.isNull(cursor.getColumnIndex("clock_out_location_id")) ? null : cursor.getInt(cursor.getColumnIndex("clock_out_location_id")),
                    cursor.isNull(cursor.getColumnIndex("package_id")) ? null : cursor.getInt(cursor.getColumnIndex("package_id")),
                    cursor.isNull(cursor.getColumnIndex("task_id")) ? null : cursor.getInt(cursor.getColumnIndex("task_id")),
                    cursor.isNull(cursor.getColumnIndex("work_interval_id")) ? null : cursor.getInt(cursor.getColumnIndex("work_interval_id")),
                    cursor.isNull(cursor.getColumnIndex("employee_id")) ? null : cursor.getInt(cursor.getColumnIndex("employee_id")),
                    cursor.isNull(cursor.getColumnIndex("responsible_employee_id")) ? null : cursor.getInt(cursor.getColumnIndex("responsible_employee_id")),
                    cursor.isNull(cursor.getColumnIndex("priority_id")) ? null : cursor.getInt(cursor.getColumnIndex("priority_id")),
                    cursor.isNull(cursor.getColumnIndex("default_activity")) ? null : (cursor.getInt(cursor.getColumnIndex("default_activity")) == 1),
                    cursor.isNull(cursor.getColumnIndex("is_active")) ? null : (cursor.getInt(cursor.getColumnIndex("is_active")) == 1),
                    cursor.isNull(cursor.getColumnIndex("is_deleted")) ? null : (cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1),
                    null, null,
                    cursor.getString(cursor.getColumnIndex("sync_time")));
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getActivityData", e);
        }

        // Reached only when a read or the constructor threw. Callers that collect rows then add
        // this null to their lists.
        return null;
    }
}
