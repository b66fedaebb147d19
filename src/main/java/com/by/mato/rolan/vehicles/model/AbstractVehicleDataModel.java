/*
 * Shared schema pieces and row-building for tables that hold a named item with an inventory number
 * on top of the sync columns. Subclasses call the projection and mandatory-field helpers before
 * adding their own entries, and build ContentValues through the helper here so name and inventory
 * number always follow the sync values.
 */
package com.by.mato.rolan.vehicles.model;

import android.content.ContentValues;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractVehicleDataModel extends AbstractSyncDataModel {
    //Columns
    public static final String NAME = "name";
    public static final String INVENTORY_NUMBER = "inventory_number";
    /**
     * NOT NULL, so every insert must put a name, while the inventory number column accepts null.
     */
    protected static final String NAME_COLUMN = NAME + " text NOT NULL";
    protected static final String INVENTORY_NUMBER_COLUMN = INVENTORY_NUMBER + " text";

    protected static void getAbstractVehicleProjection() {
        getSyncProjection();
        projection.add(NAME);
        projection.add(INVENTORY_NUMBER);
    }

    protected static void getAbstractVehicleMandatoryFields() {
        getSyncMandatoryFields();
    }

    protected static ContentValues setContentValues(Integer webId, String name, String inventoryNumber,
                                                    boolean isActive, boolean isDeleted, boolean isSynced,
                                                    SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = AbstractSyncDataModel.setContentValues(webId, isActive, isDeleted, isSynced,
                syncStatus, syncTime);
        contentValues.put(NAME, name);
        contentValues.put(INVENTORY_NUMBER, inventoryNumber);
        return contentValues;
    }
}
