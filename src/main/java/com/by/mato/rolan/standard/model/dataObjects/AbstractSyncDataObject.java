/*
 * Keeps a record's server id, synced flag, sync status and last sync time, and writes them to a
 * Parcel after the fields of AbstractStandardDataObject. Each nullable field is preceded by a
 * marker byte, 0 for null and 1 for a following value. The reading constructor must consume
 * exactly what writeToParcel produced, in the same order.
 */
package com.by.mato.rolan.standard.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractSyncDataObject extends AbstractStandardDataObject {

    /*
     * Attributes
     */
    private Integer webId;
    private boolean isSynced;
    private SyncStatus syncStatus;
    private String syncedTime;

    /*
     * Getters
     */
    public Integer getWebId() {
        return webId;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public String getSyncedTime() {
        return syncedTime;
    }

    /*
     * Setters
     */
    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSyncedTime(String syncedTime) {
        this.syncedTime = syncedTime;
    }

    /**
     * Constructors
     */
    protected AbstractSyncDataObject() {
        super();
    }

    /*
     * Parcelable
     */
    protected AbstractSyncDataObject(Parcel in) {
        super(in);

        // A marker byte of 0 means the sender had no web id; any other value means an int follows.
        if (in.readByte() == 0) {
            webId = null;
        } else {
            webId = in.readInt();
        }

        isSynced = in.readByte() != 0;
        // The status travels as its int value and is turned back into the enum through
        // SyncStatus.getStatusByValue.
        syncStatus = SyncStatus.getStatusByValue(in.readInt());

        if (in.readByte() == 0) {
            syncedTime = null;
        } else {
            syncedTime = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (getWebId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getWebId());
        }

        dest.writeByte((byte) (isSynced() ? 1 : 0));
        // Writing needs a non-null sync status, because its int value is taken directly, with no
        // marker byte before it.
        dest.writeInt(getSyncStatus().getValue());

        if (getSyncedTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getSyncedTime());
        }
    }

}
