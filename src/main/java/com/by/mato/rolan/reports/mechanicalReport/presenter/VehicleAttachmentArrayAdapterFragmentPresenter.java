/*
 * Lists the vehicle's attachments from the in-memory report in the adapter view. When one is
 * chosen, it inserts an attachment work interval that starts now and marks the report changed,
 * both in one background batch. On success it requests sync and closes the fragment; on failure it
 * shows the save-fail dialog.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IVehicleAttachmentListAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.AttachmentWorkIntervalHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;
import java.util.Date;

public class VehicleAttachmentArrayAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IVehicleAttachmentListAdapterFragmentContract.View, AttachmentData> implements IVehicleAttachmentListAdapterFragmentContract.Presenter {

  /**
   * Supplies both the attachment list and the report id for the interval task.
   */
  private final MechanicalReportData mechanicalReport;

  private MechanicalReportData getMechanicalReport() {
    return this.mechanicalReport;
  }

  public VehicleAttachmentArrayAdapterFragmentPresenter(IVehicleAttachmentListAdapterFragmentContract.View view,
                                                        ContentResolver contentResolver,
                                                        MechanicalReportData mechanicalReport) {
    super(view, contentResolver);
    this.mechanicalReport = mechanicalReport;
  }

  @Override
  protected ArrayList<AttachmentData> getListItems() {
    // Reads the attachments already loaded on the report object, so the list reflects the report
    // as it was when the presenter was built.
    return this.getMechanicalReport().getVehicle().getAttachments();
  }

  @Override
  protected void loadListItems(ArrayList<AttachmentData> listItems) {
    this.getView().populateListAdapter(listItems);
  }

  @Override
  protected void syncJob(Listener listener) {
  }

  /**
   * The task takes the attachment id first and the report id second, and backgroundTask reads them
   * by those positions. On success, sync is requested before the fragment closes.
   */
  @Override
  public void startAttachmentInterval(int attachmentId) {
    new Task.StartAttachmentWorkInterval(this.getContentResolver(), new Task.StartAttachmentWorkInterval.OnCompleteListener() {
      @Override
      public void onSave() {
        VehicleAttachmentArrayAdapterFragmentPresenter.this.getView().executeSync();
        VehicleAttachmentArrayAdapterFragmentPresenter.this.getView().closeFragment();
      }

      @Override
      public void onFail() {
        VehicleAttachmentArrayAdapterFragmentPresenter.this.getView().showOnSaveFailAlertDialog();
      }
    }).execute(attachmentId, getMechanicalReport().getId());
  }

  private static class Task {
    private static class StartAttachmentWorkInterval extends AbstractAsyncTask<StartAttachmentWorkInterval.OnCompleteListener, Integer, Void, Boolean> {

      private static final String TAG = StartAttachmentWorkInterval.class.getSimpleName();

      public StartAttachmentWorkInterval(ContentResolver contentResolver, OnCompleteListener listener) {
        super(TAG, contentResolver, listener);
      }

      @Override
      protected Boolean backgroundTask(Integer[] args) {
        try {
          ArrayList<ContentProviderOperation> operations = new ArrayList<>();
          // The interval starts at the time the background work runs, not when the item was
          // chosen.
          ContentValues attachmentInterval = AttachmentWorkIntervalHelper.setContentValuesForStartWorkInterval(
              new Date(System.currentTimeMillis()),
              args[0],
              args[1]);
          operations.add(ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL)
              .withValues(attachmentInterval)
              .build());
          // Marks the same report, args[1], as changed so that sync picks up the new interval.
          operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
              .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
              .withSelection("id=?", new String[]{String.valueOf(args[1])})
              .build());
          // The insert and the update go in one batch; a non-empty result array counts as success.
          return this.getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", operations).length != 0;
        } catch (Exception ex) {
          // Any failure is logged and returned as false, which postTask turns into onFail.
          ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
          return false;
        }
      }

      @Override
      protected void postTask(Boolean result) {
        if (result) {
          this.getListener().onSave();
        } else {
          this.getListener().onFail();
        }
      }

      public interface OnCompleteListener {
        void onSave();

        void onFail();
      }
    }
  }
}
