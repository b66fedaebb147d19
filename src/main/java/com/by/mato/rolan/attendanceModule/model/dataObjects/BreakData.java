/*
 * Holds one break as a parcelable sync record: its number, type, status, sub-interval and employee
 * id. The parent sync class writes and reads its own fields first, then this class adds its
 * fields. writeToParcel and the private parcel constructor must handle the same fields in the same
 * order. A break is parceled together with its SubIntervalData, and through that with its parent
 * IntervalData.
 */
package com.by.mato.rolan.attendanceModule.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.attendanceModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

public final class BreakData extends AbstractSyncDataObject {

    /**
     * A string key made from the class's canonical name with ".BREAK_DATA" added to the end.
     */
    public static final String BREAK_DATA = BreakData.class.getCanonicalName() + ".BREAK_DATA";

    private String breakNumber;
    private BreakType breakType;
    private IntervalStatus status;
    /**
     * Starts as a new SubIntervalData, which builds its own IntervalData, so a new break already
     * has a non-null interval chain until setInterval replaces it.
     */
    private SubIntervalData interval = new SubIntervalData();
    private int employeeId;

    public BreakData() {
    }

    public String getBreakNumber() {
        return breakNumber;
    }

    public BreakType getBreakType() {
        return breakType;
    }

    public IntervalStatus getStatus() {
        return status;
    }

    public SubIntervalData getInterval() {
        return interval;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setBreakNumber(String breakNumber) {
        this.breakNumber = breakNumber;
    }

    /**
     * Takes the raw int and stores whatever BreakType.getByValue returns for it, so the stored
     * type depends on that lookup.
     */
    public void setBreakType(int breakType) {
        this.breakType = BreakType.getByValue(breakType);
    }

    public void setStatus(IntervalStatus status) {
        this.status = status;
    }

    public void setInterval(SubIntervalData interval) {
        this.interval = interval;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // A presence byte comes before the string: 0x00 means null and nothing follows, 0x01 means
        // a string follows. The constructor reads this byte first.
        if (getBreakNumber() == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeString(getBreakNumber());
        }

        // Type and status are read through getValue() with no null check, so both must be set
        // before parceling. They are stored as ints and turned back into enums with getByValue.
        dest.writeInt(getBreakType().getValue());
        dest.writeInt(getStatus().getValue());
        // writeParcelable also records the class, and readParcelable on the read side uses that to
        // rebuild the SubIntervalData.
        dest.writeParcelable(getInterval(), flags);
        dest.writeInt(getEmployeeId());
    }

    /**
     * Only CREATOR calls this. It reads the parent fields, the break-number flag and string, type,
     * status, interval and employee id, in exactly the order writeToParcel wrote them.
     */
    private BreakData(Parcel parcel) {
        super(parcel);

        if (parcel.readByte() == 0x00) {
            breakNumber = null;
        } else {
            breakNumber = parcel.readString();
        }

        breakType = BreakType.getByValue(parcel.readInt());
        status = IntervalStatus.getByValue(parcel.readInt());
        interval = parcel.readParcelable(SubIntervalData.class.getClassLoader());
        employeeId = parcel.readInt();
    }

    /**
     * The public static CREATOR that Android's Parcelable contract needs in order to rebuild
     * instances and arrays from a Parcel.
     */
    public static final Creator<BreakData> CREATOR = new Creator<BreakData>() {

        @Override
        public BreakData createFromParcel(Parcel parcel) {
            return new BreakData(parcel);
        }

        @Override
        public BreakData[] newArray(int size) {
            return new BreakData[size];
        }
    };
}
