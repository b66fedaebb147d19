/*
 * Creates and rebuilds a sample SQLite table holding a string, an integer and the sync columns,
 * with the same create, drop and upgrade steps as the other models.
 */
package com.by.mato.rolan.standard.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

public final class SampleModel extends AbstractDataModel {
    public static final String TABLE_NAME = "sample_model";

    public static final String SAMPLE_STRING = "sample_str";
    public static final String SAMPLE_INTEGER = "sample_int";

    /**
     * No column is NOT NULL, so only the auto-assigned id is required. The table has web_id and
     * the sync columns but no is_active, is_deleted, insert_time or update_time, so none of the
     * shared projection builders matches its layout.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + AbstractSyncDataModel.WEB_ID + " integer, "
            + SAMPLE_STRING + " text, "
            + SAMPLE_INTEGER + " integer, "
            + AbstractSyncDataModel.IS_SYNCED + " integer, "
            + AbstractSyncDataModel.SYNC_STATUS + " integer, "
            + AbstractSyncDataModel.SYNC_TIME + " text);";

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
     * Dropping first lets the new schema replace an existing table, since the create statement
     * skips a table that exists; rows are lost, and any failure calls the matching log hook and is
     * rethrown wrapped.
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
