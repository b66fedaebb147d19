/*
 * Adds no fields to AbstractCodeDataObject and only delegates parcelling to it. Its CREATOR gives
 * this class its own Parcelable type, so reading from a Parcel yields a TaskTypeCodeData.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.standard.model.dataObjects.AbstractCodeDataObject;

public class TaskTypeCodeData extends AbstractCodeDataObject {
    public static final String PACKAGE_TYPE_DATA =
            "com.by.mato.rolan.dataObjects.PACKAGE_TYPE_DATA";

    public TaskTypeCodeData() {
        super();
    }

    /**
     * Protected rather than private, so a subclass can build itself from a Parcel through the same
     * base-class read.
     */
    protected TaskTypeCodeData(Parcel inParcelable) {
        super(inParcelable);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads back exactly what super.writeToParcel wrote; any field added here would have to be
     * written in writeToParcel and read in the Parcel constructor.
     */
    public static final Parcelable.Creator<TaskTypeCodeData> CREATOR =
            new Parcelable.Creator<TaskTypeCodeData>() {
                public TaskTypeCodeData createFromParcel(Parcel in) {
                    return new TaskTypeCodeData(in);
                }
                public TaskTypeCodeData[] newArray(int size) {
                    return new TaskTypeCodeData[size];
                }
            };
}
