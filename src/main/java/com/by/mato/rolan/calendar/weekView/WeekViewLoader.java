package com.by.mato.rolan.calendar.weekView;

import java.util.Calendar;
import java.util.List;

/**
 * onLoad takes an integer period index but toWeekViewPeriodIndex returns a double, so callers must
 * round or truncate before loading.
 */
public interface WeekViewLoader {

	/**
	 * Load the events within the given period.
	 *
	 * @param periodIndex The index of the period to load
	 * @return A list of {@link WeekViewEvent WeekViewEvents}
	 */
	List<? extends WeekViewEvent> onLoad(int periodIndex);

	/**
	 * Convert the given date to a {@link android.support.v4.view.ViewPager ViewPager}
	 * representation.
	 *
	 * @param date The date to convert
	 * @return The index as a double value.
	 */
	double toWeekViewPeriodIndex(Calendar date);
}
