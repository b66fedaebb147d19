package com.by.mato.rolan.calendar.weekView;

import java.util.List;

/**
 * Loads the week view's events one month at a time from a {@link MonthChangeListener}. The period
 * arithmetic is the served library's (com.github.alamkanak:android-week-view 1.2.6), which this
 * extends.
 */
public class MonthLoader extends com.alamkanak.weekview.MonthLoader implements WeekViewLoader {

	public MonthLoader(MonthChangeListener listener) {
		super(listener::onMonthChange);
	}

	/**
	 * The library hands on the list that the listener returned, so its events are this package's.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<? extends WeekViewEvent> onLoad(int periodIndex) {
		return (List<? extends WeekViewEvent>) super.onLoad(periodIndex);
	}

	public interface MonthChangeListener {
		/**
		 * @param newYear  the year of the month to load
		 * @param newMonth the month to load, 1 to 12
		 * @return the events of that month
		 */
		List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
	}
}
