package com.by.mato.rolan.vehicles.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * Name and inventory number shared by vehicles and attachments. Subclasses read their own fields
 * after super(in) and write them after super.writeToParcel.
 */
public abstract class AbstractVehicleDataObject extends AbstractSyncDataObject {

    private String name;
    private String inventoryNumber;

    public String getName() {
        return name;
    }

    public String getInventoryNumber() {
        return inventoryNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInventoryNumber(String inventoryNumber) {
        this.inventoryNumber = inventoryNumber;
    }

    protected AbstractVehicleDataObject() {
        super();
    }

    protected AbstractVehicleDataObject(Parcel in) {
        // Same order as writeToParcel. Parcel strings carry their own null marker.
        super(in);
        name = in.readString();
        inventoryNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getName());
        dest.writeString(getInventoryNumber());
    }
}
