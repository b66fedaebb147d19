/*
 * Holds a pair of LocationData values, one from a tracker and one from the device, and lets the
 * pair travel inside a Parcel. writeToParcel and the private Parcel constructor, which is reached
 * through CREATOR, must keep the same field order: tracker first, then device.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;

public final class Location implements Parcelable {
    private LocationData trackerLocation;
    private LocationData deviceLocation;

    public LocationData getTrackerLocation() {
        return trackerLocation;
    }

    public LocationData getDeviceLocation() {
        return deviceLocation;
    }

    public void setTrackerLocation(LocationData trackerLocation) {
        this.trackerLocation = trackerLocation;
    }

    public void setDeviceLocation(LocationData deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public Location() {
    }

    private Location(Parcel in) {
        // A null Parcel leaves both locations null instead of throwing.
        if (in != null) {
            trackerLocation = (LocationData) in.readParcelable(LocationData.class.getClassLoader());
            deviceLocation = (LocationData) in.readParcelable(LocationData.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            // Either location may be null, since writeParcelable records a null marker that
            // readParcelable turns back into null.
            dest.writeParcelable(getTrackerLocation(), flags);
            dest.writeParcelable(getDeviceLocation(), flags);
        }
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

}
