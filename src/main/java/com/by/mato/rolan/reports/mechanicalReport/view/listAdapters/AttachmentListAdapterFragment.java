/*
 * Fragment that lists the attachments for one mechanical report and shows the attachment in use as
 * an open interval with a close button. newInstance stores the report in the arguments.
 * setPresenter passes that report, the content resolver and this view to
 * AttachmentArrayAdapterFragmentPresenter. The presenter drives the screen through the view
 * contract: updateAttachmentInUse fills or removes the open-interval panel, and
 * populateListAdapter fills the adapter. The left button asks the presenter to stop the interval
 * at the current fused location.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IAttachmentArrayAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.AttachmentArrayAdapterFragmentPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;

public final class AttachmentListAdapterFragment extends AbstractIntervalListAdapterFragment<
        IAttachmentArrayAdapterFragmentContract.Presenter,
        AttachmentArrayAdapter, AttachmentData>

        implements IAttachmentArrayAdapterFragmentContract.View {

    public final static String TAG = "AttachmentListAdapterFragment";

    public static AttachmentListAdapterFragment newInstance(final MechanicalReportData report) {
        final Bundle args = new Bundle();

        // The report travels as a Parcelable under MechanicalReportData.MECHANICAL_REPORT_DATA,
        // and setPresenter reads it back with the same key.
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, report);

        final AttachmentListAdapterFragment fragment = new AttachmentListAdapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IAttachmentArrayAdapterFragmentContract.Presenter setPresenter(){
        // A fragment created without arguments gives the presenter a null report rather than
        // throwing here.
        return new AttachmentArrayAdapterFragmentPresenter(
                this,
                requireContext().getContentResolver(),
                getArguments() != null ? getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA) : null);
    }

    @Override
    protected boolean isFilterEnabled() {
        // Whether filtering is on is decided by the presenter, not fixed in this fragment.
        return getPresenter().isFilterEnabled();
    }

    @Override
    protected AttachmentArrayAdapter setListAdapter(){
        // The row callbacks do nothing on this screen; any row-level reaction to an accept tap
        // happens inside the adapter's onClick.
        return new AttachmentArrayAdapter(requireContext(), new AbstractMechanicalReportArrayAdapter.OnClickListener() {
            @Override
            public void onAcceptBtnClick() {

            }

            @Override
            public void onRejectBtnClick() {

            }
        });
    }

    @Override
    public void populateListAdapter(ArrayList<AttachmentData> data) {
        // The superclass runs first, and then the same items are appended to the adapter with
        // addAll.
        super.populateListAdapter(data);
        getListAdapter().addAll(data);
    }

    @Override
    protected Integer getListName() {
        return R.string.attachment_list_adapter_fragment_title;
    }

    @Override
    protected int getButtonText() {
        return R.string.transport_dashboard_fragment_btn_nav_c_negative;
    }

    @Override
    public void updateAttachmentInUse(final AttachmentData attachment) {
        if (getView() != null) {
            if (attachment == null) {
                hideActiveInterval();
            } else {
                ViewDSL.Group.begin(getView(), R.id.open_interval)
                        .setLabel(attachment.getName())
                        .setElement(R.id.item_id)
                        .setTextView()
                        .setText(String.valueOf(attachment.getId()))
                        .endTextView()
                        .endElement()
                        .setElement(getView())
                        .setImageView()
                        .setImage(R.drawable.ic_linked)
                        .setIconColour(getResources().getColor(R.color.black, null))
                        .endImageView()
                        .endElement()
                        .setElement(R.id.start_time)
                        .setTextView()
                        .setText(DateTools.formatDateForView("HH:mm", attachment.getWorkInterval().getStartTime()))
                        .endTextView()
                        .endElement()
                        .setElement(R.id.status)
                        .setTextView()
                        .setText(IntervalStatus.OPEN.getText())
                        .setBackground(requireContext().getResources().getDrawable(
                                IntervalStatus.OPEN.getColour(), null))
                        .endTextView()
                        .endElement()
                        .show();
            }
        }
    }

    @Override
    public void onClick(final View view) {
        if (view != null) {
            if (view.getId() == R.id.btn_l) {
                getPresenter().stopInterval(FusedLocationProvider
                                .getFusedLocationProvider()
                                .getLocation(),
                        null);
            }else{
                super.onClick(view);
            }
        }
    }
}
