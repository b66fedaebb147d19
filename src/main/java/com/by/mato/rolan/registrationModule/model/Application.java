/*
 * Defines the SQLite table that holds application update properties: the update status and the
 * latest version name and code, next to the shared sync and bookkeeping columns. Static methods
 * create the table and rebuild it on upgrade. Each failure is logged under the database helper tag
 * and rethrown wrapped in a new Exception, so the caller's create or upgrade step fails.
 * getProjection lists the sync columns followed by this table's own three columns.
 */
package com.by.mato.rolan.registrationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class Application extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "application_properties";

    //columns
    public static final String UPDATE_STATUS = "update_status";
    /**
     * The version name and the version code are both stored as text columns.
     */
    public static final String LATEST_VERSION_NAME = "latest_version_name";
    public static final String LATEST_VERSION_CODE = "latest_version_code";

    //create table
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
                    + "web_id integer, "
                    + UPDATE_STATUS + " integer, "
                    + LATEST_VERSION_NAME + " text, "
                    + LATEST_VERSION_CODE + " text, "
                    + "is_active integer NOT NULL, "
                    + "is_deleted integer NOT NULL, "
                    + "insert_time text NOT NULL, "
                    + "update_time text, "
                    + "is_synced integer NOT NULL, "
                    + "sync_status integer NOT NULL, "
                    + "sync_time text"
                    + ");";

    //drop table
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * CREATE TABLE IF NOT EXISTS makes a repeated call harmless when the table already exists.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, Application.TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, Application.TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Upgrading drops the table and creates it again, so any stored update properties are lost
     * whatever the two version numbers are. The numbers are used only in the log message.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldDatabaseVersion, int newDatabaseVersion) throws Exception {
        try {
            // The drop must come first, because the create statement would skip a table that still
            // exists.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, Application.TABLE_NAME, oldDatabaseVersion, newDatabaseVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, Application.TABLE_NAME, oldDatabaseVersion, newDatabaseVersion);
            throw new Exception(e);
        }
    }

    /**
     * Private, and used only by onUpgrade.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, Application.TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, Application.TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Works through the inherited static projection list. The sync columns are added first by
     * getSyncProjection, then the three application columns are appended, and the array comes from
     * the base getProjection. The order of these calls fixes the column order of the result.
     */
    public static String[] getProjection() {
        getSyncProjection();
        Application.projection.add(Application.UPDATE_STATUS);
        Application.projection.add(Application.LATEST_VERSION_NAME);
        Application.projection.add(Application.LATEST_VERSION_CODE);
        return AbstractDataModel.getProjection();
    }

}
