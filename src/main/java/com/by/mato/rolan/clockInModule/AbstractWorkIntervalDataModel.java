/*
 * Defines the time_interval table's columns as pairs of a column name and its SQL definition
 * fragment, and builds the column lists that other code reads: the full projection and the
 * mandatory-field list, each extending the sync model's lists. The start columns and
 * is_auto_logout are NOT NULL, while start_location_id and every stop column may be null, so a row
 * can be stored before any stop data is written.
 */
package com.by.mato.rolan.clockInModule;

import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * Each column appears twice: a public name used in projections and queries, and a protected
 * definition fragment with its SQL type and nullability.
 */
public class AbstractWorkIntervalDataModel extends AbstractSyncDataModel {
    public static final String TABLE_NAME 				= "time_interval";

    public static final String STATUS_ID = "status_id";
    protected static final String STATUS_ID_COLUMN ="status_id text NOT NULL";

    public static final String START_EVENT_TIME = "start_event_time";
    protected static final String START_EVENT_TIME_COLUMN ="start_event_time text NOT NULL";

    public static final String START_TIME = "start_time";
    protected static final String START_TIME_COLUMN ="start_time text NOT NULL";

    public static final String START_EMPLOYEE_ID = "start_employee_id";
    protected static final String START_EMPLOYEE_ID_COLUMN ="start_employee_id integer NOT NULL";

    public static final String START_DEVICE_ID = "start_device_id";
    protected static final String START_DEVICE_ID_COLUMN ="start_device_id integer NOT NULL";

    public static final String START_APLICATION_ID = "start_aplication_id";
    protected static final String START_APLICATION_ID_COLUMN ="start_aplication_id text NOT NULL";

    public static final String START_LOCATION_ID = "start_location_id";
    /**
     * Unlike the other start columns, the start location may be null, so it is absent from the
     * mandatory-field list.
     */
    protected static final String START_LOCATION_ID_COLUMN ="start_location_id integer";

    /**
     * Every stop column is nullable and none is mandatory, because these values only exist once
     * the interval is closed.
     */
    public static final String STOP_EVENT_TIME = "stop_event_time";
    protected static final String STOP_EVENT_TIME_COLUMN ="stop_event_time text";

    public static final String STOP_TIME = "stop_time";
    protected static final String STOP_TIME_COLUMN ="stop_time text";

    public static final String STOP_EMPLOYEE_ID = "stop_employee_id";
    protected static final String STOP_EMPLOYEE_ID_COLUMN ="stop_employee_id integer";

    public static final String STOP_DEVICE_ID = "stop_device_id";
    protected static final String STOP_DEVICE_ID_COLUMN ="stop_device_id integer";

    public static final String STOP_APLICATION_ID = "stop_aplication_id";
    protected static final String STOP_APLICATION_ID_COLUMN ="stop_aplication_id text";

    public static final String STOP_LOCATION_ID = "stop_location_id";
    protected static final String STOP_LOCATION_ID_COLUMN ="stop_location_id integer";

    public static final String IS_AUTO_LOGOUT = "is_auto_logout";
    protected static final String IS_AUTO_LOGOUT_COLUMN ="is_auto_logout integer NOT NULL";

    /**
     * getSyncProjection() is called and its return value discarded; the fourteen work-interval
     * columns are then added in declaration order to the inherited projection collection, and the
     * result is read back through AbstractDataModel.getProjection().
     */
    public static String[] getStandardWorkIntervalProjection() {
        getSyncProjection();

        projection.add(STATUS_ID);
        projection.add(START_EVENT_TIME);
        projection.add(START_TIME);
        projection.add(START_EMPLOYEE_ID);
        projection.add(START_DEVICE_ID);
        projection.add(START_APLICATION_ID);
        projection.add(START_LOCATION_ID);
        projection.add(STOP_EVENT_TIME);
        projection.add(STOP_TIME);
        projection.add(STOP_EMPLOYEE_ID);
        projection.add(STOP_DEVICE_ID);
        projection.add(STOP_APLICATION_ID);
        projection.add(STOP_LOCATION_ID);
        projection.add(IS_AUTO_LOGOUT);

        return AbstractDataModel.getProjection();
    }

    /**
     * The seven names added here match exactly the columns declared NOT NULL above, so the two
     * must be kept in step when a column's nullability changes.
     */
    public static String[] getStandardWorkIntervalMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(STATUS_ID);
        mandatoryFields.add(START_EVENT_TIME);
        mandatoryFields.add(START_TIME);
        mandatoryFields.add(START_EMPLOYEE_ID);
        mandatoryFields.add(START_DEVICE_ID);
        mandatoryFields.add(START_APLICATION_ID);
        mandatoryFields.add(IS_AUTO_LOGOUT);

        return mandatoryFields.toArray(new String[0]);
    }
}
