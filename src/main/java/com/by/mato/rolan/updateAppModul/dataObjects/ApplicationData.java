/*
 * Holds the app's update state: the update status, the latest version name and the latest version
 * code. It can travel between components as a Parcelable under the APPLICATION_DATA key. The three
 * fields are written to and read from the Parcel in one fixed order. The status is stored as its
 * int value and mapped back through UpdateStatus.getStatusByValue.
 */
package com.by.mato.rolan.updateAppModul.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;
import com.by.mato.rolan.updateAppModul.enums.UpdateStatus;

public class ApplicationData
        extends AbstractSyncDataObject {
    private UpdateStatus updateStatus;
    private String latestVersionName;
    private Integer latestVersionCode;

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public Integer getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setUpdateStatus(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public void setLatestVersionCode(Integer latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    /**
     * Prefixing the key with the canonical class name keeps it distinct from other extras keys in
     * the same Intent or Bundle.
     */
    public static final String APPLICATION_DATA = ApplicationData.class.getCanonicalName() + ".APPLICATION_DATA";

    public ApplicationData() {
    }

    private ApplicationData(Parcel source) {
        // The reads must follow the exact order of writeToParcel, which is int status, string name
        // and int code, or the fields receive each other's data.
        this.updateStatus = UpdateStatus.getStatusByValue(source.readInt());
        this.latestVersionName = source.readString();
        this.latestVersionCode = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getUpdateStatus().getValue());
        dest.writeString(this.getLatestVersionName());
        dest.writeInt(this.getLatestVersionCode());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<ApplicationData> CREATOR
            = new Parcelable.Creator<ApplicationData>() {
        @Override
        public ApplicationData createFromParcel(Parcel source) {
            return new ApplicationData(source);
        }

        @Override
        public ApplicationData[] newArray(int size) {
            return new ApplicationData[size];
        }
    };


}
