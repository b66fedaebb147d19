/*
 * Backs a work-hours form with a servicer field and a from/to time range. setViewLayout reads an
 * optional task from the arguments and disables all three fields when that task is signed. Both
 * time fields share one picker, and its ID, 1 or 2, decides in onTimeSet which field receives the
 * chosen value. A watcher clears the end time whenever the start moves past it, and getItemList
 * gives subclasses a cached employee list.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.ui.views.AbstractWithDatePickerFragmentActivity;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import java.util.ArrayList;

/**
 * Class for add/edit work hours.
 */

public abstract class AbstractWorkHoursActivity extends AbstractWithDatePickerFragmentActivity {

    /**
     * Employee list loaded on the first call to getItemList and reused after that.
     */
    private ArrayList<CheckBoxListData> itemList;
    private TaskData taskData;

    EditText
            editTextServicer,
            editTextDateFrom,
            editTextDateTo;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Unlike the travel order form, a missing task is allowed here and still shows the save
        // item.
        if (getTaskData() == null || !getTaskData().isSign()) {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        return true;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.oddelano_form_template;
    }

    @Override
    protected void setViewLayout() {
        // May be null; each use in this class checks for that first.
        taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");

        editTextServicer = (EditText) findViewById(R.id.editTextServicer);
        editTextDateFrom = (EditText) findViewById(R.id.editTextDateFrom);
        editTextDateTo = (EditText) findViewById(R.id.editTextDateTo);

        if (taskData != null && taskData.isSign()) {
            editTextServicer.setEnabled(false);
            editTextDateFrom.setEnabled(false);
            editTextDateTo.setEnabled(false);
        }

        editTextDateFrom.addTextChangedListener(new TextWatcher() {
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
                // Example: setting from to a time after the current to value clears to, and that
                // clear only runs the to watcher, which rechecks emptiness.
                isAnyEmpty(editTextDateFrom);
                if (!editable.toString().isEmpty() && !editTextDateTo.getText().toString().isEmpty()) {
                    if (DateTools.parseDate(editable.toString()).compareTo(DateTools.parseDate(editTextDateTo.getText().toString())) > 0) {
                        editTextDateTo.setText("");
                    }
                }
            }
        });

        editTextDateTo.addTextChangedListener(new TextWatcher() {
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
                isAnyEmpty(editTextDateTo);
            }
        });

        editTextDateFrom.setOnClickListener(view -> {
            setDatePickerID(1);
            getDatePicker(this, null);
        });

        // The from text is passed as the picker's lower bound, so the end cannot be picked before
        // the start.
        editTextDateTo.setOnClickListener(view -> {
            setDatePickerID(2);
            getDatePicker(this, editTextDateFrom.getText().toString());
        });
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second) {
        super.onTimeSet(view, hour, minute, second);
        if (getDatePickerID() == 1) {
            editTextDateFrom.setText(getDateFormat());
        } else if (getDatePickerID() == 2) {
            editTextDateTo.setText(getDateFormat());
        }
    }

    @Override
    protected EditText[] mandatoryFields() {
        // All three fields are required, while the travel order form requires only one.
        return new EditText[]{editTextServicer, editTextDateFrom, editTextDateTo};
    }

    ArrayList<CheckBoxListData> getItemList() {
        // Loaded through the content resolver on the calling thread the first time, then served
        // from the field.
        if (itemList == null) {
            itemList = EmployeeHelper.getEmployees(getContentResolver(), null);
        }
        return itemList;
    }

    TaskData getTaskData() {
        return taskData;
    }
}
