/*
 * Adds a project number to the planning fields and makes a project transferable through a Parcel.
 * CREATOR rebuilds a project by calling the private parcel constructor, which reads the planning
 * fields through super(in) and then the number.
 */
package com.by.mato.rolan.planningModule.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable project: the planning fields plus the project number.
 */
public final class ProjectData extends AbstractPlanningDataObject {

    private String projectNumber;

    public String getProjectNumber() {
        return projectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }

    public ProjectData() {
        super();
    }

    private ProjectData(Parcel in) {
        // The planning fields come first, as written by super.writeToParcel.
        super(in);
        projectNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, so it must stay the last read in the parcel constructor. A null number is
        // written as null and reads back as null.
        dest.writeString(getProjectNumber());
    }

    public static final Parcelable.Creator<ProjectData> CREATOR = new Parcelable.Creator<ProjectData>() {
        @Override
        public ProjectData createFromParcel(Parcel in) {
            return new ProjectData(in);
        }

        @Override
        public ProjectData[] newArray(int size) {
            return new ProjectData[size];
        }
    };
}
