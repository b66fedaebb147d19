/*
 * Stores a comment on one mechanical report, whose id is fixed when the presenter is built.
 * executeSave hands the comment to a background task on the shared thread pool and passes the
 * report id as the task's only argument. The task's boolean result comes back through a listener.
 * The presenter then tells the view either that the save succeeded or to show the save-failure
 * dialog.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.contracts.AddEditCommentOnRefusedStatusDialogFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

public final class AddEditCommentOnRefusedStatusDialogFragmentPresenter extends AbstractDialogPresenter<AddEditCommentOnRefusedStatusDialogFragmentContract.View> implements AddEditCommentOnRefusedStatusDialogFragmentContract.Presenter {

    private final int mechanicalReportId;

    private int getMechanicalReportId() {
        return mechanicalReportId;
    }

    public AddEditCommentOnRefusedStatusDialogFragmentPresenter(AddEditCommentOnRefusedStatusDialogFragmentContract.View view
            , ContentResolver contentResolver
            , FragmentManager supportFragmentManager
            , int mechanicalReportId)
    {
        super(view, contentResolver, supportFragmentManager);
        this.mechanicalReportId = mechanicalReportId;
    }

    @Override
    public void executeSave(String comment) {
        // The lambda is the task's completion listener. It receives the value that backgroundTask
        // returned.
        new Save(getContentResolver(), comment, isOnSaveSuccessful -> {
            if (isOnSaveSuccessful) {
                getView().onSuccess();
            } else {
                getView().showOnSaveFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getMechanicalReportId());
    }

    /**
     * Saves the comment of the mechanical report.
     */
    private static class Save extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {

        private static final String TAG = "Save";
        private final String comment;

        private String getComment() {
            return comment;
        }

        public Save(ContentResolver contentResolver, String comment, OnCompleteListener<Boolean> listener) {
            super(TAG, contentResolver, listener);
            this.comment = comment;
        }

        @Override
        protected Boolean backgroundTask(Integer[] data) {
            // Starts false, so an exception from the helper makes the save count as failed. The
            // exception is logged, not rethrown.
            boolean isOnSaveSuccessful = false;
            try {
                // data[0] is the report id passed to executeOnExecutor in executeSave.
                isOnSaveSuccessful = MechanicalReportHelper.updateComment(getContentResolver(), getComment(), data[0]);
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", e);
            }
            return isOnSaveSuccessful;
        }

        @Override
        protected void postTask(Boolean isOnSaveSuccessful) {
            // Forwards the result to the lambda in executeSave, which chooses between onSuccess
            // and the failure dialog.
            getListener().onComplete(isOnSaveSuccessful);
        }
    }
}
