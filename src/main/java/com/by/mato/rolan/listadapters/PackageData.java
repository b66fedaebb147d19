/*
 * Holds one package's data for lists and passes it between Android components as a Parcelable. The
 * constructor with nullable arguments fills most fields, and a null argument leaves the Java
 * default (0, false or null); setters fill some fields later. writeToParcel and the private Parcel
 * constructor write and read the same fifteen fields in the same order, which is what lets a round
 * trip restore them. projectData is not part of the parcel, so a copy rebuilt from a parcel has it
 * null.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.dataObjects.ProjectData;

public class PackageData implements Parcelable {

    private int id;
    private int webId;
    private int slika;
    private int projektId;
    private String sifra;
    private String opis;
    private String kraj;
    private String datum;
    /**
     * lokacija, kraj, latitude and longitude have no setter or constructor argument; they get
     * values only from a parcel.
     */
    private boolean lokacija;
    private boolean selected;
    private double latitude;
    private double longitude;
    private String stanjeSifra;
    private String background;
    private String projectName;
    private ProjectData projectData;

    public PackageData() {

    }

    /**
     * The wrapper types let callers pass null for any value. That field then keeps its default
     * instead of throwing while unboxing.
     */
    public PackageData(
            Integer id,
            Integer webId,
            Integer slika,
            Integer projektId,
            String sifra,
            String opis,
            String datum,
            Boolean selected,
            String stanjeSifra,
            String background
    ) {
        if (id != null) {
            this.id = id;
        }
        if (webId != null) {
            this.webId = webId;
        }
        if (slika != null) {
            this.slika = slika;
        }
        if (projektId != null) {
            this.projektId = projektId;
        }
        if (sifra != null) {
            this.sifra = sifra;
        }
        if (opis != null) {
            this.opis = opis;
        }
        if (datum != null) {
            this.datum = datum;
        }
        if (selected != null) {
            this.selected = selected;
        }
        if (stanjeSifra != null) {
            this.stanjeSifra = stanjeSifra;
        }
        if (background != null) {
            this.background = background;
        }
    }

    public int getId() {
        return id;
    }

    public int getWebId() {
        return webId;
    }

    public int getSlika() {
        return slika;
    }

    public String getSifra() {
        return sifra;
    }

    public String getOpis() {
        return opis;
    }

    public String getDatum() {
        return datum;
    }

    public boolean getLokacija() {
        return lokacija;
    }

    public boolean getSelected() {
        return selected;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStanjeSifra() {
        return stanjeSifra;
    }

    public String getBackground() {
        return background;
    }

    public int getProjektId() {
        return projektId;
    }

    public String getProjectName() {
        return projectName;
    }

    public ProjectData getProjectData() {
        return projectData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    /**
     * This only sets the flag to true; an existing object has no method that clears it.
     */
    public void setSelected() {
        this.selected = true;
    }

    public void setStanjeSifra(String stanjeSifra) {
        this.stanjeSifra = stanjeSifra;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectData(ProjectData projectData) {
        this.projectData = projectData;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Booleans travel as ints, with 1 meaning
     * true.
     */
    private PackageData(Parcel in) {
        id = in.readInt();
        webId = in.readInt();
        slika = in.readInt();
        projektId = in.readInt();
        sifra = in.readString();
        opis = in.readString();
        kraj = in.readString();
        datum = in.readString();
        lokacija = in.readInt() == 1;
        selected = in.readInt() == 1;
        latitude = in.readDouble();
        longitude = in.readDouble();
        stanjeSifra = in.readString();
        background = in.readString();
        projectName = in.readString();
    }

    /**
     * Android uses this to rebuild PackageData objects and arrays from a parcel.
     */
    public static final Creator<PackageData> CREATOR = new Creator<PackageData>() {
        @Override
        public PackageData createFromParcel(Parcel in) {
            return new PackageData(in);
        }

        @Override
        public PackageData[] newArray(int size) {
            return new PackageData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order matched to the Parcel constructor. A new field must be added to both
        // methods at the same position.
        parcel.writeInt(id);
        parcel.writeInt(webId);
        parcel.writeInt(slika);
        parcel.writeInt(projektId);
        parcel.writeString(sifra);
        parcel.writeString(opis);
        parcel.writeString(kraj);
        parcel.writeString(datum);
        parcel.writeInt(lokacija ? 1 : 0);
        parcel.writeInt(selected ? 1 : 0);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(stanjeSifra);
        parcel.writeString(background);
        parcel.writeString(projectName);
    }
}
