/*
 * Holds a sub-interval: an interval record that points back to the parent IntervalData it belongs
 * to. Parceling writes the parent class's fields first and then the parent interval, and the
 * private constructor reads them in that order.
 */
package com.by.mato.rolan.attendanceModule.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractIntervalDataObject;

public final class SubIntervalData extends AbstractIntervalDataObject {

    public static final String SUB_INTERVAL_DATA = SubIntervalData.class.getCanonicalName() + ".SUB_INTERVAL_DATA";

    /**
     * Starts as a new IntervalData, so a default sub-interval always has a parent object.
     * IntervalData does not create sub-intervals in turn, so building the default chain ends here.
     */
    private IntervalData interval = new IntervalData();

    public SubIntervalData() {
    }

    public IntervalData getInterval() {
        return interval;
    }

    public void setInterval(IntervalData interval) {
        this.interval = interval;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(getInterval(), flags);
    }

    private SubIntervalData(Parcel parcel) {
        super(parcel);

        // Reads the parent interval after the parent class's fields, matching writeToParcel.
        interval = parcel.readParcelable(IntervalData.class.getClassLoader());
    }

    public static final Creator<SubIntervalData> CREATOR = new Creator<SubIntervalData>() {

        @Override
        public SubIntervalData createFromParcel(Parcel parcel) {
            return new SubIntervalData(parcel);
        }

        @Override
        public SubIntervalData[] newArray(int size) {
            return new SubIntervalData[size];
        }
    };
}
