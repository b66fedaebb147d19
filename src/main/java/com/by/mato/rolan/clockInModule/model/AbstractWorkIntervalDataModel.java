/*
 * Declares the time_interval table's column names, column definitions, projection and mandatory
 * fields for a work interval that has start and stop halves plus an auto-logout flag. Unlike the
 * time-interval base, its location columns are start_location_id and stop_location_id, and its
 * getters return arrays. Each getter first lets the sync base fill the shared list, then appends
 * its own names and returns the result.
 */
package com.by.mato.rolan.clockInModule.model;

import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

@SuppressWarnings("ALL")
public class AbstractWorkIntervalDataModel extends AbstractSyncDataModel {
    public static final String TABLE_NAME = "time_interval",

            STATUS_ID = "status_id",

            START_EVENT_TIME = "start_event_time",
            START_TIME = "start_time",
            START_EMPLOYEE_ID = "start_employee_id",
            START_DEVICE_ID = "start_device_id",
            START_LOCATION_ID = "start_location_id",

            STOP_EVENT_TIME = "stop_event_time",
            STOP_TIME = "stop_time",
            STOP_EMPLOYEE_ID = "stop_employee_id",
            STOP_DEVICE_ID = "stop_device_id",
            STOP_LOCATION_ID = "stop_location_id",

            IS_AUTO_LOGOUT = "is_auto_logout";

    protected static final String STATUS_ID_COLUMN,

            START_EVENT_TIME_COLUMN,
            START_TIME_COLUMN,
            START_EMPLOYEE_ID_COLUMN,
            START_DEVICE_ID_COLUMN,
            START_LOCATION_ID_COLUMN,

            STOP_EVENT_TIME_COLUMN,
            STOP_TIME_COLUMN,
            STOP_EMPLOYEE_ID_COLUMN,
            STOP_DEVICE_ID_COLUMN,
            STOP_LOCATION_ID_COLUMN,

            IS_AUTO_LOGOUT_COLUMN;

    /**
     * Appends twelve names after the sync base's entries and returns the shared projection as an
     * array through AbstractDataModel.getProjection.
     */
    public static String[] getStandardWorkIntervalProjection() {
        getSyncProjection();

        projection.add(STATUS_ID);
        projection.add(START_EVENT_TIME);
        projection.add(START_TIME);
        projection.add(START_EMPLOYEE_ID);
        projection.add(START_DEVICE_ID);
        projection.add(START_LOCATION_ID);
        projection.add(STOP_EVENT_TIME);
        projection.add(STOP_TIME);
        projection.add(STOP_EMPLOYEE_ID);
        projection.add(STOP_DEVICE_ID);
        projection.add(STOP_LOCATION_ID);
        projection.add(IS_AUTO_LOGOUT);

        return AbstractDataModel.getProjection();
    }

    /**
     * Besides the status and start event time, the start time, start employee, start device and
     * auto-logout flag are required. Calling toArray with an empty array sizes the result to the
     * list.
     */
    public static String[] getStandardWorkIntervalMandatoryFields(){
        getSyncMandatoryFields();
        mandatoryFields.add(STATUS_ID);
        mandatoryFields.add(START_EVENT_TIME);
        mandatoryFields.add(START_TIME);
        mandatoryFields.add(START_EMPLOYEE_ID);
        mandatoryFields.add(START_DEVICE_ID);
        mandatoryFields.add(IS_AUTO_LOGOUT);

        return mandatoryFields.toArray(new String[0]);
    }

    static {
        // Here the status is text rather than integer. The start columns other than location,
        // together with is_auto_logout, are NOT NULL, which matches the mandatory field list.
        STATUS_ID_COLUMN = STATUS_ID + " text NOT NULL";

        START_EVENT_TIME_COLUMN = START_EVENT_TIME + " text NOT NULL";
        START_TIME_COLUMN = START_TIME + " text NOT NULL";
        START_EMPLOYEE_ID_COLUMN = START_EMPLOYEE_ID + " integer NOT NULL";
        START_DEVICE_ID_COLUMN = START_DEVICE_ID + " integer NOT NULL";
        START_LOCATION_ID_COLUMN = START_LOCATION_ID + " integer";

        STOP_EVENT_TIME_COLUMN = STOP_EVENT_TIME + " text";
        STOP_TIME_COLUMN = STOP_TIME + " text";
        STOP_EMPLOYEE_ID_COLUMN = STOP_EMPLOYEE_ID + " integer";
        STOP_DEVICE_ID_COLUMN = STOP_DEVICE_ID + " integer";
        STOP_LOCATION_ID_COLUMN = STOP_LOCATION_ID + " integer";

        IS_AUTO_LOGOUT_COLUMN = IS_AUTO_LOGOUT + " integer NOT NULL";
    }

    public AbstractWorkIntervalDataModel() {

    }
}
