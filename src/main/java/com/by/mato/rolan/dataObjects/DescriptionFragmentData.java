/*
 * Parcelable wrapper around a single opis string, written to a Parcel and read back through
 * CREATOR.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class DescriptionFragmentData implements Parcelable {

    private String opis;

    public DescriptionFragmentData (String opis){
        // A null argument leaves opis at its default of null, so the result matches a plain
        // assignment.
        if (opis != null){
            this.opis = opis;
        }
    }

    public String getOpis(){
        return opis;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags){
        out.writeString(opis);
    }

    public static final Parcelable.Creator<DescriptionFragmentData> CREATOR
            = new Parcelable.Creator<DescriptionFragmentData>() {
        public DescriptionFragmentData createFromParcel(Parcel in) {
            return new DescriptionFragmentData(in);
        }

        public DescriptionFragmentData[] newArray(int size) {
            return new DescriptionFragmentData[size];
        }
    };

    /**
     * Reads the one string that writeToParcel wrote; it may be null.
     */
    private DescriptionFragmentData(Parcel in){
        opis = in.readString();
    }
}
