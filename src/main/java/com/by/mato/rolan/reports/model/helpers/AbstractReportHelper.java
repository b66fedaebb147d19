/*
 * Static helpers that fill an AbstractReportDataObject with related rows read through a
 * ContentResolver: the task with its package and project, the employee and their work interval,
 * the supervisor, the vehicle, attachments and break intervals. Each append method takes a
 * fullData flag that chooses between a narrow projection and a full projection with extra lookups.
 * Every append method logs any exception under the clocking module and rethrows it wrapped in a
 * new Exception. getStandardReportValue maps cursor columns into the object and sets the task id
 * and the supervisor placeholder, which appendTaskData and appendSupervisorData later read, so the
 * mapping has to run first.
 */
package com.by.mato.rolan.reports.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.clockInModule.helpers.AbstractTimeIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportBreakIntervalHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.VehicleWorkIntervalHelper;
import com.by.mato.rolan.reports.model.dataObjects.AbstractReportDataObject;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.vehicles.model.Vehicle;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;
import com.by.mato.rolan.vehicles.model.helpers.AttachmentHelper;
import com.by.mato.rolan.vehicles.model.helpers.VehicleHelper;

import java.util.ArrayList;

public abstract class AbstractReportHelper extends AbstractTimeIntervalHelper {
    private static final String TAG = AbstractReportHelper.class.getSimpleName();

