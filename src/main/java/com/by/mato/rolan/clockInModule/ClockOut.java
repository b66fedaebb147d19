/*
 * Holds four background tasks that close time intervals: Work closes one employee's active work
 * interval, Employees closes the active intervals of several employees, WorkByAutoLogout closes
 * every active interval that has run past the maximum clock-in time, and Breaks closes break
 * intervals by id. Each task works out its outcome in doInBackground and reports it in
 * onPostExecute. An exception raised in a task's main step is logged through ErrorLogHelper and
 * turned into a false or CLOCK_OUT_FAIL result instead of being thrown. The closing itself is
 * delegated to the inherited executeClockOut and executeClockOutBreakInterval methods.
 */
package com.by.mato.rolan.clockInModule;

import android.content.Context;
import android.content.Intent;

import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelperOld;
import com.by.mato.rolan.standard.model.helpers.TimeIntervalSettingsHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

import org.json.JSONObject;

/**
 * All methods about ClockOut
 * 
 *
 */
public final class ClockOut {
	private final static String TAG = "ClockOut";
	
	private ClockOut() { /*Empty*/ }
	
	/**
	 * Task for execute work ClockOut
	 * 
	 *
	 */
	public static class Work extends AbstractClockOut<AbstractClock.OnCompleteListener, JSONObject, Void> {
		private static final String TAG = ClockOut.TAG + ".Work";

		/**
		 * When true, a successful clock-out does not start executeSync() in onPostExecute; the
		 * shorter constructors set it to false.
		 */
		private final boolean delaySync;

		private boolean delaySync() {
			return delaySync;
		}
		
		public Work(Context context, DeviceId deviceId, Integer employeeId) {
			this(context, deviceId, employeeId, false);
		}

		public Work(Context context, DeviceId deviceId, Integer employeeId, boolean delaySync) {
			this(context, deviceId, employeeId, delaySync, null);
		}
		
		public Work(Context context, DeviceId deviceId, Integer employeeId, boolean delaySync, AbstractClock.OnCompleteListener listener) {
			super(context, deviceId, employeeId, listener);
			this.delaySync = delaySync;
		}

		public Work(Context context, DeviceId deviceId, Integer employeeId, boolean delaySync, Date time, AbstractClock.OnCompleteListener listener) {
			super(context, deviceId, employeeId, time, listener);
			this.delaySync = delaySync;
		}

		@Override
		protected Boolean doInBackground(JSONObject... data) {
			// The interval is looked up on the background thread, then passed to the public
			// overload, which other code may also call directly.
			final WorkIntervalData workInterval = getActiveWorkIntervalByEmployeeId(getEmployeeId());
			return executeClockOut(workInterval);
		}

		public boolean executeClockOut(final WorkIntervalData workInterval) {
			try {
				// Only a USER clock type stores a location and closes the interval; any other type
				// returns false without touching it.
				if (getClockType() == DeviceId.USER) {
					final Integer locationId = LocationHelperOld.insertLocation(getContext().getContentResolver(), getDeviceLocation());
					return executeClockOut(workInterval, locationId);
				}
				return false;

			}catch(final Exception e){
				ErrorLogHelper.reportError(this.getContentResolver(),CLOCKING_MODULE,TAG,"executeClockOut", e);
				return false;
			} finally {
				// The finally block sends both refresh broadcasts whatever the outcome, including
				// a false return or a caught exception.
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT"));
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// A successful result starts a sync unless delaySync is set, and only after that is
			// the listener told CLOCK_OUT_SUCCESS.
			super.onPostExecute(result);
			if (result) {
				if (!delaySync()) {
					executeSync();
				}
				if (getListener() != null) {
					getListener().onComplete(ClockStatus.CLOCK_OUT_SUCCESS);
				}
			} else if (getListener() != null) {
				getListener().onComplete(ClockStatus.CLOCK_OUT_FAIL);
			}
		}
	}
	
	/**
	 * Task for execute employees ClockOUT
	 *  - support ClockOUT fo n employees at once.
	 * 
	 *
	 */
	public static class Employees extends AbstractClockOut<AbstractClock.OnCompleteListener, Integer, Void> {
		private static final String TAG = ClockOut.TAG + ".Employees";

		public Employees(Context context, DeviceId deviceId, AbstractClock.OnCompleteListener listener) {
			super(context, deviceId, null, listener);
		}

		@Override
		protected Boolean doInBackground(Integer... employees) {

			return executeClockOut(employees);
		}

		boolean executeClockOut(Integer... employees) {
			try {
				// One location row is inserted before the loop, and every employee's clock-out
				// shares that location id.
				final Integer locationId = LocationHelperOld.insertLocation(getContext().getContentResolver(), getDeviceLocation());


				if (employees.length > 0) {
					for (Integer employeeId : employees) {
						// The boolean returned for each employee is ignored, so the task reports
						// true unless an exception stops the loop.
						executeClockOut(getActiveWorkIntervalByEmployeeId(employeeId), locationId);
					}
				}
				return true;
			}catch(final Exception e){
				ErrorLogHelper.reportError(this.getContentResolver(),CLOCKING_MODULE,TAG,"doInBackground", e);
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			// The listener receives null whether the batch succeeded or not.
			if (getListener() != null) {
				getListener().onComplete(null);
			}
		}
	}
	
