/*
 * Holds one employee's clock-in record and can be passed between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor write and read the same ten fields
 * in the same order, which is what lets CREATOR rebuild an equal object; changing one without the
 * other shifts every later field.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkingTimeData implements Parcelable {

    public static final String EMPLOYED_WORK_HOURS_DATA = "com.by.mato.rolan.listadapters.WorkingTimeData.EMPLOYED_WORK_HOURS_DATA";

    private int id;
    private String name;
    private String surname;
    private String clockInTime;
    private String clockOutTime;
    private int employeeId;
    private int personId;
    private int activityId;
    private int taskId;
    /**
     * Stored in a parcel as int 1 or 0.
     */
    private boolean clockingActive;

    /**
     * The read order must match writeToParcel exactly; the flag comes back true only for 1.
     */
    private WorkingTimeData(Parcel parcel) {
        id = parcel.readInt();
        name = parcel.readString();
        surname = parcel.readString();
        clockInTime = parcel.readString();
        clockOutTime = parcel.readString();
        employeeId = parcel.readInt();
        personId = parcel.readInt();
        activityId = parcel.readInt();
        taskId = parcel.readInt();
        clockingActive = parcel.readInt() == 1;
    }

    /**
     * Each null argument leaves its field at the Java default, 0 for ints, null for strings and
     * false for clockingActive, so a caller can omit values it does not know.
     */
    public WorkingTimeData(Integer id, String name, String surname, String clockInTime, String clockOutTime, Integer employeeId, Integer personId, Integer activityId, Integer taskId, Boolean clockingActive) {
        if (id != null) {
            this.id = id;
        }
        if (name != null) {
            this.name = name;
        }
        if (surname != null) {
            this.surname = surname;
        }
        if (clockInTime != null) {
            this.clockInTime = clockInTime;
        }
        if (clockOutTime != null) {
            this.clockOutTime = clockOutTime;
        }
        if (employeeId != null) {
            this.employeeId = employeeId;
        }
        if (personId != null) {
            this.personId = personId;
        }
        if (activityId != null) {
            this.activityId = activityId;
        }
        if (taskId != null) {
            this.taskId = taskId;
        }
        if (clockingActive != null) {
            this.clockingActive = clockingActive;
        }
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Package-private, unlike the other getters. id, employeeId and personId have no getter and
     * are read in this class only when parceling.
     */
    boolean getClockingActive() {
        return clockingActive;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(surname);
        parcel.writeString(clockInTime);
        parcel.writeString(clockOutTime);
        parcel.writeInt(employeeId);
        parcel.writeInt(personId);
        parcel.writeInt(activityId);
        parcel.writeInt(taskId);
        parcel.writeInt(clockingActive ? 1 : 0);
    }

    /**
     * Static field Android uses to recreate instances from a parcel; newArray supplies typed
     * arrays when a parcel holds an array of these records.
     */
    public static final Creator<WorkingTimeData> CREATOR = new Creator<WorkingTimeData>() {
        @Override
        public WorkingTimeData createFromParcel(Parcel in) {
            return new WorkingTimeData(in);
        }

        @Override
        public WorkingTimeData[] newArray(int size) {
            return new WorkingTimeData[size];
        }
    };
}
