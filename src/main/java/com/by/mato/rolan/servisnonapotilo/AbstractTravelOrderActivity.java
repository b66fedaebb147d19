/*
 * Backs a travel order form with a departure leg and an arrival leg, each holding a start time, a
 * stop time and a distance. setViewLayout reads the task from the activity arguments and locks the
 * fields when the task is signed. It also wires each time field to one shared picker: a click
 * stores a picker ID from 1 to 4, and onTimeSet later writes the chosen value into the field
 * matching that ID. Text watchers keep the times in the order departure start, departure stop,
 * arrival start, arrival stop by clearing the next field when an earlier one moves past it.
 * Subclasses read the fields directly and call executeSave and getTaskData when saving.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.standard.ui.views.AbstractWithDatePickerFragmentActivity;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

/**
 * Class for add/edit travel order.
 */

public abstract class AbstractTravelOrderActivity extends AbstractWithDatePickerFragmentActivity {

    /**
     * Lower bound handed to the picker; each click listener overwrites it with the preceding time
     * field's text, or with null when that field is empty.
     */
    private String minSelectedDate;
    /**
     * Task parcel taken from the activity arguments; it is only assigned in setViewLayout, and the
     * menu and subclasses read it through getTaskData.
     */
    private TaskData taskData;

    EditText
            editTextDepartureStartTime,
            editTextDepartureStopTime,
            editTextDepartureDistance,
            editTextArrivalStartTime,
            editTextArrivalStopTime,
            editTextArrivalDistance;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // A signed task gets no save item, so its locked form cannot be saved from the menu.
        if (!getTaskData().isSign()) {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        return true;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_travel_order;
    }

    @Override
    protected void setViewLayout() {
        // The key must match the one the launching code used when it put the task into the
        // arguments.
        taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");

        editTextDepartureStartTime = (EditText) findViewById(R.id.editTextDepartureStartTime);
        editTextDepartureStopTime = (EditText) findViewById(R.id.editTextDepartureStopTime);
        editTextDepartureDistance = (EditText) findViewById(R.id.editTextDepartureDistance);

        editTextArrivalStartTime = (EditText) findViewById(R.id.editTextArrivalStartTime);
        editTextArrivalStopTime = (EditText) findViewById(R.id.editTextArrivalStopTime);
        editTextArrivalDistance = (EditText) findViewById(R.id.editTextArrivalDistance);

        // Signed tasks are read-only: departure start and both distances also lose focusability,
        // while the other three times are only disabled.
        if (taskData.isSign()) {
            editTextDepartureStartTime.setFocusable(false);
            editTextDepartureStartTime.setEnabled(false);
            editTextDepartureStopTime.setEnabled(false);
            editTextDepartureDistance.setFocusable(false);
            editTextDepartureDistance.setEnabled(false);

            editTextArrivalStartTime.setEnabled(false);
            editTextArrivalStopTime.setEnabled(false);
            editTextArrivalDistance.setFocusable(false);
            editTextArrivalDistance.setEnabled(false);
        }

        editTextDepartureStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // ignore
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The result of isEmpty is not used here.
                isEmpty(editTextDepartureStartTime);
                if (!editable.toString().isEmpty() && !editTextDepartureStopTime.getText().toString().isEmpty()) {
                    // Example: if departure start now parses later than departure stop, the stop
                    // is cleared; clearing fires the stop watcher with empty text, which does
                    // nothing, so the reset goes no further.
                    if (DateTools.parseDate(editable.toString()).compareTo(DateTools.parseDate(editTextDepartureStopTime.getText().toString())) > 0) {
                        editTextDepartureStopTime.setText("");
                    }
                }
            }
        });

        // ID 1 gets no lower bound because departure start is the first time in the chain.
        editTextDepartureStartTime.setOnClickListener(view -> {
            setDatePickerID(1);
            getDatePicker(this, null);
        });

        editTextDepartureStopTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // ignore
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps departure stop no later than arrival start by clearing arrival start when
                // it is earlier.
                if (!editable.toString().isEmpty() && !editTextArrivalStartTime.getText().toString().isEmpty()) {
                    if (DateTools.parseDate(editable.toString()).compareTo(DateTools.parseDate(editTextArrivalStartTime.getText().toString())) > 0) {
                        editTextArrivalStartTime.setText("");
                    }
                }
            }
        });

        editTextDepartureStopTime.setOnClickListener(view -> {
            setDatePickerID(2);
            // Once departure start is set, departure stop cannot be picked earlier than it.
            minSelectedDate = editTextDepartureStartTime.getText().toString().isEmpty() ? null : editTextDepartureStartTime.getText().toString();
            getDatePicker(this, minSelectedDate);
        });

        editTextArrivalStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // ignore
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Arrival start must not pass arrival stop; arrival stop has no watcher of its own
                // because no field follows it.
                if (!editable.toString().isEmpty() && !editTextArrivalStopTime.getText().toString().isEmpty()) {
                    if (DateTools.parseDate(editable.toString()).compareTo(DateTools.parseDate(editTextArrivalStopTime.getText().toString())) > 0) {
                        editTextArrivalStopTime.setText("");
                    }
                }
            }
        });

        editTextArrivalStartTime.setOnClickListener(view -> {
            setDatePickerID(3);
            // Arrival start is bounded below by departure stop, not by departure start.
            minSelectedDate = editTextDepartureStopTime.getText().toString().isEmpty() ? null : editTextDepartureStopTime.getText().toString();
            getDatePicker(this, minSelectedDate);
        });

        editTextArrivalStopTime.setOnClickListener(view -> {
            setDatePickerID(4);
            minSelectedDate = editTextArrivalStartTime.getText().toString().isEmpty() ? null : editTextArrivalStartTime.getText().toString();
            getDatePicker(this, minSelectedDate);
        });
    }

    /**
     * super runs first, then getDateFormat supplies the text, which goes into the field whose
     * click set the current picker ID.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second) {
        super.onTimeSet(view, hour, minute, second);

        if (getDatePickerID() == 1) {
            editTextDepartureStartTime.setText(getDateFormat());
        } else if (getDatePickerID() == 2) {
            editTextDepartureStopTime.setText(getDateFormat());
        } else if (getDatePickerID() == 3) {
            editTextArrivalStartTime.setText(getDateFormat());
        } else if (getDatePickerID() == 4) {
            editTextArrivalStopTime.setText(getDateFormat());
        }
    }

    /**
     * Only departure start is required; the other five fields may stay empty.
     */
    @Override
    protected EditText[] mandatoryFields() {
        return new EditText[]{editTextDepartureStartTime};
    }

    /**
     * True when any of the six fields has text, so a save only goes ahead if the form is not
     * entirely blank.
     */
    boolean executeSave() {
        return !editTextDepartureStartTime.getText().toString().equals("") ||
                !editTextDepartureStopTime.getText().toString().equals("") ||
                !editTextDepartureDistance.getText().toString().equals("") ||
                !editTextDepartureDistance.getText().toString().equals("") ||
                !editTextArrivalStartTime.getText().toString().equals("") ||
                !editTextArrivalStopTime.getText().toString().equals("") ||
                !editTextArrivalDistance.getText().toString().equals("");
    }

    TaskData getTaskData() {
        return taskData;
    }
}
