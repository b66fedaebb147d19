/*
 * Defines the SQLite table of a vehicle's work intervals within a mechanical report, holding start
 * and stop event times, run-hour readings from tracker and employee, and tracker and device
 * locations. It extends the plain data model directly, so it declares these column names itself
 * and has no web id or sync columns. The DDL methods create the table, or drop and recreate it on
 * upgrade, logging and wrapping failures. getProjection, getMandatoryFields and setContentValues
 * build on the base lists and row.
 */
package com.by.mato.rolan.reports.mechanicalReport.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

/**
 * Constants and SQL query for the VehicleWorkInterval table
 */
public final class VehicleWorkInterval extends AbstractDataModel {

    // ======= DB ================================================================================================================================

    // Name
    public static final String TABLE_NAME = "vehicle_work_interval";
    // Column names - VehicleWorkInterval specific
    public static final String START_EVENT_TIME = "start_event_time";
    /**
     * The run-hour readings are REAL columns, and both tracker and employee values are kept for
     * start and for stop.
     */
    public static final String RUN_HOURS_START_TRACKER = "run_hours_start_tracker";
    public static final String RUN_HOURS_START_EMPLOYEE = "run_hours_start_employee";
    /**
     * Each of the four location id columns references location (id).
     */
    public static final String START_TRACKER_LOCATION_ID = "start_tracker_location_id";
    public static final String START_DEVICE_LOCATION_ID = "start_device_location_id";
    public static final String STOP_EVENT_TIME = "stop_event_time";
    public static final String RUN_HOURS_STOP_TRACKER = "run_hours_stop_tracker";
    public static final String RUN_HOURS_STOP_EMPLOYEE = "run_hours_stop_employee";
    public static final String STOP_TRACKER_LOCATION_ID = "stop_tracker_location_id";
    public static final String STOP_DEVICE_LOCATION_ID = "stop_device_location_id";
    // SQL query
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    START_EVENT_TIME + " text, " +
                    RUN_HOURS_START_TRACKER + " real, " +
                    RUN_HOURS_START_EMPLOYEE + " real, " +
                    START_TRACKER_LOCATION_ID + " integer, " +
                    START_DEVICE_LOCATION_ID + " integer, " +
                    STOP_EVENT_TIME + " text, " +
                    RUN_HOURS_STOP_TRACKER + " real, " +
                    RUN_HOURS_STOP_EMPLOYEE + " real, " +
                    STOP_TRACKER_LOCATION_ID + " integer, " +
                    STOP_DEVICE_LOCATION_ID + " integer, " +
                    MechanicalReport.MECHANICAL_REPORT_ID + " integer NOT NULL, " +
                    IS_ACTIVE + " integer NOT NULL, " +
                    IS_DELETED + " integer NOT NULL, " +
                    INSERT_TIME + " text NOT NULL, " +
                    UPDATE_TIME + " text, " +

                    "FOREIGN KEY (" + START_TRACKER_LOCATION_ID + ") REFERENCES location (id), " +
                    "FOREIGN KEY (" + START_DEVICE_LOCATION_ID + ") REFERENCES location (id), " +
                    "FOREIGN KEY (" + STOP_TRACKER_LOCATION_ID + ") REFERENCES location (id), " +
                    "FOREIGN KEY (" + STOP_DEVICE_LOCATION_ID + ") REFERENCES location (id), " +
                    "FOREIGN KEY (" + MechanicalReport.MECHANICAL_REPORT_ID + ") REFERENCES " + MechanicalReport.TABLE_NAME + " (id)" +
                    ");";
    /**
     * onUpgrade executes this before onCreate, so every upgrade empties this table.
     */
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;



    // =======  DDL  ==============================================================================================================================

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // Rethrows the failure wrapped, with the original as cause, after it has been logged.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // The drop is required first, since CREATE TABLE IF NOT EXISTS would keep an existing
            // table unchanged.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    // =======  Model specific methods ===============================================================================================================


    public static String[] getProjection() {
        // The base columns go into the inherited static list first, and the eleven columns below
        // follow in the same order as the schema.
        getStandardProjection();
        projection.add(START_EVENT_TIME);
        projection.add(RUN_HOURS_START_TRACKER);
        projection.add(RUN_HOURS_START_EMPLOYEE);
        projection.add(START_TRACKER_LOCATION_ID);
        projection.add(START_DEVICE_LOCATION_ID);
        projection.add(STOP_EVENT_TIME);
        projection.add(RUN_HOURS_STOP_TRACKER);
        projection.add(RUN_HOURS_STOP_EMPLOYEE);
        projection.add(STOP_TRACKER_LOCATION_ID);
        projection.add(STOP_DEVICE_LOCATION_ID);
        projection.add(MechanicalReport.MECHANICAL_REPORT_ID);
        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        // Only the start event time and the report id are added as mandatory. Of these two, the
        // schema enforces NOT NULL only on the report id.
        getStandardMandatoryFields();
        mandatoryFields.add(START_EVENT_TIME);
        mandatoryFields.add(MechanicalReport.MECHANICAL_REPORT_ID);
        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * Run-hour readings arrive as Strings and are stored as text. The REAL column affinity makes
     * SQLite convert numeric text, so "1234.5" is kept as the real 1234.5, while non-numeric text
     * stays text.
     */
    public static ContentValues setContentValues(String startEventTime, String runHoursStartTracker, String runHoursStartEmployee,
                                                 Integer startTrackerLocationId, Integer startDeviceLocationId,
                                                 String stopEventTime, String runHoursStopTracker, String runHoursStopEmployee,
                                                 Integer stopTrackerLocationId, Integer stopDeviceLocationId,
                                                 Integer mechanicalReport, boolean isActive, boolean isDeleted) {
        // Starts from the base row built from the two flags, and the caller's values for every
        // interval column follow.
        ContentValues contentValues = setContentValues(isActive, isDeleted);
        contentValues.put(START_EVENT_TIME, startEventTime);
        contentValues.put(RUN_HOURS_START_TRACKER, runHoursStartTracker);
        contentValues.put(RUN_HOURS_START_EMPLOYEE, runHoursStartEmployee);
        contentValues.put(START_TRACKER_LOCATION_ID, startTrackerLocationId);
        contentValues.put(START_DEVICE_LOCATION_ID, startDeviceLocationId);
        contentValues.put(STOP_EVENT_TIME, stopEventTime);
        contentValues.put(RUN_HOURS_STOP_TRACKER, runHoursStopTracker);
        contentValues.put(RUN_HOURS_STOP_EMPLOYEE, runHoursStopEmployee);
        contentValues.put(RUN_HOURS_STOP_EMPLOYEE, runHoursStopEmployee);
        contentValues.put(STOP_TRACKER_LOCATION_ID, stopTrackerLocationId);
        contentValues.put(STOP_DEVICE_LOCATION_ID, stopDeviceLocationId);
        // mechanicalReport must be non-null, because a null is stored as a null value and the NOT
        // NULL constraint rejects the insert.
        contentValues.put(MechanicalReport.MECHANICAL_REPORT_ID, mechanicalReport);
        return contentValues;
    }

}
