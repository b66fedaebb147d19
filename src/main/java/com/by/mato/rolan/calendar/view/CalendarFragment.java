/*
 * Shows a WeekView calendar of one or three days, filled month by month from the presenter. Two
 * navigation buttons switch between the one-day and three-day modes. setViewLayout registers this
 * fragment as the view's click, month, long-press, label and scroll listener, and starts in
 * one-day mode. onClick and onFirstVisibleDayChanged keep both button icons in step with the mode
 * and with whether the first shown day is today, and the scroll callback also updates the month
 * and year line.
 */
package com.by.mato.rolan.calendar.view;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.calendar.contract.ICalendarFragmentContract;
import com.by.mato.rolan.calendar.presenter.CalendarFragmentPresenter;
import com.by.mato.rolan.calendar.weekView.DateTimeInterpreter;
import com.by.mato.rolan.calendar.weekView.MonthLoader;
import com.by.mato.rolan.calendar.weekView.WeekView;
import com.by.mato.rolan.calendar.weekView.WeekViewEvent;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public final class CalendarFragment
        extends AbstractFragment<ICalendarFragmentContract.Presenter>
        implements ICalendarFragmentContract.View,
        MonthLoader.MonthChangeListener,
        WeekView.EventClickListener,
        WeekView.EventLongPressListener,
        WeekView.ScrollListener,
        DateTimeInterpreter,
        View.OnClickListener {
    public static final String TAG = "CalendarFragment";

    private WeekView weekView;

    private WeekView getWeekView(){ return weekView; }

    public static CalendarFragment newInstance() { return new CalendarFragment(); }

    @Override
    public ICalendarFragmentContract.Presenter setPresenter() {
        return new CalendarFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected void setViewLayout(@NonNull View view) {
        ViewDSL.Title.begin(view).setTitle(getResources().getString(R.string.menu_fragment_calendar));

        this.weekView = view.findViewById(R.id.weekView);
        getWeekView().setOnEventClickListener(this);
        getWeekView().setMonthChangeListener(this);
        getWeekView().setEventLongPressListener(this);
        getWeekView().setDateTimeInterpreter(this);
        getWeekView().setScrollListener(this);
        // One-day mode matches the center button, which setNavigationMenu draws already filled.
        getWeekView().setNumberOfVisibleDays(1);
        // Scroll so that the last 8 hours are visible
        getWeekView().goToHour(DateTime.now().getHourOfDay() - 8);
    }

    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void setNavigationMenu(@NonNull View view){
            // Parent setup runs first; then both buttons get an icon, a label and this fragment as
            // their click listener.
            super.setNavigationMenu(view);
        ViewDSL.Group.begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                    .setButton()
                    .setImageButton()
                        .setIcon(R.drawable.ic_calendar_range)
                        .setText(getResources().getString(R.string.calendar_fragment_navigation_menu_btn_left))
                    .endImageButton()
                    .setListener(this)
                    .endButton()
                    .show()
                .endElement()
                .setElement(R.id.btn_center)
                    .setButton()
                    .setImageButton()
                        .setIcon(R.drawable.ic_calendar_today_filled)
                        .setText(getResources().getString(R.string.calendar_fragment_navigation_menu_btn_center))
                    .endImageButton()
                    .setListener(this)
                    .endButton()
                    .show();
    }

    /**
     * Taps and long presses on events are accepted but do nothing.
     */
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // WeekView asks for each month it needs, and the presenter's events for that year and
        // month are returned as they come.
        return getPresenter().loadEvents(getContext(), newYear, newMonth);
    }

    @Override
    public String interpretDate(Calendar date) {
        try {
            // Builds labels such as MON 5.03 in an English locale: short weekday, unpadded day,
            // two-digit month. Any formatting error gives an empty label.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE d.MM", Locale.getDefault());
            return sdf.format(date.getTime()).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String interpretTime(int hour) {
        // Only the hour and minute are set; the date part stays today's and does not reach the
        // label.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        try {
            // Follows the device's 24-hour setting: hour 14 gives 14:00, otherwise 02 PM.
            SimpleDateFormat sdf = DateFormat.is24HourFormat(getContext()) ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh a", Locale.getDefault());
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if(v != null) {
            // Both icons are reset before the clicked one is filled, so only one button looks
            // selected.
            super.onClick(v);
            deselectIcon(v.getRootView().findViewById(R.id.btn_left), R.drawable.ic_calendar_range);
            deselectIcon(v.getRootView().findViewById(R.id.btn_center), R.drawable.ic_calendar_today);

            if (v.getId() == R.id.btn_left) {
                selectIcon(v, R.drawable.ic_calendar_range_filled);
                // The left button shows three days and the center button one; either way the view
                // scrolls back to eight hours before now.
                getWeekView().setNumberOfVisibleDays(3);
            } else if (v.getId() == R.id.btn_center) {
                selectIcon(v, R.drawable.ic_calendar_today_filled);
                getWeekView().setNumberOfVisibleDays(1);
            }

            getWeekView().goToHour(DateTime.now().getHourOfDay() - 8);
        }
    }

    @Override
    public void onFirstVisibleDayChanged(Calendar currentDay, Calendar prevDay) {
        if(getView() != null) {
            // Builds today at midnight: clear() zeroes every field, and Joda months run 1 to 12
            // while Calendar months run 0 to 11, hence the minus one.
            DateTime dateTime = DateTime.now();

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.clear();
            nowCalendar.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());

            // Calendar.equals needs the same instant, so a button lights up only when currentDay
            // is today at midnight; which button fills depends on the current day count.
            if (currentDay.equals(nowCalendar)) {
                if (getWeekView().getNumberOfVisibleDays() == 1) {
                    selectIcon(getView().findViewById(R.id.btn_center), R.drawable.ic_calendar_today_filled);
                } else {
                    selectIcon(getView().findViewById(R.id.btn_left), R.drawable.ic_calendar_range_filled);
                }
            } else {
                deselectIcon(getView().findViewById(R.id.btn_left), R.drawable.ic_calendar_range);
                deselectIcon(getView().findViewById(R.id.btn_center), R.drawable.ic_calendar_today);
            }

            // The status line shows the upper-cased month name and the year of the first visible
            // day.
            DateTime dt = new DateTime(currentDay.getTime());

            ViewDSL.Element.begin(getView(), R.id.month_selected)
                    .setStatusLine()
                        .setText(dt.monthOfYear().getAsText().toUpperCase() + " " + dt.getYear());
        }
    }
}
