package com.by.mato.rolan.standard.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

/**
 * Code-list table for task statuses: the shared code columns plus a NOT NULL background column.
 */
public final class TaskStatusCode extends AbstractCodeDataModel {

    /**
     * Δεδομένα πίνακα
     */
    public static final String TABLE_NAME = "task_status";

    /**
     * Στήλες πίνακα
     */
    public static final String BACKGROUND = "background";

    /**
     * Το SQL statement για την δημιουργία του πίνακα
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    "web_id integer, " +
                    "value integer NOT NULL, " +
                    "text text NOT NULL, " +
                    "value_text text, " +
                    "value_code text, " +
                    BACKGROUND + " text NOT NULL, " +
                    "is_active integer NOT NULL, " +
                    "is_deleted integer NOT NULL, " +
                    "insert_time text NOT NULL, " +
                    "update_time text, " +
                    "is_synced integer NOT NULL, " +
                    "sync_status integer NOT NULL, " +
                    "sync_time text" +
                    ");";

    /**
     * Το SQL statement για την καταστροφή του πίνακα
     */
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Πίνακας όλων των στηλών πίνακα
     */
    public static String[] getProjection() {
        // Called for its effect on the inherited projection list, not for a return value;
        // BACKGROUND is appended afterwards so it follows the code columns.
        getCodeProjection();
        projection.add(BACKGROUND);
        return AbstractDataModel.getProjection();
    }

    /**
     * Πίνακας όλων των υποχρεωτικών στηλών στον πίνακα
     */
    public static String[] getMandatoryFields() {
        // BACKGROUND is added because CREATE_TABLE declares it NOT NULL; this call must run first
        // so the shared code fields are already in the list.
        getCodeMandatoryFields();
        mandatoryFields.add(BACKGROUND);
        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * Δημιουργία του πίνακα
     * @param db - Αντικείμενο SQLiteDatabase
     * @throws Exception - Exception
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try{
            // Δημιουργία πίνακα
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch(Exception e) {
            // Error on create
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The failure is logged first and then rethrown with the original as its cause, so the
            // caller still sees that creation failed.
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
        // Every upgrade drops and recreates the table whatever the versions, so all stored status
        // rows are lost; the versions are used only for logging.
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
            // A failure in either the drop or the create is logged once more here as an upgrade
            // failure before being passed up.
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

    /**
     * Η μέθοδος επιστρέφει το αντικείμενο ContentValues που περιέχει τα στοιχεία
     * του πίνακα
     * @param _web_id - WebId
     * @param _value - Κωδικός
     * @param _text - Περιγραφή
     * @param _value_code - Κωδικός (αλφαριθμητικός)
     * @param _background - Χρώμα υποβάθρου
     * @param _is_active - Ενεργός;
     * @param _is_deleted - Διεγραμμένος;
     * @param _is_synced - Συγχρονισμένος;
     * @param _sync_status - Κατάσταση συγχρονισμού
     * @param _sync_time - Χρόνος Συγχρονισμού
     * @return Το αντικείμενο ContentValues
     * @see ContentValues
     */
    public static ContentValues setContentValues(int _web_id,
                                                 int _value,
                                                 String _text,
                                                 String _value_code,
                                                 String _background,
                                                 boolean _is_active,
                                                 boolean _is_deleted,
                                                 boolean _is_synced,
                                                 SyncStatus _sync_status,
                                                 String _sync_time) {
        // web_id is boxed for the base method, and value_text is always null because this method
        // takes no value for it.
        ContentValues cv = AbstractCodeDataModel.setContentValues(Integer.valueOf(_web_id),
                                            _value,
                                            _text,
                                            null,
                                            _value_code,
                                            _is_active,
                                            _is_deleted,
                                            _is_synced,
                                            _sync_status,
                                            _sync_time);

        // The column is NOT NULL, so a null _background makes the insert of this row fail.
        cv.put(BACKGROUND, _background);

        return cv;
    }

}
