/*
 * Carries one activity: the shared planning fields plus an activity number, quantity details, a
 * time interval, default and hidden flags and a TaskData, and makes it Parcelable. Its parcel is
 * the base layout followed by these fields in a fixed order, which the private constructor reads
 * back through CREATOR. The nested task is parcelled without its own activity list, so an
 * unparcelled activity's task comes back with an empty list.
 */
package com.by.mato.rolan.planningModule.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;

public final class ActivityData extends AbstractPlanningDataObject {

    //region Variables

    public static final String ACTIVITY_DATA = ActivityData.class.getCanonicalName() + ".ACTIVITY_DATA";

    private String activityNumber;

    private Boolean hasQuantity;
    private Integer quantityType;
    private Integer quantity;

    private SubIntervalData interval;

    private boolean isDefault;
    private boolean isHidden;

    private TaskData taskData;

    //endregion

    //region Getters

    public String getActivityNumber() {
        return activityNumber;
    }

    public Boolean hasQuantity() {
        return hasQuantity;
    }

    public Integer getQuantityType() {
        return quantityType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public SubIntervalData getInterval() {
        return interval;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public TaskData getTask() {
        return taskData;
    }

    //endregion

    //region Setters

    public void setActivityNumber(String activityNumber) {
        this.activityNumber = activityNumber;
    }

    public void setHasQuantity(Boolean hasQuantity) {
        this.hasQuantity = hasQuantity;
    }

    public void setQuantityType(Integer quantityType) {
        this.quantityType = quantityType;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setInterval(SubIntervalData interval) {
        this.interval = interval;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setTask(TaskData taskData) {
        this.taskData = taskData;
    }

    //endregion

    //region Constructors, writeToParcel method and Creator

    public ActivityData() {
        // A fresh activity starts with an empty TaskData, so getTask is non-null until setTask
        // replaces it.
        taskData = new TaskData();
    }

    private ActivityData(Parcel in) {
        super(in);

        if (in.readByte() == 0) {
            activityNumber = null;
        } else {
            activityNumber = in.readString();
        }

        // hasQuantity has no presence byte, so a parcelled activity always comes back with TRUE or
        // FALSE, never null.
        hasQuantity = in.readByte() != 0;

        if (in.readByte() == 0) {
            quantityType = null;
        } else {
            quantityType = in.readInt();
        }

        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readInt();
        }

        if (in.readByte() == 0) {
            interval = null;
        } else {
            interval = in.readParcelable(SubIntervalData.class.getClassLoader());
        }

        // taskData is read without a presence byte, matching the unconditional write. It comes
        // before the two flags because that is the write order.
        taskData = in.readParcelable(TaskData.class.getClassLoader());

        isDefault = in.readByte() != 0;
        isHidden = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (getActivityNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getActivityNumber());
        }

        // Unboxing hasQuantity() means it must be non-null when writing.
        dest.writeByte((byte) (hasQuantity() ? 1 : 0));

        if (getQuantityType() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getQuantityType());
        }

        if (getQuantity() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getQuantity());
        }

        if (getInterval() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getInterval(), flags);
        }

        // The whole task is nested here, but TaskData writes none of its activities, so the link
        // from the task back to its activities is not carried through.
        dest.writeParcelable(getTask(), flags);

        dest.writeByte((byte) (isDefault() ? 1 : 0));
        dest.writeByte((byte) (isHidden() ? 1 : 0));
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel is the outside route to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<ActivityData> CREATOR = new Parcelable.Creator<ActivityData>() {
        @Override
        public ActivityData createFromParcel(Parcel in) {
            return new ActivityData(in);
        }

        @Override
        public ActivityData[] newArray(int size) {
            return new ActivityData[size];
        }
    };

    //endregion
}
