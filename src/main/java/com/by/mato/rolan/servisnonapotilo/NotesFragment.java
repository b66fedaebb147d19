/*
 * Shows the task's notes and to-do description in two text fields, filled from the service-task
 * data given to newInstance. onAttach unpacks the arguments, and onViewCreated disables both
 * fields when the task is signed. collectData reads their current text back.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.NotesFragmentData;
import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.listadapters.TaskData;

public final class NotesFragment extends AbstractFragment {
    private TaskData taskData;
    private ServiceTaskData serviceTaskData;
    private EditText editTextNotes;
    private EditText editTextNotesTodo;

    /* Fragment builder */
    public NotesFragment newInstance(TaskData taskData, ServiceTaskData serviceTaskData) {
        Bundle args = new Bundle();
        args.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        args.putParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA", serviceTaskData);
        NotesFragment fragment = new NotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            this.taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
            this.serviceTaskData = getArguments().getParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.note_form_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextNotes = view.findViewById(R.id.editTextNotes);
        editTextNotesTodo = view.findViewById(R.id.editTextNotesTodo);

        // Unlike the other forms, there is no separate read-only flag here; only the signed state
        // locks the fields, and no empty-field watchers are added in either case.
        if (taskData.isSign()) {
            /* Make sure these fields are disabled */
            editTextNotes.setEnabled(false);
            editTextNotes.setFocusable(false);

            editTextNotesTodo.setEnabled(false);
            editTextNotesTodo.setFocusable(false);
        }

        /* Show input values */
        editTextNotes.setText((serviceTaskData.getOpombe() != null ? serviceTaskData.getOpombe() : ""));
        editTextNotesTodo.setText(serviceTaskData.getOpisTodo());
    }

    public NotesFragmentData collectData() {
        return new NotesFragmentData(
                getStringValue(editTextNotes),
                getStringValue(editTextNotesTodo));
    }

    @Override
    protected EditText[] mandatoryFields() {
        // Both fields are optional, so the mandatory list is empty.
        return new EditText[0];
    }
}
