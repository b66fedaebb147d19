/*
 * Holds the in-memory state shared by report objects and moves it between components through
 * Android's Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, after the parent's fields, so a field added to one must be added at the same position in
 * the other. Most nullable values are written as a presence byte, 1 or 0, followed by the value
 * only when present. The nested Employee adds a work interval whose start and stop locations use
 * the same flag convention, and each nested type supplies the CREATOR that readParcelable looks
 * up.
 */
package com.by.mato.rolan.reports.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

public abstract class AbstractReportDataObject extends AbstractSyncDataObject {


    /**
     * Final and set by both constructors; the default constructor gives an empty Employee, so
     * getEmployee is non-null for objects built that way.
     */
    private final Employee employee;
    private String scheduleFrom;
    private String scheduleTo;
    private String comment;
    private ReportStatus reportStatus;
    private TaskData task;
    private EmployeeData supervisor;
    private Boolean isSigned;
    /**
     * Boxed so unset signature ids stay null; the int setters can set them but never clear them
     * back to null.
     */
    private Integer customerSignatureId;
    private Integer employeeSignatureId;
    private Integer supervisorSignatureId;

    public String getScheduleFrom() {
        return scheduleFrom;
    }

    public String getScheduleTo() {
        return scheduleTo;
    }

    public String getComment() {
        return comment;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }


    public TaskData getTask() {
        return task;
    }

    /**
     * Returns null while no status is set, otherwise the enum's numeric value, which is what
     * writeToParcel stores.
     */
    public Integer getReportStatusId() {
        if (getReportStatus() == null) {
            return null;
        }
        return getReportStatus().getValue();
    }

    public Employee getEmployee() {
        return employee;
    }

    public EmployeeData getSupervisor() {
        return supervisor;
    }

    public Boolean isSigned() {
        return isSigned;
    }

    public Integer getCustomerSignatureId() {
        return customerSignatureId;
    }

    public Integer getEmployeeSignatureId() {
        return employeeSignatureId;
    }

    public Integer getSupervisorSignatureId() {
        return supervisorSignatureId;
    }

    public void setScheduleFrom(String scheduleFrom) {
        this.scheduleFrom = scheduleFrom;
    }

    public void setScheduleTo(String scheduleTo) {
        this.scheduleTo = scheduleTo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setReportStatus(ReportStatus reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setReportStatusById(int reportStatusId) {
        // The lookup is done by ReportStatus.getStatusByValue, the same call the Parcel
        // constructor uses when reading the stored value.
        this.reportStatus = ReportStatus.getStatusByValue(reportStatusId);
    }

    public void setTask(TaskData task) {
        this.task = task;
    }

    public void setSupervisor(EmployeeData employee) {
        this.supervisor = employee;
    }

    public void setIsSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public void setCustomerSignatureId(int signatureID) {
        this.customerSignatureId = signatureID;
    }

    public void setEmployeeSignatureId(int signatureID) {
        this.employeeSignatureId = signatureID;
    }

    public void setSupervisorSignatureId(int signatureID) {
        this.supervisorSignatureId = signatureID;
    }

    protected AbstractReportDataObject() {
        super();
        this.employee = new Employee();
        // A TaskData is created here too, so a newly built report starts with a non-null task as
        // well as an employee.
        this.task = new TaskData();
    }


    protected AbstractReportDataObject(Parcel in) {
        super(in);
        this.scheduleFrom = in.readString();
        this.scheduleTo = in.readString();
        this.comment = in.readString();
        // Presence byte written by writeToParcel: 0 means no status int follows, so none is read.
        if (in.readByte() == 0) {
            this.reportStatus = null;
        } else {
            this.reportStatus = ReportStatus.getStatusByValue(in.readInt());
        }
        // Employee is read without a presence byte because writeParcelable and readParcelable
        // already record and restore a null parcelable.
        this.employee = in.readParcelable(Employee.class.getClassLoader());
        if (in.readByte() == 0) {
            supervisor = null;
        } else {
            supervisor = in.readParcelable(EmployeeData.class.getClassLoader());
        }
        // isSigned is stored as one byte without a presence flag; a null value written as 0 comes
        // back as false, not null.
        this.isSigned = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.customerSignatureId = null;
        } else {
            this.customerSignatureId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.employeeSignatureId = null;
        } else {
            this.employeeSignatureId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.supervisorSignatureId = null;
        } else {
            this.supervisorSignatureId = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.getScheduleFrom());
        dest.writeString(this.getScheduleTo());
        dest.writeString(this.getComment());
        // Example: with no status and no supervisor, the bytes after comment are 0, the employee
        // parcelable, then 0, so the reader skips both optional values.
        if (this.getReportStatusId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.getReportStatusId());
        }
        dest.writeParcelable(this.getEmployee(), flags);
        if (this.getSupervisor() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.getSupervisor(), flags);
        }
        // Boolean.TRUE.equals avoids unboxing a null isSigned; null and false both write 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.isSigned()) ? 1 : 0));
        if (this.getCustomerSignatureId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.getCustomerSignatureId());
        }
        if (this.getEmployeeSignatureId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.getEmployeeSignatureId());
        }
        if (this.getSupervisorSignatureId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.getSupervisorSignatureId());
        }
    }


    /**
     * Employee data extended with the work interval recorded for this report; its parcel form is
     * the parent's fields followed by the interval.
     */
    public static class Employee extends EmployeeData {


        /**
         * readParcelable finds this CREATOR by reflection, so it must stay public, static and
         * named CREATOR.
         */
        public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {
            @Override
            public Employee createFromParcel(Parcel in) {
                return new Employee(in);
            }

            @Override
            public Employee[] newArray(int size) {
                return new Employee[size];
            }
        };
        private WorkInterval workInterval;

        public WorkInterval getWorkInterval() {
            return workInterval;
        }

        public void setWorkInterval(WorkInterval workInterval) {
            this.workInterval = workInterval;
        }

        public Employee() {
            super();
        }

        protected Employee(Parcel in) {
            super(in);
            // No presence byte here; a null interval relies on the null marker that
            // writeParcelable writes.
            this.workInterval = in.readParcelable(WorkInterval.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.getWorkInterval(), flags);
        }


        /**
         * A time interval with optional start and stop locations, each parceled after the parent's
         * fields as a presence byte and, if 1, the location.
         */
        public static class WorkInterval extends AbstractTimeIntervalDataObject {

            private LocationData startLocation;
            private LocationData stopLocation;

            public LocationData getStartLocation() {
                return startLocation;
            }

            public LocationData getStopLocation() {
                return stopLocation;
            }

            public void setStartLocation(LocationData startLocation) {
                this.startLocation = startLocation;
            }

            public void setStopLocation(LocationData stopLocation) {
                this.stopLocation = stopLocation;
            }

            public WorkInterval() {
                super();
            }

            /**
             * Private because only CREATOR builds instances from a Parcel.
             */
            private WorkInterval(Parcel in) {
                super(in);
                if (in.readByte() == 0) {
                    this.startLocation = null;
                } else {
                    this.startLocation = in.readParcelable(LocationData.class.getClassLoader());
                }
                if (in.readByte() == 0) {
                    this.stopLocation = null;
                } else {
                    this.stopLocation = in.readParcelable(LocationData.class.getClassLoader());
                }
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                if (this.getStartLocation() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeParcelable(this.getStartLocation(), flags);
                }
                if (this.getStopLocation() == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeParcelable(this.getStopLocation(), flags);
                }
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
        }
    }

}
