/*
 * Holds a work interval as a parcelable record. It adds the employee, the planned activities and
 * the breaks to the fields of the parent interval class. Parceling recurses: each BreakData writes
 * its SubIntervalData, which writes its parent IntervalData. Either list may be null, and a flag
 * byte keeps that null when the object is parceled and rebuilt.
 */
package com.by.mato.rolan.attendanceModule.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractIntervalDataObject;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;

import java.util.ArrayList;

public final class IntervalData extends AbstractIntervalDataObject {

    public static final String INTERVAL_DATA = IntervalData.class.getCanonicalName() + ".INTERVAL_DATA";

    private EmployeeData employee;
    /**
     * Both lists start empty, but their setters accept null. writeToParcel and the constructor
     * handle that case with flag bytes.
     */
    private ArrayList<ActivityData> activities = new ArrayList<>();
    private ArrayList<BreakData> breaks = new ArrayList<>();

    public IntervalData() {
    }

    public EmployeeData getEmployee() {
        return employee;
    }

    public ArrayList<ActivityData> getActivities() {
        return activities;
    }

    public ArrayList<BreakData> getBreaks() {
        return breaks;
    }

    public void setEmployee(EmployeeData employee) {
        this.employee = employee;
    }

    public void setActivities(ArrayList<ActivityData> activities) {
        this.activities = activities;
    }

    public void setBreaks(ArrayList<BreakData> breaks) {
        this.breaks = breaks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // writeParcelable accepts null, so an interval with no employee parcels and reads back as
        // null.
        dest.writeParcelable(getEmployee(), flags);
        // Flag 0x00 means a null list with no data after it. Flag 0x01 means a typed list follows.
        // The constructor checks the same flags in the same order.
        if (getActivities() == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            // writeTypedList does not store each element's class, so the reader must use the
            // matching CREATOR, here ActivityData.CREATOR.
            dest.writeTypedList(getActivities());
        }

        if (getBreaks() == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeTypedList(getBreaks());
        }
    }

    private IntervalData(Parcel parcel) {
        super(parcel);

        // The read order mirrors writeToParcel: parent fields, then employee, then the activities
        // flag and list, then the breaks flag and list.
        employee = parcel.readParcelable(EmployeeData.class.getClassLoader());
        if (parcel.readByte() == 0x00) {
            activities = null;
        } else {
            activities = parcel.createTypedArrayList(ActivityData.CREATOR);
        }

        if (parcel.readByte() == 0x00) {
            breaks = null;
        } else {
            // Each break read here also reads its nested SubIntervalData and that sub-interval's
            // own IntervalData.
            breaks = parcel.createTypedArrayList(BreakData.CREATOR);
        }
    }

    public static final Creator<IntervalData> CREATOR = new Creator<IntervalData>() {

        @Override
        public IntervalData createFromParcel(Parcel parcel) {
            return new IntervalData(parcel);
        }

        @Override
        public IntervalData[] newArray(int size) {
            return new IntervalData[size];
        }
    };
}
