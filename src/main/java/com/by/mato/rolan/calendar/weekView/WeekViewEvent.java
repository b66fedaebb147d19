package com.by.mato.rolan.calendar.weekView;

import java.util.Calendar;

/**
 * An event of the week view. The drawing is left to the served library's event
 * (com.github.alamkanak:android-week-view 1.2.6), which this extends.
 */
public class WeekViewEvent extends com.alamkanak.weekview.WeekViewEvent {

	/**
	 * Kept on the event only: the 1.2.6 view has no all-day row, so such an event is drawn over
	 * its start and end times.
	 */
	private boolean allDay;

	public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
		super(id, name, startTime, endTime);
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}
}
