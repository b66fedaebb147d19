/*
 * Normalizes an hour and minute pair, or a span in milliseconds, into whole hours plus minutes
 * under 60, and hands the result to a callback rather than returning it. Both methods first keep
 * the callback in a static field shared by all callers.
 */
package com.by.mato.rolan.tools.dateTime;

import java.util.concurrent.TimeUnit;

public class ConvertTime {

    //region Public Methods

    public static void convertTime(int hours, int minutes, OnComplete listener) {
        ConvertTime.listener = listener;

        // Whole hours are carried out of the minutes, so 1 h and 125 min become 3 h here and 5 min
        // on the next line.
        hours += (int) TimeUnit.MINUTES.toHours(minutes);
        minutes = minutes % 60;

        listener.time(hours, minutes);
    }

    public static void convertMillis(long millis, OnComplete listener) {
        ConvertTime.listener = listener;

        hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
        // toMinutes counts every minute in the span, so % 60 drops those already counted as hours:
        // 5,400,000 ms gives 1 h 30 min.
        minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;

        listener.time(hours, minutes);
    }

    //endregion

    //region Listener

    public interface OnComplete {
        void time(int hours, int minutes);
    }

    private static OnComplete listener;

    //endregion

    //region Fields

    private static int hours;
    private static int minutes;
    private static int millis;
    private static int seconds;

    //endregion

}
