/*
 * Wraps one integer id so it can travel between Android components as a Parcelable; the CREATOR
 * rebuilds it by reading back the single int that writeToParcel writes.
 */
package com.by.mato.rolan.reports.transporterReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccessoriesData implements Parcelable {

    private int id;

    public static final String ACCESSORIES_DATA = "com.by.mato.rolan.prevoznice.model.dataObjects.AccessoriesData.ACCESSORIES_DATA";


    /**
     * The only constructor, so an instance comes from a parcel; the read here must mirror
     * writeToParcel, one int.
     */
    protected AccessoriesData(Parcel in) {
        id = in.readInt();
    }


    public int getId() {
        return id;
    }

    public static final Creator<AccessoriesData> CREATOR = new Creator<AccessoriesData>() {
        @Override
        public AccessoriesData createFromParcel(Parcel in) {
            return new AccessoriesData(in);
        }

        @Override
        public AccessoriesData[] newArray(int size) {
            return new AccessoriesData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
