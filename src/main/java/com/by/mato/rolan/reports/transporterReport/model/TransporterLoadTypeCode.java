/*
 * Creates, rebuilds and drops the SQLite table for transporter load type code rows. Each step logs
 * through inherited helpers, and any failure is logged and rethrown wrapped in a new Exception.
 */
package com.by.mato.rolan.reports.transporterReport.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractCodeDataModel;

public final class TransporterLoadTypeCode extends AbstractCodeDataModel {
    public static final String TABLE_NAME = "transporter_load_type_code";

    /**
     * WEB_ID and UPDATE_TIME may be null, while VALUE, TEXT and INSERT_TIME may not; flags are
     * stored as integers.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            WEB_ID + " integer, " +
            VALUE + " integer NOT NULL, " +
            TEXT + " text NOT NULL, " +
            VALUE_TEXT + " text, " +
            VALUE_CODE + " text, " +
            IS_ACTIVE + " integer NOT NULL, " +
            IS_DELETED + " integer NOT NULL, " +
            INSERT_TIME + " text NOT NULL, " +
            UPDATE_TIME + " text, " +
            IS_SYNCED + " integer NOT NULL, " +
            SYNC_STATUS + " integer NOT NULL, " +
            SYNC_TIME + " text);";


    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase mDatabase) throws Exception {
        try {
            mDatabase.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Any version change empties the table: it is dropped and created again, and no rows are
     * copied across.
     */
    public static void onUpgrade(SQLiteDatabase mDatabase, int oldVersion, int newVersion) throws Exception {
        try {
            // The drop must come first because CREATE TABLE IF NOT EXISTS does nothing while the
            // old table exists, which would leave its old schema in place.
            onDrop(mDatabase);
            onCreate(mDatabase);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * Private, and reached only from onUpgrade, which logs and wraps its failure a second time.
     */
    private static void onDrop(SQLiteDatabase mDatabase) throws Exception {
        try {
            mDatabase.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }
}
