/*
 * Form fragment for a requester's name, phone and request description. newInstance packs task
 * data, service-task data and a read-only flag into the arguments, and onAttach unpacks them.
 * onViewCreated then picks one of two modes. When the task is signed or readOnly is set, the
 * fields are disabled and filled from the service-task data, and the description is shown in a
 * WebView. Otherwise the fields stay editable, get an empty check after every edit, and the
 * WebView is hidden. collectData reads the three fields back for the caller.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.JavilFragmentData;
import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.listadapters.TaskData;

public final class JavilFragment extends AbstractFragment {

    private TaskData taskData;
    private ServiceTaskData serviceTaskData;

    private EditText editTextFullName;
    private EditText editTextTelefon;
    private EditText editTextOpisZahteve;

    private WebView webView;
    private boolean readOnly;

    /**
     * Builds an editable form with no preloaded data: null task and service-task data with
     * readOnly false send onViewCreated into the editing branch.
     */
    public JavilFragment newInstance() {
        return newInstance(null, null, false);
    }

    /**
     * These argument keys must match the ones read back in onAttach; a null Parcelable is stored
     * as null and read back as null.
     */
    public JavilFragment newInstance(TaskData taskData, ServiceTaskData serviceTaskData, boolean readOnly) {
        Bundle args = new Bundle();
        args.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        args.putParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA", serviceTaskData);
        args.putBoolean("com.by.mato.rolan.READ_ONLY", readOnly);
        JavilFragment fragment = new JavilFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments are read here so the fields are set before onViewCreated uses them; without
        // arguments all three keep their defaults of null, null and false.
        if (getArguments() != null) {
            this.taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
            this.serviceTaskData = getArguments().getParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA");
            this.readOnly = getArguments().getBoolean("com.by.mato.rolan.READ_ONLY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.javil_form_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextFullName = view.findViewById(R.id.editTextFullName);
        editTextTelefon = view.findViewById(R.id.editTextTelefon);
        editTextOpisZahteve = view.findViewById(R.id.editTextOpisZahteve);

        webView = view.findViewById(R.id.webView);

        // A signed task forces read-only mode even when readOnly is false; when taskData is null,
        // only the flag decides.
        if ((taskData != null && taskData.isSign()) || readOnly) {

            editTextFullName.setEnabled(false);
            editTextTelefon.setEnabled(false);
            editTextOpisZahteve.setEnabled(false);
            // In this mode the description edit text is hidden, and its text is shown through the
            // WebView below instead.
            editTextOpisZahteve.setVisibility(View.GONE);

            if (serviceTaskData != null) {
                editTextFullName.setText(serviceTaskData.getSporoca());
                editTextTelefon.setText(serviceTaskData.getSporocaTelefonska());

                webView.setBackgroundColor(getResources().getColor(R.color.transparent));
                // The description is HTML-escaped before being wrapped in the grey font tag, so
                // markup in it shows as plain text; for example a<b becomes a&lt;b. A null
                // description yields an empty font element.
                String html = "<font color='#c0c0c0'>" + (serviceTaskData.getOpisZahteve() != null ? TextUtils.htmlEncode(serviceTaskData.getOpisZahteve()) : "") + "</font>";
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else {
            /* Check mandatory fields */
            checkMandatoryFields();

            // Each watcher re-runs the empty check on its own field after every edit, so the
            // mandatory-field state follows the typing.
            editTextFullName.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    isAnyEmpty(editTextFullName);
                }
            });

            editTextTelefon.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    isAnyEmpty(editTextTelefon);
                }
            });

            editTextOpisZahteve.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    isAnyEmpty(editTextOpisZahteve);
                }
            });

        /* Hide the read-only description while editing */
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected EditText[] mandatoryFields() {
        // Only name and description are mandatory; the phone field is left out, so an empty phone
        // passes the checks.
        return new EditText[]{editTextFullName, editTextOpisZahteve};
    }

    /**
     * Reads the current text of the fields and passes it to the data object in the order name,
     * phone, description.
     */
    public JavilFragmentData collectData () {
        return new JavilFragmentData(
                getStringValue(editTextFullName),
                getStringValue(editTextTelefon),
                getStringValue(editTextOpisZahteve));
    }
}
