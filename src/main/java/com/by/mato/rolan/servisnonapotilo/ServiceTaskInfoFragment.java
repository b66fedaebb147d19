/*
 * Shows and edits a service task's general data: its name, linked work-order package, task type,
 * responsible employee and work description. onAttach starts an async load of the package list,
 * and onViewCreated fills the task-type spinner. If the task is signed or the fragment is
 * read-only, it then fills disabled fields from content-resolver lookups; otherwise it wires
 * listeners that re-check mandatory fields and open pick lists. setTitle, setListAdapter and
 * setValue all key on the same id that inflateView receives: 1 for packages, 2 for employees. The
 * chosen ids are kept in int fields, and collectData returns them with the field texts as one
 * InfoFragmentData.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.InfoFragmentData;
import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.dataObjects.TaskTypeCodeData;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ServiceTaskHelper;
import com.by.mato.rolan.listadapters.EmployeeListAdapter;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.listadapters.PackageListAdapter;
import com.by.mato.rolan.listadapters.SpinnerAdapter;
import com.by.mato.rolan.listadapters.SpinnerAdapterData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.model.helpers.TaskTypeHelper;
import com.by.mato.rolan.sync.LoadPackageList;

import java.util.ArrayList;

public final class ServiceTaskInfoFragment extends AbstractInfoFragment {

    /**
     * Not final because the load callback replaces the reference. The package adapter is built
     * from whatever list is current when pick list 1 opens, which is the initial empty list if
     * loading has not finished.
     */
    private ArrayList<PackageData> itemListDelovniNalog = new ArrayList<>();
    /**
     * Kept final and refilled in place, so the spinner adapter built from it always reads this
     * same list.
     */
    private final ArrayList<SpinnerAdapterData> itemListWorkorderType = new ArrayList<>();

    private EditText editTextNaziv;
    private EditText editTextServisniNalog;
    protected Spinner spinnerVrsta;
    protected EditText editTextVrsta;
    private EditText editTextNosilecOpravila;
    private EditText editTextOpisDel;

    /**
     * Ids chosen in the pick lists and spinner. They stay 0 until a choice is made, and
     * collectData sends them as they are.
     */
    private int delovniNalogID;
    private int vrstaID;
    private int nosilecID;

    /**
     * This is an instance method that creates a separate fragment. Passing null task data means
     * the bundle holds only the read-only flag.
     */
    public ServiceTaskInfoFragment newInstance() {
        return newInstance(null, false);
    }

    public ServiceTaskInfoFragment newInstance(TaskData taskData, boolean readOnly) {
        ServiceTaskInfoFragment fragment = new ServiceTaskInfoFragment();

        Bundle bundle = new Bundle();
        // The task-data entry is skipped for null, while the read-only flag is always stored.
        if (taskData != null) {
            bundle.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        }
        bundle.putBoolean("com.by.mato.rolan.READ_ONLY", readOnly);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Starts the package load before the view exists. The result is only read when the adapter
        // for list 1 is built.
        loadItemList();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_service_task_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextNaziv = view.findViewById(R.id.editTextNaziv);
        editTextServisniNalog = view.findViewById(R.id.editTextServisniNalog);
        spinnerVrsta = view.findViewById(R.id.spinnerVrsta);
        editTextVrsta = view.findViewById(R.id.editTextVrsta);
        editTextNosilecOpravila = view.findViewById(R.id.editTextNosilecOpravila);
        editTextOpisDel = view.findViewById(R.id.editTextOpisDel);

        // Runs in both branches, even though the read-only branch hides the spinner.
        getSpinnerItemsDelovniNalogVrsta();

        // Either a signed task or the read-only flag selects display-only mode, and every value
        // below is then read from the task data.
        if ((getOpraviloData() != null && getOpraviloData().isSign()) || isReadOnly()) {
            editTextNaziv.setEnabled(false);
            editTextNaziv.setFocusable(false);
            editTextNaziv.setText(getOpraviloData().getName());

            editTextServisniNalog.setEnabled(false);
            editTextServisniNalog.setText(getServisniNalogText());

            // The spinner is swapped for a plain text field showing the type text looked up by the
            // task's status id.
            spinnerVrsta.setVisibility(View.GONE);
            editTextVrsta.setVisibility(View.VISIBLE);
            editTextVrsta.setFocusable(false);
            TaskTypeCodeData taskTypeCodeData = TaskTypeHelper.getTaskTypeCodeById(
                getContext().getContentResolver(),
                getOpraviloData().getStatusId()
            );
            // If no type matches the id, the field stays empty.
            if (taskTypeCodeData != null) {
                editTextVrsta.setText(taskTypeCodeData.getText());
            }

            editTextNosilecOpravila.setEnabled(false);
            // The employee is looked up by the task's owner id and shown as "First Last".
            EmployeeWorkIntervalData employeeWorkIntervalData = EmployeeHelper.getEmployeeDataById(
                getContext().getContentResolver(),
                getOpraviloData().getNosilecId()
            );
            if (employeeWorkIntervalData != null) {
                editTextNosilecOpravila.setText(
                    getStringBuilder().append(employeeWorkIntervalData.getFirstName()).append(" ")
                        .append(employeeWorkIntervalData.getLastName())
                );
            }

            editTextOpisDel.setEnabled(false);
            editTextOpisDel.setFocusable(false);
            // The work description comes from the service-task record found by task id.
            ServiceTaskData serviceTaskData = ServiceTaskHelper.getServiceTaskByTaskId(getContext().getContentResolver(), getOpraviloData().getId());
            if (serviceTaskData != null) {
                editTextOpisDel.setText(serviceTaskData.getOpisDel());
            }
        } else {
            // Checks all mandatory fields once on entry. After that, each TextWatcher re-checks
            // only its own field after every edit.
            checkMandatoryFields();

            editTextNaziv.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    isEmpty(editTextNaziv);
                }
            });

            // Opens pick list 1; setValue then writes the chosen package's description and stores
            // its id.
            editTextServisniNalog.setOnClickListener(v -> inflateView(1));

            editTextServisniNalog.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    isEmpty(editTextServisniNalog);
                }
            });

            editTextNosilecOpravila.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    isEmpty(editTextNosilecOpravila);
                }
            });

            // Bound to itemListWorkorderType, which was filled at the
            // getSpinnerItemsDelovniNalogVrsta call above.
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
                getContext(),
                android.R.layout.simple_spinner_item,
                itemListWorkorderType
            );
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerVrsta.setAdapter(spinnerAdapter);

            spinnerVrsta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    // Android's spinner also reports its initial selection, so vrstaID takes the
                    // first entry's id without any user input.
                    vrstaID = ((SpinnerAdapterData) parent.getSelectedItem()).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            editTextNosilecOpravila.setOnClickListener(v -> {

                inflateView(2);
            });
        }
    }

    @Override
    protected String setTitle(int id) {

        // The ids match the ones given to inflateView; any other id yields an empty title.
        if (id == 1) {

            return getResources().getText(R.string.title_seznam_delovni_nalog).toString();
        } else if (id == 2) {

            return getResources().getText(R.string.title_seznam_zaposlenih).toString();
        }

        return "";
    }

    private void loadItemList() {

        // The callback swaps in the loaded list, and later adapters are built from the new
        // reference.
        LoadPackageList loadPackageList = new LoadPackageList(
            getContext().getContentResolver(),
            itemList -> itemListDelovniNalog = itemList
        );
        loadPackageList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected ArrayAdapter<?> setListAdapter(int id) {

        if (id == 1) {

            // Both adapters get updateTitle as their callback.
            return new PackageListAdapter(getContext(), itemListDelovniNalog, this::updateTitle);
        } else if (id == 2) {

            return new EmployeeListAdapter(getContext(), getItemListServiser(), this::updateTitle);
        }

        // Ids other than 1 and 2 get no adapter.
        return null;
    }

    @Override
    protected void setValue(int position, int id) {

        if (id == 1) {

            // The item comes from the adapter currently shown, at the tapped position; a null item
            // changes nothing.
            PackageData packageData = (PackageData) getListAdapter().getItem(position);
            if (packageData != null) {

                // Edit mode shows only the description, while display-only mode shows code plus
                // description from getServisniNalogText.
                editTextServisniNalog.setText(packageData.getOpis());
                delovniNalogID = packageData.getId();
            }
        } else if (id == 2) {

            EmployeeWorkIntervalData intervalData = (EmployeeWorkIntervalData) getListAdapter().getItem(position);

            if (intervalData != null) {

                editTextNosilecOpravila.setText(
                    getStringBuilder().append(intervalData.getFirstName()).append(" ")
                        .append(intervalData.getLastName()).toString()
                );
                // The employee id is stored, not the displayed name.
                nosilecID = intervalData.getEmployeeId();
            }
        }
    }

    @Override
    protected EditText[] mandatoryFields() {

        // Only name, package and employee are mandatory; task type and description are left out.
        EditText[] editTexts = new EditText[3];

        editTexts[0] = editTextNaziv;
        editTexts[1] = editTextServisniNalog;
        editTexts[2] = editTextNosilecOpravila;

        return editTexts;
    }

    private void getSpinnerItemsDelovniNalogVrsta() {

        // Cleared first so that recreating the view does not duplicate the spinner entries.
        itemListWorkorderType.clear();
        ArrayList<TaskTypeCodeData> list = TaskTypeHelper.getTaskTypeCodeList(getContext().getContentResolver());

        for (TaskTypeCodeData data : list) {
            itemListWorkorderType.add(new SpinnerAdapterData(data.getId(), data.getText()));
        }
    }

    /**
     * Joins code and description with one space. For example, code "A12" and description "Repair"
     * give "A12 Repair", code alone gives "A12", description alone gives "Repair", and a missing
     * package gives "".
     */
    private String getServisniNalogText() {

        PackageData packageData = PackageHelper.getPackageById(getContext().getContentResolver(), getOpraviloData().getPackageId());
        if (packageData == null) {
            return "";
        }
        StringBuilder stringBuilder = getStringBuilder();
        String sifra = setStringValue(packageData.getSifra());
        String naziv = setStringValue(packageData.getOpis());

        if (sifra != null && !sifra.isEmpty()) {

            stringBuilder.append(sifra);

            if (naziv != null && !naziv.isEmpty()) {

                stringBuilder.append(" ");
                stringBuilder.append(naziv);
            }
        } else if (naziv != null && !naziv.isEmpty()) {

            stringBuilder.append(naziv);
        }

        return stringBuilder.toString();
    }

    /**
     * Combines the current name and description text with the stored ids and getStatusID().
     */
    public InfoFragmentData collectData() {

        return new InfoFragmentData(
            getStringValue(editTextNaziv), delovniNalogID, vrstaID, nosilecID, getStringValue(editTextOpisDel),
            getStatusID()
        );
    }
}
