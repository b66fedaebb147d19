/*
 * A dashboard item that adds one MechanicalReportData to the shared base fields. Its parcel layout
 * is the base block followed by the report, written in writeToParcel and read back by the
 * protected parcel constructor through CREATOR, always in that order.
 */
package com.by.mato.rolan.dashboard.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;

public final class MechanicalReportDashboardDataObject extends AbstractDashboardDataObject {

    /**
     * Key built from the canonical class name, for use when passing this object by name.
     */
    public static final String MECHANICAL_REPORT_DATA = MechanicalReportDashboardDataObject.class.getCanonicalName() + ".MECHANICAL_REPORT_DATA";

    private MechanicalReportData mechanicalReport;

    public MechanicalReportData getMechanicalReport() {
        return mechanicalReport;
    }

    public void setMechanicalReport(MechanicalReportData mechanicalReport) {
        this.mechanicalReport = mechanicalReport;
    }

    public MechanicalReportDashboardDataObject() {

    }

    /**
     * The base fields come first in the parcel, so super(in) has to be called before the report is
     * read.
     */
    protected MechanicalReportDashboardDataObject(Parcel in) {
        super(in);
        mechanicalReport = in.readParcelable(MechanicalReportData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null report is written as null and comes back as null.
        dest.writeParcelable(getMechanicalReport(), flags);
    }

    public static final Parcelable.Creator<MechanicalReportDashboardDataObject> CREATOR = new Parcelable.Creator<MechanicalReportDashboardDataObject>() {

        @Override
        public MechanicalReportDashboardDataObject createFromParcel(Parcel in) {
            return new MechanicalReportDashboardDataObject(in);
        }

        @Override
        public MechanicalReportDashboardDataObject[] newArray(int size) {
            return new MechanicalReportDashboardDataObject[size];
        }
    };
}
