/*
 * Marks one break interval as deleted. markBreakIntervalAsDeleted starts the marking task on the
 * shared thread pool, and the presenter reacts to neither of the task's completion callbacks.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IDeleteBreakIntervalDialogFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.MarkBreakIntervalAsDeletedAsyncTask;

import java.util.Date;

public final class DeleteBreakIntervalDialogFragmentPresenter extends AbstractDialogPresenter<IDeleteBreakIntervalDialogFragmentContract.View> implements IDeleteBreakIntervalDialogFragmentContract.Presenter {

    public DeleteBreakIntervalDialogFragmentPresenter(IDeleteBreakIntervalDialogFragmentContract.View view, ContentResolver contentResolver, FragmentManager supportFragmentManager) {
        super(view, contentResolver, supportFragmentManager);
    }

    @Override
    public void markBreakIntervalAsDeleted(BreakIntervalData breakIntervalData, Date date ) {
        // The task receives only integers, 0 first and then the break interval's id, so
        // breakIntervalData must not be null.
        new MarkBreakIntervalAsDeletedAsyncTask(getContentResolver(), new MarkBreakIntervalAsDeletedAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {

            }

            @Override
            public void onFail() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, breakIntervalData.getId());
    }
}
