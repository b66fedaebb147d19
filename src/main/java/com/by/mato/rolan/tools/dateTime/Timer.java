package com.by.mato.rolan.tools.dateTime;

import android.os.Handler;
import android.widget.TextView;

import java.util.Date;

public class Timer {

    //region Public Methods

    public void startTimer (Date startTime, OnUpdateCounter listener) {
        startTimer(startTime, null, listener);
    }

    public void startTimer (Date startTime, TextView counter, OnUpdateCounter listener) {
        // Handler binds to the calling thread's Looper, so this must be called on a thread that
        // has one. A timer started before is stopped first.
        stopTimer();
        handler = new Handler();

        this.counter = counter;
        this.listener = listener;

        initTimer(startTime);
    }

    public void stopTimer () {
        // Calling stop before start does nothing.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    //endregion

    //region Getter & Setter & Private Methods

    private Handler getHandler() {
        return handler;
    }

    private TextView getCounter() {
        return counter;
    }

    private OnUpdateCounter getListener() {
        return listener;
    }

    private void initTimer (final Date startTime) {

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                long millis = System.currentTimeMillis() - startTime.getTime();

                // Hours are not wrapped at 24.
                int hours   = (int) ((millis / (1000*3600)));
                int minutes = (int) ((millis/ (1000*60)) % 60);
                int seconds = (int) (millis / 1000) % 60;

                // Reposts itself once a second, the counter's finest unit. It keeps running until
                // stopTimer clears this handler's callbacks, which the listener may also call.
                getHandler().postDelayed(this, 1000);

                // counter is null when the two-argument overload started the timer; the listener
                // gets it unchanged.
                getListener().updateCounter(getCounter(), hours, minutes, seconds);
            }
        });
    }

    //endregion

    //region Fields

    private Handler handler;

    private TextView counter;

    private OnUpdateCounter listener;

    //endregion

    //region Listeners

    public interface OnUpdateCounter {
        void updateCounter(TextView counterView, int h, int m, int s);
    }

    //endregion
}
