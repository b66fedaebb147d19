/*
 * Shows the vehicle attachments of a mechanical report as a grid, and tapping one starts an
 * attachment interval. newInstance stores the report in the arguments, and setPresenter passes it
 * with the content resolver to the presenter, which fills the grid through populateListAdapter. A
 * tap sends the chosen attachment's id to the presenter, which can then ask the view to request a
 * mechanical report sync or to show the save-failure dialog. The grid's own list filter is
 * switched off.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IVehicleAttachmentListAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.VehicleAttachmentArrayAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractGridAdapterFragment;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;

public final class VehicleAttachmentGridAdapterFragment extends AbstractGridAdapterFragment<IVehicleAttachmentListAdapterFragmentContract.Presenter, VehicleAttachmentArrayAdapter, AttachmentData>
        implements IVehicleAttachmentListAdapterFragmentContract.View {

    public static final String TAG = "VehicleAttachmentGridAdapterFragment";


    public VehicleAttachmentGridAdapterFragment() {
    }

    /**
     * The report is stored in the arguments so the presenter can read it again after the fragment
     * is re-created.
     */
    public static VehicleAttachmentGridAdapterFragment newInstance(MechanicalReportData reportData) {
        VehicleAttachmentGridAdapterFragment fragment = new VehicleAttachmentGridAdapterFragment();
        Bundle args = new Bundle();
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, reportData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public IVehicleAttachmentListAdapterFragmentContract.Presenter setPresenter() {
        // getArguments() is used without a null check here, so the fragment has to be created
        // through newInstance.
        return new VehicleAttachmentArrayAdapterFragmentPresenter(this, requireContext().getContentResolver(),
                getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA));
    }

    @Override
    protected VehicleAttachmentArrayAdapter setListAdapter() {
        return new VehicleAttachmentArrayAdapter(requireContext());
    }

    @Override
    protected Integer getListName() {
        return R.string.attachment_list_adapter_fragment_title;
    }

    @Override
    protected boolean isFilterEnabled() {
        return getPresenter().isFilterEnabled();
    }

    @Override
    public void populateListAdapter(ArrayList<AttachmentData> itemList) {
        super.populateListAdapter(itemList);
        // Items are appended after the base class has handled the list, so getCount() below
        // already includes them.
        getListAdapter().addAll(itemList);

        // Skipped when the fragment has no view, because the info text lives in the view.
        if (getView() != null) {
            // The info element is shown in both cases, with only its text differing: text_1 when
            // the grid has at least one attachment and text_2 when it is empty.
            if (getListAdapter().getCount() > 0) {
                ViewDSL.Element.begin(getView(), R.id.empty_list_info)
                        .setTextView()
                        .setText(getResources().getString(R.string.vehicle_attachment_array_adapter_fragment_empty_list_text_1))
                        .endTextView()
                        .show();
            } else {
                ViewDSL.Element.begin(getView(), R.id.empty_list_info)
                        .setTextView()
                        .setText(getResources().getString(R.string.vehicle_attachment_array_adapter_fragment_empty_list_text_2))
                        .endTextView()
                        .show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the adapter directly, and only the attachment id goes to the
        // presenter.
        getPresenter().startAttachmentInterval(getListAdapter().getItem(position).getId());
    }

    @Override
    public void executeSync() {
        // Asks AccountHelper to request a sync of the MECHANICAL_REPORT_SYNC job for this context.
        AccountHelper.requestSync(getContext(), SyncJob.MECHANICAL_REPORT_SYNC);
    }

    @Override
    public void showOnSaveFailAlertDialog() {
        // Shown when the presenter reports that saving failed.
        OnSaveFailDialogFragment.newInstance().show(getFragmentManager(), OnSaveFailDialogFragment.TAG);
    }

    @Override
    protected boolean enableListFilter() {
        // This switches off the list filter itself, and it is separate from isFilterEnabled, which
        // the presenter answers.
        return false;
    }

}
