/*
 * Shows how long the user has been clocked in. startTimer loads the clock-in time on the thread
 * pool. When a time exists it starts a Timer that writes hours and minutes to the view; when none
 * exists it stops the timer and clears the text. A broadcast receiver reruns startTimer whenever
 * the UPDATE_WORK_INTERVAL_FRAGMENT action is sent. registerReceiver and unregisterReceiver are
 * meant to be called as a pair with the same context, and a flag prevents unregistering a receiver
 * that never registered.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.dashboard.contracts.IAttendanceFragmentContract;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.dateTime.Timer;

import java.util.Date;

public final class AttendanceInfoFragmentPresenter extends StandardPresenter<IAttendanceFragmentContract.View>
        implements IAttendanceFragmentContract.Presenter {

    public static final String TAG = AttendanceInfoFragmentPresenter.class.getSimpleName();

    /**
     * Senders must broadcast this exact action string for the receiver to refresh the timer.
     */
    public static final String UPDATE_WORK_INTERVAL_FRAGMENT = "com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT";

    private final IntervalData activeWorkInterval;
    private IntervalData getActiveWorkInterval() {
        return activeWorkInterval;
    }

    private final Timer timer;
    private Timer getTimer() {
        return timer;
    }

    /**
     * Null until registerReceiver creates it.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * True only between a successful registerReceiver and the matching unregisterReceiver.
     */
    private boolean isRegistered;
    private boolean isRegistered() {
        return isRegistered;
    }

    public AttendanceInfoFragmentPresenter(IAttendanceFragmentContract.View view, ContentResolver contentResolver,
                                           @Nullable IntervalData activeWorkInterval) {
        super(view, contentResolver);
        this.activeWorkInterval = activeWorkInterval;
        timer = new Timer();
    }

    @Override
    public void onViewCreated() {
        startTimer();
    }

    @Override
    public void registerReceiver(final Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UPDATE_WORK_INTERVAL_FRAGMENT);

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the update action triggers a refresh; null intents and other actions
                    // are ignored.
                    if (intent != null && intent.getAction() != null &&
                            UPDATE_WORK_INTERVAL_FRAGMENT.equals(intent.getAction())) {
                        startTimer();
                    }
                }
            };

            context.registerReceiver(getReceiver(), filter);
            isRegistered = true;
        } catch (Exception err) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReceiver", err);
            // Registration failed, so the flag stays false and unregisterReceiver will not touch
            // the receiver.
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        try {
            // Skips the call when nothing was registered, so unregistering twice, or after a
            // failed register, does nothing.
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        } catch (Exception err) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReceiver", err);
        }
    }

    @Override
    public void startTimer() {
        // Each call queries the clock-in time again, so a broadcast picks up a newly started or
        // ended interval.
        new Task(getContentResolver(), new Task.OnCompleteListener() {
            @Override
            public void onComplete(@Nullable Date clockInTime) {
                if (clockInTime != null) {
                    // Each tick passes hours, minutes and seconds, but only hours and minutes are
                    // shown.
                    getTimer().startTimer(clockInTime, (v, hours, minutes, seconds) ->
                            getView().updateClockInTime(TimeFormat.formatTime(hours, minutes)));
                } else {
                    // No clock-in time means not working: the timer halts and the view text is
                    // cleared.
                    stopTimer();
                    getView().updateClockInTime(null);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void stopTimer() {
        getTimer().stopTimer();
    }

    /**
     * Loads the user's clock-in time in the background and returns it to the listener on the main
     * thread.
     */
    private static class Task extends AsyncTask<Void, Void, Date> {

        private final ContentResolver contentResolver;

        public ContentResolver getContentResolver() {
            return contentResolver;
        }

        private final OnCompleteListener listener;

        public OnCompleteListener getListener() {
            return listener;
        }

        public Task(ContentResolver contentResolver,
                    OnCompleteListener listener) {
            this.contentResolver = contentResolver;
            this.listener = listener;
        }

        @Override
        protected Date doInBackground(Void... params) {
            // The user id is read when the task runs.
            return WorkIntervalHelper.getClockInTime(getContentResolver(), UserSingleton.getId());
        }

        @Override
        protected void onPostExecute(Date clockInT) {
            getListener().onComplete(clockInT);
        }

        interface OnCompleteListener {
            void onComplete(Date clockInT);
        }
    }
}
