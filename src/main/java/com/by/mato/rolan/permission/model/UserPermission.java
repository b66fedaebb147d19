package com.by.mato.rolan.permission.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.standard.model.AbstractSettingsDataModel;

import java.util.ArrayList;

/** User permission
 */
public final class UserPermission extends AbstractSettingsDataModel {

    // -------------------------------------------- Class Attributes --------------------------------------------------------------

    public static final String TABLE_NAME = "user_permission";

    public static final String NAME = "name";
    public static final String HAS_ACCESS = "has_access";
    public static final String CAN_ADD = "can_add";
    public static final String CAN_EDIT = "can_edit";
    public static final String CAN_DELETE = "can_delete";
    public static final String CAN_ACCEPT = "can_accept";

    protected static final String NAME_COLUMN = NAME + " text NOT NULL";
    /**
     * SQLite has no boolean type, so each flag is stored as 0 or 1. setContentValues writes these
     * values, and readers treat any non-zero value as true.
     */
    protected static final String HAS_ACCESS_COLUMN = HAS_ACCESS + " integer NOT NULL";
    protected static final String CAN_ADD_COLUMN = CAN_ADD + " integer NOT NULL";
    protected static final String CAN_EDIT_COLUMN =  CAN_EDIT + " integer NOT NULL";
    protected static final String CAN_DELETE_COLUMN = CAN_DELETE + " integer NOT NULL";
    protected static final String CAN_ACCEPT_COLUMN = CAN_ACCEPT + " integer NOT NULL";

    /**
     * Any insert must carry insert_time, because the column is NOT NULL and has no default.
     * setContentValues does not set it.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE" + ", " +
            "web_id integer" + ", " +
            NAME_COLUMN + ", " +
            HAS_ACCESS_COLUMN + ", " +
            CAN_ADD_COLUMN + ", " +
            CAN_EDIT_COLUMN + ", " +
            CAN_DELETE_COLUMN + ", " +
            CAN_ACCEPT_COLUMN + ", " +
            "insert_time text NOT NULL" + ", " +
            "update_time text" + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------------ Methods -------------------------------------------
    // ----------------------------------------------------------------------------------------------

    // ------------------------------------------ Database methods -----------------------------------

    /**
     * This method creates table record in database
     * @param db Database
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The original exception is kept as the cause after the failure has been logged.
            throw new Exception(e);
        }
    }

    /**
     * This method updates table record in database
     * @param db Database
     * @param oldVersion old version
     * @param newVersion New version
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // An upgrade drops the table before recreating it. Because of this, every stored
            // permission row is lost on any version change and must be inserted again. The drop
            // must come first: CREATE TABLE IF NOT EXISTS would otherwise keep the old schema.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * This method drops table record in database
     * @param db Database
     */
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
     * Gets user permission projection
     *
     * @return Array that contains string of names for all columns
     */
    public static String[] getProjection() {
        // The shared static projection list is started anew on every call, so repeated calls do not
        // accumulate columns. The array itself is built by AbstractDataModel.getProjection.
        projection.clear();
        projection.add(NAME);
        projection.add(HAS_ACCESS);
        projection.add(CAN_ADD);
        projection.add(CAN_EDIT);
        projection.add(CAN_DELETE);
        projection.add(CAN_ACCEPT);

        return AbstractDataModel.getProjection();
    }

    /**
     * Gets all input content values
     *
     * @return Content values of the user permission
     */
    public static ContentValues setContentValues(int webId, String name, boolean hasAccess, boolean canAdd,
                                                 boolean canEdit, boolean canDelete, boolean canAccept){
        ContentValues values = new ContentValues();
        // There is no constant for this key, so the literal has to match the web_id column in
        // CREATE_TABLE.
        values.put("web_id", webId);
        values.put(NAME, name);
        // true is stored as 1 and false as 0; for example, hasAccess = true stores has_access = 1.
        values.put(HAS_ACCESS, hasAccess?1:0);
        values.put(CAN_ADD, canAdd?1:0);
        values.put(CAN_EDIT, canEdit?1:0);
        values.put(CAN_DELETE, canDelete?1:0);
        values.put(CAN_ACCEPT, canAccept?1:0);
        return  values;
    }
}
