/*
 * Defines the SQLite table for the time intervals in which an attachment worked within a
 * mechanical report, using the start and stop event column names inherited from the time-interval
 * base model. The DDL methods create the table, or on upgrade drop and recreate it, logging each
 * step and wrapping any failure in a new Exception. getProjection and getMandatoryFields first let
 * the base class fill its static lists, then append the attachment and report columns before
 * converting. setContentValues likewise builds the base interval row and adds the same two
 * columns.
 */
package com.by.mato.rolan.reports.mechanicalReport.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.clockInModule.model.AbstractTimeIntervalModel;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

/**
 * Constants and SQL query for the AttachmentWorkInterval table
 */
public final class AttachmentWorkInterval extends AbstractTimeIntervalModel {

    // ======= DB ================================================================================================================================

    // Name
    public static final String TABLE_NAME = "attachment_work_interval";
    // Column names - AttachmentWorkInterval specific
    public static final String ATTACHMENT_ID = "attachment_id";
    // SQL query
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    WEB_ID + " integer, " +
                    STATUS_ID + " integer NOT NULL, " +
                    START_EVENT_TIME + " text NOT NULL, " +
                    START_TIME + " text, " +
                    START_EMPLOYEE_ID + " integer, " +
                    START_DEVICE_ID + " integer, " +
                    START_APPLICATION_ID + " text, " +
                    START_DEVICE_LOCATION_ID + " integer, " +
                    STOP_EVENT_TIME + " text, " +
                    STOP_TIME + " text, " +
                    STOP_EMPLOYEE_ID + " integer, " +
                    STOP_DEVICE_ID + " integer, " +
                    STOP_APPLICATION_ID + " text, " +
                    STOP_DEVICE_LOCATION_ID + " integer, " +
                    ATTACHMENT_ID + " integer NOT NULL, " +
                    MechanicalReport.MECHANICAL_REPORT_ID + " integer NOT NULL, " +
                    IS_ACTIVE + " integer NOT NULL, " +
                    IS_DELETED + " integer NOT NULL, " +
                    INSERT_TIME + " text NOT NULL, " +
                    UPDATE_TIME + " text, " +
                    IS_SYNCED + " integer NOT NULL, " +
                    SYNC_STATUS + " integer NOT NULL, " +
                    SYNC_TIME + " text, " +
                    "FOREIGN KEY (" + START_DEVICE_LOCATION_ID + ") REFERENCES location (id), " +
                    "FOREIGN KEY (" + STOP_DEVICE_LOCATION_ID + ") REFERENCES location (id), " +
                    "FOREIGN KEY (" + ATTACHMENT_ID + ") REFERENCES attachment (id), " +
                    "FOREIGN KEY (" + MechanicalReport.MECHANICAL_REPORT_ID + ") REFERENCES " + MechanicalReport.TABLE_NAME + " (id)" +
                    ");";
    /**
     * onUpgrade runs this before onCreate, so every upgrade discards all rows of this table,
     * whatever the old and new versions are.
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
            // The original exception is kept as the cause, and the failure has already been logged
            // under DatabaseHelper.TAG before callers see the plain Exception.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // The drop must come first, because CREATE TABLE IF NOT EXISTS would leave an existing
            // table and its old columns untouched.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            // If onDrop or onCreate failed, its own fail log is already written, so a failing
            // upgrade logs twice and the cause ends up wrapped twice.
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
        // The base call must run first so the list holds the interval columns before the two
        // foreign-key columns are appended. The list is static in an ancestor, so every model
        // inheriting it shares it.
        getTimeIntervalProjection();
        projection.add(ATTACHMENT_ID);
        projection.add(MechanicalReport.MECHANICAL_REPORT_ID);
        // Converts the list assembled above into the returned array.
        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        // Follows the same order as getProjection: the base mandatory interval fields first, then
        // the attachment and report ids, which the schema also declares NOT NULL.
        getTimeIntervalMandatoryFields();
        mandatoryFields.add(ATTACHMENT_ID);
        mandatoryFields.add(MechanicalReport.MECHANICAL_REPORT_ID);
        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * attachmentId and mechanicalReportId must be non-null, because ContentValues stores a null as
     * a null value and the insert then fails on the NOT NULL columns.
     */
    public static ContentValues setContentValues(int webId, int statusId, String startEventTime, String startTime,
                                                 Integer startEmployeeId, Integer startDeviceId, String startApplicationId, Integer startDeviceLocationId,
                                                 String stopEventTime, String stopTime,
                                                 Integer stopEmployeeId, Integer stopDeviceId, String stopApplicationId, Integer stopDeviceLocationId,
                                                 Integer attachmentId, Integer mechanicalReportId,
                                                 boolean isActive, boolean isDeleted, String insertTime) {
        // This resolves to the inherited overload without the two ids (17 arguments instead of
        // 19), not to this method, so there is no recursion. That overload receives all the
        // interval, flag and insert-time values.
        ContentValues contentValues = setContentValues(webId, statusId, startEventTime, startTime,
                startEmployeeId, startDeviceId, startApplicationId, startDeviceLocationId,
                stopEventTime, stopTime,
                stopEmployeeId, stopDeviceId, stopApplicationId, stopDeviceLocationId,
                isActive, isDeleted, insertTime);
        contentValues.put(ATTACHMENT_ID, attachmentId);
        contentValues.put(MechanicalReport.MECHANICAL_REPORT_ID, mechanicalReportId);
        return contentValues;
    }

}
