package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * This is model for data support (material item) component object.
 */
public final class AgregatKomponenta extends AbstractSyncDataModel{
    /** Name of the table*/
    public static final String TABLE_NAME = "agregat_komponenta";

    /** Naziv column*/
    public static final String NAZIV = "naziv";

    /** Opis column*/
    public static final String OPIS = "opis";

    /** Table creation statement*/
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS agregat_komponenta (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, naziv text, opis text, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text);";

    /** Table deletion statement*/
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS agregat_komponenta";

    /**
     * Method for creating table for materials items and initializing static parameters of the table
     * @param db database instance on which owner this table is
     * @throws Exception If table cannot be created
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        // This table has no is_active or is_deleted columns, unlike the other sync tables here. IF
        // NOT EXISTS leaves an existing table untouched.
        try{
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG,TABLE_NAME);
            // The failure is logged first, then wrapped in a new Exception that keeps the original
            // as its cause.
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
            // Drop then create is the only way the structure changes, since create alone skips an
            // existing table. Every row is discarded, and the version arguments only reach the
            // log.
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
            // A table that does not exist is not an error here because of IF EXISTS.
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG,TABLE_NAME);
            throw new Exception(e);
        }
    }
}
