/*
 * Groups mechanical reports into one package that has a package number and a ProjectData, and
 * parcels them on top of AbstractPlanningDataObject. Only the package number and the project
 * follow the base fields in the parcel. The report list starts empty in both constructors and
 * grows through addMechanicalReport.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.planningModule.model.dataObjects.AbstractPlanningDataObject;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;

import java.util.ArrayList;

public final class MechanicalReportPackageData extends AbstractPlanningDataObject {
    //<editor-fold defaultstate="collapsed" desc="parcelable">
    public static final Parcelable.Creator<MechanicalReportPackageData> CREATOR = new Parcelable.Creator<MechanicalReportPackageData>() {
        @Override
        public MechanicalReportPackageData createFromParcel(Parcel in) {
            return new MechanicalReportPackageData(in);
        }

        @Override
        public MechanicalReportPackageData[] newArray(int size) {
            return new MechanicalReportPackageData[size];
        }
    };
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="constructors">
    public MechanicalReportPackageData() {
        super();

        // New packages start with an empty ProjectData rather than null.
        this.projectData = new ProjectData();
    }

    private MechanicalReportPackageData(Parcel in) {
        super(in);

        // The flag byte written by writeToParcel decides whether a package number string follows.
        // The project is read after it.
        if (in.readByte() == 0) {
            this.packageNumber = null;
        } else {
            this.packageNumber = in.readString();
        }

        // May yield null if a null project was written.
        this.projectData = in.readParcelable(ProjectData.class.getClassLoader());
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="variables">
    private final ArrayList<MechanicalReportData> mechanicalReportList = new ArrayList<>();
    /**
     * Can be replaced or set to null through setProject; getProject returns whatever is stored.
     */
    private ProjectData projectData;
    private String packageNumber;
    //</editor-fold>

    public void addMechanicalReport(MechanicalReportData mechanicalReportData) {
        // Appends as given, with no check for null or duplicates.
        mechanicalReportList.add(mechanicalReportData);
    }

    //<editor-fold defaultstate="collapsed" desc="getters and setters">
    public ArrayList<MechanicalReportData> getMechanicalReportList() {
        // Returns the live list, so changes made by callers alter this package directly.
        return mechanicalReportList;
    }

    public String getPackageNumber() {
        return packageNumber;
    }

    public ProjectData getProject() {
        return projectData;
    }

    public void setPackageNumber(String packageNumber) {
        this.packageNumber = packageNumber;
    }

    public void setProject(ProjectData projectData) {
        this.projectData = projectData;
    }
    //</editor-fold>

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Writes byte 0 for a missing number, or byte 1 followed by the string, matching the
        // Parcel constructor.
        if (getPackageNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.getPackageNumber());
        }

        dest.writeParcelable(this.getProject(), flags);
    }
}
