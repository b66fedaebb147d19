/*
 * Runs four syncs one after another in the background: work intervals, activities, employees and
 * code lists. It publishes progress 1 to 4 as each finishes and forwards every step to the
 * listener's updateProgress. An exception in any sync stops the ones after it and is rethrown
 * wrapped.
 */
package com.by.mato.rolan.standard.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.partner.employee.model.dataSync.EmployeeSyncOld;
import com.by.mato.rolan.sync.DownloadDataWS;
import com.by.mato.rolan.syncModule.AbstractSyncAsyncTask;
import com.by.mato.rolan.syncModule.DataSync;

public final class FullSync extends AbstractSyncAsyncTask<Integer> {

    /*
     * Attributes
     */
    private final DownloadDataWS downloadData;

    /**
     * Static step total shared by every instance; onPreExecute sets it to 4 to match the four
     * publishProgress calls in backgroundTasks.
     */
    public static int NUMBER_OF_TASKS;

    /*
     * Getters
     */
    private DownloadDataWS getDownloadData() {
        return downloadData;
    }

    public FullSync(Context context, AbstractSyncAsyncTask.OnCompleteListener listener) {
        super(context, listener);

        this.downloadData = new DownloadDataWS(context);
    }

    @Override
    protected void onPreExecute() {
        NUMBER_OF_TASKS = 4;
    }

    @Override
    protected void backgroundTasks() throws Exception {
        try {
            new DataSync.WorkIntervalSync(getContext()).executeSync();
            publishProgress(1);

            new DataSync.ActivitySync(getContext()).executeSync();
            publishProgress(2);

            (new EmployeeSyncOld(getContext())).executeSync();
            publishProgress(3);

            (new CodeListSync(getContext())).executeSync();
            publishProgress(4);
        }
        catch(Exception e) {
            throw new Exception(e);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first progress value is forwarded.
        getListener().updateProgress(progress[0]);
    }

}
