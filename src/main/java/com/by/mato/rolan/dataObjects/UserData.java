/*
 * Holds the signed-in user's profile and settings and moves them between Android components as a
 * Parcel. The no-argument constructor and the setters fill an instance field by field.
 * writeToParcel and the private Parcel constructor, which is reached through CREATOR, serialize
 * the object and restore it. Both handle the parent's sync fields first and then this class's
 * fields in one fixed order, because a Parcel is read back by position, not by name. Booleans
 * travel as a single 1 or 0 byte, and defaultTaskId, the only boxed number, as a presence byte
 * followed by the int when present.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * The signed-in user (the single row of the user table), with the mobile clock-in permission of
 * the matching employee. Nullable fields are parcelled behind a presence byte, 0 meaning null.
 */
public final class UserData extends AbstractSyncDataObject {

    private String firstName;
    private String lastName;
    private String avatar;
    private boolean clockInEmployees;
    /**
     * Boxed so that having no default task can be kept as null; the parcel code writes it behind
     * its own presence byte.
     */
    private Integer defaultTaskId;
    private String instanceId;
    private String instanceIdTime;
    private boolean permissionMobileClockIn;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name separated by a space, as EmployeeData does.
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    /**
     * Base64 encoded picture.
     */
    public String getAvatar() {
        return avatar;
    }

    public boolean clockInEmployees() {
        return clockInEmployees;
    }

    public Integer getDefaultTaskId() {
        return defaultTaskId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getInstanceIdTime() {
        return instanceIdTime;
    }

    public boolean hasMobileClockInPermission() {
        return permissionMobileClockIn;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClockInEmployees(boolean clockInEmployees) {
        this.clockInEmployees = clockInEmployees;
    }

    public void setDefaultTaskId(Integer defaultTaskId) {
        this.defaultTaskId = defaultTaskId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setInstanceIdTime(String instanceIdTime) {
        this.instanceIdTime = instanceIdTime;
    }

    public void setPermissionMobileClockIn(boolean permissionMobileClockIn) {
        this.permissionMobileClockIn = permissionMobileClockIn;
    }

    public UserData() {
        super();
    }

    private UserData(Parcel in) {
        // Same order as writeToParcel, after the sync fields of the parent.
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        avatar = in.readString();
        clockInEmployees = in.readByte() != 0;
        // A 0 byte means null was written and no int follows, so the int read is skipped; with a 1
        // byte the next int, for example 5, becomes the task id. Reading the int regardless would
        // shift every later field.
        defaultTaskId = in.readByte() == 0 ? null : in.readInt();
        instanceId = in.readString();
        instanceIdTime = in.readString();
        permissionMobileClockIn = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel strings carry their own null marker.
        dest.writeString(getFirstName());
        dest.writeString(getLastName());
        dest.writeString(getAvatar());
        dest.writeByte((byte) (clockInEmployees() ? 1 : 0));
        // Task id 5 is written as byte 1 and then int 5; null is written as byte 0 alone, which
        // matches the ternary in the Parcel constructor.
        if (getDefaultTaskId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getDefaultTaskId());
        }
        dest.writeString(getInstanceId());
        dest.writeString(getInstanceIdTime());
        dest.writeByte((byte) (hasMobileClockInPermission() ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild a UserData, or an array of them, from a parcel;
     * createFromParcel hands the parcel to the private constructor.
     */
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
