/*
 * Asks EmployeeHelper off the UI thread whether the employee id given as the first parameter may
 * clock in, then passes the Boolean to the listener on the UI thread. The ContentResolver is held
 * directly rather than through a context reference. Failures are reported and produce false.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;

public final class CheckEmployeeClockInPermissionAsyncTask extends AsyncTask<Integer, Void, Boolean> {
    private final static String TAG = CheckEmployeeClockInPermissionAsyncTask.class.getName();

    private final ContentResolver contentResolver;
    private ContentResolver getContentResolver() {
        return contentResolver;
    }

    private final OnCompleteListener listener;
    private OnCompleteListener getListener() {
        return listener;
    }

    public CheckEmployeeClockInPermissionAsyncTask(ContentResolver contentResolver, OnCompleteListener listener) {
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // Starting from false means a null params array, or any caught exception, results in "not
        // allowed".
        Boolean result = false;
        try {
            if(params != null){
                // Only the first id is used. An empty params array throws
                // ArrayIndexOutOfBoundsException, which is caught and reported below, and the
                // result stays false.
                result = EmployeeHelper.allowEmployeeForClockIn(getContentResolver(), params[0]);
            }
        }
        catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK,
                    TAG, "doInBackground", e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean allow) {
        // The value passed here is never null: it is either false or the helper's result.
        getListener().onComplete(allow);
    }

    public interface OnCompleteListener{
        public void onComplete(Boolean allow);
    }
}
