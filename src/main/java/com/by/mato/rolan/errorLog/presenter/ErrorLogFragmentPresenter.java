/*
 * Presenter for the error log list: it reads stored error entries through ErrorLogHelper and
 * pushes them to the view, which also decides whether the delete button appears. Deleting runs
 * ErrorLogHelper.deleteAllErrors on a background thread pool. When that task finishes, its
 * callback calls the inherited getListData with the same content resolver.
 */
package com.by.mato.rolan.errorLog.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.errorLog.contracts.IErrorLogFragmentContract;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;

import java.util.ArrayList;

public final class ErrorLogFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IErrorLogFragmentContract.View, ErrorLogData> implements IErrorLogFragmentContract.Presenter {

    public ErrorLogFragmentPresenter(IErrorLogFragmentContract.View view, ContentResolver contentResolver) {

        super(view, contentResolver);
    }

    @Override
    protected void syncJob(AbstractArrayAdapterFragmentPresenter.Listener listener) {

    }

    @Override
    protected ArrayList<ErrorLogData> getListItems() {

        return ErrorLogHelper.getErrors(getContentResolver());
    }

    @Override
    protected void loadListItems(ArrayList<ErrorLogData> errorLog) {

        // The list goes to the view first; the delete button is then removed for an empty list, as
        // there is nothing to delete, and shown for one or more entries.
        getView().populateListAdapter(errorLog);

        if (errorLog.isEmpty()) {

            getView().hideDeleteButton();
        }
        else {

            getView().showDeleteButton();
        }
    }

    @Override
    public void deleteListItems() {

        // THREAD_POOL_EXECUTOR lets the delete run in parallel with other AsyncTasks instead of
        // queuing on the serial default executor; the callback ignores the task's Boolean result.
        new DeleteAllErrors(getContentResolver(), ignored -> getListData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
     * INNER CLASSES
     * */
    @SuppressWarnings("NullableProblems")
    private static class DeleteAllErrors extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Void, Void, Boolean> {

        private static final String TAG = DeleteAllErrors.class.getSimpleName();

        public DeleteAllErrors(ContentResolver contentResolver, AbstractAsyncTask.OnCompleteListener<Boolean> listener) {

            super(TAG, contentResolver, listener);
        }

        @Override
        protected Boolean backgroundTask(Void[] ignored) {

            // Returns true once the helper call returns; the helper's outcome is not inspected.
            ErrorLogHelper.deleteAllErrors(getContentResolver());

            return true;
        }

        @Override
        protected void postTask(Boolean jobIsDone) {

            getListener().onComplete(jobIsDone);
        }
    }
}
