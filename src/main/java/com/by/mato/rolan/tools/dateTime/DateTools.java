/*
 * Parses and formats date strings with a new SimpleDateFormat in the default locale per call.
 * Stored values are read as yyyy-MM-dd HH:mm:ss and shown as dd.MM.yyyy HH:mm. A null, empty or
 * unparseable input becomes a null Date, which the formatters return as an empty string.
 * calculateTimeDifference fills static hours, minutes and seconds that the getters read
 * afterwards, so each getter returns the result of the latest calculation by any caller.
 */
package com.by.mato.rolan.tools.dateTime;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Trieda pre manipulovanie s datumami
 */
public class DateTools {

    //region Public Methods

    public static String formatDateForView(String str) {
        // The input is read in the stored pattern and shown as day.month.year hours:minutes, for
        // example 14:07:00 becoming 14:07 after the date part.
        return formatDateForView(dd_MM_yyyy_HH_mm, str);
    }

    public static String formatDateForView(String template, String str) {
        // Only the output depends on template; the input is always parsed with the
        // seconds-precision stored pattern.
        return formatDate(template, parseDate(yyyy_MM_dd_HH_mm_ss, str));
    }

    public static String formatDateForView(Date date) {
        return formatDate(dd_MM_yyyy_HH_mm, date);
    }

    public static String formatDate(String template, Date date) {
        DateTools.date = date;

        if (date == null) {
            return "";
        }

        return String.valueOf(getSimpleDateFormat(template).format(DateTools.date));
    }

    public static String formatDateForSaveOldFormat(String str) {
        // Reads the view pattern and writes the stored pattern, which has seconds but no
        // milliseconds.
        return formatDateForSaveOldFormat(parseDate(dd_MM_yyyy_HH_mm, str));
    }

    public static String formatDateForSaveOldFormat(Date date) {
        DateTools.date = date;

        if (date == null) {
            return "";
        }

        return String.valueOf(getSimpleDateFormat(yyyy_MM_dd_HH_mm_ss).format(DateTools.date));
    }

    public static String formatDateForSave(Date date) {
        DateTools.date = date;

        if (date == null) {
            return "";
        }

        return String.valueOf(getSimpleDateFormat(yyyy_MM_dd_HH_mm_ss_SSS).format(DateTools.date));
    }

    public static String getDateFromString(String date) {
        return getDateFromString(dd_MM_yyyy_HH_mm, date);
    }

    public static String getDateFromString(String template, String date) {
        // The parsed value is kept in the shared date field, and only its day.month.year part is
        // returned.
        if ((DateTools.date = parseDate(template, date)) == null) {
            return "";
        }
        return String.valueOf(getSimpleDateFormat(dd_MM_yyyy).format(DateTools.date));
    }

    public static String getTimeFromString(String date) {
        return getTimeFromString(dd_MM_yyyy_HH_mm, date);
    }

    public static String getTimeFromString(String template, String date) {
        if ((DateTools.date = parseDate(template, date)) == null) {
            return "";
        }
        // Keeps only hours and minutes of the parsed value.
        return String.valueOf(getSimpleDateFormat(HH_mm).format(DateTools.date));
    }

    //endregion

    //region Private Methods

    private static void calculateHours() {
        // Hours are not wrapped at 24: 90,000,000 ms gives 25.
        hours = (int) (millis / (1000 * 60 * 60));
    }

    private static void calculateMinutes() {
        // Minutes are the remainder within the current hour: 5,400,000 ms gives 30.
        minutes = (int) (millis / (1000 * 60)) % 60;
    }

    private static void calculateSeconds() {
        // Seconds are the total span, not wrapped at 60: 90,000 ms gives 90.
        seconds = (int) (millis / (1000));
    }

    private static void calculateMillis(String template, String dateStart, String dateEnd) {
        DateTools.millis = 0;

        if ((DateTools.date = parseDate(template, dateStart)) != null) {
            DateTools.millis += DateTools.date.getTime();
        }

        if ((DateTools.date = parseDate(template, dateEnd)) != null) {
            DateTools.millis -= DateTools.date.getTime();
        }

        // Taking the absolute value makes the argument order irrelevant: 10:00 to 12:30 on one day
        // gives 9,000,000 ms either way.
        DateTools.millis = (DateTools.millis < 0) ? DateTools.millis * -1 : DateTools.millis;
    }

    public static int getHoursInt() {
        return hours;
    }

    public static String getHours() {
        return String.valueOf(hours);
    }

    public static int getMinutesInt() {
        return minutes;
    }

    public static String getMinutes() {
        return String.valueOf(minutes);
    }

    public static String getSeconds() {
        return String.valueOf(seconds);
    }

