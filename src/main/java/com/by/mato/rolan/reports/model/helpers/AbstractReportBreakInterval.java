/*
 * Builds ContentValues for a report's break-interval rows by extending the base start and stop
 * values with tracker location ids and sync fields. Start rows also record the break id and the
 * mechanical report id, and they set is_synced to 0. Both start and stop rows set sync_status to
 * DATA_HAS_CHANGED.
 */
package com.by.mato.rolan.reports.model.helpers;

import android.content.ContentValues;

import com.by.mato.rolan.clockInModule.model.AbstractTimeIntervalModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.Date;

public abstract class AbstractReportBreakInterval extends AbstractTimeIntervalModel {

    public static final String START_TRACKER_LOCATION_ID        = "start_tracker_location_id";
    /**
     * Each *_COLUMN constant pairs a column name with the SQL type "integer" for use in a table
     * definition.
     */
    protected static final String START_TRACKER_LOCATION_ID_COLUMN      = START_TRACKER_LOCATION_ID + " integer";
    public static final String STOP_TRACKER_LOCATION_ID         = "stop_tracker_location_id";
    protected static final String STOP_TRACKER_LOCATION_ID_COLUMN       = STOP_TRACKER_LOCATION_ID + " integer";

    public static ContentValues setContentValuesForStartInterval(Date eventTime, Date time, int employeeId, String deviceId, Integer reportId, Integer trackerId, int reportBreakId, int mechanicalReportId) {
        // This calls the inherited five-argument overload, not this method, and then adds the
        // break-specific columns on top of its values.
        ContentValues contentValues = setContentValuesForStartInterval(eventTime, time, employeeId, deviceId, reportId);

        // trackerId is an Integer and may be null, in which case a null value is stored for that
        // column.
        contentValues.put(START_TRACKER_LOCATION_ID,    trackerId);
        contentValues.put("break_id",                   reportBreakId);
        contentValues.put("mechanical_report_id",       mechanicalReportId);

        // Only the start path resets is_synced; the stop path below changes sync_status alone.
        contentValues.put("is_synced",                  0);
        contentValues.put("sync_status",                SyncStatus.DATA_HAS_CHANGED.getValue());

        return contentValues;
    }

    public static ContentValues setContentValuesForStopInterval(Date eventTime, Date time, int employeeId, String deviceId, Integer reportId, Integer trackerId) {
        // Stop rows add only the stop tracker location on top of the base values; they carry no
        // break or report link.
        ContentValues contentValues = setContentValuesForStopInterval(eventTime, time, employeeId, deviceId, reportId);

        contentValues.put(STOP_TRACKER_LOCATION_ID,         trackerId);
        contentValues.put("sync_status",                    SyncStatus.DATA_HAS_CHANGED.getValue());

        return contentValues;
    }
}
