/*
 * Parcelable carrier for a naziv name, a work order id, three other int ids and an opisDel text.
 * The public constructor takes boxed Integers so callers can pass null, which stores 0.
 * writeToParcel and the private Parcel constructor copy the six fields in one fixed order so
 * CREATOR can rebuild the object.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoFragmentData implements Parcelable {

    private String naziv;
    private int workOrderId;
    private int vrstaID;
    private int nosilecOpravilaID;
    private String opisDel;
    private int statusID;

    /**
     * Null Integer arguments leave their int fields at 0 and null strings leave their fields null,
     * so a getter returning 0 cannot tell a missing value from a real 0.
     */
    public InfoFragmentData(String naziv, Integer workOrderId, Integer vrstaID,
                            Integer nosilecOpravilaID, String opisDel, Integer statusID){
        if (naziv != null){
            this.naziv = naziv;
        }
        if (workOrderId != null){
            this.workOrderId = workOrderId;
        }
        if (vrstaID != null){
            this.vrstaID = vrstaID;
        }
        if (nosilecOpravilaID != null){
            this.nosilecOpravilaID = nosilecOpravilaID;
        }
        if (opisDel != null){
            this.opisDel = opisDel;
        }
        if (statusID != null){
            this.statusID = statusID;
        }
    }

    public String getNaziv() {
        return naziv;
    }

    public int getWorkOrderId() {
        return workOrderId;
    }

    public int getVrstaID() {
        return vrstaID;
    }

    public int getNosilecOpravilaID() {
        return nosilecOpravilaID;
    }

    public String getOpisDel() {
        return opisDel;
    }

    public int getStatusID() {
        return statusID;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is string, int, int, int, string, int. The Parcel constructor must read in exactly
     * this order because a Parcel stores values by position, not by name.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeString(naziv);
        out.writeInt(workOrderId);
        out.writeInt(vrstaID);
        out.writeInt(nosilecOpravilaID);
        out.writeString(opisDel);
        out.writeInt(statusID);
    }

    public static final Parcelable.Creator<InfoFragmentData> CREATOR
            = new Parcelable.Creator<InfoFragmentData>() {
        public InfoFragmentData createFromParcel(Parcel in) {
            return new InfoFragmentData(in);
        }

        public InfoFragmentData[] newArray(int size) {
            return new InfoFragmentData[size];
        }
    };

    /**
     * Mirror of writeToParcel; each read must match the type and position of the matching write.
     */
    private InfoFragmentData(Parcel in){
        naziv = in.readString();
        workOrderId = in.readInt();
        vrstaID = in.readInt();
        nosilecOpravilaID = in.readInt();
        opisDel = in.readString();
        statusID = in.readInt();
    }
}
