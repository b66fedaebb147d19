/*
 * Holds the fields that TaskData and ActivityData share (title, status, priority, schedule, due
 * date, description and the linked customer, assignee and location) and moves them through an
 * Android Parcel after the superclass's own fields. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because the stream carries no field names. Each nullable
 * field is preceded by a presence byte: 0 marks null, and 1 is followed by the value. title and
 * statusId are written directly, without a presence byte. Subclasses call super(in) and
 * super.writeToParcel first and then append their own fields, so this layout sits in the middle of
 * each subclass parcel.
 */
package com.by.mato.rolan.planningModule.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.partner.businessPartner.model.dataObjects.BusinessPartnerData;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

public abstract class AbstractPlanningDataObject extends AbstractSyncDataObject {

    //region Variables

    private String qrNumber;

    private String title;
    /**
     * statusId is a primitive and stays 0 until set. The nullable fields below use boxed types so
     * that null can be kept and marked in the parcel.
     */
    private int statusId;

    private Integer priorityId;

    private String scheduleFrom;
    private String scheduleTo;

    private Integer duration;
    private String dueDate;

    private String description;

    /**
     * Linked records are nested Parcelables and are written whole rather than by id.
     */
    private BusinessPartnerData customer;
    private EmployeeData assignee;
    private LocationData location;

    //endregion

    //region Getters

    public String getQrNumber() {
        return qrNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getStatusId() {
        return statusId;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public String getScheduleFrom() {
        return scheduleFrom;
    }

    public String getScheduleTo() {
        return scheduleTo;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDescription() {
        return description;
    }

    public BusinessPartnerData getCustomer() {
        return customer;
    }

    public EmployeeData getAssignee() {
        return assignee;
    }

    public LocationData getLocation() {
        return location;
    }

    //endregion

    //region Setters

    public void setQRNumber(String qrNumber) {
        this.qrNumber = qrNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public void setScheduleFrom(String scheduleFrom) {
        this.scheduleFrom = scheduleFrom;
    }

    public void setScheduleTo(String scheduleTo) {
        this.scheduleTo = scheduleTo;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCustomer(BusinessPartnerData customer) {
        this.customer = customer;
    }

    public void setAssignee(EmployeeData assignee) {
        this.assignee = assignee;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    //endregion

    //region Constructors and writeToParcel method

    public AbstractPlanningDataObject() {
    }

    public AbstractPlanningDataObject(Parcel in) {
        // The superclass reads its part first, matching super.writeToParcel, so the stream
        // position is right for the fields below.
        super(in);

        // Each read here must mirror the write of the same field, because reading one field out of
        // order shifts every later field and yields wrong values.
        if (in.readByte() == 0) {
            qrNumber = null;
        } else {
            qrNumber = in.readString();
        }

        // title has no presence byte, because Parcel's string encoding itself can carry null.
        // statusId is always present.
        title = in.readString();
        statusId = in.readInt();

        // Example: a null priorityId is read back from a single 0 byte, while a priorityId of 3 is
        // read from a 1 byte followed by the int 3.
        if (in.readByte() == 0) {
            priorityId = null;
        } else {
            priorityId = in.readInt();
        }

        if (in.readByte() == 0) {
            scheduleFrom = null;
        } else {
            scheduleFrom = in.readString();
        }

        if (in.readByte() == 0) {
            scheduleTo = null;
        } else {
            scheduleTo = in.readString();
        }

        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readInt();
        }

        if (in.readByte() == 0) {
            dueDate = null;
        } else {
            dueDate = in.readString();
        }

        if (in.readByte() == 0) {
            description = null;
        } else {
            description = in.readString();
        }

        if (in.readByte() == 0) {
            customer = null;
        } else {
            // Passing the nested class's own class loader lets the Parcel find the concrete type
            // when unmarshalling.
            customer = in.readParcelable(BusinessPartnerData.class.getClassLoader());
        }

        if (in.readByte() == 0) {
            assignee = null;
        } else {
            assignee = in.readParcelable(EmployeeData.class.getClassLoader());
        }

        if (in.readByte() == 0) {
            location = null;
        } else {
            location = in.readParcelable(LocationData.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, so a subclass that calls this method and then writes its own
        // fields produces the order its Parcel constructor reads.
        super.writeToParcel(dest, flags);

        // The presence byte comes first, then the value only when it is non-null; the Parcel
        // constructor reads them in the same sequence.
        if (getQrNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getQrNumber());
        }

        dest.writeString(getTitle());
        dest.writeInt(getStatusId());

        if (getPriorityId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The null check just above guards this unboxing.
            dest.writeInt(getPriorityId());
        }

        if (getScheduleFrom() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getScheduleFrom());
        }

        if (getScheduleTo() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getScheduleTo());
        }

        if (getDuration() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getDuration());
        }

        if (getDueDate() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getDueDate());
        }

        if (getDescription() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getDescription());
        }

        if (getCustomer() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // flags are passed on so that nested objects are written with the same parcelling
            // options.
            dest.writeParcelable(getCustomer(), flags);
        }

        if (getAssignee() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getAssignee(), flags);
        }

        if (getLocation() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getLocation(), flags);
        }
    }

    //endregion
}
