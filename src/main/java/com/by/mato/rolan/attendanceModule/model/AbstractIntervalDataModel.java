/*
 * Holds the column names and SQLite column definitions shared by the two interval tables, plus two
 * static helpers that append those names to the inherited projection and mandatoryFields
 * collections. Those collections are shared static state from the parent chain, so each helper
 * only adds entries and never returns anything. A subclass getter calls the matching base helper,
 * adds its own columns, and then reads the filled collection back as an array. The start, stop,
 * status and auto-logout fields here match the columns both create statements spell out.
 */
package com.by.mato.rolan.attendanceModule.model;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * Helper class, to keep constants dry for the implementation of the standard fields which are implemented
 * differently in the subclasses {@link Interval} and {@link SubInterval}
 */
public abstract class AbstractIntervalDataModel extends AbstractSyncDataModel {

    public static final String STATUS_ID = "status_id";
    /**
     * Each _COLUMN constant pairs a name with the SQLite type and NOT NULL flag used for that
     * column in the interval table definitions.
     */
    protected static final String STATUS_ID_COLUMN = STATUS_ID + " integer NOT NULL";
    public static final String START_EVENT_TIME = "start_event_time";
    protected static final String START_EVENT_TIME_COLUMN = START_EVENT_TIME + " text";
    public static final String START_TIME = "start_time";
    protected static final String START_TIME_COLUMN = START_TIME + " text NOT NULL";
    public static final String START_EMPLOYEE_ID = "start_employee_id";
    protected static final String START_EMPLOYEE_ID_COLUMN = START_EMPLOYEE_ID + " integer";
    public static final String START_DEVICE_ID = "start_device_id";
    protected static final String START_DEVICE_ID_COLUMN = START_DEVICE_ID + " integer NOT NULL";
    public static final String START_LOCATION_ID = "start_location_id";
    protected static final String START_LOCATION_ID_COLUMN = START_LOCATION_ID + " integer";
    public static final String STOP_EVENT_TIME = "stop_event_time";
    protected static final String STOP_EVENT_TIME_COLUMN = STOP_EVENT_TIME + " text";
    public static final String STOP_TIME = "stop_time";
    protected static final String STOP_TIME_COLUMN = STOP_TIME + " text";
    public static final String STOP_EMPLOYEE_ID = "stop_employee_id";
    protected static final String STOP_EMPLOYEE_ID_COLUMN = STOP_EMPLOYEE_ID + " integer";
    public static final String STOP_DEVICE_ID = "stop_device_id";
    protected static final String STOP_DEVICE_ID_COLUMN = STOP_DEVICE_ID + " integer";
    public static final String STOP_LOCATION_ID = "stop_location_id";
    protected static final String STOP_LOCATION_ID_COLUMN = STOP_LOCATION_ID + " integer";
    public static final String EMPLOYEE_ID = "employee_id";
    protected static final String EMPLOYEE_ID_COLUMN = EMPLOYEE_ID + " integer NOT NULL";
    public static final String IS_AUTO_LOGOUT = "is_auto_logout";
    protected static final String IS_AUTO_LOGOUT_COLUMN = IS_AUTO_LOGOUT + " integer NOT NULL";

    /**
     * Appends all twelve interval columns but not id, employee_id, interval_id or sync columns, so
     * callers must add those and must also run the base projection helper themselves first.
     */
    public static void getStandardIntervalProjection(){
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
    }

    /**
     * Unlike the projection helper, this one runs the base mandatory-field helper itself before
     * adding six fields: status, the four start fields and the auto-logout flag. Stop fields are
     * left out, matching their nullable columns in both tables.
     */
    public static void getStandardIntervalMandatoryFields(){
        getStandardMandatoryFields();
        mandatoryFields.add(STATUS_ID);
        mandatoryFields.add(START_EVENT_TIME);
        mandatoryFields.add(START_TIME);
        mandatoryFields.add(START_EMPLOYEE_ID);
        mandatoryFields.add(START_DEVICE_ID);
        mandatoryFields.add(IS_AUTO_LOGOUT);
    }
}
