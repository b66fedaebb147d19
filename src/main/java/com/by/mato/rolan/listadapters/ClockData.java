/*
 * Holds one record of schedule times, clock-in and clock-out times, status, project, work order
 * and task fields, plus quantity, picture and document flags, and moves it between Android
 * components as a Parcelable. The public constructor takes nullable values and keeps the field
 * default for each null. The private constructor rebuilds an instance by reading fields in exactly
 * the order writeToParcel writes them. After construction, only type and task can change.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ClockData implements Parcelable{
    
    private int id;
    /**
     * webId and qrNumber are boxed so that null survives, and both are parceled behind a presence
     * byte.
     */
    private Integer webId;
    private String name;
    private Integer qrNumber;
    private String scheduleFrom;
    private String scheduleTo;
    private boolean hasQuantity;
    private String quantityUnit;
    private boolean hasPictures;
    private boolean hasDocuments;
    private String comment;
    /**
     * Stored as an int, so the Integer getter never returns null. A null status passed to the
     * constructor leaves 0.
     */
    private int clockStatus;
    private String clockInTime;
    private String clockOutTime;
    private String projectName;
    private String workOrderName;
    private int taskId;
    /**
     * The public constructor does not set this field, so it stays 0 until setType or a parcel
     * gives it a value.
     */
    private int type;
    private boolean isDefault;
    private TaskData task;

    //<editor-fold desc="Getters">
    public int getId() {
        return id;
    }

    public Integer getWebId() {
        return webId;
    }

    public String getName() {
        return name;
    }

    public String getScheduleFrom() {
        return scheduleFrom;
    }

    public String getScheduleTo() {
        return scheduleTo;
    }

    public boolean hasQuantity() {
        return hasQuantity;
    }

    /**
     * Returns quantityUnit.
     */
    public String getQuantityType() {
        return quantityUnit;
    }

    public boolean hasPictures() {
        return hasPictures;
    }

    public boolean hasDocuments() {
        return hasDocuments;
    }

    public String getComment() {
        return comment;
    }

    public Integer getClockStatus() {
        return clockStatus;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns workOrderName, which the constructor fills from projectPackage.
     */
    public String getPackageName() {
        return workOrderName;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public TaskData getTask() {
        return task;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public static final String CLOCK_DATA = "com.by.mato.rolan.list_adapters_CLOCK_DATA";
    //</editor-fold>

    //<editor-fold desc="Public setters">
    public void setType(int type) {
        this.type = type;
    }

    public void setTask(TaskData task) {
        this.task = task;
    }
    //</editor-fold>

    public ClockData(@Nullable Integer id, Integer webId, String name, Integer qrNumber
            , String scheduleFrom, String scheduleTo, @Nullable Integer hasQuantity
            , String quantityUnit, boolean hasPictures, boolean hasDocuments
            , String comment, @Nullable Integer status, String clockInTime
            , String clockOutTime, String projectName, String projectPackage
            , @Nullable Integer taskId, @Nullable Integer isDefault, @Nullable TaskData task){

        // Each nullable argument is copied only when it is non-null, so a null leaves the field
        // default: 0 for ints, false for booleans and null for references.
        if(id != null) this.id = id;
        if(webId != null) this.webId = webId;
        if(name != null) this.name = name;
        if(qrNumber != null) this.qrNumber = qrNumber;
        if (scheduleFrom != null) this.scheduleFrom = scheduleFrom;
        if (scheduleTo != null) this.scheduleTo = scheduleTo;
        // Only exactly 1 means true: 1 gives true, 0 or 2 give false, and null leaves false.
        if (hasQuantity != null) this.hasQuantity = hasQuantity == 1;
        if (quantityUnit != null) this.quantityUnit = quantityUnit;
        this.hasPictures = hasPictures;
        this.hasDocuments = hasDocuments;
        if (comment != null) this.comment = comment;
        if (status != null) this.clockStatus = status;
        if (clockInTime != null) this.clockInTime = clockInTime;
        if (clockOutTime != null) this.clockOutTime = clockOutTime;
        if (projectName != null) this.projectName = projectName;
        if(projectPackage != null) this.workOrderName = projectPackage;
        if(taskId != null) this.taskId = taskId;
        // Same rule as hasQuantity, written as one expression, so null gives false.
        this.isDefault = isDefault != null && isDefault == 1;
        this.task = task;
    }

    //<editor-fold desc="Parcelable implementation">
    private ClockData(Parcel in) {
        id = in.readInt();
        // A 0 byte marks a null webId, and any other byte means an int follows. The read order
        // here must match writeToParcel field for field, or every later field is read misaligned.
        if (in.readByte() == 0) {
            webId = null;
        } else {
            webId = in.readInt();
        }
        name = in.readString();
        if (in.readByte() == 0) {
            qrNumber = null;
        } else {
            qrNumber = in.readInt();
        }
        scheduleFrom = in.readString();
        scheduleTo = in.readString();
        hasQuantity = in.readByte() != 0;
        quantityUnit = in.readString();
        hasPictures = in.readByte() != 0;
        hasDocuments = in.readByte() != 0;
        comment = in.readString();
        clockStatus = in.readInt();
        clockInTime = in.readString();
        clockOutTime = in.readString();
        projectName = in.readString();
        workOrderName = in.readString();
        taskId = in.readInt();
        type = in.readInt();
        isDefault = in.readByte() != 0;
        // The TaskData class loader lets the nested parcelable be recreated. A null task written
        // by writeParcelable reads back as null.
        task = in.readParcelable(TaskData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. A new field must be added at the same
        // position in both methods.
        dest.writeInt(getId());
        if (getWebId() == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(getWebId());
        }
        dest.writeString(getName());
        // qrNumber has no getter, so it is read directly, but it still travels through the parcel.
        if (qrNumber == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(qrNumber);
        }
        dest.writeString(getScheduleFrom());
        dest.writeString(getScheduleTo());
        dest.writeByte((byte) (hasQuantity() ? 1 : 0));
        dest.writeString(quantityUnit);
        dest.writeByte((byte) (hasPictures() ? 1 : 0));
        dest.writeByte((byte) (hasDocuments() ? 1 : 0));
        dest.writeString(getComment());
        // getClockStatus boxes an int field, so unboxing it here cannot fail.
        dest.writeInt(getClockStatus());
        dest.writeString(getClockInTime());
        dest.writeString(getClockOutTime());
        dest.writeString(getProjectName());
        dest.writeString(getPackageName());
        dest.writeInt(getTaskId());
        dest.writeInt(getType());
        dest.writeByte((byte) (isDefault() ? 1 : 0));
        dest.writeParcelable(getTask(), flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when it reads parcels.
     */
    public static final Creator<ClockData> CREATOR = new Creator<ClockData>() {
        @Override
        public ClockData createFromParcel(Parcel in) {
            return new ClockData(in);
        }

        @Override
        public ClockData[] newArray(int size) {
            return new ClockData[size];
        }
    };
    //</editor-fold>
}
