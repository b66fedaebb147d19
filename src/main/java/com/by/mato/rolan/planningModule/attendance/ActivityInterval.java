package com.by.mato.rolan.planningModule.attendance;

import android.content.ContentResolver;
import android.location.Location;

import com.by.mato.rolan.attendanceModule.attendance.WorkInterval;
import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.planningModule.enums.IntervalType;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.planningModule.model.helpers.ActivityHelper;

import org.joda.time.DateTime;

/** Activity Interval class represent activity interval (WorkInterval on employee side)
 */
public final class ActivityInterval extends WorkInterval{

    // ------------------------------------------ Class Attributes ----------------------------------

    private final static String TAG = ActivityInterval.class.getSimpleName();

    // ------------------------------------------ Attributes ----------------------------------------

    private final ActivityData selectedActivity;
    /**
     * This stays null until startInterval has queued the start-interval operation.
     */
    private Integer intervalResultIndex;
    private ActivityData openActivity;

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------------ Methods -------------------------------------------
    // ----------------------------------------------------------------------------------------------

    // ------------------------------------------ Overrides -----------------------------------------

    @Override
    public IntervalType getType() {
        return IntervalType.ACTIVITY;
    }

    /**
     * Result codes: ON_INTERVAL_START means an activity is open after the batch was applied,
     * ON_INTERVAL_START_DENIED means the selected activity is already the open one, ON_INTERVAL_END
     * means the batch applied but no open activity was found, and ON_FAIL means failure. The result
     * of super.backgroundTask is ignored.
     */
    @Override
    public Integer backgroundTask(Void... params) {
        try {
            super.backgroundTask(params);
            openActivity = ActivityHelper.getOpenActivityByEmployeeId(getContentResolver(), getEmployeeId());
            // There is no open activity, and the selected one has a status that can be started
            if (getOpenActivity() == null && (getSelectedActivity().getStatusId() == StandardStatus.SCHEDULED.getValue()
                    ||getSelectedActivity().getStatusId() == StandardStatus.DAILY.getValue())) return startInterval();
            else { // Activity is already open
                // No open activity and the selected one has a status that can not be started
                if (getOpenActivity() == null) return Constant.ON_FAIL;
                // Selected activity is the open one
                if (getSelectedActivity().getId() == getOpenActivity().getId()) return Constant.ON_INTERVAL_START_DENIED;
                // Closing old interval
                getBatchOperations().add(SubIntervalHelper.addOperationForStopInterval(getContentResolver(), getEventTime(), getLocationResultIndex(), false, getOpenActivity().getInterval().getId()));
                getBatchOperations().add(ActivityHelper.addOperationForStopActivity(getContentResolver(), getOpenActivity().getId()));
                // Starting new interval
                return startInterval();
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", e);
            // Operation failed
            return Constant.ON_FAIL;
        }
    }

    // ------------------------------------------ Private methods -----------------------------------

    /**
     * Private method to insert data into database for selected activity (SubInterval and Activity)
     */
    private Integer startInterval(){
        try {
            getBatchOperations().add(SubIntervalHelper.addOperationForStartInterval(getContentResolver(),
                    getEventTime(),
                    getLocationResultIndex(),
                    getWorkInterval() != null ? getWorkInterval().getId() : null,
                    getWorkIntervalResultIndex()));
            // This is the position of the start-interval operation in the batch, so the activity
            // operation can refer to the result of that insert. For example, if two stop
            // operations were queued first, the batch size becomes 3 and the index is 2.
            intervalResultIndex = getBatchOperations().size() -1;
            // Start the activity if it has no interval yet, otherwise copy it
            if (getSelectedActivity().getInterval() == null) {
                // The activity operation goes after the interval operation, because it refers to
                // that operation by its index.
                getBatchOperations().add(ActivityHelper.addOperationForStartActivity(getContentResolver(), getIntervalResultIndex(), getSelectedActivity().getId()));
            }
            else getBatchOperations().add(ActivityHelper.addOperationForCopyActivity(getContentResolver(), getSelectedActivity(), getIntervalResultIndex()));
            // Apply batch
            if (getBatchOperations().size() > 0 && getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", getBatchOperations()).length > 0) {
                return updateChanges();
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "startInterval", e);
        }
        // Operation failed
        return Constant.ON_FAIL;
    }

    /**
     * Reloads the open activity: ON_INTERVAL_START when it was started, ON_INTERVAL_END when there
     * is none
     */
    private int updateChanges(){
        // Re-queried after the batch is applied, so the result reflects what was actually stored:
        // ON_INTERVAL_START if an open activity now exists, ON_INTERVAL_END if none does.
        openActivity = ActivityHelper.getOpenActivityByEmployeeId(getContentResolver(), getEmployeeId());
        if (getOpenActivity() == null) return Constant.ON_INTERVAL_END;
        return Constant.ON_INTERVAL_START;
    }

    // ------------------------------------------ Constructors --------------------------------------

    /**
     * Constructor
     */
    public ActivityInterval(ContentResolver contentResolver, DateTime eventTime, ActivityData selectedActivity, int employeeId, OnCompleteListener listener){
        // The location is read once, when the interval is constructed, not when the background
        // task runs.
        this(contentResolver, eventTime, selectedActivity, FusedLocationProvider.getFusedLocationProvider().getLocation(), employeeId, listener);
    }

    /**
     * Constructor
     */
    public ActivityInterval(ContentResolver contentResolver, DateTime eventTime, ActivityData selectedActivity, Location location, int employeeId, OnCompleteListener listener){
        super(contentResolver, eventTime, location, employeeId, listener);
        this.selectedActivity = selectedActivity;
    }

    // ------------------------------------------ Getters and Setters -------------------------------

    private ActivityData getSelectedActivity() {
        return selectedActivity;
    }

    /**
     * @return  open activity of the employee
     */
    private ActivityData getOpenActivity() {
        return openActivity;
    }

    private Integer getIntervalResultIndex() {
        return intervalResultIndex;
    }
}
