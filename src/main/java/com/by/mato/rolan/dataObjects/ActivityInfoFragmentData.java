/*
 * Parcelable holder for the task, work order, name, clock-in and clock-out times, employee and
 * status shown in a single task's activity info. The public constructor copies only non-null
 * arguments. The Parcel constructor, used by CREATOR, reads fields in the same order writeToParcel
 * writes them.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information for activity info fragment in relationship.
 * Holds basic information to show in single task activity info.
 */
public class ActivityInfoFragmentData implements Parcelable {

  /**
   * Android uses this to rebuild instances from a Parcel and to size arrays for typed array reads.
   */
  public static final Parcelable.Creator<ActivityInfoFragmentData> CREATOR
    = new Parcelable.Creator<ActivityInfoFragmentData>() {
    @Override
    public ActivityInfoFragmentData createFromParcel(Parcel source) {
      return new ActivityInfoFragmentData(source);
    }

    @Override
    public ActivityInfoFragmentData[] newArray(int size) {
      return new ActivityInfoFragmentData[size];
    }
  };

  /**
   * Stored boxed so that null survives parcelling; the int getters below unbox them.
   */
  private Integer taskId;
  private Integer workOrderId;
  private String name;
  private String clockInTime;
  private String clockOutTime;
  private Integer employeeId;
  private String employeeValue;
  private Integer statusId;
  private String statusValue;

  public int getTaskId() { return taskId; }

  public int getWorkOrderId() { return workOrderId; }

  public String getName() { return name; }

  public String getClockInTime() { return clockInTime; }

  public String getClockOutTime() { return clockOutTime; }

  public int getEmployeeId() { return employeeId; }

  public String getEmployeeValue() { return employeeValue; }

  public int getStatusId() { return statusId; }

  public String getStatusValue() { return statusValue; }

  public ActivityInfoFragmentData(Integer taskId, Integer workOrderId, String name, String clockInTime, String
    clockOutTime, Integer employeeId, String employeeValue, Integer statusId, String statusValue) {

    // A null argument is skipped, which leaves the field at its default of null.
    if (taskId != null) {
      this.taskId = taskId;
    }
    if (workOrderId != null) {
      this.workOrderId = workOrderId;
    }
    if (name != null) {
      this.name = name;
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
    if (employeeValue != null) {
      this.employeeValue = employeeValue;
    }
    if (statusId != null) {
      this.statusId = statusId;
    }
    if (statusValue != null) {
      this.statusValue = statusValue;
    }
  }

  private ActivityInfoFragmentData(Parcel in) {
    // Integer fields are read with readValue to match writeValue. The order here mirrors
    // writeToParcel, including clockOutTime being read last rather than after clockInTime.
    this.taskId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.workOrderId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.name = in.readString();
    this.clockInTime = in.readString();
    this.employeeId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.employeeValue = in.readString();
    this.statusId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.statusValue = in.readString();
    this.clockOutTime = in.readString();
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Integers go through writeValue and strings through writeString, both of which
    // carry null.
    dest.writeValue(this.taskId);
    dest.writeValue(this.workOrderId);
    dest.writeString(this.name);
    dest.writeString(this.clockInTime);
    dest.writeValue(this.employeeId);
    dest.writeString(this.employeeValue);
    dest.writeValue(this.statusId);
    dest.writeString(this.statusValue);
    // Written last, after statusValue, and the constructor reads it last as well. Reordering on
    // one side alone would misalign the fields.
    dest.writeString(this.clockOutTime);
  }
}
