/*
 * Builds short duration labels such as "2 h 05 min", or "5 min" when there are no hours.
 */
package com.by.mato.rolan.tools.dateTime;

public class TimeFormat {


    //region Public Methods

    public static String formatTime(int time) {
        return time + " " + HOUR;
    }

    public static String formatTime(int h, int m) {
        // The padding only shows in the hours branch; with h = 0 and m = 5 the result is "5 min".
        String textMin = (m < 10) ? "0" + m : String.valueOf(m);

        return (h > 0) ? h + " " + HOUR + " " + textMin + " " + MIN : m + " " + MIN;
    }

    //endregion

    //region Fields

    private static final String HOUR = "h";

    private static final String MIN  = "min";

    //endregion
}