	/**
	 * Task for execute ClockOUT if active work interval older than Max ClockIn time. if Max ClockIn time is not defined is using 16 hours as default.
	 * 
	 *
	 */
	public static class WorkByAutoLogout extends AbstractClockOut<WorkByAutoLogout.OnCompleteListener, Void, Void> {
		/**
		 * Measured in seconds, because the value is multiplied by 1000 below: 57600 / 3600 = 16
		 * hours.
		 */
		private static final int MAX_CLOCK_IN_TIME_16H = 57600;
		private String maxClockingTime;

		private String getMaxClockInTime() {
			return maxClockingTime;
		}

		public WorkByAutoLogout(Context context, OnCompleteListener listener) {
			super(context, DeviceId.AUTO, null, listener);
		}
		
		@Override
		protected Boolean doInBackground(final Void... arg0) {
			try {
				// The setting is read as a string of seconds; a missing value falls back to the
				// 16-hour default, while a non-numeric value makes Integer.parseInt throw, which
				// ends the task with false.
				this.maxClockingTime = TimeIntervalSettingsHelper.getValueBySettingName(this.getContentResolver(), "max_clock_in_time");
				if (this.getMaxClockInTime() == null) {
					this.maxClockingTime = String.valueOf(MAX_CLOCK_IN_TIME_16H);
				}
	
				boolean clockedOut = false;
				for (int workId : WorkIntervalHelper.getIdsForActiveWorkIntervals(this.getContentResolver())) {
					final WorkIntervalData workInterval = WorkIntervalHelper.getWorkIntervalById(this.getContentResolver(), workId);
					final Date date = DateTools.parseDate("yyyy-MM-dd HH:mm:ss", workInterval.getClockInTime());
					// The 1000L literal makes the multiplication long, so large limits do not
					// overflow int. Example: clock-in 08:00:00 plus 57600 s gives 00:00:00 the
					// next day.
					final long logOutTime = date.getTime() + Integer.parseInt(this.getMaxClockInTime()) * 1000L;
					// The interval is closed only once the task time has reached the limit.
					if (this.getTimeInMillis() >= logOutTime) {
						WorkIntervalData aditionalWorkInterval = workInterval;

						// The recorded clock-out time is the limit itself, not the current time,
						// and the clock-out type is set to GSM.
						final Date clockOutDate = new Date(logOutTime);
						aditionalWorkInterval.setClockOutType(DeviceId.GSM);
						aditionalWorkInterval.setClockOutTime(DateTools.formatDateForSave(clockOutDate));

						// The OR makes the task return true if at least one interval was closed;
						// an exception on any interval skips the intervals after it.
						clockedOut |= this.executeClockOut(aditionalWorkInterval,  null);
					}
				}
				return clockedOut;
			} catch (final Exception e){
				ErrorLogHelper.reportError(this.getContentResolver(),CLOCKING_MODULE,"AbstractClockOut","doInBackground", e);
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			if (result && getListener() != null) {
				// The listener is called only on a true result and receives the limit string that
				// was used, either the stored setting or the default.
				getListener().onComplete(this.getMaxClockInTime());
			}
		}
		
		public interface OnCompleteListener {
			void onComplete(String maxClockingTime);
		}
	}

	/**
	 * Task for close break time intervals
	 * 
	 *
	 */
	public static class Breaks extends AbstractClock<AbstractClock.OnCompleteListener, Integer, Void, ClockStatus> {
		private static final String TAG = ClockOut.TAG + ".Breaks";

		public Breaks(Context context, DeviceId deviceId, AbstractClock.OnCompleteListener listener) {
			super(context, deviceId, null, null, null, listener);
		}

		@Override
		protected ClockStatus doInBackground(final Integer... breaks) {
			try {
				// With no ids given, no location is stored and the task still reports
				// CLOCK_OUT_SUCCESS.
				if (breaks.length > 0) {
					final Integer locationId = LocationHelperOld.insertLocation(getContext().getContentResolver(), getDeviceLocation());
	
					for (Integer id : breaks) {
						executeClockOutBreakInterval(id, locationId);
					}
				}
				return ClockStatus.CLOCK_OUT_SUCCESS;
			} catch (Exception e){
				ErrorLogHelper.reportError(this.getContentResolver(),CLOCKING_MODULE,TAG,"doInBackground", e);
				return ClockStatus.CLOCK_OUT_FAIL;
			}
		}
		
		@Override
		protected void onPostExecute(final ClockStatus clockStatus) {
			super.onPostExecute(clockStatus);
			// The listener is notified only while the task still has a context.
			if (getContext() != null) {
				getListener().onComplete(clockStatus);
			}
		}
	}
}
