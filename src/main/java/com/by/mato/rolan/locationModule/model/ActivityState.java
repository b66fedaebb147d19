package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * Activity state table
 */
public final class ActivityState extends AbstractSyncDataModel {
    /** Name of the table*/
	public static final String TABLE_NAME = "activity_state";

    /** Table creation statement*/
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS activity_state (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, name text, code text, bakground_colour text, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text);";

    /** Table deletion statement*/
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS activity_state";

    /**
     * Method for creating table for activity state items and initializing static parameters of the table
     * @param db database instance on which owner this table is
     * @throws Exception If table cannot be created.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        // Because of IF NOT EXISTS, this does nothing when the table already exists. Calling it
        // again never changes an existing table's columns.
        try{
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG,TABLE_NAME);
            // The failure is logged and then wrapped in a new Exception with the original as its
            // cause, so the caller must handle it.
            throw new Exception(e);
        }
    }

    /**
     * Method for updating tables structure to newest version,
     * <p>this method deletes all data from table and replaces it's structure to a newest version of structure
     * @param db database instance on which owner this table is
     * @param oldVersion old version of database
     * @param newVersion actual version of database
     * @throws Exception If table cannot be updated
     *
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception{
        try{
            // The drop must come before the create. With IF NOT EXISTS, a create alone would keep
            // the old structure. All rows are lost, and the two version numbers are used only for
            // logging.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG,TABLE_NAME,oldVersion,newVersion);

        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG,TABLE_NAME,oldVersion,newVersion);
            throw new Exception(e);
        }
    }

    /**
     * Method for deleting tables structure and it's data
     * @param db database instance on which owner this table is
     * @throws Exception if table cannot be deleted
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            // IF EXISTS means a missing table does not make this fail.
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG,TABLE_NAME);
            throw new Exception(e);
        }
    }
}
