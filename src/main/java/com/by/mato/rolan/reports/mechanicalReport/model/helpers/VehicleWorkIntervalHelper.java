/*
 * Builds ContentValues for starting, updating and stopping a vehicle work interval on a mechanical
 * report, inserts such rows, and reads one back as a WorkInterval. The write side is plain value
 * building plus a delegated insert. The read side starts in getWorkIntervalByReportId, which opens
 * and closes the cursor, and ends in getWorkInterval, which maps one row and resolves each stored
 * location id through LocationHelper. Methods of the AbstractStandardDataObjectHelper base handle
 * the shared columns, the typed reads and the insert itself.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.VehicleWorkInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData.Vehicle.WorkInterval;
import com.by.mato.rolan.standard.model.helpers.AbstractStandardDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class VehicleWorkIntervalHelper extends AbstractStandardDataObjectHelper {
	public static final String TAG;

	static {
		TAG = "VehicleWorkIntervalHelper";
	}

	/**
	 * The start time is written in the old save format, and new rows are marked active and not
	 * deleted. Any of the Double or Integer arguments may be null, which stores a null column.
	 */
	public static ContentValues setContentValuesForStartWorkInterval(Date eventTime,
			Double runHoursStartTracker, Double runHoursStartEmployee,
			Integer startTrackerLocationId, Integer startDeviceLocationId, int mechanicalReportId) {
		
		ContentValues values = new ContentValues();
		values.put("start_event_time", DateTools.formatDateForSaveOldFormat(eventTime));
		values.put("run_hours_start_tracker", runHoursStartTracker);
		values.put("run_hours_start_employee", runHoursStartEmployee);
		values.put("start_tracker_location_id", startTrackerLocationId);
		values.put("start_device_location_id", startDeviceLocationId);
		values.put("mechanical_report_id", mechanicalReportId);
		values.put("is_active", 1);
		values.put("is_deleted", 0);
		return values;
	}
	
	/**
	 * Holds only the employee start run hours, so an update with these values touches no other
	 * column.
	 */
	public static ContentValues setContentValuesForUpdateRunHours(Double runHoursEmployee) {
		ContentValues values = new ContentValues();
		values.put("run_hours_start_employee", runHoursEmployee);
		return values;
	}

	/**
	 * Unlike the start builder, this takes the stop time as a string and stores it unchanged, so
	 * the caller must pass it already formatted.
	 */
	public static ContentValues setContentValuesForStopWorkInterval(String eventTime, Double runHoursStopTracker, Double runHoursStopEmployee, Integer stopTrackerLocationId, Integer stopDeviceLocationId) {
		ContentValues values = new ContentValues();

		values.put("stop_event_time", eventTime);
		values.put("run_hours_stop_tracker", runHoursStopTracker);
		values.put("run_hours_stop_employee", runHoursStopEmployee);
		values.put("stop_tracker_location_id", stopTrackerLocationId);
		values.put("stop_device_location_id", stopDeviceLocationId);
		return values;
	}
	
	public static Integer insertRow(ContentResolver contentResolver, ContentValues values) {
		// Pins the vehicle work interval URI and the HELPERS error group, so callers supply only
		// the values.
		return insertRow(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL, ErrorGroup.HELPERS, values);
	}
	
	// ------------------------------------------------------------- Query Methods -------------------------------------------------	
	public static WorkInterval getWorkIntervalByReportId(ContentResolver contentResolver, int reportId) {
		Cursor cursor = null;
		try {
			String[] projection = VehicleWorkInterval.getProjection();
			// No sort order is given and only the first row is read, so when a report has several
			// intervals, the one returned depends on the provider's order.
			cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL, projection, "mechanical_report_id=?", new String[] {String.valueOf(reportId)}, null);
			if (cursor != null){
				if (cursor.moveToFirst()) {
					// The row is mapped while the cursor is still open, and the finally block
					// closes the cursor only after the return value is built.
					return getWorkInterval(contentResolver, projection, cursor);
				}
			}
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getWorkIntervalByReportId", ex);
		} finally {
			closeCursor(cursor);
		}
		// Null covers three cases: no matching row, no cursor, or a logged error.
		return null;
	}

    public static HashMap<Integer, Integer> getWorkIntervalsById(ContentResolver contentResolver, ArrayList<Integer> ids) {
        try {
            // A thrown error gives null here, not an empty map.
            return getHashmapBySelection(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL, "mechanical_report_id", "id", ids, "mechanical_report_id");
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getWorkIntervalsById", ex);
        }
        return null;
    }

	// ------------------------------------------------------------- Parse Methods -------------------------------------------------
	private static WorkInterval getWorkInterval(ContentResolver contentResolver, String[] projection, Cursor cursor) {
		try {
			WorkInterval workInterval = new WorkInterval();
			// The id is read first. A row with id 0 skips the column loop and comes back as an
			// otherwise empty WorkInterval rather than null, unlike the break interval parser.
			getStandardDataObjectValues(contentResolver, workInterval, "id", cursor);
			if (workInterval.getId() != 0) {
				for (String column : projection) {
					// The base fills the standard columns and returns the string the switch
					// matches, so the cases below cover only the interval-specific columns.
					column = getStandardDataObjectValues(contentResolver, workInterval, column, cursor);
					switch (column) {

					case "start_event_time":
						// Event times are kept as the stored strings, and no date parsing happens
						// here.
						workInterval.setStartEventTime(cursor.getString(cursor.getColumnIndex("start_event_time")));
						break;
					case "run_hours_start_tracker":
						workInterval.setRunHoursStartTracker(getDouble(contentResolver, cursor, "run_hours_start_tracker"));
						break;
					case "run_hours_start_employee":
						workInterval.setRunHoursStartEmployee(getDouble(contentResolver, cursor, "run_hours_start_employee"));
						break;
					case "start_tracker_location_id":
						// Each non-null location id triggers its own LocationHelper query, so one
						// full row can cost up to four extra lookups.
						Integer locationId = getInteger(contentResolver, cursor, "start_tracker_location_id");
						if (locationId != null) {
							workInterval.setStartTrackerLocation(LocationHelper.getLocationById(contentResolver, locationId));
						}
						break;
					case "start_device_location_id":
						 locationId = getInteger(contentResolver, cursor, "start_device_location_id");
						if (locationId != null) {
							workInterval.setStartDeviceLocation(LocationHelper.getLocationById(contentResolver, locationId));
						}
						break;
					case "stop_event_time":
						workInterval.setStopEventTime(cursor.getString(cursor.getColumnIndex("stop_event_time")));
						break;
					case "run_hours_stop_tracker":
						workInterval.setRunHoursStopTracker(getDouble(contentResolver, cursor, "run_hours_stop_tracker"));
						break;
					case "run_hours_stop_employee":
						workInterval.setRunHoursStopEmployee(getDouble(contentResolver, cursor, "run_hours_stop_employee"));
						break;
					case "stop_tracker_location_id":
						 locationId = getInteger(contentResolver, cursor, "stop_tracker_location_id");
						if (locationId != null) {
							workInterval.setStopTrackerLocation(LocationHelper.getLocationById(contentResolver, locationId));
						}
						break;
					case "stop_device_location_id":
						locationId = getInteger(contentResolver, cursor, "stop_device_location_id");
						if (locationId != null) {
							workInterval.setStopDeviceLocation(LocationHelper.getLocationById(contentResolver, locationId));
						}
						break;
					}
				}
			}
			return workInterval;
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getWorkInterval", ex);
		}
		// Reached only when something in the mapping throws, and the error has been logged by
		// then.
		return null;
	}

}
