package com.by.mato.rolan.calendar.weekView;

import java.util.Calendar;

/**
 * An interface to interpret date and time of events.
 */
public interface DateTimeInterpreter {
	/**
	 * Interpret the date to the given format.
	 * @param date The date to interpret
	 * @return The date in a given string format.
	 */
	String interpretDate(Calendar date);
	
	/**
	 * Interpret the time to the given format.
	 * @param hour The hour to interpret.
	 * @return The time in a given string format.
	 */
	String interpretTime(int hour);
}
