/*
 * Holds a task's priority, rank, status and comment and writes them to a Parcel after the sync
 * fields. Both enums are written as a presence byte followed, only when the byte is 1, by the
 * enum's getValue int. The parcel constructor turns that int back into the enum with getByValue,
 * so the read order has to match the write order exactly.
 */
package com.by.mato.rolan.standard.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.standard.enums.TaskPriority;
import com.by.mato.rolan.standard.enums.TaskStatus;

/**
 * Adds the task columns (priority_id, priority_rank, status, comment) on top of the sync fields.
 */
public abstract class AbstractTaskDataObject extends AbstractSyncDataObject {

    /*
     * Attributes
     */
    private TaskPriority priority;
    private int priorityRank;
    private TaskStatus status;
    private String comment;

    /*
     * Setters
     */
    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    public void setPriorityRank(int priorityRank) {
        this.priorityRank = priorityRank;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Constructors
     */
    protected AbstractTaskDataObject() {
        super();
    }

    /*
     * Parcelable
     */
    protected AbstractTaskDataObject(Parcel in) {
        super(in);
        // The enums travel as their int values behind a presence byte.
        priority = in.readByte() == 0 ? null : TaskPriority.getByValue(in.readInt());
        priorityRank = in.readInt();
        // The int is read only after a non-zero byte, which mirrors the write branch. Reading it
        // unconditionally would take the comment's data for a status.
        status = in.readByte() == 0 ? null : TaskStatus.getByValue(in.readInt());
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (priority == null) {
            // A null enum writes only this 0 byte. For example, a null priority with rank 5 writes
            // the byte 0 and then the int 5.
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(priority.getValue());
        }

        // priorityRank is a primitive, so it is always written, and it is 0 when never set.
        dest.writeInt(priorityRank);

        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status.getValue());
        }

        dest.writeString(comment);
    }

}
