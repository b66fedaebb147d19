/*
 * Shows a machine, its caretaker, its component names and a contact person, looked up through the
 * content resolver from ids carried in the fragment arguments. onAttach turns the arguments into
 * machine and contact data, and onViewCreated fills four text fields from them. The fields are
 * disabled when the task is signed or the fragment was opened read-only. Component names come from
 * a comma-separated id list on the machine, each resolved by its own query. The form declares no
 * mandatory fields.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.AgregatKontaktData;
import com.by.mato.rolan.dataObjects.MachineData;
import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.helpers.AgregatKontaktHelper;
import com.by.mato.rolan.helpers.MachineHelper;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

public final class AgregatFragment extends AbstractFragment {

    private TaskData taskData;
    private boolean readOnly;
    private MachineData machineData;
    private AgregatKontaktData agregatKontaktData;

    public AgregatFragment() {

    }

    /**
     * An instance method that builds a new fragment. Its argument keys must match the ones read in
     * onAttach.
     */
    public AgregatFragment newInstance(TaskData taskData, ServiceTaskData serviceTaskData, boolean readOnly) {
        Bundle args = new Bundle();
        args.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        args.putParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA", serviceTaskData);
        args.putBoolean("com.by.mato.rolan.READ_ONLY", readOnly);
        AgregatFragment fragment = new AgregatFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the data fields stay null, and onViewCreated leaves the form
        // untouched.
        if (this.getArguments() != null) {
            taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
            ServiceTaskData serviceTaskData = getArguments().getParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA");
            // The machine and contact are looked up only when the service task is present. Either
            // lookup may yield null, which onViewCreated checks.
            if (serviceTaskData != null) {
                machineData = MachineHelper.getMachineDataById(context.getContentResolver(), serviceTaskData.getAgregatId());
                agregatKontaktData = AgregatKontaktHelper.getAgregatKontaktById(context.getContentResolver(), serviceTaskData.getKontaktnaOsebaId());
            }
            readOnly = getArguments().getBoolean("com.by.mato.rolan.READ_ONLY");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agregat_form_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText editTextAgregat = (EditText) view.findViewById(R.id.editTextAgregat);
        EditText editTextServiser = (EditText) view.findViewById(R.id.editTextServiser);
        EditText editTextKomponenta = (EditText) view.findViewById(R.id.editTextKomponenta);
        EditText editTextKontakt = (EditText) view.findViewById(R.id.editTextKontakt);

        if (getArguments() != null) {

            // && binds tighter than ||, so the fields are disabled when readOnly is true, or when
            // taskData exists and is signed.
            if (taskData != null && taskData.isSign() || readOnly) {
                editTextAgregat.setEnabled(false);
                editTextServiser.setEnabled(false);
                editTextKomponenta.setEnabled(false);
                editTextKontakt.setEnabled(false);
            }

            // The caretaker, components and contact are all filled only when the machine was
            // found, so a missing machine leaves the contact empty too.
            if (machineData != null) {
                editTextAgregat.setText(machineData.getNaziv());

                // The machine's caretaker id is resolved to an employee, shown as "first last".
                EmployeeWorkIntervalData e = EmployeeHelper.getEmployeeDataById(getContext().getContentResolver(), machineData.getSkrbnikId());
                if (e != null) {
                    editTextServiser.setText(getStringBuilder().append(e.getFirstName()).append(" ").append(e.getLastName()));
                }

                String komponente = machineData.getKomponenteList();

                ArrayList<String> komponenteList = new ArrayList<>();

                if (komponente != null) {
                    // For example, "12,15" gives two queries by web_id. The ids are used as-is
                    // without trimming, and an id with no matching row is skipped, so the list can
                    // be shorter than the id string.
                    String[] komponenteArray = komponente.split(",");
                    for (String s : komponenteArray) {
                        Cursor cursor = getAgregatKomponente(s);
                        if (cursor != null && cursor.moveToFirst()) {
                            komponenteList.add(cursor.getString(cursor.getColumnIndex("naziv")));
                        }
                        // Closed whether or not the cursor had a row.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                StringBuilder stringBuilder = getStringBuilder();

                if (!komponenteList.isEmpty()) {

                    for (int i = 0; i < komponenteList.size(); i++) {
                        // Entries are joined with newlines, with no newline after the last one.
                        stringBuilder.append(getArgumentValue(komponenteList.get(i)));
                        if (i != komponenteList.size() - 1)
                            stringBuilder.append("\n");
                    }
                }
                editTextKomponenta.setText(stringBuilder);

                if (agregatKontaktData != null) {
                    // The contact block is the name, a blank line, then phone, gsm and email on
                    // separate lines.
                    editTextKontakt.setText(getStringBuilder().append(agregatKontaktData.getNaziv()).append("\n\n").append(agregatKontaktData.getTelefon()).append("\n").append(agregatKontaktData.getGsm()).append("\n").append(agregatKontaktData.getEmail()));
                }
            }

        }

    }

    /**
     * Returns a cursor over the naziv column of rows whose web_id matches, or null for a null id.
     * The caller must close it.
     */
    private Cursor getAgregatKomponente(String agregatKomponenteWebId) {
        if (agregatKomponenteWebId != null) {
            String[] compo = {"naziv"};
            return getContext().getContentResolver().query(StandardContentProvider.CONTENT_URI_AGREGAT_KOMPONENTA, compo, "web_id=?", new String[]{agregatKomponenteWebId}, null);
        }
        return null;
    }

    @Override
    protected EditText[] mandatoryFields() {
        return new EditText[0];
    }
}
