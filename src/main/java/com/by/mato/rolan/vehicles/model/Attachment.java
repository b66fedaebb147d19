/*
 * Defines the attachment table and the static helpers that create, rebuild, describe and fill it.
 * onCreate runs the CREATE statement and onUpgrade drops and recreates the table. Each step logs
 * success or failure under the database helper's tag before rethrowing. getProjection and
 * getMandatoryFields extend the shared lists from the vehicle base before returning the array, and
 * setContentValues adds the cost center to the shared name, inventory and sync values.
 */
package com.by.mato.rolan.vehicles.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class Attachment extends AbstractVehicleDataModel {
    //Columns
    public static final String TABLE_NAME = "attachment";
    public static final String COST_CENTER = "cost_center";
    /**
     * Nullable, so an attachment with no cost center stores null here.
     */
    private static final String COST_CENTER_COLUMN = COST_CENTER + " integer";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + NAME_COLUMN + ", "
            + INVENTORY_NUMBER_COLUMN + ", "
            + COST_CENTER_COLUMN + ", "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text"
            + ");";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public Attachment() {
    }

    public static void onCreate(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The original error becomes the cause of the new exception, so callers see the
            // failure only after it has been logged.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
        try {
            // Dropping first makes the rebuild discard every existing row; without it the IF NOT
            // EXISTS create would leave the old schema unchanged.
            onDrop(database);
            onCreate(database);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    public static String[] getProjection() {
        getAbstractVehicleProjection();
        // Cost center is added after the shared name and inventory entries and before the base
        // getter builds the array.
        projection.add(COST_CENTER);
        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getAbstractVehicleMandatoryFields();
        return AbstractDataModel.getMandatoryFields();
    }

    public static ContentValues setContentValues(Integer webId, String name, String inventoryNumber,
                                                 Integer costCenter, boolean isActive, boolean isDeleted,
                                                 boolean isSynced, SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = AbstractVehicleDataModel.setContentValues(webId, name, inventoryNumber,
                isActive, isDeleted, isSynced, syncStatus, syncTime);
        // A null cost center is stored as SQL NULL, which the column allows.
        contentValues.put(COST_CENTER, costCenter);
        return contentValues;
    }
}
