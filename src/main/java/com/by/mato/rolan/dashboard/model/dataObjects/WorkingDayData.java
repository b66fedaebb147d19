/*
 * A working day for one employee: an optional employee id plus a list of work intervals, added on
 * top of the fields the standard base class parcels. Parcelling writes the superclass's part
 * first, then a presence byte and value for each field. The protected parcel constructor reads
 * them back in that same order, and CREATOR calls it.
 */
package com.by.mato.rolan.dashboard.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.standard.model.dataObjects.AbstractStandardDataObject;

import java.util.ArrayList;

public final class WorkingDayData extends AbstractStandardDataObject implements Parcelable {

    /**
     * A hard-coded string in the same class-name-plus-suffix form that the other data objects
     * compute with getCanonicalName.
     */
    public static final String WORKING_DAY_DATA = "com.by.mato.rolan.dashboard.model.dataObjects.WorkingDayData.WORKING_DAY_DATA";

    private Integer employeeId;

    /**
     * Starts out empty on a new object, but it can be null after setWorkIntervals(null) or after
     * unparcelling a null list.
     */
    private ArrayList<IntervalData> workIntervals = new ArrayList<>();


    public WorkingDayData() {

    }

    /**
     * super(in) has to consume the base class's fields before the presence byte for the employee
     * id can be read.
     */
    protected WorkingDayData(Parcel in) {
        super(in);

        if (in.readByte() == 0) {
            employeeId = null;
        } else {
            employeeId = in.readInt();
        }

        if (in.readByte() == 0) {
            workIntervals = null;
        } else {
            // Rebuilds the list with IntervalData.CREATOR. It pairs with writeTypedList, which
            // stores the element count before the elements.
            workIntervals = in.createTypedArrayList(IntervalData.CREATOR);
        }
    }


    public Integer getEmployeeId() {
        return employeeId;
    }

    public ArrayList<IntervalData> getWorkIntervals() {
        return workIntervals;
    }


    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public void setWorkIntervals(ArrayList<IntervalData> workIntervals) {
        this.workIntervals = workIntervals;
    }


    public static final Parcelable.Creator<WorkingDayData> CREATOR = new Parcelable.Creator<WorkingDayData>() {

        @Override
        public WorkingDayData createFromParcel(Parcel parcel) {
            return new WorkingDayData(parcel);
        }

        @Override
        public WorkingDayData[] newArray(int size) {
            return new WorkingDayData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Presence flags match what the parcel constructor reads
        if (getEmployeeId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getEmployeeId());
        }
        if (getWorkIntervals() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // An empty list gets presence byte 1 followed by a zero count, so it comes back as an
            // empty list and not as null.
            dest.writeTypedList(getWorkIntervals());
        }
    }
}
