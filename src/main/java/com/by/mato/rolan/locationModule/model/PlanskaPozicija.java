/*
 * Creates, drops and rebuilds the planska_pozicija table, which holds NAZIV and SIFRA text columns
 * plus the shared activity and sync columns. Nothing is seeded, so the table starts empty.
 * onUpgrade runs onDrop and then onCreate, in that order.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class PlanskaPozicija extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "planska_pozicija";

    public static final String NAZIV = "naziv";
    public static final String SIFRA = "sifra";

    /**
     * Any insert must set is_active, is_deleted, insert_time, is_synced and sync_status, since
     * they are NOT NULL.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + NAZIV + " text, "
            + SIFRA + " text, "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * A failed CREATE is logged under DatabaseHelper.TAG and rethrown wrapped in a plain Exception
     * with the original as cause.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(PlanskaPozicija.CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    /**
     * The versions are used only for logging; every existing row is discarded.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception exc) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(exc);
        }
    }

    /**
     * The drop is logged only after the statement succeeds; a failure logs the fail entry instead.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(PlanskaPozicija.DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exc) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(exc);
        }
    }

}
