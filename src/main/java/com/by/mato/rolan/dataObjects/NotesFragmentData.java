/*
 * Parcelable carrying two strings, notes and notesTodo, written and read in that order and rebuilt
 * by CREATOR.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class NotesFragmentData implements Parcelable {

    private String notes;
    private String notesTodo;

    /**
     * Null arguments leave their fields null.
     */
    public NotesFragmentData(String notes, String notesTodo){
        if (notes != null){
            this.notes = notes;
        }
        if (notesTodo != null){
            this.notesTodo = notesTodo;
        }
    }

    public String getNotes(){return notes;}
    public String getNotesTodo(){return notesTodo;}

    public int describeContents() {
        return 0;
    }

    /**
     * Writes notes first, then notesTodo. The private Parcel constructor reads them back in this
     * order, and writeString keeps null as null.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeString(notes);
        out.writeString(notesTodo);
    }

    public static final Parcelable.Creator<NotesFragmentData> CREATOR
            = new Parcelable.Creator<NotesFragmentData>() {
        public NotesFragmentData createFromParcel(Parcel in) {
            return new NotesFragmentData(in);
        }

        public NotesFragmentData[] newArray(int size) {
            return new NotesFragmentData[size];
        }
    };

    private NotesFragmentData(Parcel in){
        notes = in.readString();
        notesTodo = in.readString();
    }
}
