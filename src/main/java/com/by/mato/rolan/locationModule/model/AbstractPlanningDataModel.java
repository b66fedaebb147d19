package com.by.mato.rolan.locationModule.model;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * This is model for data that every planning object contains
 */
public abstract class AbstractPlanningDataModel extends AbstractSyncDataModel {

    /** Name column on planning*/
    public static final String NAME = "name";

    /** Column name for planning name*/
    protected static final String NAME_COLUMN = NAME + " text";

    /** Schedule from column on planning*/
    public static final String SCHEDULE_FROM = "schedule_from";

    /** Column name for planning schedule start date*/
    protected static final String SCHEDULE_FROM_COLUMN = SCHEDULE_FROM + " text";

    /** Schedule to column on planning*/
    public static final String SCHEDULE_TO = "schedule_to";

    /** Column name for planning schedule end date*/
    protected static final String SCHEDULE_TO_COLUMN = SCHEDULE_TO + " text";

    /** Priority column on planning*/
    public static final String PRIORITY_ID = "priority_id";

    /** Column name for planning priority*/
    protected static final String PRIORITY_ID_COLUMN = PRIORITY_ID + " integer";

    /** Status column on planning*/
    public static final String STATUS_ID = "status_id";

    /** Column name for planning status*/
    protected static final String STATUS_ID_COLUMN = STATUS_ID + " integer";

    /** Location column on planning*/
    public static final String LOCATION_ID = "location_id";

    /** Column name for planning location*/
    protected static final String LOCATION_ID_COLUMN = LOCATION_ID + " integer";

    /**
     * Adds static values to planning projection.
     * <p>With this values every planning object contains basic planning information,
     * but it does not avoid concrete planning object to add some another projection, on this values
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected static void getStandardPlanningProjection(){
        // make sure that synchronization projection is initialized
        getSyncProjection();

        // The sync projection is initialised just before these lines. These six names are then
        // appended to that same shared projection, so callers must run this before adding their
        // own entries. The column fragments above join a name and its SQL type, e.g. NAME + "
        // text" gives "name text".
        projection.add(NAME);
        projection.add(SCHEDULE_FROM);
        projection.add(SCHEDULE_TO);
        projection.add(PRIORITY_ID);
        projection.add(STATUS_ID);
        projection.add(LOCATION_ID);
    }

    /**
     * Adds static values to mandatory projection.
     * <p>With this values every the most basic planning object values are added,
     * but it does not avoid concrete planning object to add some another mandatory values on this projection
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected static void getStandardReportMandatoryFields() {
        // Planning objects add no mandatory fields beyond the sync ones. Subclasses append theirs
        // to the same shared set after this call.
        getSyncMandatoryFields();
    }
}
