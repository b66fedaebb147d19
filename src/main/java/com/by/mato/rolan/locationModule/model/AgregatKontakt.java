package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * This is model for data support (material item) contact object.
 */
public final class AgregatKontakt extends AbstractSyncDataModel {
    /** Name of the table*/
    public static final String TABLE_NAME = "agregat_kontakt";

    /** Naziv column */
    public static final String NAZIV = "naziv";

    /** Telefon column */
    public static final String TELEFON = "telefon";

    /** GSM column */
    public static final String GSM = "gsm";

    /** EMAIL column */
    public static final String EMAIL = "email";

    /** Table creation statement*/
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS agregat_kontakt (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, naziv text, telefon text, gsm text, email text, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text);";

    /** Table deletion statement*/
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS agregat_kontakt";

    /**
     * Method for creating table for material items contact and initializing static parameters of the table
     * @param db database instance on which owner this table is
     * @throws Exception If table cannot be created
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try{
            // The column strings in the constants above must match this statement: naziv, telefon,
            // gsm and email, all stored as text. An existing table is left as it is.
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG,TABLE_NAME);
            // The failure is logged before being wrapped in a new Exception whose cause is the
            // original error.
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
            // Order matters: create uses IF NOT EXISTS, so without the drop the old columns would
            // stay. All contact rows are deleted, whatever the old and new versions are.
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
            // IF EXISTS lets this run when the table is missing.
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG,TABLE_NAME);
            throw new Exception(e);
        }
    }
}
