/*
 * Parcelable holding an id, a webId and a naziv name, copied through a Parcel in that order and
 * rebuilt by CREATOR.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectData implements Parcelable {

    private int id;
    private int webId;
    private String naziv;

    /**
     * Only webId and naziv are set here, so id stays 0 for objects built with this constructor and
     * is written to the Parcel as 0. The Parcel constructor restores whatever id was written.
     */
    public ProjectData(Integer webId, String naziv){
        if (webId != null){
            this.webId = webId;
        }
        if (naziv != null){
            this.naziv = naziv;
        }
    }

    public int getId() {
        return id;
    }

    public int getWebId() {
        return webId;
    }

    public String getNaziv() {
        return naziv;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order int id, int webId, string naziv matches the reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeInt(id);
        out.writeInt(webId);
        out.writeString(naziv);
    }

    public static final Parcelable.Creator<ProjectData> CREATOR
            = new Parcelable.Creator<ProjectData>() {
        public ProjectData createFromParcel(Parcel in) {
            return new ProjectData(in);
        }

        public ProjectData[] newArray(int size) {
            return new ProjectData[size];
        }
    };

    private ProjectData(Parcel in){
        id = in.readInt();
        webId = in.readInt();
        naziv = in.readString();
    }

}
