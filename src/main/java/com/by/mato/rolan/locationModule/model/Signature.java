/*
 * Creates and upgrades the SQLite signature table, which holds a date_time, an opravilo_id, a
 * stored picture's path, file name, extension and blob text, plus the shared sync columns.
 * onCreate runs the CREATE statement and onUpgrade drops and then recreates the table. Each step
 * logs its outcome under DatabaseHelper.TAG, and a failure is logged and then rethrown wrapped in
 * a new Exception, so the caller sees every schema error.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class Signature extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "signature";
    public static final String DATUM_CAS = "date_time";
    public static final String OPRAVILO_ID = "opravilo_id";
    public static final String PICTURE_PATH = "picture_path";
    public static final String POCTURE_FILE_NAME = "pocture_file_name";
    public static final String PICTURE_EXTENSION = "picture_extension";
    public static final String BLOB = "blob";

    /**
     * Every insert must supply is_active, is_deleted, insert_time, is_synced and sync_status,
     * because they are NOT NULL. IF NOT EXISTS makes a repeated onCreate leave an existing table
     * and its rows untouched.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            DATUM_CAS + " text" + ", " +
            OPRAVILO_ID + " interger" + ", " +
            PICTURE_PATH + " text" + ", " +
            POCTURE_FILE_NAME + " text" + ", " +
            PICTURE_EXTENSION + " text" + ", " +
            BLOB + " text, " +
            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * No data is migrated: the table is dropped and rebuilt, so every stored signature is lost
     * whatever the two versions are, and the versions are only logged. If onDrop or onCreate
     * fails, that step logs and wraps the error first, and this method then logs and wraps it
     * again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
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
}
