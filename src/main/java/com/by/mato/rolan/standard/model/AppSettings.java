/*
 * Creates and rebuilds the SQLite table for application settings, with the five columns the
 * settings model projects. Upgrading drops the table and creates it afresh; each step calls the
 * matching log hook and rethrows any failure wrapped in a new Exception.
 */
package com.by.mato.rolan.standard.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

public class AppSettings extends AbstractSettingsDataModel {
    public static final String TABLE_NAME = "app_settings";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" + ID_COLUMN + ", "
            + SETTING_NAME_COLUMN + ", "
            + VALUE_COLUMN + ", "
            + INSERT_TIME_COLUMN + ", "
            + UPDATE_TIME_COLUMN + ");";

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
     * The drop must come before the create, because CREATE TABLE IF NOT EXISTS leaves an existing
     * table untouched, so every stored setting is lost. A failing create is wrapped twice, once by
     * onCreate and once here.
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
