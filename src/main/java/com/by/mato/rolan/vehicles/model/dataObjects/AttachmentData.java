/*
 * Carries one attachment's values, its cost center and an optional work interval, across Android
 * Parcel boundaries. The parcel constructor and writeToParcel must read and write in the same
 * order: parent fields, a presence byte with the cost center, then the nested interval. The nested
 * WorkInterval adds an attachment id and a mechanical report id to the parent time-interval fields
 * and parcels them the same way.
 */
package com.by.mato.rolan.vehicles.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;

public class AttachmentData extends AbstractVehicleDataObject {
    public static final String ATTACHMENT_DATA = "com.by.mato.rolan.vehicles.model.dataObjects.ATTACHMENT_DATA";
    private Integer costCenter;
    private WorkInterval workInterval;

    public AttachmentData() {
    }

    protected AttachmentData(Parcel in) {
        super(in);
        // A zero byte marks a missing cost center and anything else means an int follows; for
        // example a cost center of 42 is written as byte 1 then 42, and null as the single byte 0.
        if (in.readByte() == 0) {
            costCenter = null;
        } else {
            costCenter = in.readInt();
        }
        // The interval is written with writeParcelable, which also handles null, so an attachment
        // without an interval reads back with a null workInterval.
        workInterval = in.readParcelable(WorkInterval.class.getClassLoader());
    }

    public Integer getCostCenter() {
        return costCenter;
    }

    public WorkInterval getWorkInterval() {
        return workInterval;
    }

    public void setCostCenter(Integer costCenter) {
        this.costCenter = costCenter;
    }

    public void setWorkInterval(WorkInterval workInterval) {
        this.workInterval = workInterval;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (getCostCenter() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getCostCenter());
        }
        // Must stay the last write so the parcel constructor's final read lines up.
        dest.writeParcelable(getWorkInterval(), flags);
    }

    public static final Parcelable.Creator<AttachmentData> CREATOR = new Parcelable.Creator<AttachmentData>() {
        @Override
        public AttachmentData createFromParcel(Parcel in) {
            return new AttachmentData(in);
        }

        @Override
        public AttachmentData[] newArray(int size) {
            return new AttachmentData[size];
        }
    };

    /**
     * Time interval tied to an attachment and a mechanical report, both ids optional.
     */
    public static class WorkInterval extends AbstractTimeIntervalDataObject {
        private Integer attachmentId;
        private Integer mechanicalReportId;

        public WorkInterval() {
        }

        /**
         * Both ids are read as values, so an unset id reads back as null. The order must match
         * writeToParcel after the parent fields.
         */
        protected WorkInterval(Parcel in) {
            super(in);
            attachmentId = (Integer) in.readValue(Integer.class.getClassLoader());
            mechanicalReportId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeValue(getAttachmentId());
            dest.writeValue(getMechanicalReportId());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<WorkInterval> CREATOR = new Parcelable.Creator<WorkInterval>() {
            @Override
            public WorkInterval createFromParcel(Parcel in) {
                return new WorkInterval(in);
            }

            @Override
            public WorkInterval[] newArray(int size) {
                return new WorkInterval[size];
            }
        };

        public Integer getAttachmentId() {
            return attachmentId;
        }

        public Integer getMechanicalReportId() {
            return mechanicalReportId;
        }

        /**
         * Taking an int means these setters can assign an id but never clear one back to null.
         */
        public void setAttachmentId(int attachmentId) {
            this.attachmentId = attachmentId;
        }

        public void setMechanicalReportId(int mechanicalReportId) {
            this.mechanicalReportId = mechanicalReportId;
        }
    }
}
