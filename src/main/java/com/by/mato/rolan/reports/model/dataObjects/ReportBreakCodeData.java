/*
 * Holds one break code with its break type and report type, and carries it through a Parcel with a
 * matching reader and writer.
 */
package com.by.mato.rolan.reports.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.reports.enums.ReportType;
import com.by.mato.rolan.standard.model.dataObjects.AbstractCodeDataObject;

/**
 * Parcelable break code. After the parent's fields, breakType is written and read first, then a
 * presence flag and, when set, the report type value.
 */
public final class ReportBreakCodeData extends AbstractCodeDataObject {

    public static final String REPORT_BREAK_CODE_DATA = "com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA";

    private int breakType;
    /**
     * Null until set; breakType defaults to 0 on a new object.
     */
    private ReportType reportType;

    public int getBreakType() {
        return breakType;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setBreakType(int breakType) {
        this.breakType = breakType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public ReportBreakCodeData() {
        super();
    }

    protected ReportBreakCodeData(Parcel in) {
        super(in);
        this.breakType = in.readInt();
        // readByte runs before readInt, so the int is consumed only when the flag is 1; with flag
        // 0 nothing more is read and reportType stays null.
        this.reportType = in.readByte() != 0 ? ReportType.getByValue(in.readInt()) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.getBreakType());
        // Read once into a local so the flag and the written value come from the same reference.
        ReportType type = this.getReportType();
        dest.writeByte((byte) (type != null ? 1 : 0));
        if (type != null) {
            dest.writeInt(type.getValue());
        }
    }

    /**
     * Used by Android's Parcelable machinery to rebuild instances; newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<ReportBreakCodeData> CREATOR = new Parcelable.Creator<ReportBreakCodeData>() {
        @Override
        public ReportBreakCodeData createFromParcel(Parcel in) {
            return new ReportBreakCodeData(in);
        }

        @Override
        public ReportBreakCodeData[] newArray(int size) {
            return new ReportBreakCodeData[size];
        }
    };

}
