/*
 * Column names, schema fragments and builders for vehicle tables, adding a name, a registration
 * number and an optional inventory number to the sync columns, with the sync chain run first so
 * each call rebuilds this thread's list.
 */
package com.by.mato.rolan.standard.model;

import android.content.ContentValues;

import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractVehicleDataModel extends AbstractSyncDataModel {
    public static final String VEHICLE_NAME = "vehicle_name";
    public static final String REGISTRATION_NUMBER = "registration_number";
    public static final String INVENTORY_NUMBER = "inventory_number";

    protected static final String VEHICLE_NAME_COLUMN = "vehicle_name text NOT NULL";
    protected static final String REGISTRATION_NUMBER_COLUMN = "registration_number text NOT NULL";
    protected static final String INVENTORY_NUMBER_COLUMN = "inventory_number text";

    /**
     * Gives 12 names: the nine sync-chain columns, then vehicle_name, registration_number and
     * inventory_number.
     */
    protected static void getStandardVehicleProjection() {
        getSyncProjection();
        projection.add(VEHICLE_NAME);
        projection.add(REGISTRATION_NUMBER);
        projection.add(INVENTORY_NUMBER);
    }

    /**
     * Requires is_deleted, web_id, vehicle_name and registration_number; inventory_number is left
     * out, as its column is nullable.
     */
    protected static void getStandardVehicleMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(VEHICLE_NAME);
        mandatoryFields.add(REGISTRATION_NUMBER);
    }

    /**
     * webId is a primitive int here, boxed for the sync overload, so a null web id cannot be
     * passed through this method.
     */
    protected static ContentValues setContentValues(int webId, String vehicleName, String registrationNumber,
                                                    String inventoryNumber, boolean isActive, boolean isDeleted,
                                                    boolean isSynced, SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = setContentValues(webId, isActive, isDeleted, isSynced, syncStatus, syncTime);
        contentValues.put(VEHICLE_NAME, vehicleName);
        contentValues.put(REGISTRATION_NUMBER, registrationNumber);
        contentValues.put(INVENTORY_NUMBER, inventoryNumber);
        return contentValues;
    }
}
