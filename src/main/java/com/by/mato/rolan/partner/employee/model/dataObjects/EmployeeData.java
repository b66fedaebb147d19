/*
 * Holds one employee's fields on top of the partner data and passes them between Android
 * components as a Parcelable. The Parcel constructor reads the fields in the exact order
 * writeToParcel writes them, each time after the superclass has handled its own part.
 */
package com.by.mato.rolan.partner.employee.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.partner.model.dataObjects.AbstractPartnerData;

public class EmployeeData extends AbstractPartnerData {
    private String firstName;
    private String lastName;
    /**
     * Boxed so it can be unset; unlike permissionMobileClockIn it can hold null until the object
     * is parcelled.
     */
    private Boolean clockBySupervisor;
    private boolean permissionMobileClockIn;
    private Integer defaultTaskId;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Plain concatenation, so a missing name appears as the word null; for example, null and Smith
     * give "null Smith".
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public Boolean clockBySupervisor() {
        return clockBySupervisor;
    }

    public boolean hasMobileClockInPermission() {
        return permissionMobileClockIn;
    }

    public Integer getDefaultTaskId() {
        return defaultTaskId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setClockBySupervisor (Boolean clockBySupervisor) {
        this.clockBySupervisor = clockBySupervisor;
    }

    public void setPermissionMobileClockIn(boolean permissionMobileClockIn) {
        this.permissionMobileClockIn = permissionMobileClockIn;
    }

    public void setDefaultTaskId (Integer defaultTaskId) {
        this.defaultTaskId = defaultTaskId;
    }

    public EmployeeData() { }

    protected EmployeeData(Parcel parcel) {
        super(parcel);

        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        // A null clockBySupervisor was written as 0, so after a round trip it reads back as false,
        // not null.
        this.clockBySupervisor = parcel.readByte() != 0;
        this.permissionMobileClockIn = parcel.readByte() != 0;
        // A leading presence byte separates a null task id (0) from a written int (1); the int is
        // read only when the byte is 1.
        if (parcel.readByte() == 0) {
            this.defaultTaskId = null;
        } else {
            this.defaultTaskId = parcel.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.getFirstName());
        dest.writeString(this.getLastName());
        // Boolean.TRUE.equals avoids unboxing a null flag; null and false both become 0.
        dest.writeByte(Boolean.TRUE.equals(this.clockBySupervisor()) ? (byte) 1 : 0);
        dest.writeByte(this.hasMobileClockInPermission() ? (byte) 1 : 0);

        if (this.getDefaultTaskId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.getDefaultTaskId());
        }
    }

    public static final Parcelable.Creator<EmployeeData> CREATOR = new Parcelable.Creator<EmployeeData>() {
        @Override
        public EmployeeData createFromParcel(Parcel source) {
            return new EmployeeData(source);
        }

        @Override
        public EmployeeData[] newArray(int size) {
            return new EmployeeData[size];
        }
    };
}
