/*
 * Checks off the UI thread whether an employee with the first parameter's id exists, then reports
 * the Boolean to the listener on the UI thread. An employee counts as existing when
 * EmployeeHelper.getEmployeeById returns a non-null record. Lookup failures are reported and
 * treated as not existing.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;

import java.lang.ref.WeakReference;

public final class CheckIfEmployeeExistAsyncTask extends AsyncTask<Integer, Void, Boolean> {
    private final static String TAG = CheckIfEmployeeExistAsyncTask.class.getName();

    private final WeakReference<Context> contextReference;
    private ContentResolver getContentResolver(){
        // The context must still be reachable here, because the weak reference is dereferenced
        // directly.
        return contextReference.get().getContentResolver();
    }

    private final OnCompleteListener listener;
    private OnCompleteListener getListener() {
        return listener;
    }

    public CheckIfEmployeeExistAsyncTask(Context context, OnCompleteListener listener) {
        this.contextReference = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            // intValue unboxes the Integer parameter, so a null id throws like any other lookup
            // failure and ends in the catch below.
            return EmployeeHelper.getEmployeeById(getContentResolver(), params[0].intValue()) != null;
        }
        catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK,
                    TAG, "doInBackground", e);
        }
        // This line is reached only after a caught exception, so "not found" and "lookup failed"
        // both give the listener false.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean exist) {
        getListener().onComplete(exist);
    }

    public interface OnCompleteListener{
        public void onComplete(Boolean exist);
    }
}
