/*
 * Holds one break record: break type, clock status, how and by whom the break was clocked in and
 * out, when, and at which location, plus a web id, work interval id, employee id and sync time.
 * The id, active and deleted flags, and insert and update times belong to the superclass. The long
 * constructor takes enums for type, status and devices and stores only their integer values, so
 * the getters return raw Integers rather than enums. Instances are rebuilt through CREATOR, which
 * calls the Parcel constructor. That constructor reads the superclass's fields and then fourteen
 * flag-prefixed values in the same order writeToParcel writes them.
 */
package com.by.mato.rolan.clockInModule.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.standard.model.dataObjects.AbstractStandardDataObject;

public class BreakIntervalData extends AbstractStandardDataObject {


    /**
     * Built from the canonical class name plus a suffix, giving a key distinct from keys other
     * classes build from their own names the same way.
     */
    public static final String BREAK_INTERVAL_DATA = BreakIntervalData.class.getCanonicalName() + ".BREAK_INTERVAL_DATA";

    /**
     * Android looks up this static CREATOR to rebuild instances: createFromParcel delegates to the
     * protected Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<BreakIntervalData> CREATOR = new Parcelable.Creator<BreakIntervalData>() {
        @Override
        public BreakIntervalData createFromParcel(Parcel in) {
            return new BreakIntervalData(in);
        }

        @Override
        public BreakIntervalData[] newArray(int size) {
            return new BreakIntervalData[size];
        }
    };

    /**
     * Every field is a boxed type so that an unset value is null; the parcel code writes a flag
     * byte before each one for that reason.
     */
    private Integer webId;
    private Integer breakIntervalType;
    private Integer clockStatus;
    /**
     * clockInType and clockOutType hold DeviceId values as ints, set from the constructor's device
     * arguments.
     */
    private Integer clockInType;
    private Integer clockInBy;
    private String clockInTime;
    private Integer clockInLocationId;
    private Integer clockOutType;
    private Integer clockOutBy;
    private String clockOutTime;
    private Integer clockOutLocationId;
    private Integer workIntervalId;
    private Integer employeeId;
    private String syncTime;

    public Integer getWebId() {
        return webId;
    }

