/*
 * Holds one work interval record as boxed integers and strings, so any field can be left unset as
 * null. The short constructor sets only webId and employeeId. The long constructor copies each
 * non-null argument, stores ClockStatus and DeviceId as their getValue() integers, and stores
 * Booleans as 1 or 0. The getters return stored values as they are, except the three boolean
 * getters, which turn the stored integer back into true only when it equals 1. After construction
 * only the clock-out device and the clock-out time can be changed, through the two setters.
 */
package com.by.mato.rolan.clockInModule.model.dataObjects;

import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;

public final class WorkIntervalData {
    private Integer id;
    private Integer webId;
    /**
     * Stores the integer from ClockStatus.getValue(), not the enum, so callers compare against
     * enum values by their integers.
     */
    private Integer clockStatus;
    /**
     * Filled from the clock-in DeviceId's getValue(); clockOutType is filled the same way from the
     * clock-out device.
     */
    private Integer clockInType;
    private String startApplicationId;
    private Integer clockInBy;
    private String clockInTime;
    private Integer clockInLocationId;
    private Integer clockOutType;
    private String stopApplicationId;
    private Integer clockOutBy;
    private String clockOutTime;
    private Integer clockOutLocationId;
    /**
     * Holds 1, 0 or null: true becomes 1, false becomes 0, and null leaves the field unset;
     * isActive and isDeleted use the same encoding.
     */
    private Integer autoLogout;
    private Integer employeeId;
    private Integer activityId;
    private Integer breakIntervalId;
    private Integer mechanicalReportId;
    private Integer isActive;
    private Integer isDeleted;
    private String insertTime;
    private String updateTime;
    private String syncedTime;

    /**
     * The int arguments are autoboxed; every other field stays null, so the boolean getters report
     * false and the other getters return null.
     */
    public WorkIntervalData(int webId, int employeeId) {
        this.webId = webId;
        this.employeeId = employeeId;
    }

    /**
     * A null argument leaves its field at its default null, so an absent value and an explicit
     * null give the same object.
     */
    public WorkIntervalData(Integer id,
                            Integer webId,
                            ClockStatus clockStatus,
                            DeviceId clockInDevice,
                            String startApplicationId,
                            Integer clockInBy,
                            String clockInTime,
                            Integer clockInLocationId,
                            DeviceId clockOutDevice,
                            String stopApplicationId,
                            Integer clockOutBy,
                            String clockOutTime,
                            Integer clockOutLocationId,
                            Boolean isAutoLogout,
                            Integer employeeId,
                            Integer activityId,
                            Integer breakIntervalId,
                            Integer mechanicalReportId,
                            Boolean isActive,
                            Boolean isDeleted,
                            String insertTime,
                            String updateTime,
                            String syncedTime) {


        if (id != null) {
            this.id = id;
        }
        if (webId != null) {
            this.webId = webId;
        }
        if (clockStatus != null) {
            this.clockStatus = clockStatus.getValue();
        }
        if (clockInDevice != null) {
            this.clockInType = clockInDevice.getValue();
        }
        if (startApplicationId != null) {
            this.startApplicationId = startApplicationId;
        }
        if (clockInBy != null) {
            this.clockInBy = clockInBy;
        }
        if (clockInTime != null) {
            this.clockInTime = clockInTime;
        }
        if (clockInLocationId != null) {
            this.clockInLocationId = clockInLocationId;
        }
        if (clockOutDevice != null) {
            this.clockOutType = clockOutDevice.getValue();
        }
        if (stopApplicationId != null) {
            this.stopApplicationId = stopApplicationId;
        }
        if (clockOutBy != null) {
            this.clockOutBy = clockOutBy;
        }
        if (clockOutTime != null) {
            this.clockOutTime = clockOutTime;
        }
        if (clockOutLocationId != null) {
            this.clockOutLocationId = clockOutLocationId;
        }
        // For example, Boolean.TRUE stores 1, Boolean.FALSE stores 0, and null stores nothing, so
        // isAutoLogout() later returns true, false and false.
        if (isAutoLogout != null) {
            this.autoLogout = isAutoLogout ? 1 : 0;
        }
        if (employeeId != null) {
            this.employeeId = employeeId;
        }
        if (activityId != null) {
            this.activityId = activityId;
        }
        if (breakIntervalId != null) {
            this.breakIntervalId = breakIntervalId;
        }
        if (mechanicalReportId != null) {
            this.mechanicalReportId = mechanicalReportId;
        }
        if (isActive != null) {
            this.isActive = isActive ? 1 : 0;
        }
        if (isDeleted != null) {
            this.isDeleted = isDeleted ? 1 : 0;
        }
        if (insertTime != null) {
            this.insertTime = insertTime;
        }
        if (updateTime != null) {
            this.updateTime = updateTime;
        }
        if (syncedTime != null) {
            this.syncedTime = syncedTime;
        }
    }

    public Integer getId() {
        return id;
    }

    public Integer getWebId() {
        return webId;
    }

    public Integer getClockStatus() {
        return clockStatus;
    }

    public Integer getClockInType() {
        return clockInType;
    }

    public String getStartApplicationId() {
        return startApplicationId;
    }

    public Integer getClockInBy() {
        return clockInBy;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public Integer getClockInLocationId() {
        return clockInLocationId;
    }

    public Integer getClockOutType() {
        return clockOutType;
    }

    public String getStopApplicationId() {
        return stopApplicationId;
    }

    public Integer getClockOutBy() {
        return clockOutBy;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public Integer getClockOutLocationId() {
        return clockOutLocationId;
    }

    /**
     * Returns false both when the field is null and when it holds any value other than 1, so a
     * stored 2 reads as false; it never returns null.
     */
    public Boolean isAutoLogout() {
        return autoLogout != null && autoLogout == 1;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public Integer getBreakIntervalId() {
        return breakIntervalId;
    }

    public Integer getMechanicalReportId() {
        return mechanicalReportId;
    }

    /**
     * Follows the same rule as isAutoLogout: only a stored 1 gives true, and null or any other
     * number gives false.
     */
    public Boolean isActive() {
        return isActive != null && isActive == 1;
    }

    public Boolean isDeleted() {
        return isDeleted != null && isDeleted == 1;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSyncedTime() {
        return syncedTime;
    }

    /**
     * Calls getValue() on the argument, so passing null throws a NullPointerException and leaves
     * clockOutType unchanged.
     */
    public void setClockOutType(DeviceId deviceId) {
        this.clockOutType = deviceId.getValue();
    }

    /**
     * Stores the string as given, without parsing or checking its format.
     */
    public void setClockOutTime(String currentUTCTime) {
        this.clockOutTime = currentUTCTime;
    }
}
