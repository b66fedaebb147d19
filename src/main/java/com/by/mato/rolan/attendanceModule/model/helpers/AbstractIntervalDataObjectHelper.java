/*
 * Fills the interval fields shared by interval-type records, one cursor column at a time, for
 * subclasses that map rows into AbstractIntervalDataObject instances. The caller loops over its
 * projection and calls getStandardIntervalValues once per column. For each column the base sync
 * mapping runs first, and the name it returns then selects which interval field to set. Employee
 * and location columns hold ids, which are turned into full objects by separate lookups through
 * the same content resolver.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.attendanceModule.enums.DeviceType;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractIntervalDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataSync.AbstractLocationDataObjectHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;

public abstract class AbstractIntervalDataObjectHelper extends AbstractLocationDataObjectHelper {

    private static final String TAG = AbstractIntervalDataObjectHelper.class.getName();

    //SET STANDARD VALUES FOR INTERVALS
    protected static String getStandardIntervalValues(ContentResolver contentResolver, AbstractIntervalDataObject dataObject, String columnName, Cursor cursor) {

        try {

            // The base class maps the common sync columns onto the object and returns the name
            // used to pick a case below; a name with no matching case leaves the object unchanged
            // here.
            String nameProjection = getSyncDataObjectValues(contentResolver, dataObject, columnName, cursor);

            switch (nameProjection) {

                case "status_id":
                    dataObject.setStatus(IntervalStatus.getByValue(cursor.getInt(cursor.getColumnIndex("status_id"))));
                    break;

                case "start_event_time":
                    dataObject.setStartEventTime(cursor.getString(cursor.getColumnIndex("start_event_time")));
                    break;

                case "start_time":
                    dataObject.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
                    break;

                case "start_employee_id":
                    // Each employee or location id triggers its own helper lookup, so mapping one
                    // row can cause several extra queries.
                    dataObject.setStartEmployee(EmployeeHelper.getEmployeeById(contentResolver, cursor.getInt(cursor.getColumnIndex("start_employee_id"))));
                    break;

                case "start_device_id":
                    dataObject.setStartDevice(DeviceType.getByValue(cursor.getInt(cursor.getColumnIndex("start_device_id"))));
                    break;

                case "start_location_id":
                    dataObject.setStartLocation(LocationHelper.getLocationById(contentResolver, cursor.getInt(cursor.getColumnIndex("start_location_id"))));
                    break;

                case "stop_event_time":
                    dataObject.setStopEventTime(cursor.getString(cursor.getColumnIndex("stop_event_time")));
                    break;

                case "stop_time":
                    dataObject.setStopTime(cursor.getString(cursor.getColumnIndex("stop_time")));
                    break;

                case "stop_employee_id":
                    dataObject.setStopEmployee(EmployeeHelper.getEmployeeById(contentResolver, cursor.getInt(cursor.getColumnIndex("stop_employee_id"))));
                    break;

                case "stop_device_id":
                    // Unlike the start device, the stop device is read through setIntegerValue.
                    // When that yields null, the stop device is set to null instead of being
                    // looked up with DeviceType.getByValue.
                    Integer stopDeviceId = setIntegerValue(cursor, "stop_device_id");
                    dataObject.setStopDevice(stopDeviceId != null ? DeviceType.getByValue(stopDeviceId) : null);
                    break;

                case "stop_location_id":
                    dataObject.setStopLocation(LocationHelper.getLocationById(contentResolver, cursor.getInt(cursor.getColumnIndex("stop_location_id"))));
                    break;

                case "is_auto_logout":
                    // Stored as an integer flag; any non-zero value reads as true.
                    dataObject.setIsAutoLogout(cursor.getInt(cursor.getColumnIndex("is_auto_logout")) != 0);
                    break;

            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed, so fields set before the failure stay on the
            // object and the caller goes on with its next column.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getStandardIntervalValues", e);
        }

        // Returns the column name it was given, not the name returned by the base mapping.
        return columnName;
    }

}
