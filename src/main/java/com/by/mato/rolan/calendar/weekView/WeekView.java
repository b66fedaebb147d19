package com.by.mato.rolan.calendar.weekView;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * The week view that layouts declare. Drawing, scrolling and touch are the served library's
 * (com.github.alamkanak:android-week-view 1.2.6), which this extends; this class takes this
 * package's listeners, interpreter and loader and hands them on to it.
 */
public class WeekView extends com.alamkanak.weekview.WeekView {

	public WeekView(Context context) {
		super(context);
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Events reach the library only through a {@link MonthLoader}, so the clicked event is one of
	 * this package's.
	 */
	public void setOnEventClickListener(EventClickListener listener) {
		super.setOnEventClickListener((event, eventRect) -> listener.onEventClick((WeekViewEvent) event, eventRect));
	}

	public void setEventLongPressListener(EventLongPressListener listener) {
		super.setEventLongPressListener((event, eventRect) -> listener.onEventLongPress((WeekViewEvent) event, eventRect));
	}

	public void setScrollListener(ScrollListener listener) {
		super.setScrollListener(listener::onFirstVisibleDayChanged);
	}

	/**
	 * The loader is both this package's {@link WeekViewLoader} and the library's.
	 */
	public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
		super.setWeekViewLoader(new MonthLoader(listener));
	}

	public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
		super.setDateTimeInterpreter(new com.alamkanak.weekview.DateTimeInterpreter() {
			@Override
			public String interpretDate(Calendar date) {
				return interpreter.interpretDate(date);
			}

			@Override
			public String interpretTime(int hour) {
				return interpreter.interpretTime(hour);
			}
		});
	}

	public interface EventClickListener {
		void onEventClick(WeekViewEvent event, RectF eventRect);
	}

	public interface EventLongPressListener {
		void onEventLongPress(WeekViewEvent event, RectF eventRect);
	}

	public interface ScrollListener {
		void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay);
	}
}
