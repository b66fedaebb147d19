/*
 * Builds ContentProviderOperations that insert rows at the activity-new content URI; running them
 * is left to the caller. One method inserts a clock-in row tied to an earlier sub-interval insert
 * in the same batch. The other copies an ActivityData into a new row with every link column empty.
 * Both methods log any failure through ErrorLogHelper and then rethrow it wrapped in a new
 * Exception.
 */
package com.by.mato.rolan.clockInModule.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public class ActivityHelperNew extends AbstractHelper {
	private final static String TAG = "ActivityHelper";

	/**
	 * subIntervalResultIndex is the index of an earlier operation in the same batch. sub_interval_id is set
	 * from that operation's result id, so this operation has to run after it in one applyBatch.
	 */
	public static ContentProviderOperation addOperationForStartInterval(ContentResolver contentResolver, Integer subIntervalResultIndex) throws Exception {
		try {
			ContentValues values = new ContentValues();
			// Stores the CLOCK_IN code, which is 1, together with DATA_HAS_CHANGED, and sets no
			// other columns directly.
			values.put("status_id", ClockStatus.CLOCK_IN.getValue());
			values.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

			 // The back reference reads the id of the operation at subIntervalResultIndex when the
			 // batch runs. A null index fails on unboxing, which lands in the catch below.
			 return ContentProviderOperation
				.newInsert(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW)
				.withValues(values)
				.withValueBackReference("sub_interval_id",subIntervalResultIndex)
				.build();
		}
		catch(Exception ex) {
			// Logs under the HELPERS group first, then wraps and rethrows, so the caller still
			// sees the failure with the original as its cause.
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG,"addOperationForStartInterval", ex);
			throw new Exception(ex);
		}
	}

	public static ContentProviderOperation createBatchOperations(ContentResolver contentResolver, ActivityData activity) throws Exception {
		try {
			// Every field is copied from activity as it is, so a null returned by a getter ends up
			// as a null column value.
			ContentValues activityValues = new ContentValues();

			activityValues.put("activity_number", activity.getActivityNumber());
			activityValues.put("qr_number", activity.getQrNumber());
			activityValues.put("name", activity.getTitle());
			activityValues.put("status_id", activity.getStatusId());
			activityValues.put("priority_id", activity.getPriorityId());
			activityValues.put("schedule_from", activity.getScheduleFrom());
			activityValues.put("schedule_to", activity.getScheduleTo());
			activityValues.put("duration", activity.getDuration());
			activityValues.put("due_date", activity.getDueDate());
			activityValues.put("quantity_type", activity.getQuantityType());
			activityValues.put("has_quantity", activity.hasQuantity());
			activityValues.put("quantity", activity.getQuantity());
			activityValues.put("description", activity.getDescription());

			activityValues.put("is_active", activity.isActive());
			activityValues.put("is_deleted", activity.isDeleted());
			// The new row is marked as not synced, with sync_status UNSUCCESSFUL, the same pair
			// the interval start values use.
			activityValues.put("is_synced", 0);
			activityValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

			// The location, task, work interval and sub-interval links are written as explicit
			// nulls, so this row is not tied to any interval, unlike the clock-in insert above.
			return ContentProviderOperation
				.newInsert(StandardContentProvider.CONTENT_URI_ACTIVITY_NEW)
				.withValues(activityValues)
				.withValue("location_id", null)
				.withValue("task_id", null)
				.withValue("work_interval_id", null)
				.withValue("sub_interval_id", null)
				.build();
		}
		catch(Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG ,"createBatchOperations", ex);
			throw new Exception(ex);
		}
	}
}
