/*
 * Reads and writes activity rows through the app's content provider, always against the activity
 * URI, and turns cursor rows into ActivityData objects. The public query methods build a
 * selection, run it, and pass the cursor to getActivities, which maps each row through
 * getActivityData and closes the cursor. Mapping a task or sub-interval column runs a further
 * lookup through TaskHelper or SubIntervalHelper, so one row can cost several queries. The
 * operation builders only return ContentProviderOperations; the caller must put them in a batch
 * and apply it. Most failures are logged through ErrorLogHelper and turned into null, an empty
 * result or a rethrown wrapper, depending on the method.
 */
package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalHelper;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.planningModule.model.Activity;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * This class contains 4 sections of methods:
 * <p/>
 * 1. Database operations NOT to be used in ContentProviderOperations.
 * (insertBasicActivity)
 * <p/>
 * 2. Database operations TO be used in ContentProviderOperations.
 * (addOperationForStartActivity, addOperationForStopActivity, addOperationForCopyActivity)
 * <p/>
 * 3. Methods to get data from database
 * (bulkInsertRows, updateRowById, updateRowByQrNumber, getActivityById, getActivityByWebId, getActivityByActivityNumber, getActivitiesByWebIdList, getActivityByQRNumber,
 * getOpenActivityByEmployeeId, getOpenActivities, getActivitiesByMonth, getSubIntervalsByActivityWebIdList, getActivitiesForToday, getDataForSync)
 * <p/>
 * 4. Others private methods.
 */
public final class ActivityHelper extends AbstractPlanningHelper {

    /**
     * Tag passed to ErrorLogHelper with every report from this class, next to the name of the
     * failing method.
     */
    private static final String TAG = "ActivityHelper";

