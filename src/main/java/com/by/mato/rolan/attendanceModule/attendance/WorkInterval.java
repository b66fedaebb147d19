/*
 * Clocks an employee in or out as an asynchronous task that gathers its database changes into one
 * batch of content provider operations. backgroundTask looks up the employee's open work interval
 * and queues a location insert. For the plain INTERVAL type it then either starts an interval or
 * stops it together with all open subintervals and breaks. Subclasses with another type get
 * CONTINUE_TO_SUB_TASK back with the operations still queued, and they add their own operations
 * and apply the batch. After a batch is applied, the open interval is read again to choose a
 * result code, which postTask turns into a listener call.
 */
package com.by.mato.rolan.attendanceModule.attendance;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.location.Location;

import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.attendanceModule.model.helpers.BreakHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.planningModule.enums.IntervalType;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public class WorkInterval extends AbstractAsyncTask<WorkInterval.OnCompleteListener, Void, Void, Integer> implements IAbstractInterval {
    
    private static final String TAG = WorkInterval.class.getSimpleName();
    
    /**
     * Operations in queue order. The result indexes below are positions in this list, so
     * operations may only be appended.
     */
    private final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
    protected ArrayList<ContentProviderOperation> getBatchOperations() { return this.batchOperations; }
    
    private final DateTime eventTime;
    protected DateTime getEventTime() { return this.eventTime; }
    
    private final Location location;
    protected Location getLocation() { return this.location; }
    
    private final int employeeId;
    protected int getEmployeeId() { return this.employeeId; }
    
    /**
     * Batch position of the location insert. It stays null when no location was known or the
     * helper returned no operation, and it is then passed on as null.
     */
    private Integer locationResultIndex = null;
    protected Integer getLocationResultIndex() { return this.locationResultIndex; }
    
    /**
     * Batch position of a work interval start queued in this run. It stays null when an open
     * interval was found and kept.
     */
    private Integer workIntervalResultIndex = null;
    protected Integer getWorkIntervalResultIndex() { return this.workIntervalResultIndex; }
    
    /**
     * The open interval read at the start of backgroundTask. updateChanges refreshes it, but only
     * after this class applies a batch.
     */
    private IntervalData workInterval;
    protected IntervalData getWorkInterval() { return this.workInterval; }

    @Override
    public boolean intervalMustBeClosed() {
        // Consulted only for non-INTERVAL types when an interval is open. True would stop that
        // interval and start a new one in the same batch.
        return false;
    }

    public interface OnCompleteListener {
        void onIntervalStart(IntervalData interval);
        void onIntervalStartDenied();
        void onIntervalEnd();
        void onIntervalEndDenied();
        void onFail();
    }
    
    /**
     * Result codes returned by backgroundTask and matched in postTask.
     */
    public static class Constant {
        public static final int ON_INTERVAL_START = 1;
        public static final int ON_INTERVAL_START_DENIED = 2;
        public static final int ON_INTERVAL_END = 3;
        public static final int ON_INTERVAL_END_DENIED = 4;
        public static final int CONTINUE_TO_SUB_TASK = 5;
        public static final int ON_FAIL = 6;
    }
    
    //contructor
    
    public WorkInterval(ContentResolver contentResolver, DateTime eventTime, int employeeId, OnCompleteListener listener) {
        // The location is taken from the fused provider at construction time.
        this(contentResolver, eventTime, FusedLocationProvider.getFusedLocationProvider().getLocation(), employeeId, listener);
    }
    
    public WorkInterval(ContentResolver contentResolver, DateTime eventTime, Location location, int employeeId, OnCompleteListener listener) {
        super(TAG, contentResolver, listener);
        
        this.eventTime = eventTime;
        this.location = location;
        this.employeeId = employeeId;
    }
    
    @Override
    public IntervalType getType() {
        return IntervalType.INTERVAL;
    }
    
    @Override
    protected Integer backgroundTask(Void[] params) {
        
        try {
            //optimizing work by making all db transaction in a batch.
            this.workInterval = IntervalHelper.getActiveIntervalByEmployeeId(this.getContentResolver(), this.getEmployeeId());
  
            //processing location
            if (this.getLocation() != null) {
                // The location insert is queued first so that its batch index is known to every
                // later operation.
                final ContentProviderOperation locationOperation = LocationHelper.addOperationForLocation(this.getContentResolver(), this.getLocation());
                
                if (locationOperation != null) {
                    this.getBatchOperations().add(locationOperation);
                    this.locationResultIndex = this.getBatchOperations().size() - 1;
                }
            }
            
            // No open interval means this event starts one.
            if (this.getWorkInterval() == null) {
                //start work interval
                this.getBatchOperations().add(IntervalHelper.addOperationForStartWorkInterval(this.getContentResolver(), this.getEventTime(), this.getEmployeeId(), this.getLocationResultIndex()));
                this.workIntervalResultIndex = this.getBatchOperations().size() - 1;
                
                // Only the plain INTERVAL type applies the batch here. Subclass types return with
                // the batch still pending.
                if (this.getType().equals(IntervalType.INTERVAL)) {
                    // An empty result from applyBatch falls through to ON_FAIL.
                    if (this.getBatchOperations().size() > 0 && this.getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", this.getBatchOperations()).length > 0) {
                        return this.updateChanges();
                    }
                } else {
                    return Constant.CONTINUE_TO_SUB_TASK;
                }
            } else {
                /*
                 * za start break intervala ne rabit
                 * stopat dela interval ampak rabit vseen not closat pole intervale...
                 * od ve se vkup stancjejo..
                 */
                
                if (this.getType().equals(IntervalType.INTERVAL)) {
                    
                    //stop work interval
                    this.getBatchOperations().add(IntervalHelper.addOperationForStopWorkInterval(this.getContentResolver(), this.getEventTime(), this.getLocationResultIndex(), false, this.getWorkInterval().getId()));
                    
                    //set all subintervals as updated and stop all open sub intervals and breaks
                    ArrayList<Integer> openSubIntervalList = SubIntervalHelper.getOpenSubIntervalIdListByIntervalId(this.getContentResolver(), this.getWorkInterval().getId());
                    // Each open subinterval is stopped, along with any break tied to it, in the
                    // same batch as the interval stop and with the same event time.
                    this.closeAllOpenBreakIntervals(openSubIntervalList);
                    this.closeAllOpenActivities(openSubIntervalList);
                    
                    if (this.getBatchOperations().size() > 0 && this.getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", this.getBatchOperations()).length > 0) {
                        return this.updateChanges();
                    }
                } else {
                    if (this.intervalMustBeClosed()) {
                        //stop work interval
                        //!QUICKFIX - se ne ve a loh tuki not dam setat zadni start
                        this.getBatchOperations().add(IntervalHelper.addOperationForStopWorkInterval(this.getContentResolver(), this.getEventTime(), this.getLocationResultIndex(), false, this.getWorkInterval().getId()));
                        
                        //start work interval
                        this.getBatchOperations().add(IntervalHelper.addOperationForStartWorkInterval(this.getContentResolver(), this.getEventTime(), this.getEmployeeId(), this.getLocationResultIndex()));
                        // The restarted interval's batch index replaces the earlier value, so rows
                        // a subclass adds are linked to the new interval.
                        this.workIntervalResultIndex = this.getBatchOperations().size() - 1;
                        
                    }
                    return Constant.CONTINUE_TO_SUB_TASK;
                }
            }
        } catch (Exception ex) {
            // Any exception, including one rethrown from closeAllOpenBreakIntervals, is logged and
            // becomes ON_FAIL.
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
        }
        
        return Constant.ON_FAIL;
    }
    
    private void closeAllOpenBreakIntervals(ArrayList<Integer> subIntervalIdList) throws Exception {
        try {

            // Maps subinterval id to break id, so only subintervals that carry a break get a
            // second stop operation.
            final HashMap<Integer, Integer> breakIdBySubIntervalId = BreakHelper.getBreakIdListBySubIntervalIdList(this.getContentResolver(), subIntervalIdList);
            
            for (Integer subIntervalId : subIntervalIdList) {
                // Example: for open subintervals 7 and 9 where only 9 has a break, three
                // operations are queued: stop 7, stop 9, then stop the break of 9. An empty list
                // queues nothing.
                getBatchOperations().add(SubIntervalHelper.addOperationForStopInterval(this.getContentResolver(), this.getEventTime(), this.getLocationResultIndex(), false, subIntervalId.intValue()));
                if (breakIdBySubIntervalId.containsKey(subIntervalId)) {
                    this.getBatchOperations().add(BreakHelper.addOperationForStopBreakInterval(this.getContentResolver(), breakIdBySubIntervalId.get(subIntervalId).intValue()));
                }
            }
        } catch (Exception ex) {
            // Wrapped so that the catch in backgroundTask logs it and returns ON_FAIL.
            throw new Exception(ex);
        }
    }
    
    private void closeAllOpenActivities(ArrayList<Integer> subIntervalIdList) throws Exception {

        // !TODO: implement logic for closing all open actions by subintervals

    }
    
    private int updateChanges() {

        // Example: after a clock-out batch no interval is open, which gives ON_INTERVAL_END. After
        // a clock-in, the new interval is found and stored, which gives ON_INTERVAL_START.
        this.workInterval = IntervalHelper.getActiveIntervalByEmployeeId(this.getContentResolver(), this.getEmployeeId());

        if (this.getWorkInterval() == null) {
            return Constant.ON_INTERVAL_END;
        }

        return Constant.ON_INTERVAL_START;
    }

    @Override
    protected void postTask(Integer result) {

        // ON_INTERVAL_END_DENIED and CONTINUE_TO_SUB_TASK call no listener method here.
        switch (result) {
            case Constant.ON_INTERVAL_START:
                // Receives whatever workInterval holds at this point, which is the interval
                // re-read by updateChanges when this class applied the batch.
                this.getListener().onIntervalStart(this.getWorkInterval());
                break;
            case Constant.ON_INTERVAL_START_DENIED:
                this.getListener().onIntervalStartDenied();
                break;
            case Constant.ON_INTERVAL_END:
                this.getListener().onIntervalEnd();
                break;
            case Constant.ON_FAIL:
                this.getListener().onFail();
                break;
        }
    }
}
