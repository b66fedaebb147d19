/*
 * Looks up the current user's active break off the UI thread and passes it to the listener on the
 * UI thread. First it finds the active work interval for UserSingleton's id, then the active break
 * inside that interval. The listener receives null when the context is gone, when no active work
 * interval exists, or when a lookup throws; a thrown error is also reported to the error log.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

import java.lang.ref.WeakReference;

public final class BreakDataAsyncTask extends AsyncTask<Void, Void, BreakIntervalData> {
    private final static String TAG = BreakDataAsyncTask.class.getName();

    /**
     * The weak reference lets the context be collected while the task runs; getContentResolver
     * then yields null instead of keeping it alive.
     */
    private final WeakReference<Context> contextReference;
    private ContentResolver getContentResolver(){
        final Context context = contextReference.get();
        return context == null ? null : context.getContentResolver();
    }

    private final OnCompleteListener listener;
    private OnCompleteListener getListener(){
        return listener;
    }

    public BreakDataAsyncTask(Context context, OnCompleteListener listener) {
        this.contextReference = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    protected BreakIntervalData doInBackground(Void... params) {
        final ContentResolver contentResolver = getContentResolver();
        if(contentResolver == null){
            // onPostExecute still runs, so the listener gets onComplete(null) in this case too.
            return null;
        }
        try{
            final WorkIntervalData workIntervalData = WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(
                                    contentResolver, UserSingleton.getId());
            if(workIntervalData != null){
                // The interval id is converted with intValue because the break lookup is keyed by
                // an int.
                return BreakIntervalHelper.getActiveBreakIntervalByWorkIntervalId(
                        contentResolver, workIntervalData.getId().intValue());
            }
        }
        catch(Exception e){
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.ASYNC_TASK,
                    TAG, "doInBackground", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(BreakIntervalData breakIntervalData) {
        // This runs on the UI thread and is skipped if the task was cancelled, because AsyncTask
        // calls onCancelled instead.
        getListener().onComplete(breakIntervalData);
    }

    public interface OnCompleteListener{
        void onComplete(BreakIntervalData breakIntervalData);
    }
}
