/*
 * Holds one start/stop interval by reference ids rather than embedded objects: a status, start and
 * stop event times and times, employee and device ids as nullable Integers, and application id
 * strings. The Parcel constructor reads back exactly what writeToParcel writes, after the
 * superclass's own fields, so the two must change together and in the same order. Most nullable
 * values are preceded by a flag byte (0 null, 1 present). The start event time and start
 * application id are instead written as plain strings and rely on Parcel's own null handling for
 * strings.
 */
package com.by.mato.rolan.clockInModule.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * Abstract with a protected no-argument constructor, so only subclasses create instances; they
 * reach the Parcel constructor through super(in).
 */
public abstract class AbstractTimeIntervalDataObject extends AbstractSyncDataObject {

    private IntervalStatus status;

    private String startEventTime;

    private String startTime;

    /**
     * Boxed Integer so an unset id stays null; the parcel writes a flag byte ahead of it because
     * writeInt cannot carry null.
     */
    private Integer startEmployeeId;

    private Integer startDeviceId;

    private String startApplicationId;

    private String stopEventTime;

    private String stopTime;

    private Integer stopEmployeeId;

    private Integer stopDeviceId;

    private String stopApplicationId;

    protected AbstractTimeIntervalDataObject() {

    }

    /**
     * Returns null until setStatus has been called with a value.
     */
    public IntervalStatus getStatus() {
        if (status == null){
            return null;
        } else {
            return status;
        }
    }

    public String getStartEventTime() {
        return startEventTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getStartEmployeeId() {
        return startEmployeeId;
    }

    public Integer getStartDeviceId() {
        return startDeviceId;
    }

    public String getStartApplicationId() {
        return startApplicationId;
    }

    public String getStopEventTime() {
        return stopEventTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public Integer getStopEmployeeId() {
        return stopEmployeeId;
    }

    public Integer getStopDeviceId() {
        return stopDeviceId;
    }

    public String getStopApplicationId() {
        return stopApplicationId;
    }

    public void setStatus(IntervalStatus status) {
        this.status = status;
    }

    public void setStartEventTime(String startEventTime) {
        this.startEventTime = startEventTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartEmployeeId(Integer startEmployeeId) {
        this.startEmployeeId = startEmployeeId;
    }

    public void setStartDeviceId(Integer startDeviceId) {
        this.startDeviceId = startDeviceId;
    }

    public void setStartApplicationId(String startApplicationId) {
        this.startApplicationId = startApplicationId;
    }

    public void setStopEventTime(String stopEventTime) {
        this.stopEventTime = stopEventTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setStopEmployeeId(Integer stopEmployeeId) {
        this.stopEmployeeId = stopEmployeeId;
    }

    public void setStopDeviceId(Integer stopDeviceId) {
        this.stopDeviceId = stopDeviceId;
    }

    public void setStopApplicationId(String stopApplicationId) {
        this.stopApplicationId = stopApplicationId;
    }

    /**
     * The order here mirrors writeToParcel field by field; reading a flag where none was written,
     * or skipping one, shifts every later value.
     */
    protected AbstractTimeIntervalDataObject(Parcel in) {
        super(in);
        // Status carries no flag byte, so an int is always expected here.
        status = IntervalStatus.getByValue(in.readInt());
        startEventTime = in.readString();
        if (in.readByte() == 0) {
            startTime = null;
        } else {
            startTime = in.readString();
        }
        if (in.readByte() == 0) {
            startEmployeeId = null;
        } else {
            // The read int is auto-boxed into an Integer. For example, flag 1 followed by int 42
            // restores startEmployeeId 42, while flag 0 leaves it null and reads no int.
            startEmployeeId = in.readInt();
        }
        if (in.readByte() == 0) {
            startDeviceId = null;
        } else {
            startDeviceId = in.readInt();
        }
        // Read with no flag byte, matching the plain writeString in writeToParcel.
        startApplicationId = in.readString();
        if (in.readByte() == 0) {
            stopEventTime = null;
        } else {
            stopEventTime = in.readString();
        }
        if (in.readByte() == 0) {
            stopTime = null;
        } else {
            stopTime = in.readString();
        }
        if (in.readByte() == 0) {
            stopEmployeeId = null;
        } else {
            stopEmployeeId = in.readInt();
        }
        if (in.readByte() == 0) {
            stopDeviceId = null;
        } else {
            stopDeviceId = in.readInt();
        }
        if (in.readByte() == 0) {
            stopApplicationId = null;
        } else {
            stopApplicationId = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // getStatus() must be non-null here, since getValue is called on it directly.
        dest.writeInt(getStatus().getValue());
        dest.writeString(getStartEventTime());
        if (getStartTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStartTime());
        }
        if (getStartEmployeeId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getStartEmployeeId());
        }
        if (getStartDeviceId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getStartDeviceId());
        }
        // No flag byte precedes the start application id; a null string still round-trips through
        // writeString and readString.
        dest.writeString(getStartApplicationId());
        if (getStopEventTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStopEventTime());
        }
        if (getStopTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStopTime());
        }
        if (getStopEmployeeId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getStopEmployeeId());
        }
        if (getStopDeviceId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getStopDeviceId());
        }
        // The stop application id uses the flag-byte form, unlike the start one. Both styles
        // restore null, but the reader must use the matching form for each field.
        if (getStopApplicationId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStopApplicationId());
        }
    }
}
