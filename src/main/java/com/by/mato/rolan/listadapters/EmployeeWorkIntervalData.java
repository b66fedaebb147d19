/*
 * Describes one employee in a clocking list together with the open work interval, if there is one,
 * and moves it between Android components as a Parcel. The public constructor sets the interval,
 * the employee, the name, the clock-in time, the activity and the break type. The break interval
 * id and the break object start as null and are filled by setters. writeToParcel and the private
 * constructor, reached through CREATOR, go through the fields in one shared order and use the
 * writeInteger and readInteger pair for every Integer, so that null survives the trip. There is no
 * superclass part, so the parcel starts with the interval id.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;

/**
 * An employee as listed for clocking: the employee's id and name, and, when clocked in, the work
 * interval id, the clock-in time, the activity and the active break. Integers are parcelled
 * behind a presence byte, 0 meaning null; strings and the break carry their own null marker.
 */
public final class EmployeeWorkIntervalData implements Parcelable {

    /**
     * Key made by appending a suffix to the class's canonical name, which gives
     * com.by.mato.rolan.listadapters.EmployeeWorkIntervalData.EMPLOYEE_WORK_INTERVAL_DATA, so it
     * does not collide with keys built for other classes.
     */
    public static final String EMPLOYEE_WORK_INTERVAL_DATA = EmployeeWorkIntervalData.class.getCanonicalName() + ".EMPLOYEE_WORK_INTERVAL_DATA";

    public static final Parcelable.Creator<EmployeeWorkIntervalData> CREATOR = new Parcelable.Creator<EmployeeWorkIntervalData>() {
        @Override
        public EmployeeWorkIntervalData createFromParcel(Parcel in) {
            return new EmployeeWorkIntervalData(in);
        }

        @Override
        public EmployeeWorkIntervalData[] newArray(int size) {
            return new EmployeeWorkIntervalData[size];
        }
    };

    /**
     * Id of the work interval.
     */
    private Integer id;
    private Integer employeeId;
    private String firstName;
    private String lastName;
    private String clockInTime;
    private Integer activityId;
    private Integer breakTypeId;
    private Integer breakIntervalId;
    /**
     * Written as a nested parcelable, so BreakIntervalData must itself be Parcelable with a
     * CREATOR for the read in the Parcel constructor to succeed.
     */
    private BreakIntervalData breakIntervalData;

    public Integer getId() {
        return id;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public Integer getBreakIntervalId() {
        return breakIntervalId;
    }

    public BreakIntervalData getBreakIntervalData() {
        return breakIntervalData;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setBreakIntervalId(Integer breakIntervalId) {
        this.breakIntervalId = breakIntervalId;
    }

    public void setBreakIntervalData(BreakIntervalData breakIntervalData) {
        this.breakIntervalData = breakIntervalData;
    }

    public void setBreakTypeId(Integer breakTypeId) {
        this.breakTypeId = breakTypeId;
    }

    public EmployeeWorkIntervalData(Integer id, Integer employeeId, String firstName, String lastName, String clockInTime, Integer activityId, Integer breakTypeId) {
        this.id = id;
        this.employeeId = employeeId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.clockInTime = clockInTime;
        this.activityId = activityId;
        this.breakTypeId = breakTypeId;
    }

    private EmployeeWorkIntervalData(Parcel in) {
        // Same order as writeToParcel.
        id = readInteger(in);
        employeeId = readInteger(in);
        firstName = in.readString();
        lastName = in.readString();
        clockInTime = in.readString();
        activityId = readInteger(in);
        breakTypeId = readInteger(in);
        breakIntervalId = readInteger(in);
        breakIntervalData = in.readParcelable(BreakIntervalData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeInteger(dest, id);
        writeInteger(dest, employeeId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(clockInTime);
        writeInteger(dest, activityId);
        writeInteger(dest, breakTypeId);
        writeInteger(dest, breakIntervalId);
        dest.writeParcelable(breakIntervalData, flags);
    }

    private static Integer readInteger(Parcel in) {
        // Reads the presence byte and, only if it is not 0, the int behind it; used together with
        // writeInteger, this keeps the later fields aligned.
        return in.readByte() == 0 ? null : in.readInt();
    }

    private static void writeInteger(Parcel dest, Integer value) {
        // 42 is written as byte 1 and then int 42; null is written as byte 0 with no int, which
        // readInteger turns back into null.
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }
}
