/*
 * Holds a mechanical report as an Android Parcelable. The report wraps a Vehicle, a list of
 * attachments and a list of break intervals, and the Vehicle in turn carries a WorkInterval with
 * start and stop readings. Each outer level writes its parent's fields first through
 * super.writeToParcel and then its own. Each Parcel constructor reads back in that same order, so
 * the write and read sequences must change together. A WorkInterval records, for both start and
 * stop, an event time, run hours from a tracker and from an employee, and a Location that is
 * created the first time its device or tracker setter is called.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.reports.model.dataObjects.AbstractReportDataObject;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public final class MechanicalReportData extends AbstractReportDataObject {

    /**
     * Key string built from the canonical class name plus a suffix, so it is
     * "com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData.MECHANICAL_REPORT_DATA".
     */
    public static final String MECHANICAL_REPORT_DATA = MechanicalReportData.class.getCanonicalName() + ".MECHANICAL_REPORT_DATA";

    //<editor-fold defaultstate="collapsed" desc="parcelable">
    public static final Parcelable.Creator<MechanicalReportData> CREATOR = new Parcelable.Creator<MechanicalReportData>() {
        @Override
        public MechanicalReportData createFromParcel(Parcel in) {
            return new MechanicalReportData(in);
        }

        @Override
        public MechanicalReportData[] newArray(int size) {
            return new MechanicalReportData[size];
        }
    };
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="variables">
    private final Vehicle vehicle;
    /**
     * Both lists stay null after the no-arg constructor until a setter runs. Parcel.writeTypedList
     * writes -1 for a null list, and createTypedArrayList turns that back into null, so null
     * survives a parcel round trip.
     */
    private ArrayList<AttachmentData> attachments;
    private ArrayList<MechanicalReportBreakIntervalData> breakIntervals;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="getters and setters">
    public Vehicle getVehicle() {
        return vehicle;
    }

    public ArrayList<AttachmentData> getAttachments() {
        return attachments;
    }

    public ArrayList<MechanicalReportBreakIntervalData> getBreakIntervals() {
        return breakIntervals;
    }

    public void setAttachments(ArrayList<AttachmentData> mAttachments) {
        this.attachments = mAttachments;
    }

    public void setBreakIntervals(ArrayList<MechanicalReportBreakIntervalData> breakIntervals) {
        this.breakIntervals = breakIntervals;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="constructors">
    public MechanicalReportData() {
        super();

        // A new report always starts with an empty Vehicle. The field is final, so later changes
        // go through the Vehicle's own setters rather than by replacing it.
        this.vehicle = new Vehicle();
    }

    public MechanicalReportData(Parcel in) {
        super(in);

        // Runs only after super(in) has consumed the base-class fields, matching the point where
        // writeToParcel writes the vehicle.
        this.vehicle = in.readParcelable(VehicleData.class.getClassLoader());

        // Attachments are read before break intervals, the same order writeToParcel uses; swapping
        // either side would feed one list's bytes to the other's creator.
        this.attachments = in.createTypedArrayList(AttachmentData.CREATOR);
        this.breakIntervals = in.createTypedArrayList(MechanicalReportBreakIntervalData.CREATOR);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="parcelable methods">
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The flags are passed through unchanged to the nested vehicle.
        dest.writeParcelable(this.getVehicle(), flags);

        dest.writeTypedList(this.getAttachments());
        dest.writeTypedList(this.getBreakIntervals());
    }
    //</editor-fold>

    public static class Vehicle extends VehicleData {
        //<editor-fold defaultstate="collapsed" desc="parcelable">
        public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
            @Override
            public Vehicle createFromParcel(Parcel in) {
                return new Vehicle(in);
            }

            @Override
            public Vehicle[] newArray(int size) {
                return new Vehicle[size];
            }
        };
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="variables">
        private WorkInterval workInterval;
        /**
         * The vehicle keeps its own attachment list, separate from the report's list. The
         * overridden accessors mean that code holding this object as a VehicleData reaches this
         * field.
         */
        private ArrayList<AttachmentData> attachments;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="getters and setters">
        public WorkInterval getWorkInterval() {
            return workInterval;
        }

        @Override
        public ArrayList<AttachmentData> getAttachments() {
            return attachments;
        }

        public void setWorkInterval(WorkInterval workInterval) {
            this.workInterval = workInterval;
        }

        @Override
        public void setAttachments(ArrayList<AttachmentData> attachments) {
            this.attachments = attachments;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="constructors">
        public Vehicle() {
            super();
        }

        protected Vehicle(Parcel in) {
            super(in);

            // Reads the interval after the VehicleData fields. It yields null when a null interval
            // was written, because writeParcelable and readParcelable carry null themselves.
            this.workInterval = in.readParcelable(WorkInterval.class.getClassLoader());

            this.attachments = in.createTypedArrayList(AttachmentData.CREATOR);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="parcelable methods">
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is base fields, then the work interval, then attachments, mirroring the
            // Parcel constructor.
            super.writeToParcel(dest, flags);

            dest.writeParcelable(this.getWorkInterval(), flags);

            dest.writeTypedList(this.getAttachments());
        }
        //</editor-fold>

        public static class WorkInterval extends AbstractSyncDataObject {
            //<editor-fold defaultstate="collapsed" desc="parcelable">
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
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="variables">
            private String startEventTime;
            /**
             * Boxed Doubles let null mean "no reading", which is kept apart from 0.0. The parcel
             * code preserves this distinction with a flag byte per value.
             */
            private Double runHoursStartTracker;
            private Double runHoursStartEmployee;
            private Location startLocation;
            private String stopEventTime;
            private Double runHoursStopTracker;
            private Double runHoursStopEmployee;
            private Location stopLocation;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="getters and setters">
            public String getStartEventTime() {
                return startEventTime;
            }

            public Double getRunHoursStartTracker() {
                return runHoursStartTracker;
            }

            public Double getRunHoursStartEmployee() {
                return runHoursStartEmployee;
            }

            public Location getStartLocation() {
                return startLocation;
            }

            public String getStopEventTime() {
                return stopEventTime;
            }

            public Double getRunHoursStopTracker() {
                return runHoursStopTracker;
            }

            public Double getRunHoursStopEmployee() {
                return runHoursStopEmployee;
            }

            public Location getStopLocation() {
                return stopLocation;
            }

            public void setStartEventTime(String startEventTime) {
                this.startEventTime = startEventTime;
            }

            public void setRunHoursStartTracker(Double runHoursStartTracker) {
                this.runHoursStartTracker = runHoursStartTracker;
            }

            public void setRunHoursStartEmployee(Double runHoursStartEmployee) {
                this.runHoursStartEmployee = runHoursStartEmployee;
            }

            /**
             * Creates the start Location lazily, so calling the device setter and then the tracker
             * setter fills both parts of the same Location. Neither call replaces the other's
             * value.
             */
            public void setStartDeviceLocation(LocationData deviceLocation) {
                if (this.getStartLocation() == null) {
                    this.startLocation = new Location();
                }

                this.getStartLocation().setDeviceLocation(deviceLocation);
            }

            public void setStartTrackerLocation(LocationData trackerLocation) {
                if (this.getStartLocation() == null) {
                    this.startLocation = new Location();
                }

                this.getStartLocation().setTrackerLocation(trackerLocation);
            }

            public void setStopEventTime(String stopEventTime) {
                this.stopEventTime = stopEventTime;
            }

            public void setRunHoursStopTracker(Double runHoursStopTracker) {
                this.runHoursStopTracker = runHoursStopTracker;
            }

            public void setRunHoursStopEmployee(Double runHoursStopEmployee) {
                this.runHoursStopEmployee = runHoursStopEmployee;
            }

            /**
             * Works the same way as the start setters, but on stopLocation.
             */
            public void setStopDeviceLocation(LocationData deviceLocation) {
                if (this.getStopLocation() == null) {
                    this.stopLocation = new Location();
                }

                this.getStopLocation().setDeviceLocation(deviceLocation);
            }

            public void setStopTrackerLocation(LocationData trackerLocation) {
                if (this.getStopLocation() == null) {
                    this.stopLocation = new Location();
                }

                this.getStopLocation().setTrackerLocation(trackerLocation);
            }
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="constructors">
            public WorkInterval() {
                super();
            }

            /**
             * Reads exactly the sequence writeToParcel produces. startEventTime comes first as a
             * plain string, and every later field is preceded by a presence byte.
             */
            protected WorkInterval(Parcel in) {
                this.startEventTime = in.readString();

                // A 0 byte means the value was null and nothing follows for it. Any other byte
                // means the value itself comes next.
                if (in.readByte() == 0) {
                    this.runHoursStartTracker = null;
                } else {
                    this.runHoursStartTracker = in.readDouble();
                }

                if (in.readByte() == 0) {
                    this.runHoursStartEmployee = null;
                } else {
                    this.runHoursStartEmployee = in.readDouble();
                }

                if (in.readByte() == 0) {
                    this.startLocation = null;
                } else {
                    this.startLocation = in.readParcelable(Location.class.getClassLoader());
                }

                // Unlike startEventTime, which relies on readString carrying null by itself,
                // stopEventTime is guarded by an explicit flag byte. Each form must match its
                // writer.
                if (in.readByte() == 0) {
                    this.stopEventTime = null;
                } else {
                    this.stopEventTime = in.readString();
                }

                if (in.readByte() == 0) {
                    this.runHoursStopTracker = null;
                } else {
                    this.runHoursStopTracker = in.readDouble();
                }

                if (in.readByte() == 0) {
                    this.runHoursStopEmployee = null;
                } else {
                    this.runHoursStopEmployee = in.readDouble();
                }

                if (in.readByte() == 0) {
                    this.stopLocation = null;
                } else {
                    this.stopLocation = in.readParcelable(Location.class.getClassLoader());
                }
            }
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="parcelable methods">
            @Override
            public int describeContents() {
                // Returns 0, declaring no special contents such as file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written without a flag byte because writeString can encode null directly. The
                // constructor reads it the same way.
                dest.writeString(this.getStartEventTime());

                // For example, a tracker start of 12.5 writes byte 1 and then the double 12.5,
                // while null writes only byte 0. On reading, the 0 stops the constructor from
                // consuming a double.
                if (this.getRunHoursStartTracker() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(this.getRunHoursStartTracker());
                }

                if (this.getRunHoursStartEmployee() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(this.getRunHoursStartEmployee());
                }

                // A present Location is written as a nested parcelable after its flag byte, and
                // the constructor reads it with Location's class loader.
                if (this.getStartLocation() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeParcelable(this.getStartLocation(), flags);
                }

                if (this.getStopEventTime() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeString(this.getStopEventTime());
                }

                if (this.getRunHoursStopTracker() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(this.getRunHoursStopTracker());
                }

                if (this.getRunHoursStopEmployee() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(this.getRunHoursStopEmployee());
                }

                if (this.getStopLocation() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeParcelable(this.getStopLocation(), flags);
                }
            }
            //</editor-fold>
        }
    }
}
