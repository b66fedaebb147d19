/*
 * Describes a transporter load type by name, integer code and code name, extending
 * AbstractStandardDataObject and exposing a Parcelable CREATOR. Both constructors only delegate to
 * the superclass, so the Parcel constructor restores just what the superclass reads. The three
 * fields here stay null, 0 and null until they are set.
 */
package com.by.mato.rolan.reports.transporterReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.standard.model.dataObjects.AbstractStandardDataObject;

public final class TransporterLoadTypeData extends AbstractStandardDataObject {

    private String name;
    private int code;
    private String codeName;

    public static final String TRANSPORTER_LOAD_TYPE_DATA = "com.by.mato.rolan.transporter.model.dataObjects.TRANSPORTER_LOAD_TYPE_DATA";

    public TransporterLoadTypeData() {
        super();
    }

    public TransporterLoadTypeData(Parcel in) {
        super(in);
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * Lets Parcel rebuild single instances and arrays through the Parcel constructor.
     */
    public static final Creator<TransporterLoadTypeData> CREATOR = new Creator<TransporterLoadTypeData>() {
        @Override
        public TransporterLoadTypeData createFromParcel(Parcel in) {
            return new TransporterLoadTypeData(in);
        }

        @Override
        public TransporterLoadTypeData[] newArray(int size) {
            return new TransporterLoadTypeData[size];
        }
    };
}
