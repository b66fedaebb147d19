package com.by.mato.rolan.tools.dateTime;

import android.util.Log;

import java.util.Date;

/**
 * Timing starts at construction. A successful stop returns elapsed milliseconds.
 */
public class Stopwatch {

    //region Private Methods

    private Date getStartTime() {
        return startTime;
    }

    //endregion

    //region Public Methods

    public long stop() {
        return stop(false);
    }

    public long stop(boolean log) {
        if (getStartTime() != null) {
            long duration = getEventTime().getTime() - getStartTime().getTime();
            if(log) {
                Log.i(TAG, "DURATION: " + duration);
            }
            // Clearing the start means each instance measures once; later stop calls log an error
            // and return 0.
            startTime = null;
            return duration;
        }
        else {
            // ERROR: Start stopwatch first
            Log.e(TAG, "ERROR: Start stopwatch first.");
            return 0;
        }
    }

    private Date getEventTime() {
        return new Date(System.currentTimeMillis());
    }

    //endregion

    //region Fields

    /** Log tag*/
    private static final String TAG = "Stopwatch";

    private Date startTime;

    //endregion

    //region Constructor

    /**
     * Parameterless Constructor
     */
    public Stopwatch() {
        startTime = getEventTime();
    }


    //endregion
}
