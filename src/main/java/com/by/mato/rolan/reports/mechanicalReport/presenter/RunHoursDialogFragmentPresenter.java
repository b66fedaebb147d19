/*
 * Handles the run-hours dialog of a mechanical report: it prefills the vehicle's hour meter,
 * checks typed run hours against the employee's work interval, and saves them. saveRunHours runs
 * SaveRunHoursStatus on the thread pool with the dialog type as its argument. On success, an add
 * also clocks the user in through StartWorkInterval before showView requests sync and navigates; a
 * failure shows the view's save-fail dialog. The mechanicalReport field is read by every step and
 * is replaced with a reloaded copy after a finish.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.clockInModule.FinishWorkInterval;
import com.by.mato.rolan.reports.mechanicalReport.clockInModule.StartWorkInterval;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IRunHoursDialogFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.LoadMechanicalReportAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.VehicleWorkIntervalHelper;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.RunHoursDialogFragment.DialogType;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.numbers.Rounding;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public final class RunHoursDialogFragmentPresenter extends StandardPresenter<IRunHoursDialogFragmentContract.View> implements IRunHoursDialogFragmentContract.Presenter {

  /**
   * Replaced only in showView after a finish, so later calls see the reloaded report rather than
   * the one passed to the constructor.
   */
  private MechanicalReportData mechanicalReport;

  public RunHoursDialogFragmentPresenter(IRunHoursDialogFragmentContract.View view,
                                         ContentResolver contentResolver,
                                         MechanicalReportData mechanicalReport) {
    super(view, contentResolver);
    this.mechanicalReport = mechanicalReport;
  }

  @Override
  public void onViewCreated() {
    // Prefills the dialog only when the vehicle has an hour meter reading; otherwise the view is
    // left untouched.
    if (this.getMechanicalReport().getVehicle().getHourMeter() != null) {
      this.getView().updateRunHours(this.getMechanicalReport().getVehicle().getHourMeter());
    }
  }

  @Override
  public MechanicalReportData getMechanicalReport() {
    return this.mechanicalReport;
  }

  @Override
  public VehicleData getVehicle() {
    // Returns null rather than throwing when no report is held; saveRunHours relies on this to
    // skip saving.
    if (this.getMechanicalReport() != null) {
      return this.getMechanicalReport().getVehicle();
    }
    return null;
  }

  @Override
  public void saveRunHours(final Context context,
                           final double runHours,
                           final Date eventTime,
                           final DialogType dialogType,
                           final int userId) {
    // Without a vehicle nothing is saved and neither view callback runs.
    if (this.getVehicle() != null) {
      // The task gets the report held at this moment, and the dialog type passed to
      // executeOnExecutor selects which rows are written.
      new SaveRunHoursStatus(context, this.getMechanicalReport(), runHours, eventTime, new SaveRunHoursStatus.OnCompleteListener() {
        @Override
        public void onSave() {
          // Only a new run-hours status also clocks the user in, with the same event time and the
          // report id; edit and finish go straight to showView.
          if (dialogType.equals(DialogType.ADD_RUN_HOURS_STATUS)) {
            new StartWorkInterval
                .User(context, userId, DeviceId.GSM, eventTime, status -> {
                  // The view advances only after a successful clock-in; any other status value
                  // leaves the dialog as it is.
                  switch (status) {
                    case CLOCK_IN_SUCCESS:
                      RunHoursDialogFragmentPresenter.this.showView(dialogType);
                      break;
                    case CLOCK_IN_FAIL:
                      RunHoursDialogFragmentPresenter.this.getView().showOnClockInFailDialog();
                      break;
                  }
                })
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getMechanicalReport().getId());
          } else {
            RunHoursDialogFragmentPresenter.this.showView(dialogType);
          }
        }

        @Override
        public void onFail() {
          RunHoursDialogFragmentPresenter.this.getView().showOnSaveFailDialog();
        }
      }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dialogType);
    }
  }

  /**
   * Sync is requested first for every type. Add and edit open the dashboard at once, while finish
   * first reloads the report in the background so the report fragment opens on fresh data.
   */
  private void showView(final DialogType dialogType) {
    this.getView().executeSync();
    switch (dialogType) {
      case ADD_RUN_HOURS_STATUS:
      case EDIT_RUN_HOURS_STATUS:
        this.getView().openMechanicalReportDashboardFragment();
        break;
      case FINISH_RUN_HOURS_STATUS:
        new LoadMechanicalReportAsyncTask(this.getContentResolver(), mechanicalReport -> {
          this.mechanicalReport = mechanicalReport;
          this.getView().openMechanicalReportFragment();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.getMechanicalReport());
        break;
    }
  }

  @Override
  public void sumHours(CharSequence runHours, DialogType dialogType) {
    if (dialogType.equals(DialogType.EDIT_RUN_HOURS_STATUS) ||
        dialogType.equals(DialogType.FINISH_RUN_HOURS_STATUS)) {
      Double runHoursStartEmployee = this.getMechanicalReport().getVehicle().getWorkInterval().getRunHoursStartEmployee();
      Date currentDate = new Date(System.currentTimeMillis());
      // The employee's interval start, stored as yyyy-MM-dd HH:mm:ss, sets the limit:
      // totalWorkDifference is the wall-clock time elapsed since then, in milliseconds.
      Date startDate = DateTools.parseDate("yyyy-MM-dd HH:mm:ss", this.getMechanicalReport().getEmployee().getWorkInterval().getStartTime());
      long totalWorkDifference = currentDate.getTime() - startDate.getTime();
      long runHoursDifference = 0;
      if (runHours.length() > 0) {
        // The text must parse as a double.
        Double inputHour = Double.parseDouble(runHours.toString());
        if (!inputHour.equals(runHoursStartEmployee)) {
          Double diff = inputHour - runHoursStartEmployee;
          // Converts the hour difference to milliseconds: whole hours × 3,600,000 plus the rounded
          // fractional part × 10·6·60·1000, which is also 3,600,000. For readings 100.0 to 105.5,
          // the whole part alone gives 18,000,000 ms. The sum shown to the user is the difference
          // rounded to one place.
          runHoursDifference = (long) (Rounding.round(diff.intValue(), 1) * 3600 * 1000 + Rounding.round(diff.floatValue() - diff.intValue()) * 10 * 6 * 60 * 1000);
          this.getView().updateRunHoursSum(Rounding.round(diff, 1));
        } else {
          this.getView().hideRunHoursSum();
          this.getView().hideErrorMessage();
        }
        // Error 2 is checked first and means more run hours than wall time since the start, for
        // example 6 hours entered after 5 hours of work. Error 1 covers a reading below the start;
        // its difference is negative, so it cannot trigger error 2. An equal reading keeps the
        // difference at 0 and clears the error.
        if (runHoursDifference > totalWorkDifference) {
          this.getView().showErrorMessage(2);
        } else if (runHoursStartEmployee > inputHour) {
          this.getView().showErrorMessage(1);
        } else {
          this.getView().hideErrorMessage();
        }
      } else {
        this.getView().hideRunHoursSum();
        this.getView().hideErrorMessage();
      }
    }
  }

  /**
   * Writes the run-hours change for one dialog type off the main thread and passes the outcome to
   * its listener in postTask. The context is held weakly, so getContext returns null once it has
   * been collected; only its content resolver is taken at construction.
   */
  private static class SaveRunHoursStatus extends AbstractAsyncTask<SaveRunHoursStatus.OnCompleteListener, DialogType, Void, Boolean> {

    private static final String TAG = SaveRunHoursStatus.class.getSimpleName();

    private final WeakReference<Context> weakReference;
    private final MechanicalReportData mechanicalReport;
    private final double runHoursByEmployee;
    private final Date eventTime;

    public Context getContext() {
      return this.weakReference.get();
    }

    private MechanicalReportData getMechanicalReport() {
      return this.mechanicalReport;
    }

    private double getRunHoursByEmployee() {
      return this.runHoursByEmployee;
    }

    private Date getEventTime() {
      return eventTime;
    }

    public SaveRunHoursStatus(Context context,
                              MechanicalReportData mechanicalReport,
                              double runHoursByEmployee,
                              Date eventTime,
                              OnCompleteListener listener) {
      super(TAG, context.getContentResolver(), listener);
      this.weakReference = new WeakReference<>(context);
      this.mechanicalReport = mechanicalReport;
      this.runHoursByEmployee = runHoursByEmployee;
      this.eventTime = eventTime;
    }

    @Override
    protected Boolean backgroundTask(DialogType... agrs) {
      try {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The location may be null. The add path then inserts the interval without a location
        // link, and finish receives the null as it is.
        Location location = FusedLocationProvider.getFusedLocationProvider().getLocation();
        ContentValues workInterval;
        // Only the first argument is read. A type with no case falls through to return false, so
        // the listener gets onFail.
        switch (agrs[0]) {
          case ADD_RUN_HOURS_STATUS:
            workInterval = VehicleWorkIntervalHelper.setContentValuesForStartWorkInterval(
                this.getEventTime(),
                this.getMechanicalReport().getVehicle().getHourMeter(),
                this.getRunHoursByEmployee(),
                null,
                null,
                this.getMechanicalReport().getId()
            );
            // These operations go first into the empty list, so a location insert, if any, sits at
            // batch index 0, where the interval's back-reference expects it.
            operations.addAll(addOperationsForVehicleWorkInterval(workInterval, location, null, DialogType.ADD_RUN_HOURS_STATUS));
            operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                .withSelection("id=?", new String[]{String.valueOf(this.getMechanicalReport().getId())})
                .build());
            // All operations are applied as one batch on the provider authority. Success means a
            // non-empty result array; any exception is logged below and the method returns false.
            return this.getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", operations).length != 0;

          case FINISH_RUN_HOURS_STATUS:
            // Finishing is handed off whole and its result is returned unchanged, with the event
            // time in the older save format.
            return FinishWorkInterval.User.execute(
                this.getContentResolver(),
                this.getMechanicalReport(),
                this.getRunHoursByEmployee(),
                DateTools.formatDateForSaveOldFormat(this.getEventTime()),
                location
            );

          case EDIT_RUN_HOURS_STATUS:
            // Editing rewrites only the run hours of the vehicle's current work interval, found by
            // its id. The report update that follows changes no status, because the edit type has
            // no status case.
            workInterval = VehicleWorkIntervalHelper.setContentValuesForUpdateRunHours(this.getRunHoursByEmployee());
            operations.add(ContentProviderOperation.newUpdate(
                StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL)
                .withValues(workInterval)
                .withSelection("id=?", new String[]{String.valueOf(this.getMechanicalReport().getVehicle().getWorkInterval().getId())})
                .build());
            operations.add(addOperationForReportDataHasChanged(DialogType.EDIT_RUN_HOURS_STATUS));
            operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                .withSelection("id=?", new String[]{String.valueOf(this.getMechanicalReport().getId())})
                .build());
            return this.getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", operations).length != 0;
        }
      } catch (Exception e) {
        // Logged under the helpers group with the method name, after which false is returned.
        ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", e);
      }
      return false;
    }

    @Override
    protected void postTask(Boolean result) {
      // True maps to onSave and false to onFail, so each run calls one of the two.
      if (result) {
        this.getListener().onSave();
      } else {
        this.getListener().onFail();
      }
    }

    /**
     * Builds the work-interval operations for add or edit; any other type yields an empty list.
     * stopWorkInterval is read only for edit, so add may pass null. Any failure is rethrown
     * wrapped in a plain Exception.
     */
    private ArrayList<ContentProviderOperation> addOperationsForVehicleWorkInterval(ContentValues workInterval, Location location, MechanicalReportData.Vehicle.WorkInterval stopWorkInterval, DialogType dialogType) throws Exception {
      try {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        switch (dialogType) {
          case ADD_RUN_HOURS_STATUS:
            if (location == null) {
              operations.add(
                  ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL)
                      .withValues(workInterval)
                      .build());
            } else {
              // The location insert must come before the interval: withValueBackReference fills
              // start_device_location_id from the id returned by the operation at index 0.
              addOperationForLocation(operations, location);
              operations.add(ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL)
                  .withValues(workInterval)
                  .withValueBackReference("start_device_location_id", 0)
                  .build());
            }
            operations.add(this.addOperationForReportDataHasChanged(dialogType));
            break;
          case EDIT_RUN_HOURS_STATUS:
            operations.add(ContentProviderOperation
                .newUpdate(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL)
                .withValues(workInterval)
                .withSelection("id=?", new String[]{String.valueOf(stopWorkInterval.getId())})
                .build());
            operations.add(this.addOperationForReportDataHasChanged(dialogType));
            break;
        }
        return operations;
      } catch (Exception ex) {
        throw new Exception(ex);
      }
    }

    /**
     * Builds one report update selected by report id. Add sets status IN_PROGRESS, finish sets
     * FINISHED, and any other type, such as edit, only flags sync_status.
     */
    private ContentProviderOperation addOperationForReportDataHasChanged(DialogType dialogType) throws Exception {
      try {
        ContentValues contentValues = new ContentValues();
        switch (dialogType) {
          case ADD_RUN_HOURS_STATUS:
            contentValues.put("status_id", ReportStatus.IN_PROGRESS.getValue());
            break;
          case FINISH_RUN_HOURS_STATUS:
            contentValues.put("status_id", ReportStatus.FINISHED.getValue());
            break;
        }
        contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
        return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
            .withValues(contentValues)
            .withSelection("id=?", new String[]{String.valueOf(this.getMechanicalReport().getId())})
            .build();
      } catch (Exception ex) {
        throw new Exception(ex);
      }
    }

    /**
     * Appends an insert for a location row built from the fix; the fix time, in epoch
     * milliseconds, is formatted for saving.
     */
    private void addOperationForLocation(ArrayList<ContentProviderOperation> operations, Location location) throws Exception {
      try {
        ContentValues contentValues = com.by.mato.rolan.locationModule.model.Location.setContentValues(
            location.getLatitude(),
            location.getLongitude(),
            location.getAccuracy(),
            location.getAltitude(),
            location.getBearing(),
            location.getSpeed(),
            DateTools.formatDateForSave(new Date(location.getTime())),
            location.getProvider()
        );
        operations.add(ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_LOCATION)
            .withValues(contentValues)
            .build());
      } catch (Exception ex) {
        throw new Exception(ex);
      }
    }

    /**
     * Called from postTask once the save task completes.
     */
    public interface OnCompleteListener {
      void onSave();

      void onFail();
    }
  }
}
