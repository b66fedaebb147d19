/*
 * Parcelable record of one machine: a local id, a web id, a naziv name, two further ids and a
 * komponenteList string. The constructor accepts nullable boxed values. writeToParcel and the
 * private Parcel constructor copy all six fields in one shared order for CREATOR.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class MachineData implements Parcelable {

    /**
     * Public key constant exposed with the class; the class itself never reads it.
     */
    public static final String MACHINE_DATA =
            "com.by.mato.rolan.dataObjects.MachineData.MACHINE_DATA";

    private int id;
    private int webId;
    private String naziv;
    private int skrbnikId;
    private int lastnikId;
    private String komponenteList;

    /**
     * Null Integer arguments leave their fields at 0 and null strings leave them null.
     * komponenteList is kept as one string and is not split or parsed here.
     */
    public MachineData(Integer id, Integer webId, String naziv, Integer skrbnikId, Integer lastnikId, String komponenteList){
        if (id != null){
            this.id = id;
        }
        if (webId != null){
            this.webId = webId;
        }
        if (naziv != null){
            this.naziv = naziv;
        }
        if (skrbnikId != null){
            this.skrbnikId = skrbnikId;
        }
        if (lastnikId != null){
            this.lastnikId = lastnikId;
        }
        if (komponenteList != null){
            this.komponenteList = komponenteList;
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

    public int getSkrbnikId() {
        return skrbnikId;
    }

    public int getLastnikId() {
        return lastnikId;
    }

    public String getKomponenteList(){
        return komponenteList;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order int, int, string, int, int, string must match the Parcel constructor. Adding a
     * field means adding it at the same position in both methods.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeInt(id);
        out.writeInt(webId);
        out.writeString(naziv);
        out.writeInt(skrbnikId);
        out.writeInt(lastnikId);
        out.writeString(komponenteList);
    }

    public static final Parcelable.Creator<MachineData> CREATOR
            = new Parcelable.Creator<MachineData>() {
        public MachineData createFromParcel(Parcel in) {
            return new MachineData(in);
        }

        public MachineData[] newArray(int size) {
            return new MachineData[size];
        }
    };

    private MachineData(Parcel in){
        id = in.readInt();
        webId = in.readInt();
        naziv = in.readString();
        skrbnikId = in.readInt();
        lastnikId = in.readInt();
        komponenteList = in.readString();
    }

}