    public static void calculateTimeDifference(int h, int m) {
        // Works on plain numbers without parsing: 1 h and 150 min give 3 h 30 min.
        hours = h + m / 60;
        minutes = m % 60;
    }

    public static void calculateTimeDifference(String dateStart, String dateEnd) {
        calculateTimeDifference(dd_MM_yyyy_HH_mm, dateStart, dateEnd);
    }

    public static void calculateTimeDifference(String template, String dateStart, String dateEnd) {
        // The span in millis must be computed first, since the three following steps derive their
        // fields from it.
        calculateMillis(template, dateStart, dateEnd);
        calculateHours();
        calculateMinutes();
        calculateSeconds();
    }

    public static Date parseDate(String date) {
        return parseDate(dd_MM_yyyy_HH_mm, date);
    }

    public static Date parseDate(String template, String date) {
        // Null or empty input returns null without logging, unlike a string that fails to parse.
        if (date == null || date.equals("")) {
            return null;
        }

        try {
            return getSimpleDateFormat(template).parse(date);
        } catch (ParseException ex) {
            // A parse failure is logged and falls through to return null, which the formatting
            // methods turn into an empty string.
            Log.e("Unparseable date", ex.getMessage());
        }

        return null;
    }

    private static SimpleDateFormat getSimpleDateFormat(String str) {
        // A new formatter is created on each call, so no formatter instance is shared between
        // calls.
        return new SimpleDateFormat(str, Locale.getDefault());
    }

    /**
     * Splits a range into one start and end pair per calendar day, in the stored pattern. From
     * 08:00 on one day to 17:00 two days later, it yields 08:00:00 and 23:59:00, then 00:00:00 and
     * 23:59:00, then 00:00:00 and 17:00:00. The do-while runs at least once, so it emits one pair
     * even when both ends fall on the same day.
     */
    public static ArrayList<String> getDatesBetween(String fromDate, String toDate){

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(parseDate(yyyy_MM_dd_HH_mm_ss, fromDate));

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(parseDate(yyyy_MM_dd_HH_mm_ss, toDate));

        ArrayList<String> rangeDates = new ArrayList<>();

        do {

            if (fromCalendar.get(Calendar.YEAR) != toCalendar.get(Calendar.YEAR)
                    || fromCalendar.get(Calendar.DAY_OF_YEAR) != toCalendar.get(Calendar.DAY_OF_YEAR)) {
                rangeDates.add(formatDate(yyyy_MM_dd_HH_mm_ss, fromCalendar.getTime()));
                // Closes the day at 23:59:00, then resets to midnight so every following day
                // starts at 00:00:00.
                fromCalendar.set(Calendar.HOUR_OF_DAY, 23);
                fromCalendar.set(Calendar.MINUTE, 59);
                fromCalendar.set(Calendar.SECOND, 0);
                rangeDates.add(formatDate(yyyy_MM_dd_HH_mm_ss, fromCalendar.getTime()));
                fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
                fromCalendar.set(Calendar.MINUTE, 0);
                fromCalendar.set(Calendar.SECOND, 0);
            }
            else {
                // On the last day, the pair runs from the current start time to the end time of
                // toDate.
                rangeDates.add(formatDate(yyyy_MM_dd_HH_mm_ss, fromCalendar.getTime()));
                rangeDates.add(formatDate(yyyy_MM_dd_HH_mm_ss, toCalendar.getTime()));
            }

            fromCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Year is compared before day of year, so a range that crosses into a new year keeps
        // looping.
        while (fromCalendar.get(Calendar.YEAR) < toCalendar.get(Calendar.YEAR)
                || (fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR)
                    && fromCalendar.get(Calendar.DAY_OF_YEAR) <= toCalendar.get(Calendar.DAY_OF_YEAR)));

        return rangeDates;
    }

    //endregion

    //region Fields

    private static long millis;
    private static int hours;
    private static int minutes;
    private static int seconds;

    /**
     * Holds the date last handled by any method; it is overwritten on every call.
     */
    private static Date date = new Date(System.currentTimeMillis());

    /**
     * Patterns starting with yyyy are the stored forms, and those starting with dd are the forms
     * for display.
     */
    public static final String dd_MM_yyyy         = "dd.MM.yyyy";
    public static final String HH_mm              = "HH:mm";
    public static final String HH_mm_ss           = "HH:mm:ss";
    public static final String dd_MM_yyyy_HH_mm   = "dd.MM.yyyy HH:mm";
    public static final String yyyy_MM_dd         = "yyyy-MM-dd";
    public static final String yyyy_MM_dd_HH_mm   = "yyyy-MM-dd HH:mm";
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String yyyy_MM_dd_HH_mm_ss_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String yyyyMMdd_HHmmssSSS = "yyyyMMdd_HHmmssSSS";

    //endregion
}