    /**
     * The report's task object is replaced by the loaded one, so any fields set on the old object
     * are lost.
     */
    protected static void appendTaskData(ContentResolver contentResolver, AbstractReportDataObject reportDataObject, boolean fullData) throws Exception {
        try {
            TaskData taskData;
            PackageData packageData;
            if (fullData) {
                // Full mode chains three lookups: the task by id, its package through
                // getPackageId(), and the package's project through getProjektId().
                taskData        = TaskHelper.getTaskById(contentResolver,
                        TaskHelper.PROJECTION, reportDataObject.getTask().getId());
                packageData     = PackageHelper.getPackageById(contentResolver,
                        PackageHelper.PROJECTION, taskData.getPackageId());
                packageData.setProjectData(ProjectHelper.getProjectById(contentResolver,
                        ProjectHelper.PROJECTION, packageData.getProjektId()));
                taskData.setPackageData(packageData);
                reportDataObject.setTask(taskData);
            } else {
                // In short mode a null task id skips all lookups and leaves the report's task
                // object as it was.
                if (reportDataObject.getTask().getId() != null) {
                    // package_id must be in this narrow projection because the package lookup
                    // below reads taskData.getPackageId().
                    String[] projection = new String[] {
                            "id", "name", "package_id"
                    };
                    taskData        = TaskHelper.getTaskById(contentResolver,
                            projection, reportDataObject.getTask().getId());
                    packageData     = PackageHelper.getPackageById(contentResolver,
                            PackageHelper.PROJECTION, taskData.getPackageId());
                    taskData.setPackageData(packageData);
                    reportDataObject.setTask(taskData);
                }
            }
        } catch (Exception ex) {
            // The original exception is kept as the cause of the rethrown one, so callers can
            // still inspect it.
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE,
                    TAG, "appendTaskData", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Does nothing unless an employee object already exists on the report; the employee id is then
     * read again from the mechanical report row rather than taken from that object.
     */
    protected static void appendEmployeeData(ContentResolver contentResolver, AbstractReportDataObject reportDataObject, boolean fullData) throws Exception {
        try {
            if (reportDataObject.getEmployee() != null) {
                Integer employeeId = getEmployeeIdByReportId(contentResolver, reportDataObject.getId());
                // A null id means the row had no value or the lookup failed and logged; in both
                // cases the employee object stays unchanged.
                if (employeeId != null) {
                    AbstractReportDataObject.Employee employee = reportDataObject.getEmployee();
                    if (fullData) {
                        EmployeeData employeeData = EmployeeHelper.getEmployeeById(contentResolver,
                                new String[] {
                                        "id",               "web_id",
                                        "first_name",       "last_name",
                                        "phone_number",     "email"
                                }, employeeId);
                        // Fields are copied into the existing employee object rather than
                        // replacing it.
                        employee.setId(employeeData.getId());
                        employee.setWebId(employeeData.getWebId());
                        employee.setFirstName(employeeData.getFirstName());
                        employee.setLastName(employeeData.getLastName());
                        employee.setPhoneNumber(employeeData.getPhoneNumber());
                        employee.setEmail(employeeData.getEmail());
                        // The work interval is loaded only in full mode; if none exists for the
                        // report, the employee's work interval stays unchanged.
                        WorkIntervalData workIntervalData = WorkIntervalHelper.
                                getEmployeeWorkIntervalByReportId(contentResolver, reportDataObject.getId());
                        if (workIntervalData != null) {
                            AbstractReportDataObject.Employee.WorkInterval workInterval = new AbstractReportDataObject.Employee.WorkInterval();
                            workInterval.setId(workIntervalData.getId());
                            workInterval.setWebId(workIntervalData.getWebId());
                            workInterval.setStatus(IntervalStatus.getByValue(workIntervalData.getClockStatus()));
                            // The event time and the time are both taken from the clock-in time;
                            // the stop side does the same with the clock-out time.
                            workInterval.setStartEventTime(workIntervalData.getClockInTime());
                            workInterval.setStartTime(workIntervalData.getClockInTime());
                            // A location is loaded only when the interval stores a location id;
                            // otherwise the start location stays unset.
                            if (workIntervalData.getClockInLocationId() != null) {
                                workInterval.setStartLocation(LocationHelper.getLocationById(contentResolver,
                                        workIntervalData.getClockInLocationId()));
                            }
                            workInterval.setStartEmployeeId(workIntervalData.getClockInBy());
                            // The device id fields are filled from the clock-in and clock-out type
                            // columns.
                            workInterval.setStartDeviceId(workIntervalData.getClockInType());
                            workInterval.setStartApplicationId(workIntervalData.getStartApplicationId());
                            workInterval.setStopEventTime(workIntervalData.getClockOutTime());
                            workInterval.setStopTime(workIntervalData.getClockOutTime());
                            if (workIntervalData.getClockOutLocationId() != null) {
                                workInterval.setStopLocation(LocationHelper.getLocationById(contentResolver,
                                        workIntervalData.getClockOutLocationId()));
                            }
                            workInterval.setStopEmployeeId(workIntervalData.getClockOutBy());
                            workInterval.setStopDeviceId(workIntervalData.getClockOutType());
                            workInterval.setStopApplicationId(workIntervalData.getStopApplicationId());
                            employee.setWorkInterval(workInterval);
                        }
                    } else {
                        // Short mode reads only the id and names, so web id, phone number and
                        // email keep whatever values the object already had.
                        EmployeeData employeeData = EmployeeHelper.getEmployeeById(contentResolver,
                                new String[] {
                                        "id",               "first_name",
                                        "last_name"
                                }, employeeId);
                        employee.setId(employeeData.getId());
                        employee.setFirstName(employeeData.getFirstName());
                        employee.setLastName(employeeData.getLastName());
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE,
                    TAG, "appendEmployeeData", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Runs only when getStandardReportValue left a supervisor placeholder, which it does when the
     * row's supervisor_id is not null.
     */
    protected static void appendSupervisorData(ContentResolver contentResolver, AbstractReportDataObject reportDataObject) throws Exception {
        try {
            if (reportDataObject.getSupervisor() != null) {
                Integer supervisorId = getSupervisorIdByReportId(contentResolver, reportDataObject.getId());
                if (supervisorId != null) {
                    EmployeeData employeeData = EmployeeHelper.getEmployeeById(contentResolver,
                            new String[] {
                                    "id",               "web_id",
                                    "first_name",       "last_name",
                                    "phone_number"
                            }, supervisorId);
                    // The five projected fields go into a new EmployeeData, which replaces the
                    // placeholder on the report.
                    EmployeeData supervisorData = new EmployeeData();
                    supervisorData.setId(employeeData.getId());
                    supervisorData.setWebId(employeeData.getWebId());
                    supervisorData.setFirstName(employeeData.getFirstName());
                    supervisorData.setLastName(employeeData.getLastName());
                    supervisorData.setPhoneNumber(employeeData.getPhoneNumber());
                    reportDataObject.setSupervisor(supervisorData);
                }
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE,
                    TAG, "appendSupervisorData", ex);
            throw new Exception(ex);
        }
    }

    protected static void appendVehicleData(ContentResolver contentResolver, String vehicleIdKey, AbstractReportDataObject reportDataObject, boolean fullData) throws Exception {
        try {
            // Only mechanical reports carry a vehicle; other report types pass through unchanged.
            if (reportDataObject instanceof MechanicalReportData) {
                VehicleData vehicleData = VehicleHelper.getVehicleById(contentResolver,
                        fullData ? Vehicle.getProjection() : new String[]{
                                "id", "registration_number", "inventory_number"
                        },
                        ((MechanicalReportData) reportDataObject).getVehicle().getId());
                // The existing vehicle object is updated in place, so the id used for the lookup
                // is overwritten with the id of the loaded row.
                MechanicalReportData.Vehicle vehicle = ((MechanicalReportData) reportDataObject).getVehicle();
                vehicle.setId(vehicleData.getId());
                vehicle.setRegistrationNumber(vehicleData.getRegistrationNumber());
                vehicle.setInventoryNumber(vehicleData.getInventoryNumber());
                vehicle.setWebId(vehicleData.getWebId());
                vehicle.setName(vehicleData.getName());
                vehicle.setHourMeter(vehicleData.getHourMeter());
                vehicle.setInsertTime(vehicleData.getInsertTime());
                vehicle.setUpdateTime(vehicleData.getUpdateTime());
                vehicle.setSyncedTime(vehicleData.getSyncedTime());
                // Full mode adds the vehicle work interval keyed by report id, the attachments
                // keyed by vehicle id, and the active and deleted flags.
                if (fullData) {
                    vehicle.setWorkInterval(VehicleWorkIntervalHelper.getWorkIntervalByReportId(contentResolver,
                            reportDataObject.getId()));
                    vehicle.setAttachments(AttachmentHelper.getAttachmentsByVehicleId(contentResolver,
                            vehicleData.getId()));
                    vehicle.setIsActive(vehicleData.isActive());
                    vehicle.setIsDeleted(vehicleData.isDeleted());
                }
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE,
                    TAG, "appendVehicleData", ex);
            throw new Exception(ex);
        }
    }

    protected static void appendAttachmentData(ContentResolver contentResolver, MechanicalReportData reportData, boolean fullData) throws Exception {
        try {
            // Attachments are loaded only in full mode and are keyed by the mechanical report id,
            // unlike the vehicle attachments above, which are keyed by the vehicle id.
            if (fullData) {
                reportData.setAttachments(AttachmentHelper.
                        getAttachmentsByMechanicalReportId(contentResolver, reportData.getId()));
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE,
                    TAG, "appendAttachmentData", ex);
            throw new Exception(ex);
        }
    }

    @SuppressWarnings("unused")
    protected static void appendBreakIntervals(ContentResolver contentResolver, MechanicalReportData reportData, boolean fullData) throws Exception {
        try {
            if (fullData) {
                ArrayList<MechanicalReportBreakIntervalData> breakIntervalData = MechanicalReportBreakIntervalHelper.
                        getBreakIntervalsByReportId(contentResolver, reportData.getId());
                // An empty result leaves the report's existing break intervals untouched instead
                // of setting an empty list.
                if (!breakIntervalData.isEmpty()) {
                    reportData.setBreakIntervals(breakIntervalData);
                }
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE,
                    TAG, "appendBreakIntervals", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Reads the employee_id column of the mechanical report row whose id matches; report 7, for
     * example, passes the selection argument "7". On any exception it logs under HELPERS and
     * returns null, which makes appendEmployeeData skip its work.
     */
    private static Integer getEmployeeIdByReportId(ContentResolver contentResolver, int reportId) {
        try {
            return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    "employee_id", new String[] { "id" },
                    new String[] { String.valueOf(reportId) });
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
                    TAG, "getEmployeeIdByReportId", ex);
            return null;
        }
    }

    /**
     * Same lookup as getEmployeeIdByReportId, but for the supervisor_id column; a null result
     * makes appendSupervisorData skip its work.
     */
    private static Integer getSupervisorIdByReportId(ContentResolver contentResolver, int reportId) {
        try {
            return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    "supervisor_id", new String[] { "id" },
                    new String[] { String.valueOf(reportId) });
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
                    TAG, "getSupervisorIdByReportId", ex);
            return null;
        }
    }

    /**
     * Called once per cursor column. The switch runs on the string that the inherited
     * getSyncDataObjectValues returns for the column, and names that match no case fall through to
     * default. The method returns the columnName argument whatever the switch matched.
     */
    @SuppressWarnings("unused")
    protected static String getStandardReportValue(ContentResolver contentResolver, AbstractReportDataObject reportDataObject, String columnName, Cursor cursor) throws Exception {
        try {
            switch (getSyncDataObjectValues(contentResolver, reportDataObject, columnName, cursor)) {
                case "schedule_from":
                    // The schedule values are stored as raw cursor strings, while comment and
                    // is_signed go through the setStringValue and setBooleanValue helpers.
                    reportDataObject.setScheduleFrom(cursor.getString(cursor.getColumnIndex("schedule_from")));
                    break;
                case "schedule_to":
                    reportDataObject.setScheduleTo(cursor.getString(cursor.getColumnIndex("schedule_to")));
                    break;
                case "comment":
                    reportDataObject.setComment(setStringValue(cursor, "comment"));
                    break;
                case "status_id":
                    // The stored int is converted to a ReportStatus through getStatusByValue.
                    reportDataObject.setReportStatus(ReportStatus.getStatusByValue(
                            cursor.getInt(cursor.getColumnIndex("status_id"))));
                    break;
                case "task_id":
                    // This id is the key that appendTaskData later uses to load the task.
                    reportDataObject.getTask().setId(cursor.getInt(cursor.getColumnIndex("task_id")));
                    break;
                case "employee_id":
                    // The id is written into the existing employee object; appendEmployeeData
                    // still reads the employee id again from the database.
                    reportDataObject.getEmployee().setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
                    break;
                case "supervisor_id":
                    // appendSupervisorData fills the supervisor in when the row names one.
                    if (!cursor.isNull(cursor.getColumnIndex("supervisor_id"))) reportDataObject.setSupervisor(new EmployeeData());
                    break;
                case "is_signed":
                    reportDataObject.setIsSigned(setBooleanValue(cursor, "is_signed"));
                    break;
                default:
                    break;
            }
            return columnName;
        } catch (Exception ex) {
            // Errors here are logged under ErrorGroup.HELPERS rather than the clocking module used
            // by the append methods, and are then rethrown wrapped.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG,
                    "getStandardReportValue", ex);
            throw new Exception(ex);
        }
    }
}
