/*
 * Base fragment for task info forms: it reads the task and a read-only flag from the arguments,
 * loads employees and work order statuses in the background, and fills a status spinner whose
 * choice is kept as statusID and statusValue. For signed or read-only tasks the spinner is
 * replaced by a non-focusable text field showing the stored status. One Calendar is set by
 * getDatePicker, changed by the date and time callbacks, read by getTimePicker and formatted by
 * getDateFormat, so the date picker must be shown before the time picker.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.TaskStatusCodeData;
import com.by.mato.rolan.listadapters.AbstractSearchListAdapter;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.SpinnerAdapter;
import com.by.mato.rolan.listadapters.SpinnerAdapterData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.standard.model.helpers.TaskStatusCodeHelper;
import com.by.mato.rolan.standard.ui.itemLists.StandardEmployeeList;
import com.by.mato.rolan.sync.LoadWorkOrderStateList;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractInfoFragment extends AbstractSearchListAdapter implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * The status loader refills this list in place, while itemListServiser is replaced by the
     * employee loader's list.
     */
    private final ArrayList<SpinnerAdapterData> itemListStanjeDelovniNalog = new ArrayList<>();
    private ArrayList<EmployeeWorkIntervalData> itemListServiser = new ArrayList<>();

    private int datePickerID;

    private Spinner spinnerStatus;
    private EditText editTextStatus;
    private int statusID;
    private String statusValue;

    // TimePickerDialog
    private Calendar calendar;
    /**
     * Null when the date picker was opened without a date; otherwise the lower bound that
     * getTimePicker compares against.
     */
    private Calendar minSelectedDate;

    // READ_ONLY mode. Prevent editing preview and signed tasks
    private boolean readOnly;
    private TaskData taskData;

    boolean isReadOnly() {
        return readOnly;
    }

    TaskData getOpraviloData() {
        return taskData;
    }

    protected int getDatePickerID() {
        return datePickerID;
    }

    protected int getStatusID() {
        return statusID;
    }

    protected String getStatusValue() {
        return statusValue;
    }

    protected void setDatePickerID(int datePickerID) {
        this.datePickerID = datePickerID;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Without arguments taskData stays null and readOnly false; loading starts after
            // super.onAttach so getContext is available.
            taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
            readOnly = getArguments().getBoolean("com.by.mato.rolan.READ_ONLY");
        }
        loadListItems();
    }

    @Override
    protected ArrayAdapter<?> setListAdapter(int i) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinnerStatus = (Spinner) view.findViewById(R.id.spinnerStatus);
        editTextStatus = (EditText) view.findViewById(R.id.editTextStatus);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both values are stored on every selection, including the one the spinner reports
                // when an adapter is first set.
                statusID = ((SpinnerAdapterData) adapterView.getSelectedItem()).getId();
                statusValue = ((SpinnerAdapterData) adapterView.getSelectedItem()).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Here the status comes from the task's stored status id, not from the spinner; if no
        // status matches, the text field keeps its layout text.
        if (taskData!=null && (taskData.isSign()|| readOnly)) {
            spinnerStatus.setVisibility(View.GONE);
            editTextStatus.setVisibility(View.VISIBLE);
            editTextStatus.setFocusable(false);

            TaskStatusCodeData statusDelovnegaNaloga = TaskStatusCodeHelper.getTaskStatusById(getContext().getContentResolver(), getOpraviloData().getStatusId());

            if (statusDelovnegaNaloga != null) {
                editTextStatus.setText(statusDelovnegaNaloga.getText());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume from the current status list, which is empty until the background
        // load finishes; the load callback sets it again once data arrives.
        setSpinnerAdapter();
    }

    /**
     * Shows a date picker; a given date becomes the minimum selectable date.
     *
     * @param onDateSetListener
     * @param setDate
     */
    protected void getDatePicker(DatePickerDialog.OnDateSetListener onDateSetListener, Date setDate) {
        // The dialog opens on today's date, then calendar moves to setDate when given, so the
        // minimum is setDate or else now. onDateSet later swaps only the day, keeping that time,
        // e.g. a setDate at 14:30 plus a chosen day gives that day at 14:30.
        calendar = Calendar.getInstance();
        minSelectedDate = null;
        if (setDate != null) {
            minSelectedDate = Calendar.getInstance();
            minSelectedDate.setTime(setDate);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (setDate != null) {
            calendar.setTime(setDate);
        } else {
            calendar.setTime(calendar.getTime());
        }
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.setTitle(getResources().getString(R.string.izberite_datum));
        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Needs calendar from getDatePicker; the dialog opens at calendar's hour and minute in 24-hour
     * mode.
     */
    protected void getTimePicker(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);

        if (minSelectedDate != null) {
            // The minimum time applies only when the chosen date and time fall before or at the minimum.
            // With a minimum of 14:30 on the chosen day and a current time of 09:00, the limit is
            // 14:30. On a later day there is no limit.
            if (calendar.getTime().compareTo(minSelectedDate.getTime()) <= 0) {
                timePickerDialog.setMinTime(minSelectedDate.get(Calendar.HOUR_OF_DAY), minSelectedDate.get(Calendar.MINUTE), minSelectedDate.get(Calendar.SECOND));
            }
        }
        timePickerDialog.setTitle(getResources().getString(R.string.izberite_cas));
        timePickerDialog.show(getActivity().getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH; hour and minute keep the values from
        // getDatePicker until onTimeSet runs.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Seconds and milliseconds keep their earlier values; getDateFormat shows only hours and
        // minutes.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
    }


    /**
     * Load items for spinners and auto complete text views
     */
    private void loadListItems() {

        // Both loaders run at the same time on the thread pool and deliver their lists through
        // callbacks.
        new StandardEmployeeList(getContext().getContentResolver(), itemList -> {
            itemListServiser = itemList;
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        new LoadWorkOrderStateList(getContext().getContentResolver(), itemList -> {
            itemListStanjeDelovniNalog.clear();
            for (TaskStatusCodeData status : itemList) {
                itemListStanjeDelovniNalog.add(new SpinnerAdapterData(status.getId(), status.getText()));
            }
            // The callback may arrive after the fragment is detached, so the adapter is set only
            // while a context exists.
            if (getContext() != null) {
                setSpinnerAdapter();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setSpinnerAdapter() {
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, itemListStanjeDelovniNalog);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(adapter);
    }

    /**
     * @return SimpleDateFormat
     */
    private SimpleDateFormat getSimpleDateFormat() {
        // A new formatter on each call means no formatter state is shared; the pattern prints
        // day.month.year and a 24-hour time, e.g. 9:05 in the evening as 21:05.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    protected String getDateFormat() {
        return getSimpleDateFormat().format(calendar.getTime());
    }

    protected ArrayList<EmployeeWorkIntervalData> getItemListServiser() {
        return itemListServiser;
    }
}
