/*
 * Holds the planning fields shared by server/client data objects (name, status id, schedule
 * window, duration, due date, description, assignee and location) and carries them through an
 * Android Parcel. writeToParcel writes the parent's fields first and then these in a fixed order.
 * The Parcel constructor reads them back in exactly that order, so any change must be made on both
 * sides. Subclasses append their own fields after these.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * <p>Abstract server/client response object.</p>
 */
public abstract class AbstractPlanningDataObject extends
        AbstractSyncDataObject {

  private String name;
  /**
   * Primitive, so it is 0 when never set.
   */
  private int statusId;
  private String scheduleFrom;
  private String scheduleTo;
  /**
   * Nullable; its absence is recorded separately in the parcel.
   */
  private Integer duration;
  private String dueDate;
  private String description;
  private EmployeeData assignee;
  private LocationData location;

  public String getName() {
    return name;
  }

  public int getStatusId() {
    return statusId;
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

  public EmployeeData getAssignee() {
    return assignee;
  }

  public LocationData getLocation() {
    return location;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setStatusId(int statusId) {
    this.statusId = statusId;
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

  public void setAssignee(EmployeeData assignee) {
    this.assignee = assignee;
  }

  public void setLocation(LocationData location) {
    this.location = location;
  }

  public AbstractPlanningDataObject() {
  }

  /**
   * Reads the parent's fields first, then the layout written by writeToParcel. Each nullable field
   * is preceded by a presence byte: 0 for null, 1 when a value follows.
   */
  public AbstractPlanningDataObject(Parcel in) {
    super(in);
    // name and statusId have no presence byte, because readString returns null for a null string
    // written by writeString.
    name = in.readString();
    statusId = in.readInt();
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
      assignee = null;
    } else {
      // Nested objects are rebuilt with the class loader of their declared type.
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
    // Parent fields go first so that the constructor's super(in) consumes them before these.
    super.writeToParcel(dest, flags);

    dest.writeString(getName());
    dest.writeInt(getStatusId());
    // For example, a null scheduleFrom writes the single byte 0 and no string, while a set one
    // writes 1 followed by the string. The constructor reads both cases the same way.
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
}
