/*
 * Supplies the clock-in, clock-out and link column names that the activity, break interval and
 * work interval table classes splice into their CREATE TABLE statements, on top of the planning
 * base they extend.
 */
package com.by.mato.rolan.clockInModule.model;

import com.by.mato.rolan.locationModule.model.AbstractPlanningDataModel;

public abstract class AbstractInterval extends AbstractPlanningDataModel {

    public static final String CLOCK_STATUS = "clock_status",

            CLOCK_IN_TYPE = "clock_in_type",
            CLOCK_IN_BY = "clock_in_by",
            CLOCK_IN_TIME = "clock_in_time",
            CLOCK_IN_LOCATION_ID = "clock_in_location_id",

            CLOCK_OUT_TYPE = "clock_out_type",
            CLOCK_OUT_BY = "clock_out_by",
            CLOCK_OUT_TIME = "clock_out_time",
            CLOCK_OUT_LOCATION_ID = "clock_out_location_id",

            ACTIVITY_ID = "activity_id",
            WORK_INTERVAL_ID = "work_interval_id";

    public AbstractInterval() {

    }
}
