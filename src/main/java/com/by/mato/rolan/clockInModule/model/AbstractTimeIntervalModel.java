/*
 * Builds the column names, SQLite column definitions, projection and mandatory-field lists, and
 * ContentValues for a time interval row that has a start half and a stop half. A new interval is
 * written by setContentValuesForStartInterval with status OPEN and only start columns, and closing
 * it writes status CLOSED and only stop columns through setContentValuesForStopInterval. The long
 * setContentValues overload fills every column at once and marks the row as already synced. The
 * projection and mandatory-field helpers call the sync base first and then append to lists held by
 * that base, so the base entries come ahead of these.
 */
package com.by.mato.rolan.clockInModule.model;

import android.content.ContentValues;

import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

@SuppressWarnings("ALL")
public abstract class AbstractTimeIntervalModel extends AbstractSyncDataModel {
    /**
     * These names serve as ContentValues keys and as projection entries, and each matching _COLUMN
     * definition in the static block starts with the same name.
     */
    public static final String STATUS_ID = "status_id",

            START_EVENT_TIME = "start_event_time",
            START_TIME = "start_time",
            START_EMPLOYEE_ID = "start_employee_id",
            START_DEVICE_ID = "start_device_id",
            START_APPLICATION_ID = "start_application_id",
            START_DEVICE_LOCATION_ID = "start_device_location_id",

            STOP_EVENT_TIME = "stop_event_time",
            STOP_TIME = "stop_time",
            STOP_EMPLOYEE_ID = "stop_employee_id",
            STOP_DEVICE_ID = "stop_device_id",
            STOP_APPLICATION_ID = "stop_application_id",
            STOP_DEVICE_LOCATION_ID = "stop_device_location_id";

    /**
     * Full column definitions, each a name followed by its SQLite type and constraint, assigned
     * once in the static block and protected so subclasses can compose a CREATE TABLE statement
     * from them.
     */
    protected static final String STATUS_ID_COLUMN,

            START_EVENT_TIME_COLUMN,
            START_TIME_COLUMN,
            START_EMPLOYEE_ID_COLUMN,
            START_DEVICE_ID_COLUMN,
            START_APPLICATION_ID_COLUMN,
            START_DEVICE_LOCATION_ID_COLUMN,

            STOP_EVENT_TIME_COLUMN,
            STOP_TIME_COLUMN,
            STOP_EMPLOYEE_ID_COLUMN,
            STOP_DEVICE_ID_COLUMN,
            STOP_APPLICATION_ID_COLUMN,
            STOP_DEVICE_LOCATION_ID_COLUMN;

    /**
     * Calls the sync base first so its entries sit ahead of the thirteen interval names in the
     * shared projection list. Nothing is returned, so callers read that list afterwards.
     */
    protected static void getTimeIntervalProjection() {
        getSyncProjection();

        projection.add(STATUS_ID);

        projection.add(START_EVENT_TIME);
        projection.add(START_TIME);
        projection.add(START_EMPLOYEE_ID);
        projection.add(START_DEVICE_ID);
        projection.add(START_APPLICATION_ID);
        projection.add(START_DEVICE_LOCATION_ID);

        projection.add(STOP_EVENT_TIME);
        projection.add(STOP_TIME);
        projection.add(STOP_EMPLOYEE_ID);
        projection.add(STOP_DEVICE_ID);
        projection.add(STOP_APPLICATION_ID);
        projection.add(STOP_DEVICE_LOCATION_ID);
    }

