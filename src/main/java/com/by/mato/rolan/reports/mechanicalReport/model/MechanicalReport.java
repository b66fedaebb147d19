/*
 * Defines the SQLite header table of a mechanical report, holding the schedule window, status,
 * task, employee, supervisor, vehicle and an optional work interval link, plus the base active,
 * deleted, insert and sync columns. The DDL methods create the table or, on upgrade, drop and
 * recreate it, logging each step and rethrowing failures wrapped in a new Exception. The other
 * mechanical report tables point at this one through MECHANICAL_REPORT_ID.
 */
package com.by.mato.rolan.reports.mechanicalReport.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.reports.model.AbstractReportDataModel;
import com.by.mato.rolan.standard.model.AbstractDataModel;

/**
 * SQL query for the MechanicalReport table, containing basic information about the Mechanical report.
 */
public final class MechanicalReport extends AbstractReportDataModel {

    //======= DB ================================================================================================================================

    // Name
    public static final String TABLE_NAME = "mechanical_report";
    // Column names - MechanicalReport specific
    public static final String VEHICLE_ID = "vehicle_id";
    /**
     * This is not a column of this table. The interval and break tables use this name for their
     * foreign key to this table's id.
     */
    public static final String MECHANICAL_REPORT_ID = "mechanical_report_id";
    /**
     * Nullable column pointing at a row of the work_interval table.
     */
    public static final String WORK_INTERVAL_ID = "work_interval_id";
    // SQL query
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    WEB_ID + " integer, " +
                    SCHEDULE_FROM + "  text NOT NULL, " +
                    SCHEDULE_TO + "  text NOT NULL, " +
                    COMMENT + " text, " +
                    STATUS_ID + " integer NOT NULL, " +
                    TASK_ID + " integer NOT NULL, " +
                    EMPLOYEE_ID + " integer NOT NULL, " +
                    SUPERVISOR_ID + " integer, " +
                    VEHICLE_ID + " integer, " +
                    WORK_INTERVAL_ID + " integer, " +
                    IS_SIGNED + " integer, " +
                    IS_ACTIVE + " integer NOT NULL, " +
                    IS_DELETED + " integer NOT NULL, " +
                    INSERT_TIME + " text NOT NULL, " +
                    UPDATE_TIME + " text, " +
                    IS_SYNCED + " integer NOT NULL, " +
                    SYNC_STATUS + " integer NOT NULL, " +
                    SYNC_TIME + " text, " +

                    "FOREIGN KEY (" + EMPLOYEE_ID + ") REFERENCES employee (id), " +
                    "FOREIGN KEY (" + SUPERVISOR_ID + ") REFERENCES employee (id), " +
                    "FOREIGN KEY (" + VEHICLE_ID + ") REFERENCES vehicle (id), " +
                    "FOREIGN KEY (" + WORK_INTERVAL_ID + ") REFERENCES work_interval (id)" +
                    ");";
    /**
     * onUpgrade runs this before onCreate, so an upgrade deletes all stored reports.
     */
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;



    // =======  DDL  =============================================================================================================================

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The failure is logged first, and the original exception becomes the cause of the
            // rethrown one.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // Dropping first is needed because CREATE TABLE IF NOT EXISTS leaves an existing
            // table's columns unchanged.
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

    // =======  Model specific methods ==============================================================================================================

    public static String[] getProjection() {
        // The base report columns go into the inherited static list first, then VEHICLE_ID is
        // appended, and the list is converted to the returned array.
        getStandardReportProjection();
        projection.add(VEHICLE_ID);
        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getStandardReportMandatoryFields();
        // These entries are literal names, not column constants such as VEHICLE_ID, so renaming a
        // column does not change them.
        mandatoryFields.add("task");
        mandatoryFields.add("employee");
        mandatoryFields.add("vehicle");
        return AbstractDataModel.getMandatoryFields();
    }

}
