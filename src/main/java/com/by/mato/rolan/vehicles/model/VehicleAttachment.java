/*
 * Defines the link table that pairs a vehicle row with an attachment row, carrying the same sync
 * columns as the other tables. Its static helpers create or rebuild the table, list its columns
 * and required fields, and build rows from a vehicle id, an attachment id and the sync values.
 * Each schema step logs its outcome under the database helper's tag and rethrows failures wrapped
 * in a new Exception.
 */
package com.by.mato.rolan.vehicles.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class VehicleAttachment extends AbstractSyncDataModel {
    //Columns
    public static final String TABLE_NAME = "vehicle_attachment";
    public static final String VEHICLE_ID = "vehicle_id";
    public static final String ATTACHMENT_ID = "attachment_id";
    /**
     * Both id columns are NOT NULL, so every link row must name a vehicle and an attachment.
     */
    private static final String VEHICLE_ID_COLUMN = VEHICLE_ID + " integer NOT NULL";
    private static final String ATTACHMENT_ID_COLUMN = ATTACHMENT_ID + " integer NOT NULL";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + VEHICLE_ID_COLUMN + ", "
            + ATTACHMENT_ID_COLUMN + ", "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text, "
            + "FOREIGN KEY (" + VEHICLE_ID + ") REFERENCES " + Vehicle.TABLE_NAME + " (id), "
            + "FOREIGN KEY (" + ATTACHMENT_ID + ") REFERENCES " + Attachment.TABLE_NAME + " (id)"
            + ");";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public VehicleAttachment() {
    }

    public static void onCreate(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
        try {
            // Drop then create discards all existing links, leaving the table empty after an
            // upgrade.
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
        // Unlike the vehicle tables, this starts from the sync-only projection, since the table
        // has no name or inventory columns.
        getSyncProjection();
        projection.add(VEHICLE_ID);
        projection.add(ATTACHMENT_ID);
        return AbstractSyncDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getSyncMandatoryFields();
        // Both ids are required, appended after the shared sync fields.
        mandatoryFields.add(VEHICLE_ID);
        mandatoryFields.add(ATTACHMENT_ID);
        return AbstractSyncDataModel.getMandatoryFields();
    }

    /**
     * The ids are primitive ints, so a row built here always carries both links, matching the NOT
     * NULL columns.
     */
    public static ContentValues setContentValues(Integer webId, int vehicleId, int attachmentId,
                                                 boolean isActive, boolean isDeleted, boolean isSynced,
                                                 SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = AbstractSyncDataModel.setContentValues(webId, isActive, isDeleted, isSynced,
                syncStatus, syncTime);
        contentValues.put(VEHICLE_ID, vehicleId);
        contentValues.put(ATTACHMENT_ID, attachmentId);
        return contentValues;
    }
}
