package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * This is model for data business partner object.
 */
public final class BusinessPartner  extends AbstractSyncDataModel {
    /** Name of the table*/
    public static final String TABLE_NAME = "business_partner";

    /** Name column */
    public static final String NAZIV = "naziv";

    /** Short name column */
    public static final String KRATEK_NAZIV = "kratek_naziv";

    /** Display me as column */
    public static final String PODJETJE_PRIKAZI_KOT = "prikazi_kot";

    /** E-mail of the company column */
    public static final String PODJETJE_EPOSTA = "eposta";

    /** Website of the company column */
    public static final String SPLETNA_STRAN = "spletna_stran";

    /** Registration number of the company column*/
    public static final String MATICNA_STEVILKA = "maticna_stevilka";

    /** Tax number of the company column*/
    public static final String DAVCNA_STEVILKA = "davcna_stevilka";

    /** Is the company a tax payer column*/
    public static final String DAVCNI_ZAVEZANEC = "davcni_zavezanec";

    /** Central company column*/
    public static final String PODJETJE_CENTRALA = "podjetje_centrala";

    /** Mobile telephone number column*/
    public static final String PRENOSNI_TELEFON = "prenosni_telefon";

    /** Fax number column*/
    public static final String FAX = "fax";

    /** Street column*/
    public static final String ULICA = "ulica";

    /** Postal code column*/
    public static final String POSTNA_STEVILKA = "postna_stevilka";

    /** Company city column*/
    public static final String MESTO = "mesto";

    /** Company state column*/
    public static final String DRZAVA = "drzava";

    /** Table creation statement*/
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS business_partner (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, naziv text, kratek_naziv text, prikazi_kot text, eposta text, spletna_stran text, maticna_stevilka text, davcna_stevilka text, davcni_zavezanec integer, podjetje_centrala text, prenosni_telefon text, fax text, ulica text, postna_stevilka text, mesto text, drzava text, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text);";

    /** Table deletion statement*/
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS business_partner";

    /**
     * Method for creating table for businessPartner and initializing static parameters of the table
     * @param db database instance on which owner this table is
     * @throws Exception If table cannot be created
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try{
            // Column names in the statement differ from some constant names; for example
            // PODJETJE_PRIKAZI_KOT maps to "prikazi_kot" and PODJETJE_EPOSTA to "eposta". Queries
            // should use the constants, not guessed names. davcni_zavezanec is the only integer
            // business column, and all others are text. IF NOT EXISTS keeps an existing table as
            // it is.
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG,TABLE_NAME);
            // The failure is logged and rethrown wrapped in a new Exception, keeping the original
            // as the cause.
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
            // The drop has to run first, because create skips a table that already exists. Every
            // partner row is removed on each upgrade, and oldVersion and newVersion appear only in
            // the log.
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
            // IF EXISTS keeps this from failing when the table is absent.
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG,TABLE_NAME);

        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG,TABLE_NAME);
            throw new Exception(e);
        }
    }
}
