/*
 * Holds one start/stop interval as a synced record: a status, the start side (event time, time,
 * employee, device, location), the matching stop side, and an auto-logout flag, all set through
 * plain getters and setters. The Parcel constructor and writeToParcel form a pair that must stay
 * in step. The superclass fields go first, then each field here in one fixed order, so a field
 * added, removed or reordered in one must change the same way in the other. Most nullable values
 * are preceded by a flag byte, 0 for null and 1 for present. Enums travel as their integer values
 * and are mapped back through getByValue.
 */
package com.by.mato.rolan.clockInModule.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.attendanceModule.enums.DeviceType;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * Abstract, so instances come only from subclasses, which reach the Parcel constructor through
 * super(in).
 */
public abstract class AbstractIntervalDataObject extends AbstractSyncDataObject {

    private IntervalStatus status;

    private String startEventTime;

    private String startTime;

    private EmployeeData startEmployee;

    private DeviceType startDevice;

    private LocationData startLocation;

    private String stopEventTime;

    private String stopTime;

    private EmployeeData stopEmployee;

    private DeviceType stopDevice;

    private LocationData stopLocation;

    /**
     * Defaults to false and is written as a single byte, 1 or 0, at the very end of the parcel
     * layout.
     */
    private boolean isAutoLogout;

    public AbstractIntervalDataObject() {

    }

    public IntervalStatus getStatus() {
        return status;
    }

    public String getStartEventTime() {
        return startEventTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public EmployeeData getStartEmployee() {
        return startEmployee;
    }

    public DeviceType getStartDevice() {
        return startDevice;
    }

    public LocationData getStartLocation() {
        return startLocation;
    }

    public String getStopEventTime() {
        return stopEventTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public EmployeeData getStopEmployee() {
        return stopEmployee;
    }

    public DeviceType getStopDevice() {
        return stopDevice;
    }

    public LocationData getStopLocation() {
        return stopLocation;
    }

    public boolean isAutoLogout() {
        return isAutoLogout;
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

    public void setStartEmployee(EmployeeData startEmployee) {
        this.startEmployee = startEmployee;
    }

    public void setStartDevice(DeviceType startDevice) {
        this.startDevice = startDevice;
    }

    public void setStartLocation(LocationData startLocation) {
        this.startLocation = startLocation;
    }

    public void setStopEventTime(String stopEventTime) {
        this.stopEventTime = stopEventTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setStopEmployee(EmployeeData stopEmployee) {
        this.stopEmployee = stopEmployee;
    }

    public void setStopDevice(DeviceType stopDevice) {
        this.stopDevice = stopDevice;
    }

    public void setStopLocation(LocationData stopLocation) {
        this.stopLocation = stopLocation;
    }

    public void setIsAutoLogout(boolean isAutoLogout) {
        this.isAutoLogout = isAutoLogout;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, starting with super(in) so the
     * base class consumes its own bytes first. Status, startTime and startDevice were written
     * without a flag byte and are read directly; every other field first reads the flag byte and
     * stays null on 0.
     */
    protected AbstractIntervalDataObject(Parcel in) {
        super(in);
        // Status is always present in the stream as an int, which getByValue maps back to the enum
        // constant.
        status = IntervalStatus.getByValue(in.readInt());
        if (in.readByte() == 0) {
            startEventTime = null;
        } else {
            startEventTime = in.readString();
        }
        startTime = in.readString();
        if (in.readByte() == 0) {
            startEmployee = null;
        } else {
            startEmployee = in.readParcelable(EmployeeData.class.getClassLoader());
        }
        // Like status, the start device has no flag byte, so an int is always expected here.
        startDevice = DeviceType.getByValue(in.readInt());
        if (in.readByte() == 0) {
            startLocation = null;
        } else {
            startLocation = in.readParcelable(LocationData.class.getClassLoader());
        }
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
            stopEmployee = null;
        } else {
            stopEmployee = in.readParcelable(EmployeeData.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            stopDevice = null;
        } else {
            stopDevice = DeviceType.getByValue(in.readInt());
        }
        if (in.readByte() == 0) {
            stopLocation = null;
        } else {
            stopLocation = in.readParcelable(LocationData.class.getClassLoader());
        }
        // Any non-zero byte reads as true, matching the 1 written for true.
        isAutoLogout = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Status here, and startDevice further down, are dereferenced without a null check, so
        // both must be set before the object is parceled.
        dest.writeInt(getStatus().getValue());
        if (getStartEventTime() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStartEventTime());
        }
        // startTime is written without a flag byte; Parcel.writeString carries null itself, so the
        // reader's plain readString restores it.
        dest.writeString(getStartTime());
        if (getStartEmployee() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getStartEmployee(), flags);
        }
        dest.writeInt(getStartDevice().getValue());
        if (getStartLocation() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getStartLocation(), flags);
        }
        if (getStopEventTime() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStopEventTime());
        }
        if (getStopTime() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getStopTime());
        }
        if (getStopEmployee() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getStopEmployee(), flags);
        }
        // Unlike the start device, the stop device is optional. An unset stop device writes just
        // byte 0, while one whose value is 3 writes byte 1 then int 3, which the reader turns back
        // through DeviceType.getByValue(3).
        if (getStopDevice() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getStopDevice().getValue());
        }
        if (getStopLocation() == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getStopLocation(), flags);
        }
        dest.writeByte((byte) (isAutoLogout() ? 1 : 0));
    }
}
