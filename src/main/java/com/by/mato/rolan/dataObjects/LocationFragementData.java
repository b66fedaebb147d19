/*
 * Holds a business partner id and a lokacija string and moves them through a Parcel, with CREATOR
 * rebuilding the object from the same int-then-string order.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable data-object holding location data
 */

public class LocationFragementData implements Parcelable {

    private int businessPartnerId;
    private String lokacija;

    /**
     * A null businessPartnerId stores 0 and a null lokacija stores null, so after parceling a
     * missing id comes back as 0.
     */
    public LocationFragementData(Integer businessPartnerId, String lokacija){
        if (businessPartnerId != null){
            this.businessPartnerId = businessPartnerId;
        }
        if (lokacija != null){
            this.lokacija = lokacija;
        }
    }

    public int getBusinessPartnerId() {
        return businessPartnerId;
    }

    public String getLokacija() {
        return lokacija;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int first, then the string; the Parcel constructor below reads them in this
     * order.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeInt(businessPartnerId);
        out.writeString(lokacija);
    }

    public static final Parcelable.Creator<LocationFragementData> CREATOR
            = new Parcelable.Creator<LocationFragementData>() {
        public LocationFragementData createFromParcel(Parcel in) {
            return new LocationFragementData(in);
        }

        public LocationFragementData[] newArray(int size) {
            return new LocationFragementData[size];
        }
    };

    private LocationFragementData(Parcel in){
        businessPartnerId = in.readInt();
        lokacija = in.readString();
    }
}
