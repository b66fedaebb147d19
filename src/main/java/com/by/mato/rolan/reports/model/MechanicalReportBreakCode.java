/*
 * Owns the SQLite table of mechanical report break codes: creating it, replacing it on upgrade,
 * and listing its public and mandatory columns. Each table operation logs success under
 * DatabaseHelper.TAG, or logs the failure and rethrows the error wrapped in a new Exception. The
 * column helpers build on the shared static lists filled by the code-model helpers and add
 * break_type and report_type. setContentValues likewise extends the parent code overload with
 * those two values.
 */
package com.by.mato.rolan.reports.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractCodeDataModel;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class MechanicalReportBreakCode extends AbstractCodeDataModel {

    /**
     * Constants
     */
    public static final String TABLE_NAME = "mechanical_report_break_code";

    public static final String BREAK_TYPE = "break_type";
    public static final String REPORT_TYPE = "report_type";

    /**
     * Mechanical Report Break Code Table
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS mechanical_report_break_code (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, value integer NOT NULL, text text NOT NULL, value_text text, value_code text, break_type integer NOT NULL, report_type integer NOT NULL, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text);";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS mechanical_report_break_code";

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The original exception becomes the cause, so callers still see the SQL error after
            // the failure is logged.
            throw new Exception(ex);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // Upgrades drop and recreate the table, so every stored row is lost whatever the old
            // and new versions are; the versions are only logged.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception ex) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(ex);
        }
    }

    private static void onDrop(SQLiteDatabase db) throws Exception{
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    /** Standard code methods
     * get[ddd] - list of public columns
     * get[ddd]MandatoryFields - list of mandatory fields
     * setContentValues[ccc] - method fill content values with data
     */

    public static String[] getProjection() {
        getCodeProjection();
        projection.add(BREAK_TYPE);
        projection.add(REPORT_TYPE);
        // The class name qualifier is needed: this static getProjection hides the inherited one,
        // so an unqualified call would recurse into itself.
        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getCodeMandatoryFields();
        mandatoryFields.add(BREAK_TYPE);
        mandatoryFields.add(REPORT_TYPE);
        return AbstractDataModel.getMandatoryFields();
    }

    public static ContentValues setContentValues(int webID, int value, String text,
                                                 String valueText, int breakType, int reportType,
                                                 boolean isActive, boolean isDeleted,
                                                 boolean isSynced, SyncStatus syncStatus,
                                                 String syncTime) {
        // The ten-argument call resolves to the inherited code overload; null goes into the
        // parameter that follows valueText.
        ContentValues values = setContentValues(webID, value,  text, valueText, null,
                isActive, isDeleted, isSynced, syncStatus, syncTime);
        values.put(BREAK_TYPE, breakType);
        values.put(REPORT_TYPE, reportType);
        return values;
    }
}
