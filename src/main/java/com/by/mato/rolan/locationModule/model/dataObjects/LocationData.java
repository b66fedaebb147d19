/*
 * Stores a location fix with its coordinates, accuracy, altitude, bearing, speed, time and
 * provider, plus a radius, and parcels it after the parent's sync fields. Every numeric reading is
 * boxed, so a fix that lacks, for example, altitude or speed keeps null. The private helpers
 * writeDouble and writeFloat write these readings behind a presence byte, and the constructor
 * reads each one back with a matching inline ternary. Reads and writes follow the same field
 * order, which a Parcel needs because it is read by position. The radius is a plain int that is
 * always written and is 0 when it was never set.
 */
package com.by.mato.rolan.locationModule.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * One stored location fix (the columns of the location table) plus an in-memory radius in meters
 * used for the predefined locations. Nullable fields are parcelled behind a presence byte.
 */
public final class LocationData extends AbstractSyncDataObject {

    private Double latitude;
    private Double longitude;
    /**
     * Accuracy, bearing and speed are Floats and use writeFloat with readFloat, while the
     * coordinates and altitude use the Double pair; the types must match on both sides or every
     * later field is misread.
     */
    private Float accuracy;
    private Double altitude;
    private Float bearing;
    private Float speed;
    private String time;
    private String provider;
    /**
     * Cannot be null, and is parcelled as a bare int with no presence byte.
     */
    private int radius;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Float getBearing() {
        return bearing;
    }

    public Float getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    public String getProvider() {
        return provider;
    }

    public int getRadius() {
        return radius;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public LocationData() {
        super();
    }

    private LocationData(Parcel in) {
        // Same order as writeToParcel, after the sync fields of the parent.
        super(in);
        // A latitude of 46.05 arrives as byte 1 followed by the double; a missing latitude arrives
        // as byte 0 alone and becomes null.
        latitude = in.readByte() == 0 ? null : in.readDouble();
        longitude = in.readByte() == 0 ? null : in.readDouble();
        accuracy = in.readByte() == 0 ? null : in.readFloat();
        altitude = in.readByte() == 0 ? null : in.readDouble();
        bearing = in.readByte() == 0 ? null : in.readFloat();
        speed = in.readByte() == 0 ? null : in.readFloat();
        time = in.readString();
        provider = in.readString();
        radius = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        writeDouble(dest, getLatitude());
        writeDouble(dest, getLongitude());
        writeFloat(dest, getAccuracy());
        writeDouble(dest, getAltitude());
        writeFloat(dest, getBearing());
        writeFloat(dest, getSpeed());
        // Parcel strings carry their own null marker.
        dest.writeString(getTime());
        dest.writeString(getProvider());
        dest.writeInt(getRadius());
    }

    private static void writeDouble(Parcel dest, Double value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(value);
        }
    }

    private static void writeFloat(Parcel dest, Float value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(value);
        }
    }

    /**
     * CREATOR is what Android uses to rebuild a LocationData from a parcel, including when
     * ImageData reads its nested location.
     */
    public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
}
