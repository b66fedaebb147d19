/*
 * Parcelable holding three strings, fullName, telefon and opisZahteve, passed through a Parcel in
 * that order and rebuilt by CREATOR.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class JavilFragmentData implements Parcelable {

    private String fullName;
    private String telefon;
    private String opisZahteve;

    /**
     * Each null argument leaves its field null; the strings are stored as given, with no other
     * checks.
     */
    public JavilFragmentData(String fullName, String telefon, String opisZahteve){
        if (fullName != null){
            this.fullName = fullName;
        }
        if (telefon != null){
            this.telefon = telefon;
        }
        if (opisZahteve != null){
            this.opisZahteve = opisZahteve;
        }
    }

    public String getFullName() {
        return fullName;
    }

    public String getTelefon() {
        return telefon;
    }

    public String getOpisZahteve() {
        return opisZahteve;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The three strings go out in the order the private Parcel constructor reads them. All three
     * use writeString, so null values come back as null.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeString(fullName);
        out.writeString(telefon);
        out.writeString(opisZahteve);
    }

    public static final Parcelable.Creator<JavilFragmentData> CREATOR
            = new Parcelable.Creator<JavilFragmentData>() {
        public JavilFragmentData createFromParcel(Parcel in) {
            return new JavilFragmentData(in);
        }

        public JavilFragmentData[] newArray(int size) {
            return new JavilFragmentData[size];
        }
    };

    private JavilFragmentData(Parcel in){
        fullName = in.readString();
        telefon = in.readString();
        opisZahteve = in.readString();
    }
}
