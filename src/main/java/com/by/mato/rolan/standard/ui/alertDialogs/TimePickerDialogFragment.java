/*
 * Lets the user pick an hour and a minute with two NumberPickers. Optionally, the choice is capped
 * at the current time. newInstance puts the title and initial values into the arguments, and
 * setViewLayout copies those values and the static limits into the pickers. onValueChange on the
 * hours picker narrows or widens the minute range. getSelectedValue passes the final picker values
 * to the listener. Because the limits are static, the most recent factory call decides the limits
 * for any instance that lays out afterwards.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.by.mato.rolan.R;

import java.util.Calendar;

/**
 * Time picker dialog fragment.
 */
public final class TimePickerDialogFragment extends AbstractPickerDialogFragment<TimePickerDialogFragment.ViewHolder, TimePickerDialogFragment.TimePickerListener>
        implements NumberPicker.OnValueChangeListener {

    public static final String TAG = TimePickerDialogFragment.class.getSimpleName();

    /**
     * These argument keys carry the initial picker values from newInstance to setViewLayout.
     */
    private static final String SELECTED_HOURS = "com.by.mato.rolan.base.ui.alertDialogs.TimePickerDialogFragment.SELECTED_HOURS";
    private static final String SELECTED_MINUTES = "com.by.mato.rolan.base.ui.alertDialogs.TimePickerDialogFragment.SELECTED_MINUTES";

    /**
     * These limits are static and shared by all instances. newInstance restores 23 and 59 and
     * clears calendar; newTimeLimitInstance then sets its own limits.
     */
    private static Calendar calendar;
    private static int maxSelectedHours = 23;
    private static int maxSelectedMinutes = 59;

    /**
     * Interface for hours and minutes.
     */
    public interface TimePickerListener {
        /**
         * Receives the hour and minute values read from the pickers.
         */
        void onSelected(int hours, int minutes);
    }

    /**
     * Returns Time limited instance of {@link TimePickerDialogFragment}.
     *
     * @return {@link TimePickerDialogFragment} instance
     */
    public static TimePickerDialogFragment newTimeLimitInstance(String title, TimePickerListener listener) {
        Calendar now = Calendar.getInstance();
        // newInstance must run before the limits below are set, because it resets them to 23, 59
        // and no calendar.
        TimePickerDialogFragment fragment = TimePickerDialogFragment.newInstance(title,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), listener);
        calendar = now;
        // At 14:37, for example, the pickers open at 14:37, with hours limited to 0..14 and
        // minutes to 0..37.
        maxSelectedHours = now.get(Calendar.HOUR_OF_DAY);
        maxSelectedMinutes = now.get(Calendar.MINUTE);

        return fragment;
    }

    /**
     * Creates new instance of {@link TimePickerDialogFragment}.
     *
     * @return {@link TimePickerDialogFragment} instance
     */
    public static TimePickerDialogFragment newInstance(String title, int hours, int minutes, TimePickerListener listener) {
        calendar = null;
        maxSelectedHours = 23;
        maxSelectedMinutes = 59;
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putInt(SELECTED_HOURS, hours);
        args.putInt(SELECTED_MINUTES, minutes);

        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        // The holder and listener are set on the instance, not in the arguments. setViewLayout
        // makes a new holder if none is present.
        fragment.setViewHolder(new ViewHolder());
        fragment.setListener(listener);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setViewLayout(View view) {
        if (getViewHolder() == null) {
            setViewHolder(new ViewHolder());
        }
        getViewHolder().hours = view.findViewById(R.id.hours);
        getViewHolder().hours.setMinValue(0);
        // Hours run from 0 up to the static limit: 23, or the current hour in time-limited mode.
        getViewHolder().hours.setMaxValue(maxSelectedHours);
        getViewHolder().hours.setValue(getArguments().getInt(SELECTED_HOURS));
        // Only the hours picker gets this listener; changing the minutes never triggers
        // onValueChange.
        getViewHolder().hours.setOnValueChangedListener(this);

        getViewHolder().minutes = view.findViewById(R.id.minutes);
        getViewHolder().minutes.setMinValue(0);
        getViewHolder().minutes.setMaxValue(maxSelectedMinutes);
        // The minutes maximum starts at the static limit. onValueChange adjusts it only after the
        // hours change.
        getViewHolder().minutes.setValue(getArguments().getInt(SELECTED_MINUTES));
    }

    @Override
    protected String getDialogTitle() {
        return getArguments().getString(DIALOG_TITLE);
    }

    @Override
    protected void getSelectedValue(TimePickerListener listener) {
        // The values passed on are whatever the pickers hold, already kept within their min and
        // max.
        listener.onSelected(getViewHolder().hours.getValue(), getViewHolder().minutes.getValue());
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_time_picker;
    }

    /**
     * Hours and minutes holder class.
     */
    public static class ViewHolder {
        public NumberPicker hours;
        public NumberPicker minutes;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Without a time limit the minutes keep their full 0..59 range.
        if (calendar == null) {
            return;
        }

        // The time is read again on every change. Only the stored hour limit is raised when the
        // clock has passed it; the hours picker's own maximum is not updated here.
        calendar = Calendar.getInstance();
        if(calendar.get(Calendar.HOUR_OF_DAY) > maxSelectedHours){
            maxSelectedHours = calendar.get(Calendar.HOUR_OF_DAY);
        }
        // With a limit at 14:37, choosing hour 13 allows minutes 0..59, while choosing 14 allows
        // only 0..37.
        if (newVal < maxSelectedHours) {
            getViewHolder().minutes.setMaxValue(59);
        } else {
            getViewHolder().minutes.setMaxValue(calendar.get(Calendar.MINUTE));
        }
    }
}
