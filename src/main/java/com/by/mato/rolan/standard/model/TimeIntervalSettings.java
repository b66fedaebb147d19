package com.by.mato.rolan.standard.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

/**
 * Settings stored as name/value text pairs; setting_name has no UNIQUE constraint, so the schema
 * itself allows two rows with the same name.
 */
public class TimeIntervalSettings extends AbstractSettingsDataModel {

    /**
     * Δεδομένα πίνακα
     */
    public static final String TABLE_NAME = "time_interval_settings";

    /**
     * Το SQL statement για την δημιουργία του πίνακα
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    "setting_name text NOT NULL, " +
                    "value text NOT NULL, " +
                    "insert_time text NOT NULL, " +
                    "update_time text" +
                    ");";

    /**
     * Το SQL statement για την καταστροφή του πίνακα
     */
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Δημιουργία του πίνακα
     * @param db - Αντικείμενο SQLiteDatabase
     * @throws Exception - Exception
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        // IF NOT EXISTS makes a repeated call on an existing table a no-op instead of an error.
        try{
            // Δημιουργία πίνακα
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch(Exception e) {
            // Error on create
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // Logs and rethrows with the original as the cause, so the open or upgrade of the
            // database fails.
            throw new Exception(e);
        }
    }

    /**
     * Ενημέρωση του πίνακα
     * @param db - Αντικείμενο SQLiteDatabase
     * @param oldVersion - Παλαιά έκδοση database
     * @param newVersion - Νέα έκδοση database
     * @throws Exception - Exception
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        // Drop and recreate on every version change, so all saved settings are discarded and the
        // versions only reach the log.
        try{
            // Καταστροφή πίνακα
            onDrop(db);

            // Δημιουργία πίνακα
            onCreate(db);

            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        }
        catch(Exception e) {
            // Error on update
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * Καταστροφή του πίνακα
     * @param db - Αντικείμενο SQLiteDatabase
     * @throws Exception - Exception
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try{
            // Καταστροφή πίνακα
            db.execSQL(DROP_TABLE);

            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch (Exception e) {
            // Error on drop
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

}
