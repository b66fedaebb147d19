/*
 * Builds and reads the columns shared by time-interval rows. The two setContentValues methods
 * produce ContentValues for opening and closing an interval. getTimeIntervalValues goes the other
 * way: it copies a cursor column into an AbstractTimeIntervalDataObject after the base sync helper
 * has handled its own columns.
 */
package com.by.mato.rolan.clockInModule.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public class AbstractTimeIntervalHelper extends AbstractSyncDataObjectHelper {
	private final static String TAG = "AbstractTimeIntervalHelper";

	/**
	 * utcDateNow is written to start_event_time with formatDateForSave, and localDateNow is
	 * written to start_time with formatDateForSaveOldFormat. The device is always GSM, whatever
	 * the caller passes. A new row starts OPEN, active, undeleted and not synced.
	 */
	public static ContentValues setContentValuesForStartInterval(Date utcDateNow, Date localDateNow, int employeeId, String applicationId) {
    	ContentValues values = new ContentValues();

    	values.put("status_id", IntervalStatus.OPEN.getValue());

		values.put("start_event_time", DateTools.formatDateForSave(utcDateNow));
		values.put("start_time", DateTools.formatDateForSaveOldFormat(localDateNow));
		values.put("start_employee_id", employeeId);
		values.put("start_device_id", DeviceId.GSM.getValue());
		values.put("start_application_id", applicationId);

		values.put("is_active", 1);
		values.put("is_deleted", 0);
		values.put("is_synced", Synced.NOT_SYNCED.getValue());
		values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

		return values;
	}

	/**
	 * Holds only the stop columns, status and sync_status. Applying it leaves is_active,
	 * is_deleted, is_synced and the start columns as they were, and sets sync_status to
	 * DATA_HAS_CHANGED rather than UNSUCCESSFUL.
	 */
	public static ContentValues setContentValuesForStopInterval(Date utcDateNow, Date localDateNow, int employeeId, String applicationId) {
		ContentValues values = new ContentValues();

		values.put("status_id", IntervalStatus.CLOSED.getValue());

		values.put("stop_event_time", DateTools.formatDateForSave(utcDateNow));
		values.put("stop_time", DateTools.formatDateForSaveOldFormat(localDateNow));
		values.put("stop_employee_id", employeeId);
		values.put("stop_device_id", DeviceId.GSM.getValue());
		values.put("stop_application_id", applicationId);

		values.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

		return values;
	}


	/**
	 * Switches on the string that getSyncDataObjectValues returns. When that string names an
	 * interval column, the value is read from the cursor's current row, so the cursor must sit on
	 * a row. Any other string does nothing here. The method returns the tag argument unchanged,
	 * not the switch value.
	 */
	protected static String getTimeIntervalValues(ContentResolver contentResolver,
												AbstractTimeIntervalDataObject dataObject,
												String tag,
												Cursor cursor)
	{
		try {
			// A status_id code other than 0 or 1 becomes a null status through
			// IntervalStatus.getByValue.
			switch (getSyncDataObjectValues(contentResolver, dataObject, tag, cursor)) {
				//region "TimeIntervalDataObject"
				case "status_id" -> dataObject.setStatus(IntervalStatus.getByValue(cursor.getInt(cursor.getColumnIndex("status_id"))));

				case "start_event_time" -> dataObject.setStartEventTime(cursor.getString(cursor.getColumnIndex("start_event_time")));
				case "start_time" -> dataObject.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
				case "start_employee_id" -> dataObject.setStartEmployeeId(cursor.getInt(cursor.getColumnIndex("start_employee_id")));
				case "start_device_id" -> dataObject.setStartDeviceId(cursor.getInt(cursor.getColumnIndex("start_device_id")));
				case "start_application_id" -> dataObject.setStartApplicationId(cursor.getString(cursor.getColumnIndex("start_application_id")));

				case "stop_event_time" -> dataObject.setStopEventTime(cursor.getString(cursor.getColumnIndex("stop_event_time")));
				case "stop_time" -> dataObject.setStopTime(cursor.getString(cursor.getColumnIndex("stop_time")));
				case "stop_employee_id" -> dataObject.setStopEmployeeId(cursor.getInt(cursor.getColumnIndex("stop_employee_id")));
				case "stop_device_id" -> dataObject.setStopDeviceId(cursor.getInt(cursor.getColumnIndex("stop_device_id")));
				case "stop_application_id" -> dataObject.setStopApplicationId(cursor.getString(cursor.getColumnIndex("stop_application_id")));
				//endregion
				default -> { }
			}
		}
		catch (Exception e) {
			// Any exception, including one from a null switch value, is logged and then swallowed.
			// The caller still gets tag back, and the data object may be only partly filled.
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					TAG , "getTimeIntervalValues", e);
		}

		return tag;
	}
}
