/*
 * Parcelable holder for an int id and an opisDela string, so both can be passed through a Parcel
 * and rebuilt by CREATOR.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class DelovniNalogFragmentData implements Parcelable {

    /**
     * Public key string constant; nothing inside this class reads it.
     */
    public static final String DELOVNI_NALOG_DATA =
            "com.by.mato.rolan.DELOVNI_NALOG_DATA";

    private int id;
    private String opisDela;

    public DelovniNalogFragmentData(int id, String opisDela){
        this.id = id;
        this.opisDela = opisDela;
    }

    public int getId() {
        return id;
    }

    public String getOpisDela() {
        return opisDela;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then opisDela. The private Parcel constructor reads them in the same order, and
     * changing one order without the other mixes the fields up.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeInt(id);
        out.writeString(opisDela);
    }

    public static final Parcelable.Creator<DelovniNalogFragmentData> CREATOR
            = new Parcelable.Creator<DelovniNalogFragmentData>() {

        public DelovniNalogFragmentData createFromParcel(Parcel in) {
            return new DelovniNalogFragmentData(in);
        }

        public DelovniNalogFragmentData[] newArray(int size) {
            return new DelovniNalogFragmentData[size];
        }
    };

    private DelovniNalogFragmentData(Parcel in){
        id = in.readInt();
        opisDela = in.readString();
    }
}
