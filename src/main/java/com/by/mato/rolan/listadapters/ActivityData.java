/*
 * Holds one activity record as nullable fields and moves it between Android components as a
 * Parcelable. The public constructor takes enum arguments for clock status, clock-in and clock-out
 * device types and sync state, and keeps only their integer values; it also turns the
 * default-activity flag into 1 or 0. writeToParcel and the protected Parcel constructor are a
 * matched pair: each handles the fields in the same fixed order, with a presence byte before every
 * nullable number and a three-state byte for every Boolean. CREATOR connects that Parcel
 * constructor to the framework, and isClockedIn compares the stored status with the in-progress
 * task status.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

/**
 * Every field is a boxed type, so null marks a value that neither the constructor nor the parcel
 * supplied. The class is final, so no subclass can add state that writeToParcel would leave out.
 */
public final class ActivityData implements Parcelable {

    /**
     * id and webId are kept apart; AktivnostListAdapter draws any item whose id is null as a
     * header row.
     */
    private Integer id;

    private Integer webId;

    private String name;

    private Integer qrNumber;

    private String scheduleFrom;

    private String scheduleTo;

    private Double plannedDuration;

    private Integer reminderState;

    private Integer reminderMinute;

    private Boolean hasQuantity;

    private Integer quantityType;

    private Integer quantity;

    private String comment;

    /**
     * Integer value of a TaskStatus, taken from getValue() in the constructor; isClockedIn
     * compares it with the IN_PROGRESS value.
     */
    private Integer clockStatus;

    /**
     * Integer value of the DeviceId passed as clockInType; clockOutType is stored the same way.
     */
    private Integer clockInType;

    private Integer clockInBy;

    private String clockInTime;

    private Integer clockInLocationId;

    private Integer clockOutType;

    private Integer clockOutBy;

    private String clockOutTime;

    private Integer clockOutLocationId;

    private Integer workOrderId;

    private Integer taskId;

    private Integer workIntervalId;

    private Integer employeeId;

    private Integer responsibleEmployeeId;

    private Integer priorityId;

    /**
     * The public constructor has no parameter for this field, so objects built that way keep null
     * here. Only the Parcel constructor sets it, from the byte that writeToParcel wrote.
     */
    private Boolean hide;

    /**
     * Stored as 1 or 0 rather than as a Boolean. isDefaultActivity turns it back into a Boolean
     * and treats null, or any value other than 1, as false.
     */
    private Integer defaultActivity;

    private Boolean active;

    private Boolean deleted;

    /**
     * Integer value of the Synced argument; syncStatus holds the value of a SyncStatus in the same
     * way.
     */
    private Integer syncWeb;

    private Integer syncStatus;

    private String syncTime;