    public Integer getBreakIntervalType() {
        return breakIntervalType;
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

    public Integer getWorkIntervalId() {
        return workIntervalId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public void setBreakIntervalType(Integer breakIntervalType) {
        this.breakIntervalType = breakIntervalType;
    }

    public void setClockStatus(Integer clockStatus) {
        this.clockStatus = clockStatus;
    }

    public void setClockInType(Integer clockInType) {
        this.clockInType = clockInType;
    }

    public void setClockInBy(Integer clockInBy) {
        this.clockInBy = clockInBy;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setClockInLocationId(Integer clockInLocationId) {
        this.clockInLocationId = clockInLocationId;
    }

    public void setClockOutType(Integer clockOutType) {
        this.clockOutType = clockOutType;
    }

    public void setClockOutBy(Integer clockOutBy) {
        this.clockOutBy = clockOutBy;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public void setClockOutLocationId(Integer clockOutLocationId) {
        this.clockOutLocationId = clockOutLocationId;
    }

    public void setWorkIntervalId(Integer workIntervalId) {
        this.workIntervalId = workIntervalId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public BreakIntervalData() {
    }

    /**
     * Null arguments are skipped rather than assigned, so each field keeps its prior value: null
     * for this class's own fields, and whatever the superclass initialised for id, isActive,
     * isDeleted, insertTime and updateTime. Enum arguments are reduced to getValue(). For example,
     * a null breakType leaves breakIntervalType null, while a non-null one stores its integer
     * value.
     */
    public BreakIntervalData(Integer id, Integer webId, BreakType breakType, ClockStatus clockStatus, DeviceId clockInDeviceId, Integer clockInBy, String clockInTime, Integer clockInLocationId, DeviceId clockOutDeviceId, Integer clockOutBy,
                             String clockOutTime, Integer clockOutLocationId, Integer workIntervalId, Integer employeeId, Boolean isActive, Boolean isDeleted, String insertTime, String updateTime, String syncTime) {
        if (id != null) {
            this.id = id;
        }
        if (webId != null) {
            this.webId = webId;
        }
        if (breakType != null) {
            // Only the enum's integer is kept; the enum instance itself is not retained, and
            // getBreakIntervalType returns the Integer.
            this.breakIntervalType = breakType.getValue();
        }
        if (clockStatus != null) {
            this.clockStatus = clockStatus.getValue();
        }
        if (clockInDeviceId != null) {
            this.clockInType = clockInDeviceId.getValue();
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
        if (clockOutDeviceId != null) {
            this.clockOutType = clockOutDeviceId.getValue();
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

        if (workIntervalId != null) {
            this.workIntervalId = workIntervalId;
        }
        if (employeeId != null) {
            this.employeeId = employeeId;
        }
        if (isActive != null) {
            // isActive and isDeleted arrive boxed; a non-null value is assigned to the inherited
            // field, while a null one leaves that field untouched.
            this.isActive = isActive;
        }
        if (isDeleted != null) {
            this.isDeleted = isDeleted;
        }
        if (insertTime != null) {
            this.insertTime = insertTime;
        }
        if (updateTime != null) {
            this.updateTime = updateTime;
        }
        if (syncTime != null) {
            this.syncTime = syncTime;
        }

    }

    /**
     * Consumes bytes in exactly the order writeToParcel produced them: the superclass's fields via
     * super(in), then fourteen flag-and-value pairs. For each pair, a 0 flag means null and no
     * value follows; any other flag means an int or string follows. Example: the values 1, 7, 0,
     * 1, 2 yield webId 7, breakIntervalType null and clockStatus 2.
     */
    protected BreakIntervalData(Parcel in) {
        super(in);
        if (in.readByte() == 0) {
            webId = null;
        } else {
            webId = in.readInt();
        }
        if (in.readByte() == 0) {
            breakIntervalType = null;
        } else {
            breakIntervalType = in.readInt();
        }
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
        if (in.readByte() == 0) {
            clockInTime = null;
        } else {
            // String fields use the same flag scheme as the int fields, so every field here reads
            // a flag byte first.
            clockInTime = in.readString();
        }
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
        if (in.readByte() == 0) {
            clockOutTime = null;
        } else {
            clockOutTime = in.readString();
        }
        if (in.readByte() == 0) {
            clockOutLocationId = null;
        } else {
            clockOutLocationId = in.readInt();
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
            syncTime = null;
        } else {
            syncTime = in.readString();
        }
    }

    /**
     * Writes the superclass's fields first, then this class's fourteen fields in declaration
     * order. Each is written as byte 0 for null, or byte 1 followed by the value. Any reordering
     * here must be matched in the Parcel constructor, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (getWebId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeInt takes a primitive, so the null check above is what keeps the unboxing from
            // throwing.
            dest.writeInt(getWebId());
        }
        if (getBreakIntervalType() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getBreakIntervalType());
        }
        if (getClockStatus() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockStatus());
        }
        if (getClockInType() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockInType());
        }
        if (getClockInBy() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockInBy());
        }
        if (getClockInTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getClockInTime());
        }
        if (getClockInLocationId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockInLocationId());
        }
        if (getClockOutType() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockOutType());
        }
        if (getClockOutBy() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockOutBy());
        }
        if (getClockOutTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getClockOutTime());
        }
        if (getClockOutLocationId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getClockOutLocationId());
        }
        if (getWorkIntervalId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getWorkIntervalId());
        }
        if (getEmployeeId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getEmployeeId());
        }
        // syncTime is the last value written, so a new field goes after this block and after the
        // matching read at the end of the Parcel constructor.
        if (getSyncTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getSyncTime());
        }
    }
}