    /**
     * Requires the status and the start event time, start employee and start device. The stop
     * fields stay optional because an interval is first saved open, with only its start half
     * filled.
     */
    protected static void getTimeIntervalMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(STATUS_ID);
        mandatoryFields.add(START_EVENT_TIME);
        mandatoryFields.add(START_EMPLOYEE_ID);
        mandatoryFields.add(START_DEVICE_ID);
    }

    /**
     * Passes true and false to the two-flag setContentValues, the same flags the long overload
     * names insertTimeValue and updateTimeValue. The event time and the start time are stored in
     * two different date formats, the device id is always GSM, and a null location id is stored as
     * null.
     */
    protected static ContentValues setContentValuesForStartInterval(
            Date startEventTime,
            Date startTime,
            int startEmployeeId,
            String startApplicationId,
            Integer startDeviceLocationId
    ){
        ContentValues values = setContentValues(true, false);

        values.put(STATUS_ID, IntervalStatus.OPEN.getValue());

        values.put(START_EVENT_TIME, DateTools.formatDateForSave(startEventTime));
        values.put(START_TIME, DateTools.formatDateForSaveOldFormat(startTime));
        values.put(START_EMPLOYEE_ID, startEmployeeId);
        values.put(START_DEVICE_ID, DeviceId.GSM.getValue());
        values.put(START_APPLICATION_ID, startApplicationId);
        values.put(START_DEVICE_LOCATION_ID, startDeviceLocationId);

        return values;
    }

    /**
     * Mirrors the start builder, but the status becomes CLOSED and only stop columns are set, so
     * these values carry no start data and leave any start data already on the row untouched.
     */
    protected static ContentValues setContentValuesForStopInterval(
            Date stopEventTime,
            Date stopTime,
            int stopEmployeeId,
            String stopApplicationId,
            Integer stopDeviceLocationId
    ){
        ContentValues values = setContentValues(true, false);

        values.put(STATUS_ID, IntervalStatus.CLOSED.getValue());

        values.put(STOP_EVENT_TIME, DateTools.formatDateForSave(stopEventTime));
        values.put(STOP_TIME, DateTools.formatDateForSaveOldFormat(stopTime));
        values.put(STOP_EMPLOYEE_ID, stopEmployeeId);
        values.put(STOP_DEVICE_ID, DeviceId.GSM.getValue());
        values.put(STOP_APPLICATION_ID, stopApplicationId);
        values.put(STOP_DEVICE_LOCATION_ID, stopDeviceLocationId);

        return values;
    }

    /**
     * Fills every interval column from already formatted strings and boxed ids, any of which may
     * be null, and writes web_id under a literal key. The two flags are passed straight to the
     * base setContentValues.
     */
    protected static ContentValues setContentValues(
            int web_id,
            int statusId,

            String startEventTime,
            String startTime,
            Integer startEmployeeId,
            Integer startDeviceId,
            String startApplicationId,
            Integer startDeviceLocationId,

            String stopEventTime,
            String stopTime,
            Integer stopEmployeeId,
            Integer stopDeviceId,
            String stopApplicationId,
            Integer stopDeviceLocationId,

            boolean insertTimeValue,
            boolean updateTimeValue,
            String syncTimeValue
    ) {
        ContentValues values = setContentValues(insertTimeValue, updateTimeValue);

        values.put("web_id", web_id);
        values.put(STATUS_ID, statusId);

        values.put(START_EVENT_TIME, startEventTime);
        values.put(START_TIME, startTime);
        values.put(START_EMPLOYEE_ID, startEmployeeId);
        values.put(START_DEVICE_ID, startDeviceId);
        values.put(START_APPLICATION_ID, startApplicationId);
        values.put(START_DEVICE_LOCATION_ID, startDeviceLocationId);

        values.put(STOP_EVENT_TIME, stopEventTime);
        values.put(STOP_TIME, stopTime);
        values.put(STOP_EMPLOYEE_ID, stopEmployeeId);
        values.put(STOP_DEVICE_ID, stopDeviceId);
        values.put(STOP_APPLICATION_ID, stopApplicationId);
        values.put(STOP_DEVICE_LOCATION_ID, stopDeviceLocationId);

        // Unlike the start and stop builders, this overload marks the row as synced, with
        // SUCCESSFUL status and the caller's sync time.
        values.put("is_synced", Synced.SYNCED.getValue());
        values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
        values.put("sync_time", syncTimeValue);

        return values;
    }

    static {
        // Only status and start event time are NOT NULL here. The start employee and start device
        // are nullable at the column level even though they are listed as mandatory fields, and
        // every stop column is nullable so an open interval fits.
        STATUS_ID_COLUMN = STATUS_ID + " integer NOT NULL";

        START_EVENT_TIME_COLUMN = START_EVENT_TIME + " text NOT NULL";
        START_TIME_COLUMN = START_TIME + " text";
        START_EMPLOYEE_ID_COLUMN = START_EMPLOYEE_ID + " integer";
        START_DEVICE_ID_COLUMN = START_DEVICE_ID + " integer";
        START_APPLICATION_ID_COLUMN = START_APPLICATION_ID + " text";
        START_DEVICE_LOCATION_ID_COLUMN = START_DEVICE_LOCATION_ID + " integer";

        STOP_EVENT_TIME_COLUMN = STOP_EVENT_TIME + " text";
        STOP_TIME_COLUMN = STOP_TIME + " text";
        STOP_EMPLOYEE_ID_COLUMN = STOP_EMPLOYEE_ID + " integer";
        STOP_DEVICE_ID_COLUMN = STOP_DEVICE_ID + " integer";
        STOP_APPLICATION_ID_COLUMN = STOP_APPLICATION_ID + " text";
        STOP_DEVICE_LOCATION_ID_COLUMN = STOP_DEVICE_LOCATION_ID + " integer";


    }

    public AbstractTimeIntervalModel() {

    }
}
