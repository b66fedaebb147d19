/*
 * Form for one activity entry. On attach it takes the current user's web id and starts loading the
 * task list in the background. On view creation it wires the fields and prefills start, end and
 * employee. Clicks on the task and employee fields open a picker list through inflateView with id
 * 1 or 2, and setTitle, setListAdapter and setValue all branch on that same id. Start and end use
 * a chain of a date picker then a time picker, keyed by date picker id 1 or 2. collectData packs
 * the chosen ids, the name, the reformatted dates and the status into one data object.
 */
package com.by.mato.rolan.aktivnosti;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ActivityInfoFragmentData;
import com.by.mato.rolan.dataObjects.UserData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.listadapters.EmployeeListAdapter;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.OpraviloListAdapter;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.servisnonapotilo.AbstractInfoFragment;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.sync.LoadOpraviloList;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ActivityInfoFragment extends AbstractInfoFragment {

    //Fields
    private ArrayList<TaskData> itemListOpravilo = new ArrayList<>();
    private UserData userData;
    private EditText editTextOpravilo;
    /**
     * opraviloId and delovniNalogId stay 0 until a task is chosen, and collectData passes them as
     * they are.
     */
    private int opraviloId;
    /**
     * Starts as the logged-in user's web id and is overwritten when an employee is picked from
     * list 2.
     */
    private int osebaId;
    private int delovniNalogId;
    private EditText editTextNazivAktivnosti;
    private EditText editTextPricetek;
    private EditText editTextKonec;
    private EditText editTextZaposlen;

    /**
     * The method creates new instance of the ActivityInfoFragment
     * @return The class ActivityInfoFragment
     */
    public static ActivityInfoFragment newInstance() {
        return new ActivityInfoFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        userData = UserSingleton.getUserData();
        if (userData != null) {
            osebaId = userData.getWebId();
        }
        // The load is started from onAttach, so the fragment has a context when getContext is
        // called inside it.
        loadListItems();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aktivnost_form_template, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Init the editText fields
        editTextOpravilo = view.findViewById(R.id.editTextOpravilo);
        editTextNazivAktivnosti = view.findViewById(R.id.editTextNazivAktivnosti);
        editTextZaposlen = view.findViewById(R.id.editTextZaposlen);
        editTextPricetek = view.findViewById(R.id.editTextPricetek);
        editTextKonec = view.findViewById(R.id.editTextKonec);

        // This must run after the fields are looked up, because mandatoryFields returns these same
        // references.
        checkMandatoryFields();

        // A single timestamp is used for both prefills, so start and end begin equal.
        final Date date = Calendar.getInstance().getTime();
        editTextOpravilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Id 1 selects the task list in setTitle, setListAdapter and setValue.
                inflateView(1);
            }
        });
        editTextOpravilo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit re-runs the empty check on the task field.
                isEmpty(editTextOpravilo);
            }
        });

        editTextNazivAktivnosti.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                isEmpty(editTextNazivAktivnosti);
            }
        });
        editTextPricetek.setText(DateTools.formatDateForView(date));
        editTextPricetek.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("ConstantConditions")
            public void onClick(final View v) {
                // Id 1 marks the start field. onTimeSet then writes both start and end.
                setDatePickerID(1);
                getDatePicker(ActivityInfoFragment.this, null);
            }
        });
        editTextKonec.setText(DateTools.formatDateForView(date));
        editTextKonec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDatePickerID(2);
                // The end picker receives the start date parsed back from the text currently shown
                // in the start field.
                getDatePicker(ActivityInfoFragment.this, DateTools.parseDate(editTextPricetek.getText().toString()));
            }
        });
        if (userData != null) {
            editTextZaposlen.setText(userData.getFullName());
        }
        editTextZaposlen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Id 2 selects the employee list.
                inflateView(2);
            }
        });
    }

    @Override
    public void onDateSet(final DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
        super.onDateSet(view, year, monthOfYear, dayOfMonth);
        // The date alone changes no field. The text is written only after the chained time picker
        // reports a time.
        getTimePicker(ActivityInfoFragment.this);
    }

    @Override
    public void onTimeSet(final RadialPickerLayout view, final int hourOfDay, final int minute, final int second) {
        super.onTimeSet(view, hourOfDay, minute, second);
        // Setting the start also overwrites the end with the same value. Setting the end changes
        // only the end.
        if (getDatePickerID() == 1) {
            editTextPricetek.setText(getDateFormat());
            editTextKonec.setText(getDateFormat());
        } else if (getDatePickerID() == 2) {
            editTextKonec.setText(getDateFormat());
        }
    }

    /**
     * Collects data from EditText fields and user data.
     * @return An instance of ActivityInfoFragmentData containing collected data.
     */
    public ActivityInfoFragmentData collectData() {
        // The dates are converted from the displayed text into the save format, and the task owner
        // is left null.
        return new ActivityInfoFragmentData(
                opraviloId, //opravilo
                delovniNalogId, //delovniNalog
                getStringValue(editTextNazivAktivnosti), //nazivAktivnosti
                DateTools.formatDateForSaveOldFormat(editTextPricetek.getText().toString()), //pricetek
                DateTools.formatDateForSaveOldFormat(editTextKonec.getText().toString()), //konec
                osebaId, //osebaId
                null, //nosilecOpravila
                getStatusID(), //statusID
                getStatusValue() //statusValue
        );
    }

    @Override
    protected String setTitle(final int inflateId) {
        if (inflateId == 1) {
            return getResources().getText(R.string.title_seznam_opravil).toString();
        } else if (inflateId == 2) {
            return getResources().getText(R.string.title_seznam_zaposlenih).toString();
        } else {
            // Any id other than 1 or 2 gives an empty title; setListAdapter gives a null adapter
            // in the same case.
            return "";
        }
    }

    @Override
    protected ArrayAdapter<?> setListAdapter(final int inflateId) {

        if (inflateId == 1) {
            // The adapter holds whatever list the field refers to at this moment, which stays
            // empty until the background load completes.
            return new OpraviloListAdapter(getContext(), itemListOpravilo, position -> updateTitle(position));
        } else if (inflateId == 2) {
            return new EmployeeListAdapter(getContext(), getItemListServiser(), position -> updateTitle(position));
        } else {
            return null;
        }
    }

    @Override
    protected void setValue(final int position, final int inflateId) {
        if (inflateId == 1) {
            // The cast relies on the current adapter having been built for the same inflateId. A
            // null item leaves every field and id unchanged.
            final TaskData item = (TaskData) getListAdapter().getItem(position);
            if (item != null) {
                editTextOpravilo.setText(item.getOpis());
                // The task description fills both the task field and the activity name, which the
                // user can then edit.
                editTextNazivAktivnosti.setText(item.getOpis());
                opraviloId = item.getId();
                delovniNalogId = item.getPackageId();
            }
        } else if (inflateId == 2) {
            final EmployeeWorkIntervalData item = (EmployeeWorkIntervalData) getListAdapter().getItem(position);
            if (item != null) {
                // First and last name are joined with one space, and the employee's id replaces
                // the logged-in user's id.
                editTextZaposlen.setText(getStringBuilder().append(item.getFirstName()).append(" ").append(item.getLastName()).toString());
                osebaId = item.getId();
            }
        }
    }

    @Override
    protected EditText[] mandatoryFields() {
        // Only the task and the activity name are checked. Start and end always receive a
        // prefilled value.
        return new EditText[] {editTextOpravilo, editTextNazivAktivnosti};
    }

    /**
     * Loads the task list in the background
     * @see LoadOpraviloList
     */
    private void loadListItems() {
        // The loader runs on the shared thread pool. Its completion listener replaces
        // itemListOpravilo with the loaded list.
        new LoadOpraviloList(getContext().getContentResolver(), new AbstractItemList.OnCompleteListener<TaskData>() {
            @Override
            public void onComplete(final ArrayList<TaskData> itemList) {
                itemListOpravilo = itemList;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
