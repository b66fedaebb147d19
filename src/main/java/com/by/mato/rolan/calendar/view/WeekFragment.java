/*
 * Shows one week as seven tappable day cells with its month and year, highlighting one weekday.
 * The weekday index is static, so every instance shares it. newInstance overwrites it, a day tap
 * sets it and sends that date to the listener, and getSelectedDate reads it to return the matching
 * date of this page's week. Day dates come from the page's start calendar plus an offset, and
 * selectDay repaints all cells from the shared index.
 */
package com.by.mato.rolan.calendar.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class WeekFragment
        extends AbstractFragment<IStandardFragmentContract.Presenter>
        implements IStandardFragmentContract.View, IWeekFragmentInterface {

    /**
     * Receives the date of a tapped day.
     */
    public interface OnClickListener{
        public void onComplete(Date date);
    }

    // 1 = Monday ... 7 = Sunday, shared by all week pages
    private static int selectedDay;

    /**
     * The calendar is kept in the arguments so a recreated fragment can recover it. The listener
     * lives only in its field and is null after recreation, which the click handler checks.
     */
    private static final String ARG_CALENDAR = "calendar";

    private OnClickListener listener;
    private Calendar calendar;

    /**
     * Uses the field set by newInstance, and falls back to the saved argument when the field is
     * empty.
     */
    private Calendar getCalendar(){
        if (calendar == null && getArguments() != null) {
            calendar = (Calendar) getArguments().getSerializable(ARG_CALENDAR);
        }
        return calendar;
    }
    private OnClickListener getListener() { return listener; }

    @Override
    public Date getSelectedDate() {
        // Repaints the highlight first, since another page may have changed the shared index after
        // this view was drawn.
        if (getView() != null) {
            selectDay(getView());
        }
        // Index 1 is the page's start day, so with a Monday start, selectedDay 3 gives that week's
        // Wednesday.
        return getSelectedDate(selectedDay - 1).getTime();
    }

    public static WeekFragment newInstance(@NonNull Calendar calendar, Integer defaultSelectedDay, OnClickListener listener) {
        // Each call overwrites the index for every existing page too; AgendaFragment passes the
        // same value for all pages.
        selectedDay = defaultSelectedDay;

        final WeekFragment fragment = new WeekFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_CALENDAR, calendar);
        fragment.setArguments(args);
        fragment.calendar = calendar;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public IStandardFragmentContract.Presenter setPresenter() {
        return new StandardFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected void setViewLayout(@NonNull View view) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        String month = dateFormat.format(getCalendar().getTime());
        // Upper-cases only the first letter of the month name, so march becomes March.
        month = month.substring(0,1).toUpperCase() + month.substring(1);

        ViewDSL.Element.begin(view, R.id.month).setTextView().setText(month);
        ViewDSL.Element.begin(view, R.id.year)
                .setTextView().setText(String.valueOf(getCalendar().get(Calendar.YEAR)));

        setDay(view, 0, R.id.monday);
        setDay(view, 1, R.id.tuesday);
        setDay(view, 2, R.id.wensday);
        setDay(view, 3, R.id.thursday);
        setDay(view, 4, R.id.friday);
        setDay(view, 5, R.id.saturday);
        setDay(view, 6, R.id.sunday);

        // Highlights the shared selected day once all seven cells are filled.
        selectDay(view);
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
        return R.layout.fragment_week_calendar;
    }

    private void setDay(View view, int index, int id){
        // Each cell shows the short weekday name, upper-cased, and the day of month of the start
        // date plus index; index 2 from a Monday start shows Wednesday's.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());

        ViewDSL.Group.begin(view, id)
                .setElement(R.id.day_name)
                    .setTextView().setText(dateFormat.format(getSelectedDate(index).getTime()).toUpperCase())
                    .endTextView()
                .endElement()
                .setElement(R.id.day)
                    .setTextView().setText(String.valueOf(getSelectedDate(index).get(Calendar.DAY_OF_MONTH)))
                    .endTextView()
                .endElement()
                .setListener(v -> {
                    // The tapped cell's id sets the shared index to index + 1 of that cell.
                    if(v.getId() == R.id.monday){
                        selectedDay = 1;
                    }else if(v.getId() == R.id.tuesday){
                        selectedDay = 2;
                    }else if(v.getId() == R.id.wensday){
                        selectedDay = 3;
                    }else if(v.getId() == R.id.thursday){
                        selectedDay = 4;
                    }else if(v.getId() == R.id.friday){
                        selectedDay = 5;
                    }else if(v.getId() == R.id.saturday){
                        selectedDay = 6;
                    }else if(v.getId() == R.id.sunday){
                        selectedDay = 7;
                    }

                    // Repaints this page only; other pages pick up the new index when their
                    // getSelectedDate runs.
                    selectDay(view);

                    if (getListener() != null) {
                        getListener().onComplete(getSelectedDate(index).getTime());
                    }
                });
    }

    public Calendar getSelectedDate(int index) {
        // The clone leaves the stored start date unchanged; an index of 7 or more would roll into
        // the following week.
        Calendar selectedDate = (Calendar) getCalendar().clone();
        selectedDate.add(Calendar.DAY_OF_MONTH, index);
        return selectedDate;
    }

    private void selectDay(View view){
        // Resets every cell to normal weight, weekdays black and weekend red, before one is
        // highlighted.
        changeDayColour(view, getContext().getResources().getColor(R.color.black), false, R.id.monday);
        changeDayColour(view, getContext().getResources().getColor(R.color.black), false, R.id.tuesday);
        changeDayColour(view, getContext().getResources().getColor(R.color.black), false, R.id.wensday);
        changeDayColour(view, getContext().getResources().getColor(R.color.black), false,  R.id.thursday);
        changeDayColour(view, getContext().getResources().getColor(R.color.black), false,  R.id.friday);
        changeDayColour(view, getContext().getResources().getColor(R.color.red), false,  R.id.saturday);
        changeDayColour(view, getContext().getResources().getColor(R.color.red), false,  R.id.sunday);

        Integer id = null;
        switch (selectedDay){
            case 1: id = R.id.monday; break;
            case 2: id = R.id.tuesday; break;
            case 3: id =  R.id.wensday; break;
            case 4: id =  R.id.thursday; break;
            case 5: id =  R.id.friday; break;
            case 6: id =  R.id.saturday; break;
            case 7: id =  R.id.sunday; break;
        }

        // An index outside 1 to 7 leaves every cell unhighlighted.
        if(id != null){
            changeDayColour(view, getContext().getResources().getColor(R.color.light_blue), true, id);
        }
    }

    private void changeDayColour(View parent, int colour, boolean isBold, int id){
        // Applies the same weight and colour to both the weekday name and the day number.
        ViewDSL.Group.begin(parent, id)
                .setElement(R.id.day_name).setTextView().makeBold(isBold).setTextColour(colour).endTextView()
                .endElement()
                .setElement(R.id.day).setTextView().makeBold(isBold).setTextColour(colour);
    }
}
