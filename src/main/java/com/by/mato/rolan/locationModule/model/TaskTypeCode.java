/*
 * Creates the SQLite task_type_code table, a code list in which each row has a numeric value, its
 * text, optional value_text and value_code, and a description. The table is created, or on upgrade
 * dropped and recreated, with failures logged and rethrown. setContentValues builds an insert row:
 * an inherited overload supplies the web_id and sync fields, and this method adds the code
 * columns. getProjection and getMandatoryFields build on the inherited code helpers.
 */
package com.by.mato.rolan.locationModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractCodeDataModel;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class TaskTypeCode extends AbstractCodeDataModel {

    public static final String TABLE_NAME = "task_type_code";
    public static final String DESCRIPTION = "description";

    /**
     * value and text are NOT NULL along with the bookkeeping flags, so an insert whose text is
     * null fails.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            "value integer NOT NULL, " +
            "text text NOT NULL, " +
            "value_text text, " +
            "value_code text, " +
            DESCRIPTION + " text, " +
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
     * onCreate seeds nothing here, so after an upgrade the table stays empty until codes are
     * written again.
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

    /**
     * The return value of getCodeProjection is ignored: the call is made for its effect on the
     * inherited projection list. DESCRIPTION is then appended to that list after the code columns,
     * and the array comes from AbstractDataModel.getProjection.
     */
    public static String[] getProjection() {
        getCodeProjection();

        projection.add(DESCRIPTION);

        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getCodeMandatoryFields();
        return AbstractDataModel.getMandatoryFields();
    }

    public static ContentValues setContentValues(int webId, int value, String text, String valueText, String valueCode,
                                                 String description, boolean isActive, boolean isDeleted, boolean isSynced, SyncStatus syncStatus, String syncTime) {

        // webId is boxed to an Integer for the inherited overload, which builds the base values
        // from the id and sync arguments. The code-specific columns are then put into that same
        // object.
        ContentValues cv = setContentValues(Integer.valueOf(webId), isActive, isDeleted, isSynced, syncStatus, syncTime);

        cv.put("value", value);
        cv.put("text", text);
        cv.put("value_text", valueText);
        cv.put("value_code", valueCode);
        cv.put(TaskTypeCode.DESCRIPTION, description);

        return cv;
    }
}
