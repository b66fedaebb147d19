package com.by.mato.rolan.planningModule.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable package: the planning fields plus the package number and the project it belongs to.
 */
public final class PackageData extends AbstractPlanningDataObject {

    private String packageNumber;
    private ProjectData project;

    public String getPackageNumber() {
        return packageNumber;
    }

    public ProjectData getProject() {
        return project;
    }

    public void setPackageNumber(String packageNumber) {
        this.packageNumber = packageNumber;
    }

    public void setProject(ProjectData project) {
        this.project = project;
    }

    public PackageData() {
        super();
        // Starts with an empty project so getProject is not null for a new package.
        project = new ProjectData();
    }

    private PackageData(Parcel in) {
        // The planning fields come first, as written by super.writeToParcel. A null project
        // written by writeParcelable reads back as null.
        super(in);
        packageNumber = in.readString();
        project = in.readParcelable(ProjectData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getPackageNumber());
        dest.writeParcelable(getProject(), flags);
    }

    public static final Parcelable.Creator<PackageData> CREATOR = new Parcelable.Creator<PackageData>() {
        @Override
        public PackageData createFromParcel(Parcel in) {
            return new PackageData(in);
        }

        @Override
        public PackageData[] newArray(int size) {
            return new PackageData[size];
        }
    };
}
