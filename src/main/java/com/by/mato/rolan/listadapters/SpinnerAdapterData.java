/*
 * Pairs an int id with a display string and makes it Parcelable for passing through Bundles or
 * Intents. writeToParcel writes the id, then the string, and CREATOR rebuilds an object through
 * the private Parcel constructor.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerAdapterData implements Parcelable {

    private final int id;
    private final String value;

    /**
     * Must read fields in the order writeToParcel writes them: int first, then string.
     */
    private SpinnerAdapterData(Parcel in) {
        this.id = in.readInt();
        this.value = in.readString();
    }

    public SpinnerAdapterData(int id, String text) {
        this.id = id;
        this.value = text;
    }

    public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
    
    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getValue());
    }

    public static final Parcelable.Creator<SpinnerAdapterData> CREATOR = new Parcelable.Creator<SpinnerAdapterData>() {
        @Override
        public SpinnerAdapterData createFromParcel(Parcel in) {
            return new SpinnerAdapterData(in);
        }

        @Override
        public SpinnerAdapterData[] newArray(int size) {
            return new SpinnerAdapterData[size];
        }
    };
}
