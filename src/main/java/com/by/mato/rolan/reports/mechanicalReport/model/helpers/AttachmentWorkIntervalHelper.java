/*
 * Builds the ContentValues used to open and close attachment work intervals, and reads those
 * intervals back for a mechanical report. The start and stop builders take the common interval
 * fields from the AbstractTimeIntervalHelper builders and add the attachment-specific columns on
 * top. Reading starts in getWorkIntervalsByReportId, which runs the provider query, passes through
 * getWorkIntervals, which walks and closes the cursor, and ends in getWorkInterval, which maps one
 * row to a WorkInterval. Errors are logged through ErrorLogHelper instead of being thrown.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.clockInModule.helpers.AbstractTimeIntervalHelper;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.AttachmentWorkInterval;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData.WorkInterval;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class AttachmentWorkIntervalHelper extends AbstractTimeIntervalHelper {
	public static final String TAG = "AttachmentWorkIntervalHelper";

	/**
	 * The same time fills both time arguments of the base builder, and the current user and
	 * application instance ids are stamped on the row before the two link columns are added.
	 */
	public static ContentValues setContentValuesForStartWorkInterval(Date startTime, int attachmentId, int mechanicalReportId) {
		ContentValues values = setContentValuesForStartInterval(startTime, startTime, UserSingleton.getId(), ApplicationSingleton.getInstanceId());

		values.put("attachment_id", attachmentId);
		values.put("mechanical_report_id", mechanicalReportId);

		return values;
	}

	public static ContentValues setContentValuesForStopWorkInterval(Date stopTime, Integer stopLocationId) {
		ContentValues values = setContentValuesForStopInterval(stopTime, stopTime, UserSingleton.getId(), ApplicationSingleton.getInstanceId());
		// These puts run after the base builder, so they replace any of these keys it already
		// wrote. The stop time is stored twice, once in the newer save format and once in the old
		// one, and a null location id is stored as a null column.
		values.put("status_id", IntervalStatus.CLOSED.getValue());
		values.put("stop_event_time", DateTools.formatDateForSave(stopTime));
		values.put("stop_time", DateTools.formatDateForSaveOldFormat(stopTime));
		values.put("stop_device_location_id", stopLocationId);
		return values;
	}

    /**
     * Returns null, not an empty map, when the lookup throws, so callers must check for null.
     */
    public static HashMap<Integer, Integer> getAttachmentIntervalsByWebId(ContentResolver contentResolver, ArrayList<Integer> webIds) {
        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL, "web_id", "id", webIds);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getIntervalsByWebId", ex);
        }
        return null;
    }

	// ------------------------------------------------------------- Query Methods ------------------------------------------------------------------------------
	public static ArrayList<AttachmentData.WorkInterval> getWorkIntervalsByReportId(ContentResolver contentResolver, int reportId) {
		try {
			String[] projection = AttachmentWorkInterval.getProjection();
			// Rows come newest start first, and getWorkIntervals closes the cursor, not this
			// method.
			Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL, projection, "mechanical_report_id=?", new String[] { String.valueOf(reportId) }, "start_time DESC");
			return getWorkIntervals(contentResolver, AttachmentWorkInterval.getProjection(), cursor);
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getWorkIntervalsByReportId", ex);
		}
		// Null here means the query itself failed. A failure while parsing still returns the rows
		// read up to that point.
		return null;
	}

	// ------------------------------------------------------------- Parse Methods ------------------------------------------------------------------------------
	private static ArrayList<WorkInterval> getWorkIntervals(ContentResolver contentResolver, String[] projection, Cursor cursor) {
		ArrayList<WorkInterval> array = new ArrayList<WorkInterval>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// A row that fails to parse comes back as null and is left out, so the list
					// holds no null entries.
					WorkInterval workInterval = getWorkInterval(contentResolver, projection, cursor);
					if (workInterval != null) {
						array.add(workInterval);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTasks",ex);
		} finally {
			// Runs whether the loop finishes or throws, so the cursor is released on both paths.
			closeCursor(cursor);
		}
		return array;
	}

	private static WorkInterval getWorkInterval(ContentResolver contentResolver, String[] projection, Cursor cursor) {
		try {
			WorkInterval workInterval = new WorkInterval();
			for (String column : projection) {
				// The base helper fills the columns that all time intervals share and returns the
				// string that the switch matches, so only the two link columns are handled here.
				// If that string is null the switch throws, and the catch below drops the row.
				column = getTimeIntervalValues(contentResolver, workInterval, column, cursor);
				switch (column) {
				case "attachment_id":
					workInterval.setAttachmentId(cursor.getInt(cursor.getColumnIndex("attachment_id")));
					break;
				case "mechanical_report_id":
					workInterval.setMechanicalReportId(cursor.getInt(cursor.getColumnIndex("mechanical_report_id")));
					break;
				}
			}
			return workInterval;
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getWorkInterval", ex);
		}
		return null;
	}

}
