/*
 * Activity base for forms that pick a date and then a time, check mandatory fields and build
 * titles. getDatePicker resets the shared calendar and shows a date dialog. onDateSet stores the
 * day and opens the time dialog. onTimeSet stores the hour and minute, and getDateFormat then
 * renders the calendar. The calendar is only created in getDatePicker, so that method must run
 * before the callbacks or getDateFormat. isAnyEmpty both tests the fields and marks them with an
 * icon.
 */
package com.by.mato.rolan.standard.ui.views;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class AbstractWithDatePickerFragmentActivity extends
        AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>>
        implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Holds the date and time being edited. The date and time dialogs write into it.
     */
    private Calendar calendar;

    /**
     * The lower bound from getDatePicker's minDate argument, or null when there is none.
     * showTimePicker reads it to limit the time.
     */
    private Calendar minSelectedDate;
    private int datePickerID;
    private String title;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // The Up button is enabled only when the activity has an action bar.
        if (getActionBar() != null) {

            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        setActivityTitle();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (getActionBar() != null) {
            setActivityTitle();
        }

    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        // Month values are zero-based, matching the Calendar fields the date dialog was seeded
        // from.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Choosing a date leads straight to the time dialog, which uses this activity as its
        // callback.
        showTimePicker(this);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute,
                          int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
    }


    private void showTimePicker(TimePickerDialog.OnTimeSetListener mCallBack) {
        // The time dialog starts at the calendar's current hour and minute. These come from
        // minDate when one was given, or from the moment getDatePicker ran. The final true
        // argument selects 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(mCallBack, calendar.get(Calendar.HOUR_OF_DAY), calendar
                .get(Calendar.MINUTE), true);

        // The minimum time is applied only when the chosen moment lies at or before minSelectedDate.
        if (minSelectedDate != null && calendar.getTime().compareTo(minSelectedDate.getTime()) <= 0) {
            tpd.setMinTime(minSelectedDate.get(Calendar.HOUR_OF_DAY), minSelectedDate.get(Calendar.MINUTE), minSelectedDate.get(Calendar.SECOND));
        }

        tpd.setTitle(getResources().getString(R.string.izberite_cas));
        tpd.show(getFragmentManager(), "TimePickerDialog");
    }


    protected void getDatePicker(DatePickerDialog.OnDateSetListener mCallBack, String minDate) {
        // Resets the calendar to now on every call, so an earlier selection never carries over.
        calendar = Calendar.getInstance();

        minSelectedDate = null;

        if (minDate != null) {
            minSelectedDate = Calendar.getInstance();
            minSelectedDate.setTime(DateTools.parseDate(minDate));
        }

        // The dialog is seeded from today's date before the minimum date is applied.
        DatePickerDialog dpd = DatePickerDialog.newInstance(mCallBack,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (minDate != null) {
            // The calendar itself becomes the minimum date. Its hour and minute then seed the time
            // dialog.
            calendar.setTime(DateTools.parseDate(minDate));
            dpd.setMinDate(calendar);
        }

        dpd.setTitle(getResources().getString(R.string.izberite_datum));
        dpd.show(getFragmentManager(), "DatePickerDialog");

    }

    protected boolean canSave() {
        // Saving is allowed only when no mandatory field is empty. checkMandatoryFields also marks
        // every empty field.
        return !checkMandatoryFields();
    }

    protected boolean checkMandatoryFields() {
        return isAnyEmpty(mandatoryFields());
    }


    protected Bundle getArguments() {
        return getIntent().getExtras();
    }

    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        return null;
    }


    protected String getDateFormat() {
        return getSimpleDateFormat().format(calendar.getTime());

    }

    private SimpleDateFormat getSimpleDateFormat() {
        // The pattern gives day.month.year followed by 24-hour hours and minutes, with the digits
        // shaped by the default locale.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    protected boolean isEmpty(EditText field) {
        return isAnyEmpty(field);
    }

    /**
     * Marks every empty field with a mandatory icon and clears the icon on filled ones.
     *
     * @return true if any of the fields is empty.
     */
    protected boolean isAnyEmpty(EditText... fields) {
        // Every field is visited with no early exit, so each one gets its icon set or cleared. An
        // empty array returns false.
        boolean empty = false;

        for (EditText field : fields) {
            if (!TextUtils.isEmpty(field.getText())) {
                field.setCompoundDrawablesRelative(null, null, null, null);
            } else {
                Drawable img = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_mandatory);

                img.setTint(getResources().getColor(R.color.red));
                // A 60 by 60 pixel red mandatory icon is placed at the end edge of an empty field.
                img.setBounds(0, 0, 60, 60);
                field.setCompoundDrawablesRelative(null, null, img, null);
                empty = true;
            }
        }
        return empty;
    }

    protected void getSaveMessage(boolean success) {
        if (success) {
            Toast.makeText(getApplicationContext(), R.string.shranjeno, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.napaka_pri_shranjevanju, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract EditText[] mandatoryFields();

    @Override
    protected String getActivityTitle() {
        return null;
    }

    protected abstract void setActivityTitle();

    /**
     * Stores the base title that updateTitle builds on, and returns it for the caller to use.
     */
    protected String setNewTitle(String newTitle) {
        this.title = newTitle;
        return newTitle;
    }

    protected String updateTitle(String info) {
        StringBuilder sb = getStringBuilder();
        sb.append(title);

        // A non-empty info string is added in parentheses. For example, title "Task" and info "3"
        // give "Task (3)". A null or empty info returns just the title.
        if (info != null && info.length() != 0) {
            sb.append(" ").append("(").append(info).append(")");
        }
        return sb.toString();
    }

    protected StringBuilder getStringBuilder() {
        return new StringBuilder();
    }

    protected int getDatePickerID() {
        return datePickerID;
    }

    protected void setDatePickerID(int id) {
        this.datePickerID = id;
    }

}
