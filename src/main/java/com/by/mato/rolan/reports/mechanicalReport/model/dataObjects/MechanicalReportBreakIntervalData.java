/*
 * Holds a break interval for a mechanical report: the base time interval fields plus start and
 * stop Location pairs, a break id, the owning report id and a break code, all carried through a
 * Parcel. The Parcel constructor and writeToParcel mirror each other. Each writes the base class
 * part first, then each location as a presence byte followed by the object when present, then the
 * two ints and the break code. A change to one side must be made at the same point on the other,
 * or every later field is read from the wrong bytes.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;

public final class MechanicalReportBreakIntervalData extends AbstractTimeIntervalDataObject {
    private Location startLocations;
    private Location stopLocations;
    private int breakId;
    private int mechanicalReportId;
    private ReportBreakCodeData reportBreakCode;

    public Location getStartLocations() {
        return startLocations;
    }

    public Location getStopLocations() {
        return stopLocations;
    }

    public int getBreakId() {
        return breakId;
    }

    public int getMechanicalReportId() {
        return mechanicalReportId;
    }

    public ReportBreakCodeData getReportBreakCode() {
        return reportBreakCode;
    }

    public void setStartLocations(Location startLocations) {
        this.startLocations = startLocations;
    }

    public void setStopLocations(Location stopLocations) {
        this.stopLocations = stopLocations;
    }

    public void setBreakId(int breakId) {
        this.breakId = breakId;
    }

    public void setMechanicalReportId(int mechanicalReportId) {
        this.mechanicalReportId = mechanicalReportId;
    }

    public void setReportBreakCode(ReportBreakCodeData reportBreakCode) {
        this.reportBreakCode = reportBreakCode;
    }

    public MechanicalReportBreakIntervalData() {
        super();
    }

    protected MechanicalReportBreakIntervalData(Parcel in) {
        // The superclass reads its own fields first, matching super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        // A 0 byte means the location was absent and nothing else was written for it. For example,
        // a missing start and a present stop are written as 0, then 1 followed by the stop
        // Location.
        if (in.readByte() == 0) {
            startLocations = null;
        } else {
            startLocations = in.readParcelable(Location.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            stopLocations = null;
        } else {
            stopLocations = in.readParcelable(Location.class.getClassLoader());
        }
        breakId = in.readInt();
        mechanicalReportId = in.readInt();
        // The break code has no presence byte, so a null value depends on the null marker that
        // writeParcelable writes.
        reportBreakCode = in.readParcelable(ReportBreakCodeData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (getStartLocations() == null) {

            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getStartLocations(), flags);
        }

        if (getStopLocations() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getStopLocations(), flags);
        }

        dest.writeInt(getBreakId());
        dest.writeInt(getMechanicalReportId());
        dest.writeParcelable(getReportBreakCode(), flags);
    }

    public static final Creator<MechanicalReportBreakIntervalData> CREATOR = new Creator<MechanicalReportBreakIntervalData>() {
        @Override
        public MechanicalReportBreakIntervalData createFromParcel(Parcel source) {
            return new MechanicalReportBreakIntervalData(source);
        }

        @Override
        public MechanicalReportBreakIntervalData[] newArray(int size) {
            return new MechanicalReportBreakIntervalData[size];
        }
    };
}
