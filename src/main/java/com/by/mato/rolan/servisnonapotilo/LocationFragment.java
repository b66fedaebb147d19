/*
 * Form fragment for picking a customer business partner and entering a location, built on a
 * searchable-list base class. onAttach unpacks task data, service-task data and a read-only flag,
 * looks up the stored partner by id, and starts an asynchronous load of all business partners.
 * When the form is read-only or the task is signed, onViewCreated shows the stored partner's name
 * and address in disabled fields. Otherwise, clicking the customer field opens the partner list,
 * and setValue records the picked row's name and id. collectData returns that id together with the
 * location text.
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
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.LocationFragementData;
import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.helpers.BusinessPartnerHelper;
import com.by.mato.rolan.listadapters.AbstractSearchListAdapter;
import com.by.mato.rolan.listadapters.BusinessPartnerData;
import com.by.mato.rolan.listadapters.BusinessPartnerListAdapter;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.sync.LoadBusinessPartnerList;

import java.util.ArrayList;

public final class LocationFragment extends AbstractSearchListAdapter<BusinessPartnerListAdapter> {

    private BusinessPartnerData businessPartnerData;

    private EditText editTextLokacija;
    private EditText editTextNarocnik;
    private boolean readOnly;
    private TaskData taskData;
    protected ServiceTaskData serviceTaskData;
    private ArrayList<BusinessPartnerData> itemListPoslovniPartner;
    /**
     * Stays 0 until setValue records a picked partner, so collectData returns 0 when nothing was
     * chosen.
     */
    private int businessPartnerId;

    /**
     * The list starts empty so that an adapter built before the background load finishes still
     * gets a non-null list.
     */
    public LocationFragment() {
        this.itemListPoslovniPartner = new ArrayList<>();
    }

    public LocationFragment newInstance() {
        return newInstance(null, null, false);
    }

    public LocationFragment newInstance(TaskData taskData, ServiceTaskData serviceTaskData, boolean readOnly) {
        LocationFragment locationFragment = new LocationFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        args.putParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA", serviceTaskData);
        args.putBoolean("com.by.mato.rolan.READ_ONLY", readOnly);
        locationFragment.setArguments(args);
        return locationFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            this.readOnly = getArguments().getBoolean("com.by.mato.rolan.READ_ONLY");
            this.taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
            this.serviceTaskData = getArguments().getParcelable("com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA");

            // The partner is looked up only when service-task data was supplied; otherwise
            // businessPartnerData stays null and the read-only fields are left blank.
            if (this.serviceTaskData != null) {
                this.businessPartnerData = BusinessPartnerHelper.getBusinessPartnerDataById(context.getContentResolver(), this.serviceTaskData.getBusinessPartnerId());
            }
        }

        // Loading starts on every attach, whether or not the form is read-only.
        loadItemList();
    }

    @Override
    protected String setTitle(int selectedIndex) {
        return getResources().getText(R.string.title_seznam_zaposlenih).toString();
    }

    @Override
    protected BusinessPartnerListAdapter setListAdapter(int selectedIndex) {
        // The adapter gets whichever list the field holds at this moment; if the background load
        // has not finished, that is still the empty list from the constructor.
        return new BusinessPartnerListAdapter(getContext(), itemListPoslovniPartner, this::updateTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lokacija_form_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextNarocnik = view.findViewById(R.id.editTextNarocnik);
        editTextLokacija = view.findViewById(R.id.editTextLokacija);

        if ((taskData != null && taskData.isSign()) || readOnly) {

            editTextNarocnik.setEnabled(false);
            editTextNarocnik.setFocusable(false);
            editTextLokacija.setEnabled(false);
            editTextLokacija.setFocusable(false);

            if (businessPartnerData != null) {
                if (businessPartnerData.getNaziv() != null) {
                    editTextNarocnik.setText(businessPartnerData.getNaziv());
                } else {
                    editTextNarocnik.setText(businessPartnerData.getKratekNaziv());
                }

                // The address goes on its own line, followed by the post number and city separated
                // by a space; StringBuilder appends a null part as the text null.
                String businesPartnerLocation = getStringBuilder()
                        .append(businessPartnerData.getAddress()).append("\n")
                        .append(businessPartnerData.getPostNumber()).append(" ")
                        .append(businessPartnerData.getCity()).toString();
                editTextLokacija.setText(businesPartnerLocation);
            }
        } else {
            /* Check mandatory fields */
            checkMandatoryFields();

            /* Open the business partner list on click */
            editTextNarocnik.setOnClickListener(v -> inflateView(0));

            editTextNarocnik.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    isAnyEmpty(editTextNarocnik);
                }
            });

            editTextLokacija.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    isAnyEmpty(editTextLokacija);
                }
            });
        }
    }

    @Override
    protected void setValue(int position, int type) {
        // Picking a row writes the full name into the customer field, which also fires that
        // field's watcher, and stores the id for collectData; a null item leaves both unchanged.
        BusinessPartnerData businessPartnerData = this.getListAdapter().getItem(position);
        if (businessPartnerData != null) {
            editTextNarocnik.setText(businessPartnerData.getNaziv());
            businessPartnerId = businessPartnerData.getId();
        }
    }

    @Override
    protected EditText[] mandatoryFields() {
        // In edit mode, both the customer and the location must be filled in.
        return new EditText[]{editTextNarocnik, editTextLokacija};
    }

    protected void loadItemList() {
        // The callback replaces the whole list field rather than filling the existing list, so
        // adapters built earlier keep the old list.
        new LoadBusinessPartnerList(
                getContext().getContentResolver(),
                itemListPoslovniPartner -> this.itemListPoslovniPartner = itemListPoslovniPartner
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the partner id and the location text are returned; the customer name shown in the field
     * is not.
     */
    public LocationFragementData collectData() {
        return new LocationFragementData(
                businessPartnerId,
                getStringValue(editTextLokacija));
    }
}
