/*
 * Base presenter for dialogs, which adds a FragmentManager to the view and ContentResolver that
 * StandardPresenter holds, plus two AsyncTasks that load ClockData off the main thread.
 * GetClockInActivityData takes an employee id, finds that employee's clock-in activity id, then
 * loads the activity's data. GetSelectedActivityData loads the data straight from an activity id.
 * Both hand the result to their listener on the main thread in onPostExecute. A missing argument,
 * a missing activity or any exception all reach the listener as null.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public abstract class AbstractDialogPresenter<TView> extends StandardPresenter<TView> {

    /**
     * Set once in the constructor and exposed only to subclasses through the protected getter, so
     * a dialog presenter can show further fragments.
     */
    private final FragmentManager fragmentManager;

    protected FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public AbstractDialogPresenter(TView view, ContentResolver contentResolver, FragmentManager fragmentManager) {
        super(view, contentResolver);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The protected constructor leaves Tasks as a holder for the nested task classes, which are
     * used through their own constructors.
     */
    public static class Tasks {

        protected Tasks() {}

        /**
         * Two lookups: the employee id in params[0] gives a clock-in activity id, and that id
         * gives the ClockData.
         */
        public static class GetClockInActivityData extends AsyncTask<Integer, Void, ClockData> {
            private static final String TAG = "GetClockInActivityData";

            private final ContentResolver contentResolver;
            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;
            public OnCompleteListener getListener() {
                return listener;
            }

            public GetClockInActivityData(@NonNull ContentResolver contentResolver, @NonNull OnCompleteListener listener)
            {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected ClockData doInBackground(Integer... params) {
                try {
                    // With no argument or a null first argument, no query runs and the task ends
                    // with null.
                    if (params.length > 0 && params[0] != null) {
                        Integer clockInActivityId = ActivityHelper.getClockInActivityIdByEmployeeId(
                                getContentResolver(), params[0]);
                        // A null activity id skips the second query, so an employee with no
                        // clock-in activity gets null.
                        if (clockInActivityId != null)
                            return ActivityHelper.getActivityListDataById(getContentResolver(), clockInActivityId);
                    }
                } catch (Exception err) {
                    // The exception is logged under CLOCKING_MODULE and swallowed, so the listener
                    // still runs with null.
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.CLOCKING_MODULE, TAG, "doInBackground", err);
                }
                return null;
            }

            @Override
            protected void onPostExecute(ClockData result) {
                // Runs on the main thread. The listener cannot tell "no input", "no activity" and
                // "failed" apart, because each arrives as null.
                getListener().onComplete(result);
            }

            public interface OnCompleteListener {
                void onComplete(@Nullable ClockData clockData);
            }
        }

        /**
         * One lookup: params[0] is already an activity id, so the ClockData is loaded directly.
         */
        public static class GetSelectedActivityData extends AsyncTask<Integer, Void, ClockData> {
            private static final String TAG = "GetSelectedActivityData";

            private final ContentResolver contentResolver;
            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;
            public OnCompleteListener getListener() {
                return listener;
            }

            public GetSelectedActivityData(@NonNull ContentResolver contentResolver,
                                           @NonNull OnCompleteListener listener)
            {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected ClockData doInBackground(Integer... params) {
                try {
                    // A missing or null id returns null without querying.
                    if (params.length > 0 && params[0] != null)
                        return ActivityHelper.getActivityListDataById(getContentResolver(), params[0]);
                } catch (Exception err) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.CLOCKING_MODULE, TAG, "doInBackground", err);
                }
                return null;
            }

            @Override
            protected void onPostExecute(ClockData result) {
                // A null result here means either no id was given or the query threw.
                getListener().onComplete(result);
            }

            public interface OnCompleteListener {
                void onComplete(@Nullable ClockData clockData);
            }
        }
    }
}