    //region Operations NOT to be used in ContentProviderOperations
    public static void insertBasicActivity(ContentResolver contentResolver) {

        // Inserts a DAILY activity for the current user. Any failure is logged and swallowed, so
        // the caller gets no sign that the insert did not happen.
        try {
            ContentValues values = new ContentValues();
            values.put("title", BasicTask.SPLOSNO_DELO.getName());
            values.put("status_id", StandardStatus.DAILY.getValue());
            values.put("assignee_id", UserSingleton.getId());
            values.put("task_id", 1);
            values.put("is_active", true);
            values.put("is_deleted", false);
            // New local rows start as not synced with an unsuccessful sync status, the same pair
            // the copy operation writes.
            values.put("is_synced", Synced.NOT_SYNCED.getValue());
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            insertRow(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, ErrorGroup.HELPERS, values);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "insertBasicActivity", e);
        }
    }
    //endregion

    //region Operations TO be used in ContentProviderOperations
    public static ContentProviderOperation addOperationForStartActivity(ContentResolver contentResolver, Integer subIntervalOperationIndex, int id) throws Exception {

        // Builds, but does not run, an update that marks one activity IN_PROGRESS and links it to
        // a sub-interval created earlier in the same batch.
        try {
            ContentProviderOperation.Builder operation = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW);
            ContentValues values = new ContentValues();
            values.put("status_id", StandardStatus.IN_PROGRESS.getValue());
            // Setting sync_status back to unsuccessful flags the changed row to be synced again;
            // the stop operation does the same.
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            operation.withValues(values);
            // withValueBackReference takes subIntervalOperationIndex as the index of an earlier operation in
            // the same batch, not as a row id. The sub-interval insert must come before this
            // operation in the batch. A null subIntervalOperationIndex fails on unboxing and is reported and
            // rethrown below.
            operation.withValueBackReference("sub_interval_id", subIntervalOperationIndex);
            // The row is matched by its local id, not its web id.
            operation.withSelection("id=?", new String[] {String.valueOf(id)});

            return operation.build();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStartActivity", e);
            // The error is logged and then wrapped and rethrown so the caller stops building the
            // batch instead of applying part of it.
            throw new Exception(e);
        }
    }

    /**
     * Builds an update that marks one activity FINISHED, matched by local id, to be applied in the
     * caller's batch.
     */
    public static ContentProviderOperation addOperationForStopActivity(ContentResolver contentResolver, int id) throws Exception {

        try {
            ContentProviderOperation.Builder operation = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW);
            ContentValues values = new ContentValues();
            // sub_interval_id is not touched here, so a finished activity keeps the link to its
            // last sub-interval; getActivitiesForToday depends on that link to find activities
            // finished today.
            values.put("status_id", StandardStatus.FINISHED.getValue());
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            operation.withValues(values);
            operation.withSelection("id=?", new String[] {String.valueOf(id)});

            return operation.build();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForStopActivity", e);
            throw new Exception(e);
        }
    }

    /**
     * Builds an insert for a new IN_PROGRESS activity that copies the descriptive fields of data
     * and links it to a sub-interval inserted earlier in the same batch.
     */
    public static ContentProviderOperation addOperationForCopyActivity(ContentResolver contentResolver, ActivityData data, Integer subIntervalOperationIndex) throws Exception {

        try {
            ContentValues values = new ContentValues();
            values.put("title", data.getTitle());
            values.put("status_id", StandardStatus.IN_PROGRESS.getValue());
            values.put("has_quantity", data.hasQuantity());
            values.put("quantity", data.getQuantity());
            values.put("quantity_type", data.getQuantityType());
            values.put("description", data.getDescription());
            // data must carry an assignee and a task; if either is null the call throws, and the
            // error is logged and rethrown as a wrapped Exception.
            values.put("assignee_id", data.getAssignee().getId());
            // The location is optional, and a missing one is stored as a null location_id.
            values.put("location_id", data.getLocation() != null ? data.getLocation().getId() : null);
            values.put("task_id", data.getTask().getId());
            values.put("is_active", true);
            values.put("is_deleted", false);
            values.put("is_synced", Synced.NOT_SYNCED.getValue());
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW);
            // As in the start operation, subIntervalOperationIndex is the index of an earlier batch operation
            // whose result becomes sub_interval_id. The values below never contain that column, so
            // the two do not clash.
            operation.withValueBackReference("sub_interval_id", subIntervalOperationIndex);
            operation.withValues(values);

            return operation.build();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "addOperationForCopyActivity", e);
            throw new Exception(e);
        }
    }
    //endregion

    //region Database methods
    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] values) {
        // Delegates to the base bulk insert for the activity URI and returns what that call
        // returns.
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, ErrorGroup.HELPERS, TAG, values);
    }

    public static int updateRowById(ContentResolver contentResolver, ContentValues values, int id) {
        // Updates the activity row with the given local id through the base helper and returns its
        // result.
        return updateRowById(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, ErrorGroup.HELPERS, values, id);
    }

    /**
     * Applies values to the activity row or rows matched by QR number. Errors are logged and not
     * passed on, so the caller cannot tell whether anything changed.
     */
    public static void updateRowByQrNumber(ContentResolver contentResolver, ContentValues values, String qrNumber) {

        try {
            updateRowByQrNumber(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, ErrorGroup.HELPERS, values, qrNumber);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "updateRowByQrNumber", e);
        }
    }

    /**
     * Looks up one activity by local id with the full projection; returns null when no row matches
     * or the lookup fails.
     */
    public static ActivityData getActivityById(ContentResolver contentResolver, int id) {

        try {
            return getActivityByValue(contentResolver, Activity.getProjection(), "id=?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivityById", e);
            return null;
        }
    }

    /**
     * Same lookup as getActivityById, matched on the server's web_id.
     */
    public static ActivityData getActivityByWebId(ContentResolver contentResolver, int webId) {

        try {
            return getActivityByValue(contentResolver, Activity.getProjection(), "web_id=?", new String[] {String.valueOf(webId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivityByWebId", e);
            return null;
        }
    }

    /**
     * Same lookup matched on activity_number. The int argument is turned into a string for the
     * selection argument.
     */
    public static ActivityData getActivityByActivityNumber(ContentResolver contentResolver, int activityNumber) {

        try {
            return getActivityByValue(contentResolver, Activity.getProjection(), "activity_number=?", new String[] {String.valueOf(activityNumber)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivityByActivityNumber", e);
            return null;
        }
    }

    /**
     * Returns a map from each given web id to the local activity id through the base helper; on
     * failure it returns an empty map.
     */
    public static HashMap<Integer, Integer> getActivitiesByWebIdList(ContentResolver contentResolver, ArrayList<Integer> webIdList) {

        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, "web_id", "id", webIdList);
        } catch (Exception e) {
            // The logged method name differs from this method's name, so search the logs for
            // getActivitiesByWebIds.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivitiesByWebIds", e);
            return new HashMap<>();
        }
    }

    public static ActivityData getActivityByQRNumber(ContentResolver contentResolver, String qrNumber) {

        try {
            // qrNumber is used as the selection argument unchanged.
            return getActivityByValue(contentResolver, Activity.getProjection(), "qr_number=?", new String[] {qrNumber});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivityByQRNumber", e);
            return null;
        }
    }

    /**
     * Finds the employee's IN_PROGRESS activity. If more than one matches, only the first row
     * returned is used.
     */
    public static ActivityData getOpenActivityByEmployeeId(ContentResolver contentResolver, int employeeId) {

        try {
            return getActivityByValue(contentResolver, Activity.getProjection(), getAndSelection(new String[] {"status_id", "assignee_id"}),
                                      new String[] {String.valueOf(StandardStatus.IN_PROGRESS.getValue()), String.valueOf(employeeId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getOpenActivityByEmployeeId", e);
            return null;
        }
    }

    /**
     * Returns all IN_PROGRESS activities, with only id, status, task and sub-interval read. Each
     * row still triggers a task lookup and, when sub_interval_id is not null, a sub-interval
     * lookup.
     */
    public static ArrayList<ActivityData> getOpenActivities(ContentResolver contentResolver) {

        try {
            return getActivitiesByValues(contentResolver, new String[] {"id",
                                                                        "status_id",
                                                                        "task_id",
                                                                        "sub_interval_id"},
                                         new String[] {"status_id"},
                                         new String[] {String.valueOf(StandardStatus.IN_PROGRESS.getValue())});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getOpenActivities", e);
            return new ArrayList<>();
        }
    }

    /**
     * Returns activities whose schedule_from falls in the given year and month, plus every
     * IN_PROGRESS activity whatever its date. It returns an empty list on failure.
     */
    public static ArrayList<ActivityData> getActivitiesByMonth(ContentResolver contentResolver, int year, int month) {

        try {
            final String[] projection = new String[] {
                    "id",
                    "title",
                    "status_id",
                    "schedule_from",
                    "schedule_to",
                    "sub_interval_id"
            };

            // Select by chosen year and month OR any activity which is IN_PROGRESS
            // strftime('%m') yields a zero-padded month, so the month is padded the same way
            String selection =
                    "(strftime('%Y', schedule_from)='" + year + "' AND " +
                    "strftime('%m', schedule_from)='" + String.format(Locale.US, "%02d", month) + "') " +
                    "OR status_id=" + StandardStatus.IN_PROGRESS.getValue();

            // No selection arguments are passed because the values are written into the selection
            // text.
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, projection, selection, null, null);

            return getActivities(contentResolver, projection, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivitiesByMonth", e);
            return new ArrayList<>();
        }
    }

    /**
     * Returns a map from activity web id to the activity's sub_interval_id. Unlike
     * getActivitiesByWebIdList it returns null on failure, so callers must check for null.
     */
    public static HashMap<Integer, Integer> getSubIntervalsByActivityWebIdList(ContentResolver contentResolver, ArrayList<Integer> webIdList) {

        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, "web_id", "sub_interval_id", webIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSubIntervalsByActivityWebIds", e);
            return null;
        }
    }

    /**
     * Builds today's list in two parts: the user's current activities, then activities whose
     * sub-intervals finished today. It returns null, not an empty list, on failure.
     */
    public static ArrayList<ActivityData> getActivitiesForToday(ContentResolver contentResolver) {

        try {
            // Dates are compared as text prefixes, so this value must use the same yyyy-MM-dd form
            // as the stored timestamps.
            String todayString = DateTime.now().toString("yyyy-MM-dd");

            // Select the user's active IN_PROGRESS and DAILY activities + those scheduled for today
            String selection =
                    "assignee_id=? AND is_active=1 AND " +
                    "is_deleted=0 AND (" +
                    "status_id=" + StandardStatus.IN_PROGRESS.getValue() + " OR " +
                    "status_id=" + StandardStatus.DAILY.getValue() + " OR " +
                    "(status_id=" + StandardStatus.SCHEDULED.getValue() + " AND " +
                    "(schedule_from LIKE '" + todayString + "%' AND " +
                    "schedule_to LIKE '" + todayString + "%'))" +
                    ")";

            // Only active, non-deleted rows of the current user are read, ordered by status_id and
            // then schedule_from; a SCHEDULED row counts only when both schedule_from and
            // schedule_to start with today's date.
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, Activity.getProjection(), selection, new String[] {String.valueOf(UserSingleton.getId())}, "status_id, schedule_from");
            ArrayList<ActivityData> activities = getActivities(contentResolver, Activity.getProjection(), cursor);

            // Find all FINISHED sub-intervals for today -> get all activities from these sub-intervals WITHOUT counting repeating activities
            Cursor subIntervalCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL, new String[] {"id"},
                                                             "status_id=" + StandardStatus.FINISHED.getValue() + " AND stop_time " +
                                                             "LIKE '" + todayString + "%'", null, null);
            // A FINISHED sub-interval whose stop_time starts with today's date counts as finished
            // today.
            ArrayList<Integer> subIntervalIdList = SubIntervalHelper.getSubIntervalIdList(contentResolver, subIntervalCursor);

            // When no sub-interval finished today the second query is skipped, which also avoids
            // building an empty IN list.
            if (!subIntervalIdList.isEmpty()) {
                String[] finishedProjection = Activity.getProjection();
                // The aggregate is given the alias sub_interval_id so that getActivityData still
                // finds the column by that name. With GROUP BY title each title gives one row,
                // carrying its highest sub_interval_id.
                finishedProjection[23] = "max(sub_interval_id) AS sub_interval_id";     // Get the latest SubInterval for each Title

                // GROUP BY is written into the selection text, after the IN list, because query
                // has no separate grouping parameter; the grouped rows are then ordered by
                // sub_interval_id, highest first.
                Cursor finishedCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, finishedProjection, "sub_interval_id IN " +
                                                                                                            convertArrayToString(subIntervalIdList) + " GROUP BY title", null, "sub_interval_id DESC");

                // The finished activities are appended after the current ones and are not checked
                // against them for duplicates.
                activities.addAll(getActivities(contentResolver, Activity.getProjection(), finishedCursor));
            }

            return activities;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivitiesForToday", e);
            return null;
        }
    }

    /**
     * Reads the activity rows that the base helper's sync query returns and maps them with the
     * same full projection, so every column it asks for is read back. It returns an empty list on
     * failure.
     */
    public static ArrayList<ActivityData> getDataForSync(ContentResolver contentResolver) {

        try {
            String[] activityProjection = Activity.getProjection();

            return getActivities(contentResolver, activityProjection, getDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, activityProjection));
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e);
            return new ArrayList<>();
        }
    }
    //endregion

    //region Private methods
    private static ActivityData getActivityByValue(ContentResolver contentResolver, String[] projection, String selection, String[] selectionArgs) {

        try {
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, projection, selection, selectionArgs, null);
            ArrayList<ActivityData> activities = getActivities(contentResolver, projection, cursor);

            if (!activities.isEmpty())
                return activities.get(0);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivityByValue", e);
        }
        return null;
    }

    /**
     * Builds the selection from the column names with getAndSelection and passes columnsValues as
     * its arguments, so both arrays must list their items in the same order.
     */
    private static ArrayList<ActivityData> getActivitiesByValues(ContentResolver contentResolver, String[] projection, String[] columns, String[] columnsValues) {

        try {
            String selection = getAndSelection(columns);
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW, projection, selection, columnsValues, null);

            return getActivities(contentResolver, projection, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivitiesByValues", e);
            return new ArrayList<>();
        }
    }

    /**
     * Maps every row of the cursor to ActivityData. A null cursor gives an empty list, and a row
     * whose mapping returns null is skipped.
     */
    private static ArrayList<ActivityData> getActivities(ContentResolver contentResolver, String[] projection, Cursor cursor) {

        ArrayList<ActivityData> activities = new ArrayList<>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ActivityData activity = getActivityData(contentResolver, projection, cursor);

                        if (activity != null)
                            activities.add(activity);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // An error part way through keeps the rows already mapped and returns them as a
                // partial list.
                ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivities", e);
            } finally {
                // Closing in finally releases the cursor on success and on error, so callers must
                // not use the cursor after this call.
                closeCursor(cursor);
            }
        }
        return activities;
    }

    /**
     * Fills one ActivityData from the current cursor row. Each projection entry goes first through
     * getStandardPlanningDataObjectValues, and the column name it returns selects the
     * activity-specific setter below; names with no case are not handled by this switch.
     */
    private static ActivityData getActivityData(ContentResolver contentResolver, String[] projection, Cursor cursor) {

        ActivityData activity = new ActivityData();
        try {
            for (String column : projection) {
                String columnName = getStandardPlanningDataObjectValues(contentResolver, activity, column, cursor);

                // A null column name makes the switch throw; the error is logged and the whole row
                // is dropped as null.
                switch (columnName) {
                    case "activity_number":
                        activity.setActivityNumber(setStringValue(cursor, "activity_number"));
                        break;

                    case "has_quantity":
                        // Any nonzero stored value means true; for example 1 maps to true and 0
                        // maps to false.
                        activity.setHasQuantity(cursor.getInt(cursor.getColumnIndex("has_quantity")) != 0);
                        break;

                    case "quantity_type":
                        activity.setQuantityType(setIntegerValue(cursor, "quantity_type"));
                        break;

                    case "quantity":
                        activity.setQuantity(setIntegerValue(cursor, "quantity"));
                        break;

                    case "max(sub_interval_id)":
                    case "sub_interval_id":
                        // Both case labels read the column named sub_interval_id, which works for
                        // the aggregate only because of its alias. A null id leaves the interval
                        // unset and skips the lookup.
                        Integer subIntervalId = setIntegerValue(cursor, "sub_interval_id");
                        if (subIntervalId != null) {
                            activity.setInterval(SubIntervalHelper.getSubIntervalById(contentResolver, subIntervalId));
                        }
                        break;

                    case "task_id":
                        // Each row runs its own TaskHelper lookup, so a large result means one
                        // extra query per row.
                        activity.setTask(TaskHelper.getTaskById(contentResolver, cursor.getInt(cursor.getColumnIndex("task_id"))));
                        break;
                }
            }

            return activity;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getActivityData", e);
            return null;
        }
    }
    //endregion
}
