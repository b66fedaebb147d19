/*
 * Toggles an employee's break as an asynchronous interval task built on WorkInterval. The parent
 * step queues a location insert and, when no work interval is open, a work interval start, without
 * applying either. With no open break, a subinterval and a break are started. With an open break,
 * its subinterval and the break are stopped, and a new break is started when the requested type
 * differs. All queued operations go to the content provider in one batch, and the active break is
 * read again afterwards to choose the result code.
 */
package com.by.mato.rolan.attendanceModule.attendance;

import android.content.ContentResolver;
import android.location.Location;

import com.by.mato.rolan.attendanceModule.enums.BreakType;
import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.helpers.BreakHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.planningModule.enums.IntervalType;

import org.joda.time.DateTime;

public final class BreakInterval extends WorkInterval {
    private static final String TAG = BreakInterval.class.getSimpleName();
    
    /**
     * The active break as last read. updateChanges refreshes it after the batch.
     */
    private BreakData breakInterval;
    private BreakData getBreakInterval() {
        return breakInterval;
    }
    
    private final BreakType breakType;
    private BreakType getBreakType() {
        return breakType;
    }
    
    /**
     * Batch position of the subinterval start operation. It is passed to the break start
     * operation, which is queued right after it.
     */
    private Integer intervalResultIndex;
    private Integer getIntervalResultIndex() {
        return intervalResultIndex;
    }
    
    public BreakInterval(ContentResolver contentResolver, DateTime eventTime, BreakType breakType, int employeeId, OnCompleteListener listener) {
        // The location is taken from the fused provider when the task is constructed, not when it
        // runs.
        this(contentResolver, eventTime, breakType, FusedLocationProvider.getFusedLocationProvider().getLocation(), employeeId, listener);
    }
    
    public BreakInterval(ContentResolver contentResolver, DateTime eventTime, BreakType breakType, Location location, int employeeId, OnCompleteListener listener) {
        
        super(contentResolver, eventTime, location, employeeId, listener);
        this.breakType = breakType;
        
    }
    
    @Override
    public IntervalType getType() {
        return IntervalType.BREAK;
    }
    
    @Override
    protected Integer backgroundTask(Void[] params) {
        try {

            // The parent's return code is discarded, and only the operations it queued in the
            // shared batch and the fields it set are used. Because getType is BREAK, the parent
            // does not apply the batch itself.
            super.backgroundTask(params);

            this.breakInterval = BreakHelper.getActiveBreakInterval(this.getContentResolver());
            
            if (this.getBreakInterval() == null) {


                return this.startInterval();
            } else {

                // The active break's subinterval is stopped here. The break itself is stopped
                // separately on the next line.
                this.getBatchOperations().add(SubIntervalHelper.addOperationForStopInterval(this.getContentResolver(), this.getEventTime(), this.getLocationResultIndex(), false, this.getBreakInterval().getInterval().getId()));//Stop subinterval not break
                this.getBatchOperations().add(BreakHelper.addOperationForStopBreakInterval(this.getContentResolver(), this.getBreakInterval().getId()));
                
                // A matching type means this event ends the break. A different type stops the old
                // break and starts a new one, all in the batch applied by startInterval.
                if (!this.getBreakInterval().getBreakType().equals(this.getBreakType())) {

                    return this.startInterval();
                    
                } else {

                    // Applies everything queued so far as one batch, including the parent's
                    // operations. An empty result falls through to ON_FAIL.
                    if (this.getBatchOperations().size() > 0 && this.getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", this.getBatchOperations()).length > 0) {
                        return this.updateChanges();
                    }
                }
            }
            
            
        } catch (Exception ex) {
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
        }
        
        return Constant.ON_FAIL;
    }
    
    /**
     * When the parent started a work interval in this same batch, getWorkInterval is null, and the
     * subinterval is linked through that operation's batch index instead of an id.
     */
    private int startInterval() {
        try {

            //starte subinterval
            this.getBatchOperations().add(SubIntervalHelper.addOperationForStartInterval(this.getContentResolver(), this.getEventTime(), this.getLocationResultIndex(), this.getWorkInterval() != null ? Integer.valueOf(this.getWorkInterval().getId()) : null, this.getWorkIntervalResultIndex()));
            // Example: with a location insert at 0 and an open break of another type stopped at 1
            // and 2, the subinterval start lands at 3, so intervalResultIndex is 3.
            this.intervalResultIndex = this.getBatchOperations().size() - 1;
            
            //start break
            this.getBatchOperations().add(BreakHelper.addOperationForStartBreakInterval(this.getContentResolver(), this.getBreakType(), this.getIntervalResultIndex(), this.getEmployeeId()));
            
            if (getBatchOperations().size() > 0 && getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", getBatchOperations()).length > 0) {
                return updateChanges();
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG, "startInterval", ex);
        }
        return Constant.ON_FAIL;
    }
    
    private int updateChanges() {

        // ON_INTERVAL_START makes the parent's postTask pass along the work interval it read
        // earlier, not the break.
        this.breakInterval = BreakHelper.getActiveBreakInterval(this.getContentResolver());

        if (getBreakInterval() == null) {
            return Constant.ON_INTERVAL_END;
        }

        return Constant.ON_INTERVAL_START;
    }
    
    @Override
    public boolean intervalMustBeClosed() {
        // False keeps the parent from stopping and restarting an open work interval when a break
        // starts or ends.
        return false;
    }
}
