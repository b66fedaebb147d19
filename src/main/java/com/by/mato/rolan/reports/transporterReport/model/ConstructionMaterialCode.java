/*
 * Creates, rebuilds and drops the SQLite table for material code rows, logging each step through
 * inherited helpers. Any failure is logged and then rethrown wrapped in a new Exception, so
 * callers of onCreate and onUpgrade get a checked error.
 */
package com.by.mato.rolan.reports.transporterReport.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractCodeDataModel;

public final class ConstructionMaterialCode extends AbstractCodeDataModel {
    public static final String TABLE_NAME = "material_code";

    /**
     * WEB_ID and UPDATE_TIME may be null here, while VALUE, TEXT and INSERT_TIME are required;
     * flag columns are integers because SQLite has no boolean type.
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
     * Rows are not migrated: any version change drops the table and creates it empty, so its rows
     * are lost whatever oldVersion and newVersion are.
     */
    public static void onUpgrade(SQLiteDatabase mDatabase, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(mDatabase);
            onCreate(mDatabase);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            // A failure inside onDrop or onCreate has already been logged and wrapped there, so it
            // reaches the caller wrapped twice and logged twice.
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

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
