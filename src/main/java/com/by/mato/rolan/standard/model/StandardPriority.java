/*
 * Creates, drops and rebuilds the SQLite table for standard priorities, a code list with the 13
 * columns AbstractCodeDataModel projects; it has no row builder of its own, so the inherited
 * setContentValues applies. Each step calls the matching log hook and rethrows any failure wrapped
 * in a new Exception.
 */
package com.by.mato.rolan.standard.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

public final class StandardPriority extends AbstractCodeDataModel {
    public static final String TABLE_NAME = "standard_priority";

    /**
     * Same layout as QuantityType: value, text, is_active, is_deleted, insert_time, is_synced and
     * sync_status are NOT NULL, and the other six columns accept null.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID_COLUMN + ", "
            + WEB_ID_COLUMN + ", "
            + VALUE_COLUMN + ", "
            + TEXT_COLUMN + ", "
            + VALUE_TEXT_COLUMN + ", "
            + VALUE_CODE_COLUMN + ", "
            + IS_ACTIVE_COLUMN + ", "
            + IS_DELETED_COLUMN + ", "
            + INSERT_TIME_COLUMN + ", "
            + UPDATE_TIME_COLUMN + ", "
            + IS_SYNCED_COLUMN + ", "
            + SYNC_STATUS_COLUMN + ", "
            + SYNC_TIME_COLUMN + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exception) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(exception);
        }
    }

    /**
     * Drops before creating because CREATE TABLE IF NOT EXISTS keeps an existing table, so every
     * stored priority is lost; a create failure arrives wrapped twice.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception exception) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(exception);
        }
    }

    /**
     * Only onUpgrade calls this; a failed drop stops the upgrade before the create runs.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exception) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(exception);
        }
    }
}
