/*
 * Carries one task: the shared planning fields plus a task number, a task type, planned and spent
 * work hours, a PackageData and a list of ActivityData, and makes it Parcelable. The parcel layout
 * is the base fields, then the task number, type, the two hour counts and the package. The private
 * constructor reads them back in that order through CREATOR. The activities list is not written to
 * the parcel, so an unparcelled task has an empty list.
 */
package com.by.mato.rolan.planningModule.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.planningModule.enums.TaskType;

import java.util.ArrayList;

public final class TaskData extends AbstractPlanningDataObject {

    //region Variables

    public static final String TASK_DATA = TaskData.class.getCanonicalName() + ".TASK_DATA";

    private String taskNumber;

    private TaskType type;
    /**
     * Both hour counts are nullable and travel with a presence byte, so an unset value survives a
     * parcel round trip as null.
     */
    private Integer plannedWorkHours;
    private Integer spendWorkHours;

    private PackageData packageData;

    /**
     * The list is created once and never reassigned. Callers add to it through setActivities or
     * change it directly through the list that getActivities returns.
     */
    private final ArrayList<ActivityData> activities = new ArrayList<>();

    //endregion

    //region Getters
    public String getTaskNumber() {
        return taskNumber;
    }

    public TaskType getType() {
        return type;
    }

    public Integer getPlannedWorkHours() {
        return plannedWorkHours;
    }

    public Integer getSpendWorkHours() {
        return spendWorkHours;
    }

    public PackageData getPackage() {
        return packageData;
    }

    public ArrayList<ActivityData> getActivities() {
        return this.activities;
    }

    //endregion

    //region Setters

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    public void setPlannedWorkHours(Integer plannedWorkHours) {
        this.plannedWorkHours = plannedWorkHours;
    }

    public void setSpendWorkHours(Integer spendWorkHours) {
        this.spendWorkHours = spendWorkHours;
    }

    public void setPackage(PackageData packageData) {
        this.packageData = packageData;
    }

    /**
     * Appends one activity rather than replacing the list, so calling it twice with the same
     * object stores that object twice.
     */
    public void setActivities(ActivityData activityData) {
        this.activities.add(activityData);
    }

    //endregion

    //region Constructors, writeToParcel method and Creator

    public TaskData() {
        // A fresh task starts with an empty PackageData, so getPackage is non-null until
        // setPackage replaces it.
        packageData = new PackageData();
    }

    private TaskData(Parcel in) {
        super(in);

        if (in.readByte() == 0) {
            taskNumber = null;
        } else {
            taskNumber = in.readString();
        }

        // The type is stored as its int value with no presence byte, so getType must be non-null
        // when writing.
        type = TaskType.getByValue(in.readInt());

        if (in.readByte() == 0) {
            plannedWorkHours = null;
        } else {
            plannedWorkHours = in.readInt();
        }

        if (in.readByte() == 0) {
            spendWorkHours = null;
        } else {
            spendWorkHours = in.readInt();
        }

        // packageData has no presence byte and is the last field, matching writeToParcel.
        packageData = in.readParcelable(PackageData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (getTaskNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getTaskNumber());
        }

        dest.writeInt(getType().getValue());

        if (getPlannedWorkHours() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getPlannedWorkHours());
        }

        if (getSpendWorkHours() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getSpendWorkHours());
        }

        dest.writeParcelable(getPackage(), flags);
    }

    /**
     * Parcelable requires this static CREATOR, and it routes parcel reads to the private
     * constructor.
     */
    public static final Parcelable.Creator<TaskData> CREATOR = new Parcelable.Creator<TaskData>() {
        @Override
        public TaskData createFromParcel(Parcel in) {
            return new TaskData(in);
        }

        @Override
        public TaskData[] newArray(int size) {
            return new TaskData[size];
        }
    };

    //endregion
}
