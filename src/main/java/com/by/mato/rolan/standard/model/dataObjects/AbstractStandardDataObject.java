package com.by.mato.rolan.standard.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the data objects: the columns every table has (id, insert_time, update_time, is_active,
 * is_deleted). Subclasses read their own parcel part after super(in) and write it after
 * super.writeToParcel.
 */
public abstract class AbstractStandardDataObject implements Parcelable {

    /*
     * Attributes
     */
    protected int id;
    protected String insertTime;
    protected String updateTime;
    protected boolean isActive;
    protected boolean isDeleted;

    /*
     * Getters
     */
    public int getId() {
        return id;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /*
     * Setters
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Constructors
     */
    protected AbstractStandardDataObject() {
    }

    /*
     * Parcelable
     */
    protected AbstractStandardDataObject(Parcel in) {
        // Same order as writeToParcel. Parcel strings carry their own null marker.
        id = in.readInt();
        insertTime = in.readString();
        updateTime = in.readString();
        isActive = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getInsertTime());
        dest.writeString(getUpdateTime());
        dest.writeByte((byte) (isActive() ? 1 : 0));
        dest.writeByte((byte) (isDeleted() ? 1 : 0));
    }

}