    /**
     * Each argument is copied only when it is non-null. The fields start as null, so for the plain
     * fields a null argument has the same result either way. For the enum arguments the check
     * keeps getValue() from being called on null. For example, a null clockStatus leaves the field
     * null, and defaultActivity false stores 0.
     */
    public ActivityData(Integer id,
                        Integer webId,
                        String name,
                        Integer qrNumber,
                        String scheduleFrom,
                        String scheduleTo,
                        Double plannedDuration,
                        Integer reminderState,
                        Integer reminderMinute,
                        Boolean hasQuantity,
                        Integer quantityType,
                        Integer quantity,
                        String comment,
                        TaskStatus clockStatus,
                        DeviceId clockInType,
                        Integer clockInBy,
                        String clockInTime,
                        Integer clockInLocationId,
                        DeviceId clockOutType,
                        Integer clockOutBy,
                        String clockOutTime,
                        Integer clockOutLocationId,
                        Integer workOrderId,
                        Integer taskId,
                        Integer workIntervalId,
                        Integer employeeId,
                        Integer responsibleEmployeeId,
                        Integer priorityId,
                        Boolean defaultActivity,
                        Boolean active,
                        Boolean deleted,
                        Synced syncWeb,
                        SyncStatus syncStatus,
                        String syncTime) {
        if (id != null) {
            this.id = id;
        }
        if (webId != null) {
            this.webId = webId;
        }
        if (name != null) {
            this.name = name;
        }
        if (qrNumber != null) {
            this.qrNumber = qrNumber;
        }
        if (scheduleFrom != null) {
            this.scheduleFrom = scheduleFrom;
        }
        if (scheduleTo != null) {
            this.scheduleTo = scheduleTo;
        }
        if (plannedDuration != null) {
            this.plannedDuration = plannedDuration;
        }
        if (reminderState != null) {
            this.reminderState = reminderState;
        }
        if (reminderMinute != null) {
            this.reminderMinute = reminderMinute;
        }
        if (hasQuantity != null) {
            this.hasQuantity = hasQuantity;
        }
        if (quantityType != null) {
            this.quantityType = quantityType;
        }
        if (quantity != null) {
            this.quantity = quantity;
        }
        if (comment != null) {
            this.comment = comment;
        }
        // Only the getValue() result is kept, not the enum itself, so getClockStatus returns an
        // Integer that callers must compare with TaskStatus values.
        if (clockStatus != null) {
            this.clockStatus = clockStatus.getValue();
        }
        if (clockInType != null) {
            this.clockInType = clockInType.getValue();
        }
        if (clockInBy != null) {
            this.clockInBy = clockInBy;
        }
        if (clockInTime != null) {
            this.clockInTime = clockInTime;
        }
        if (clockInLocationId != null) {
            this.clockInLocationId = clockInLocationId;
        }
        if (clockOutType != null) {
            this.clockOutType = clockOutType.getValue();
        }
        if (clockOutBy != null) {
            this.clockOutBy = clockOutBy;
        }
        if (clockOutTime != null) {
            this.clockOutTime = clockOutTime;
        }
        if (clockOutLocationId != null) {
            this.clockOutLocationId = clockOutLocationId;
        }
        if (workOrderId != null) {
            this.workOrderId = workOrderId;
        }
        if (taskId != null) {
            this.taskId = taskId;
        }
        if (workIntervalId != null) {
            this.workIntervalId = workIntervalId;
        }
        if (employeeId != null) {
            this.employeeId = employeeId;
        }
        if (responsibleEmployeeId != null) {
            this.responsibleEmployeeId = responsibleEmployeeId;
        }
        if (priorityId != null) {
            this.priorityId = priorityId;
        }
        // true becomes 1 and false becomes 0. writeToParcel then sends this as an int with a
        // presence byte, not as a three-state Boolean byte.
        if (defaultActivity != null) {
            this.defaultActivity = defaultActivity ? 1 : 0;
        }
        if (active != null) {
            this.active = active;
        }
        if (deleted != null) {
            this.deleted = deleted;
        }
        if (syncWeb != null) {
            this.syncWeb = syncWeb.getValue();
        }
        if (syncStatus != null) {
            this.syncStatus = syncStatus.getValue();
        }
        if (syncTime != null) {
            this.syncTime = syncTime;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved in one method must change in the other too, or every later read lands on the wrong
     * bytes. For a nullable number, a 0 byte means null and no value follows, so the number is
     * read only when the byte is not 0.
     */
    protected ActivityData(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            webId = null;
        } else {
            webId = in.readInt();
        }
        // Strings are read with readString, which gives back null when null was written, so no
        // presence byte comes before them.
        name = in.readString();
        if (in.readByte() == 0) {
            qrNumber = null;
        } else {
            qrNumber = in.readInt();
        }
        scheduleFrom = in.readString();
        scheduleTo = in.readString();
        if (in.readByte() == 0) {
            plannedDuration = null;
        } else {
            plannedDuration = in.readDouble();
        }
        if (in.readByte() == 0) {
            reminderState = null;
        } else {
            reminderState = in.readInt();
        }
        if (in.readByte() == 0) {
            reminderMinute = null;
        } else {
            reminderMinute = in.readInt();
        }
        // Booleans use one byte with three states: 0 is null, 1 is true, and any other value is
        // false. writeToParcel writes 2 for false.
        byte hasQuantityVal = in.readByte();
        hasQuantity = hasQuantityVal == 0 ? null : hasQuantityVal == 1;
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
        comment = in.readString();
        if (in.readByte() == 0) {
            clockStatus = null;
        } else {
            clockStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            clockInType = null;
        } else {
            clockInType = in.readInt();
        }
        if (in.readByte() == 0) {
            clockInBy = null;
        } else {
            clockInBy = in.readInt();
        }
        clockInTime = in.readString();
        if (in.readByte() == 0) {
            clockInLocationId = null;
        } else {
            clockInLocationId = in.readInt();
        }
        if (in.readByte() == 0) {
            clockOutType = null;
        } else {
            clockOutType = in.readInt();
        }
        if (in.readByte() == 0) {
            clockOutBy = null;
        } else {
            clockOutBy = in.readInt();
        }
        clockOutTime = in.readString();
        if (in.readByte() == 0) {
            clockOutLocationId = null;
        } else {
            clockOutLocationId = in.readInt();
        }
        if (in.readByte() == 0) {
            workOrderId = null;
        } else {
            workOrderId = in.readInt();
        }
        if (in.readByte() == 0) {
            taskId = null;
        } else {
            taskId = in.readInt();
        }
        if (in.readByte() == 0) {
            workIntervalId = null;
        } else {
            workIntervalId = in.readInt();
        }
        if (in.readByte() == 0) {
            employeeId = null;
        } else {
            employeeId = in.readInt();
        }
        if (in.readByte() == 0) {
            responsibleEmployeeId = null;
        } else {
            responsibleEmployeeId = in.readInt();
        }
        if (in.readByte() == 0) {
            priorityId = null;
        } else {
            priorityId = in.readInt();
        }
        // defaultActivity is read as a presence byte plus an int, unlike the Boolean fields that
        // follow, because it is held as an Integer.
        if (in.readByte() == 0) {
            defaultActivity = null;
        } else {
            defaultActivity = in.readInt();
        }
        // hide, active and deleted are read as three-state bytes in this order, matching the three
        // writeByte calls in writeToParcel.
        byte hideVal = in.readByte();
        hide = hideVal == 0 ? null : hideVal == 1;
        byte activeVal = in.readByte();
        active = activeVal == 0 ? null : activeVal == 1;
        byte deletedVal = in.readByte();
        deleted = deletedVal == 0 ? null : deletedVal == 1;
        if (in.readByte() == 0) {
            syncWeb = null;
        } else {
            syncWeb = in.readInt();
        }
        if (in.readByte() == 0) {
            syncStatus = null;
        } else {
            syncStatus = in.readInt();
        }
        // syncTime is read last, so it must stay the last write in writeToParcel.
        syncTime = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public Integer getWebId() {
        return webId;
    }

    public String getName() {
        return name;
    }

    public Integer getQRNumber() {
        return qrNumber;
    }

    public String getScheduleFrom() {
        return scheduleFrom;
    }

    public String getScheduleTo() {
        return scheduleTo;
    }

    public Double getPlannedDuration() {
        return plannedDuration;
    }

    public Integer getReminderState() {
        return reminderState;
    }

    public Integer getReminderMinute() {
        return reminderMinute;
    }

    /**
     * May return null when no value was given, unlike isDefaultActivity.
     */
    public Boolean hasQuantity() {
        return hasQuantity;
    }

    public Integer getQuantityType() {
        return quantityType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getComment() {
        return comment;
    }

    public Integer getClockStatus() {
        return clockStatus;
    }

    public Integer getClockInType() {
        return clockInType;
    }

    public Integer getClockInBy() {
        return clockInBy;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public Integer getClockInLocationId() {
        return clockInLocationId;
    }

    public Integer getClockOutType() {
        return clockOutType;
    }

    public Integer getClockOutBy() {
        return clockOutBy;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public Integer getClockOutLocationId() {
        return clockOutLocationId;
    }

    public Integer getWorkOrderId() {
        return workOrderId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public Integer getWorkIntervalId() {
        return workIntervalId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public Integer getResponsibleEmployeeId() {
        return responsibleEmployeeId;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public Boolean isHide() {
        return hide;
    }

    /**
     * Never returns null, even though the return type is Boolean. A null field or any stored value
     * other than 1 gives false, so 1 gives true and 0 gives false.
     */
    public Boolean isDefaultActivity() {
        return defaultActivity != null && defaultActivity == 1;
    }

    public Boolean isActive() {
        return active;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public Integer getSyncWeb() {
        return syncWeb;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public String getSyncTime() {
        return syncTime;
    }

    /**
     * True only when clockStatus is non-null and equals TaskStatus.IN_PROGRESS.getValue(). The
     * null check comes first, so equals is never called on null.
     */
    public boolean isClockedIn() {
        return (getClockStatus() != null && getClockStatus().equals(TaskStatus.IN_PROGRESS.getValue()));
    }

    /**
     * Mirrors the Parcel constructor field by field. A nullable number is written as byte 1
     * followed by its value, or as byte 0 alone when null. For example, id 42 writes 1 then 42,
     * and a null id writes only 0. Strings go through writeString, which records null itself.
     * flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (webId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(webId);
        }
        dest.writeString(name);
        if (qrNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(qrNumber);
        }
        dest.writeString(scheduleFrom);
        dest.writeString(scheduleTo);
        if (plannedDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(plannedDuration);
        }
        if (reminderState == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(reminderState);
        }
        if (reminderMinute == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(reminderMinute);
        }
        // Three-state Boolean byte: null writes 0, true writes 1 and false writes 2. Reading 2
        // back gives false because it is neither 0 nor 1.
        dest.writeByte((byte) (hasQuantity == null ? 0 : hasQuantity ? 1 : 2));
        if (quantityType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantityType);
        }
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantity);
        }
        dest.writeString(comment);
        if (clockStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockStatus);
        }
        if (clockInType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockInType);
        }
        if (clockInBy == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockInBy);
        }
        dest.writeString(clockInTime);
        if (clockInLocationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockInLocationId);
        }
        if (clockOutType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockOutType);
        }
        if (clockOutBy == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockOutBy);
        }
        dest.writeString(clockOutTime);
        if (clockOutLocationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockOutLocationId);
        }
        if (workOrderId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(workOrderId);
        }
        if (taskId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taskId);
        }
        if (workIntervalId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(workIntervalId);
        }
        if (employeeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(employeeId);
        }
        if (responsibleEmployeeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(responsibleEmployeeId);
        }
        if (priorityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(priorityId);
        }
        // Sent as a presence byte and an int because the field holds 1 or 0; reading it gives the
        // same Integer back.
        if (defaultActivity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(defaultActivity);
        }
        dest.writeByte((byte) (hide == null ? 0 : hide ? 1 : 2));
        dest.writeByte((byte) (active == null ? 0 : active ? 1 : 2));
        dest.writeByte((byte) (deleted == null ? 0 : deleted ? 1 : 2));
        if (syncWeb == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(syncWeb);
        }
        if (syncStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(syncStatus);
        }
        dest.writeString(syncTime);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses CREATOR to rebuild instances. createFromParcel hands the parcel to the
     * protected constructor, and newArray allocates a typed array of the requested size with null
     * slots.
     */
    public static final Creator<ActivityData> CREATOR = new Creator<ActivityData>() {
        @Override
        public ActivityData createFromParcel(Parcel in) {
            return new ActivityData(in);
        }

        @Override
        public ActivityData[] newArray(int size) {
            return new ActivityData[size];
        }
    };
}
