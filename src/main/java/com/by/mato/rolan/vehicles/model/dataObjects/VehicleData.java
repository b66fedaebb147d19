/*
 * Carries a vehicle's registration number, optional odometer and hour-meter readings and its list
 * of attachments across Parcel boundaries. writeToParcel and the parcel constructor share a fixed
 * order after the parent fields: registration string, two presence-byte-guarded doubles, then the
 * typed attachment list, each attachment parcelled through its own CREATOR.
 */
package com.by.mato.rolan.vehicles.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VehicleData extends AbstractVehicleDataObject {
    private String registrationNumber;
    private Double odometer;
    private Double hourMeter;
    /**
     * Attachments nested in this vehicle; each keeps its own optional work interval.
     */
    private ArrayList<AttachmentData> attachments;

    public VehicleData() {
    }

    protected VehicleData(Parcel in) {
        super(in);
        registrationNumber = in.readString();
        // Each reading is preceded by a byte: 0 means null with nothing following, 1 means a
        // double follows, so an odometer of 1250.5 takes one byte and then eight.
        if (in.readByte() == 0) {
            odometer = null;
        } else {
            odometer = in.readDouble();
        }
        if (in.readByte() == 0) {
            hourMeter = null;
        } else {
            hourMeter = in.readDouble();
        }
        // A null list is written as a length of -1 and read back as null rather than an empty
        // list.
        attachments = in.createTypedArrayList(AttachmentData.CREATOR);
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public Double getOdometer() {
        return odometer;
    }

    public Double getHourMeter() {
        return hourMeter;
    }

    public ArrayList<AttachmentData> getAttachments() {
        return attachments;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setOdometer(Double odometer) {
        this.odometer = odometer;
    }

    public void setHourMeter(Double hourMeter) {
        this.hourMeter = hourMeter;
    }

    public void setAttachments(ArrayList<AttachmentData> attachments) {
        this.attachments = attachments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getRegistrationNumber());
        if (getOdometer() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(getOdometer());
        }
        if (getHourMeter() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(getHourMeter());
        }
        dest.writeTypedList(getAttachments());
    }

    public static final Parcelable.Creator<VehicleData> CREATOR = new Parcelable.Creator<VehicleData>() {
        @Override
        public VehicleData createFromParcel(Parcel in) {
            return new VehicleData(in);
        }

        @Override
        public VehicleData[] newArray(int size) {
            return new VehicleData[size];
        }
    };
}
