/*
 * Reads and writes employee rows through the content provider at
 * StandardContentProvider.CONTENT_URI_EMPLOYEE, mostly by passing that URI and the HELPERS error
 * group to inherited AbstractPartnerHelper methods. Lookups run a query and hand the cursor to a
 * row mapper (the private getEmployees with a projection, getEmployeeWorkIntervalData or
 * getEmployeeCheckBoxList), which reads the rows and closes the cursor. Most methods catch
 * exceptions, report them through ErrorLogHelper with TAG and a function name, and return an
 * empty, null, zero or false fallback instead of throwing. The clock_by_supervisor column is the
 * state shared across methods: updateEmployeesFromJson clears it and then re-sets it for the
 * employees in a server answer, while allowEmployeeForClockIn, getEmployeeListForClocking and
 * getEmployeesForClocking read it back.
 */
package com.by.mato.rolan.partner.employee.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.enums.EnableDisable;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.model.Employee;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.model.helpers.AbstractPartnerHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class EmployeeHelper extends AbstractPartnerHelper {

    private static final String TAG = "EmployeeHelper";

    /**
     * These three wrappers fix the employee URI and error group, so callers pass only the values
     * and the id or web_id key; the returned counts come from the inherited helpers.
     */
    public static Integer bulkInsertRows(ContentResolver cr, ContentValues[] cv) {
        return bulkInsertRows(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, ErrorGroup.HELPERS, TAG, cv);
    }

    public static int updateRowById(ContentResolver cr, ContentValues cv, int id) {
        return updateRowById(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, ErrorGroup.HELPERS, cv, id);
    }

    public static int updateRowByWebId(ContentResolver cr, ContentValues cv, int webId) {
        return updateRowByWebId(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, ErrorGroup.HELPERS, cv, webId);
    }

    public static void updateEmployeesFromJson(ContentResolver cr, JSONObject jsonObject) {
        String funcName = "updateEmployeesFromJson";
        try {

            // Clears the supervisor-clocking flag on every employee, then sets it on the
            // employees the answer lists, adding those not known yet. Failures are logged and not
            // rethrown, so a sync caller carries on regardless.
            disableClockInBySupervisorForAllEmployees(cr);
            org.json.JSONArray employees = jsonObject.optJSONArray("employees");
            // A missing "employees" array gives a zero-length values array, so the loop is skipped
            // and an empty bulk insert runs after the flags were already cleared.
            ContentValues[] values = new ContentValues[employees == null ? 0 : employees.length()];
            for (int i = 0; i < values.length; i++) {
                // getJSONObject, getInt and getString throw on a missing key, which ends the loop
                // before bulkInsertRows, so the flags cleared above stay cleared for that whole
                // answer.
                JSONObject employee = employees.getJSONObject(i);
                // Besides the JSON id and the "ime" and "priimek" strings, eight nulls are passed,
                // and active and deleted become booleans where any non-zero int is true (2 gives
                // true, 0 gives false); a missing "update_at" is passed as null.
                values[i] = Employee.setContentValues(employee.getInt("id"), employee.getString("ime"), employee.getString("priimek"),
                        null, null, null, null, null, null, null, null, employee.getInt("active") != 0, employee.getInt("deleted") != 0,
                        true, com.by.mato.rolan.syncModule.enums.SyncStatus.SUCCESSFUL, employee.optString("update_at", null));
                // This comes after setContentValues, so it overwrites any value that call put
                // under the same key.
                values[i].put("clock_by_supervisor", EnableDisable.ENABLE.getValue());
            }
            // The row count returned by the bulk insert is not used.
            bulkInsertRows(cr, values);

        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        }
    }

    /**
     * Each lookup matches one key column and returns the other; what comes back when no row
     * matches is decided by the inherited getIntegerValue.
     */
    public static Integer getEmployeeIdByWebId(ContentResolver cr, int webId) {
        return getIntegerValue(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, "id", new String[]{"web_id"}, new String[]{String.valueOf(webId)});
    }

    public static Integer getEmployeeWebIdById(ContentResolver cr, int id) {
        return getIntegerValue(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, "web_id", new String[]{"id"}, new String[]{String.valueOf(id)});
    }

    public static EmployeeWorkIntervalData getEmployeeDataById(ContentResolver cr, int id) {
        // The result carries only the id and the two names; it is null when no row matches or the
        // query fails.
        return getEmployeeByValue(cr, "id", id);
    }

    public static EmployeeWorkIntervalData getEmployeeDataByWebId(ContentResolver cr, int web_id) {
        return getEmployeeByValue(cr, "web_id", web_id);
    }

    public static ArrayList<CheckBoxListData> getEmployees(ContentResolver cr, ArrayList<Integer> employeeWebIds) {
        String funcName = "getEmployees";
        try {
            // getEmployees(cr) yields only active, non-deleted rows sorted by last name, and
            // getEmployeeCheckBoxList consumes and closes that cursor. A null result means
            // failure, while an empty list means no such employees.
            return getEmployeeCheckBoxList(cr, getEmployees(cr), employeeWebIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static HashMap<Integer, String> getEmployeeNames(ContentResolver cr) {
        Cursor cursor = null;
        HashMap<Integer, String> employeeMap = new HashMap<>();
        String funcName = "getEmployeeNames:";
        try {
            // No selection is given, so inactive and deleted employees are included too. Rows are
            // keyed by web_id, so when two rows share a web_id the one read last wins. Names are
            // joined as "first last", and a null part shows up as the text "null" through string
            // concatenation.
            cursor = cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, new String[]{"web_id", "first_name", "last_name"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    employeeMap.put(cursor.getInt(cursor.getColumnIndex("web_id")), cursor.getString(cursor.getColumnIndex("first_name")) + " " + cursor.getString(cursor.getColumnIndex("last_name")));
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        } finally {
            closeCursor(cursor);
        }
        // After an exception, the map still holds the rows read before the failure.
        return employeeMap;
    }

    /**
     * The caller owns the returned cursor and must close it; on error null is returned.
     */
    public static Cursor getEmployeeCursorByWebId(ContentResolver cr, int employeeWebId) {
        String funcName = "getEmployeeCursorByWebId";
        try {
            String[] columns = Employee.getProjection();
            return cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, columns, "web_id=?", new String[]{String.valueOf(employeeWebId)}, null);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static Cursor getEmployees(ContentResolver cr) {
        String funcName = "getEmployees";
        try {
            // In SQL, NOT binds looser than =, so this reads NOT (is_deleted=1) AND is_active=1.
            String selection = "NOT is_deleted=? AND is_active=?";
            String[] selectionArgs = new String[]{"1", "1"};
            // The caller owns this cursor; getEmployees(cr, employeeWebIds) passes it to
            // getEmployeeCheckBoxList, which closes it.
            return cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, Employee.getProjection(), selection, selectionArgs, "last_name ASC");
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static HashMap<Integer, Integer> getEmployeeData(ContentResolver cr) {
        return getHashMap(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, new String[]{"id", "web_id"}, "web_id", "id");
    }

    public static int countEmployees(ContentResolver cr) {
        String funcName = "countEmployees";
        try {
            String[] projection = new String[]{"id"};
            // A null selection counts every row, including inactive and deleted ones. An error
            // also returns 0, so it cannot be told apart from an empty table.
            return getNumberOfItems(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, null, projection);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return 0;
        }
    }

    public static void disableClockInBySupervisorForAllEmployees(ContentResolver cr) {
        String funcName = "disableClockInBySupervisorForAllEmployees";
        // Failures are swallowed here as well, so inside updateEmployeesFromJson a failed reset
        // still lets the JSON rows be written.
        try {
            ContentValues cv = new ContentValues();
            cv.put("clock_by_supervisor", String.valueOf(EnableDisable.DISABLE.getValue()));
            updateRow(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, null, "clock_by_supervisor", cv, String.valueOf(EnableDisable.ENABLE.getValue()));
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        }
    }

    public static boolean allowEmployeeForClockIn(ContentResolver cr, int employeeId) {
        Integer clockBySupervisorValue = getIntegerValue(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, "clock_by_supervisor", new String[]{"id"}, new String[]{String.valueOf(employeeId)});
        // Only an exact stored value of 1 allows clock-in; a missing row, a null value or any
        // other number gives false.
        return clockBySupervisorValue != null && clockBySupervisorValue == 1;
    }

    public static boolean checkEmployeeWorkInterlJson(JSONObject json, int clockStatus) {
        // The clock-in check needs start, start_by and activity_data, while the clock-out check
        // needs stop and stop_by and no activity_data. Any other status returns false. has only
        // checks that a key is present, so a key holding JSON null still passes.
        if (clockStatus == ClockStatus.CLOCK_IN.getValue()) {
            return (json.has("employee_id") && json.has("today_interval") && json.has("status") && json.has("start") && json.has("start_by") &&
                    json.has("web_id") && json.has("activity_data") && json.has("break_data") && json.has("work_exit_data") && json.has("private_exit_data"));
        } else if (clockStatus == ClockStatus.CLOCK_OUT.getValue()) {
            return (json.has("employee_id") && json.has("today_interval") && json.has("status") && json.has("stop") && json.has("stop_by") &&
                    json.has("web_id") && json.has("break_data") && json.has("work_exit_data") && json.has("private_exit_data"));
        }
        return false;
    }

    /**
     * The label is built as "last first", the reverse of the order in getEmployeeNames. The cursor
     * is consumed and closed here, and null is returned on error.
     */
    private static ArrayList<CheckBoxListData> getEmployeeCheckBoxList(ContentResolver cr, Cursor cursor, ArrayList<Integer> employeeWebIds) {
        String funcName = "getEmployeeWorkTerminData";
        boolean checked;
        try {
            ArrayList<CheckBoxListData> employeeList = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A row is checked only when the list is non-null, non-empty and contains that
                    // row's web_id column value.
                    checked = employeeWebIds != null && !employeeWebIds.isEmpty() && employeeWebIds.contains(cursor.getInt(cursor.getColumnIndex("web_id")));
                    employeeList.add(new CheckBoxListData(cursor.getInt(cursor.getColumnIndex("web_id")), cursor.getString(cursor.getColumnIndex("last_name")) + " " +
                            cursor.getString(cursor.getColumnIndex("first_name")), checked));
                } while (cursor.moveToNext());
                cursor.close();
            }
            return employeeList;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    private static EmployeeWorkIntervalData getEmployeeByValue(ContentResolver cr, String columnName, int columnValue) {
        String funcName = "getEmployeeByValue";
        try {
            String[] projection = Employee.getProjection();
            // columnName is joined into the selection text directly; it is only ever called with
            // "id" or "web_id".
            Cursor cursor = cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, columnName + "=?", new String[]{String.valueOf(columnValue)}, null);
            return getEmployeeWorkIntervalData(cr, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static EmployeeData getEmployeeById(ContentResolver cr, String[] projection, int employeeId) {
        // Prepend "id" to the requested columns
        String[] extendedProjection = new String[projection.length + 1];
        extendedProjection[0] = "id";
        System.arraycopy(projection, 0, extendedProjection, 1, projection.length);
        return getEmployeByValues(cr, extendedProjection, new String[]{"id"}, new String[]{String.valueOf(employeeId)});
    }

    public static EmployeeData getEmployeByValues(ContentResolver cr, String[] projection, String[] columns, String[] values) {
        ArrayList<EmployeeData> employees = getEmployeesByValues(cr, projection, columns, values);
        // Only the first match is returned. The result is null both when nothing matches and when
        // the query failed, because getEmployeesByValues returns an empty list on error.
        return !employees.isEmpty() ? employees.get(0) : null;
    }

    public static EmployeeData getEmployeeById(ContentResolver cr, int id) {
        // This uses the private overload, which applies the full Employee projection.
        ArrayList<EmployeeData> employees = getEmployeesByValues(cr, new String[]{"id"}, new String[]{String.valueOf(id)});
        return !employees.isEmpty() ? employees.get(0) : null;
    }

    public static Boolean getEmployeeClockInPermissionById(ContentResolver cr, int id) {
        ArrayList<EmployeeData> employees = getEmployeesByValues(cr, new String[]{"id"}, new String[]{String.valueOf(id)});
        // The Boolean is built from a primitive expression, so it is never null; it is false when
        // no row matches.
        return !employees.isEmpty() && employees.get(0).hasMobileClockInPermission();
    }

    public static EmployeeData getEmployeeByWebId(ContentResolver cr, int employeeWebId) {
        String funcName = "getEmployeeByWebId";
        try {
            String[] projection = Employee.getProjection();
            return getEmployeeByValue(cr, projection, "web_id", new String[]{String.valueOf(employeeWebId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static ArrayList<EmployeeData> getEmployeeListForClocking(ContentResolver cr) {
        String columns[] = new String[]{"clock_by_supervisor"};
        // Only clock_by_supervisor=1 is filtered here, without the active and deleted conditions
        // of getEmployeesForClocking. With only id and web_id projected, the name and contact
        // setters in getEmployeeData never run.
        String values[] = new String[]{String.valueOf(1)};
        return getEmployeesByValues(cr, new String[]{"id", "web_id"}, columns, values);
    }

    private static EmployeeWorkIntervalData getEmployeeWorkIntervalData(ContentResolver cr, Cursor cursor) {
        String funcName = "getEmployeeWorkIntervalData";
        try {
            // Only the first row is used. The cursor is always closed in a finally block. The
            // interval fields stay null.
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    int employeeId = cursor.getInt(cursor.getColumnIndex("id"));
                    String firstName = cursor.getString(cursor.getColumnIndex("first_name"));
                    String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
                    return new EmployeeWorkIntervalData(null, employeeId, firstName, lastName, null, null, null);
                } finally {
                    closeCursor(cursor);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public static HashMap<Integer, Integer> getEmployeesByIds(ContentResolver cr, ArrayList<Integer> ids) {
        String funcName = "getEmployeesByWebIds";
        try {
            // The order of the key and value columns is decided by the inherited getHashmapById.
            // An error gives an empty map, the same as finding no match.
            return getHashmapById(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, "id", "web_id", ids);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return new HashMap<>();
        }
    }

    public static HashMap<Integer, Integer> getEmployeesByWebIdList(ContentResolver cr, ArrayList<Integer> ids) {
        String funcName = "getEmployeesByWebIdList";
        try {
            return getHashmapByWebId(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, "web_id", "id", ids);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return new HashMap<>();
        }
    }

    public static ArrayList<EmployeeData> getEmployeeList(ContentResolver cr) {
        String funcName = "getEmployeeList";
        ArrayList<EmployeeData> employees = new ArrayList<>();
        try {
            // A null columns and values pair is passed, and how that selection is built is left to
            // getAndSelection. An error gives an empty list.
            employees = getEmployeesByValues(cr, Employee.getProjection(), null, null);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        }
        return employees;
    }

    public static ArrayList<EmployeeData> getEmployeesForClocking(ContentResolver cr) {
        String funcName = "getEmployeesForClocking";
        try {
            // The filter is written out in full with no selection args, and it adds the active and
            // non-deleted conditions to the clock_by_supervisor check.
            String selection = "clock_by_supervisor=1 AND is_active=1 AND is_deleted=0";
            Cursor cursor = cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, Employee.getProjection(), selection, null, null);
            return getEmployees(cr, Employee.getProjection(), cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return new ArrayList<>();
        }
    }

    private static ArrayList<EmployeeData> getEmployeesByValues(ContentResolver cr, String[] columns, String[] values) {
        String funcName = "getEmployeesByValues";
        ArrayList<EmployeeData> employees = new ArrayList<>();
        try {
            employees = getEmployeesByValues(cr, Employee.getProjection(), columns, values);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        }
        return employees;
    }

    public static ArrayList<EmployeeData> getDataForSync(ContentResolver cr) {
        String funcName = "getDataForSync";
        try {
            final String[] projection = Employee.getProjection();
            // Which rows need syncing is decided by the inherited getDataForSync.
            // EmployeeSyncHelper.createJsonArray serializes this list, and an empty list on
            // failure means nothing is sent.
            Cursor cursor = getDataForSync(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, projection);
            return getEmployees(cr, projection, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return new ArrayList<>();
        }
    }

    private static EmployeeData getEmployeeByValue(ContentResolver cr, String[] projection, String columnName, String[] columnValues) {
        String funcName = "getEmployeeByValue";
        try {
            // The single placeholder needs columnValues to hold exactly one element.
            Cursor cursor = cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, columnName + "=?", columnValues, null);
            ArrayList<EmployeeData> employees = getEmployees(cr, projection, cursor);
            return !employees.isEmpty() ? employees.get(0) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static ArrayList<EmployeeData> getEmployeesByValues(ContentResolver cr, String[] projection, String[] columns, String[] values) {
        String funcName = "getEmployeesByValues";
        try {
            // values must line up by position with columns, since getAndSelection builds the
            // placeholders from the column names.
            Cursor cursor = cr.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, getAndSelection(columns), values, null);
            return getEmployees(cr, projection, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return new ArrayList<>();
        }
    }

    private static ArrayList<EmployeeData> getEmployees(ContentResolver cr, String[] projection, Cursor cursor) {
        String funcName = "getEmployees";
        ArrayList<EmployeeData> employees = new ArrayList<>();
        // A null cursor gives an empty list. Rows that getEmployeeData rejects are skipped, and an
        // exception partway through keeps the rows already mapped while the finally block still
        // closes the cursor.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        EmployeeData employee = getEmployeeData(cr, projection, cursor);
                        if (employee != null) {
                            employees.add(employee);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            } finally {
                closeCursor(cursor);
            }
        }
        return employees;
    }

    private static EmployeeData getEmployeeData(ContentResolver cr, String[] projection, Cursor cursor) {
        String funcName = "getEmployeeData";
        try {
            EmployeeData employeeData = new EmployeeData();
            final String idColumn = "id";
            // id is read first so that a row whose id reads as 0 is dropped before any other work.
            getSyncDataObjectValues(cr, employeeData, idColumn, cursor);
            if (employeeData.getId() == 0) {
                return null;
            }
            for (String column : projection) {
                // Each projected column is passed through getSyncDataObjectValues, and the name it
                // returns chooses an employee-specific setter below. Names without a case get no
                // setter here.
                final String columnName = getSyncDataObjectValues(cr, employeeData, column, cursor);
                switch (columnName) {
                    case "first_name":
                        employeeData.setFirstName(setStringValue(cursor, columnName));
                        break;
                    case "last_name":
                        employeeData.setLastName(setStringValue(cursor, columnName));
                        break;
                    case "email":
                        employeeData.setEmail(setStringValue(cursor, columnName));
                        break;
                    case "phone_number":
                        employeeData.setPhoneNumber(setStringValue(cursor, columnName));
                        break;
                    case "mobile_number":
                        employeeData.setMobileNumber(setStringValue(cursor, columnName));
                        break;
                    case "clock_by_supervisor":
                        employeeData.setClockBySupervisor(setBooleanValue(cursor, columnName));
                        break;
                    case "permission_mobile_clock_in":
                        employeeData.setPermissionMobileClockIn(setBooleanValue(cursor, columnName));
                        break;
                    case "default_task_id":
                        employeeData.setDefaultTaskId(setIntegerValue(cursor, columnName));
                        break;
                }
            }
            return employeeData;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }
}
