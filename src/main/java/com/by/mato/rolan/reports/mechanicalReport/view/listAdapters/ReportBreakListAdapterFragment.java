/*
 * Shows the break intervals of one mechanical report as a list, plus a separate panel for the
 * break that is still open, and lets the user close that break. newInstance stores the report in
 * the fragment arguments, and setPresenter reads it back and hands it to the presenter along with
 * the content resolver. The presenter then drives the screen through the view contract:
 * populateListAdapter fills the list, updateActiveBreakIntervals shows or hides the open-break
 * panel, and showDeleteFailDialog reports a failed delete. onClick routes the left button to
 * stopping the active break and passes the center button to the base class.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IReportBreakArrayAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.ReportBreakArrayAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.OnDeleteFailDialogFragment;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Date;

public final class ReportBreakListAdapterFragment extends AbstractIntervalListAdapterFragment<IReportBreakArrayAdapterFragmentContract.Presenter, BreakIntervalsArrayAdapter, MechanicalReportBreakIntervalData>
        implements IReportBreakArrayAdapterFragmentContract.View {

    public static final String TAG = "ReportBreakListAdapterFragment";


    /**
     * Kept public and empty because the framework re-creates fragments through this constructor,
     * so all state has to come from the arguments bundle.
     */
    public ReportBreakListAdapterFragment() {
    }

    /**
     * Callers create the fragment through this factory so the report travels in the arguments and
     * is restored with the fragment.
     */
    public static ReportBreakListAdapterFragment newInstance(MechanicalReportData reportData) {

        Bundle args = new Bundle();
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, reportData);
        ReportBreakListAdapterFragment fragment = new ReportBreakListAdapterFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public IReportBreakArrayAdapterFragmentContract.Presenter setPresenter() {
        // A fragment built without newInstance has no arguments, and the presenter then receives a
        // null report.
        return new ReportBreakArrayAdapterFragmentPresenter(this, requireContext().getContentResolver(),
                getArguments() != null ? (MechanicalReportData) getArguments()
                        .getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA) : null);
    }

    @Override
    protected Integer getListName() {
        return R.string.abstract_report_break_fragment_title;
    }

    @Override
    protected boolean isFilterEnabled() {
        // The presenter decides whether the list filter applies.
        return getPresenter().isFilterEnabled();
    }

    @Override
    protected BreakIntervalsArrayAdapter setListAdapter() {
        // The adapter starts with an empty list and is filled later through populateListAdapter.
        return new BreakIntervalsArrayAdapter(requireContext(), new ArrayList<>(),
                new AbstractMechanicalReportArrayAdapter.OnClickListener() {
                    @Override
                    public void onAcceptBtnClick() {

                    }

                    @Override
                    public void onRejectBtnClick() {

                    }
                });
    }

    @Override
    public void populateListAdapter(ArrayList<MechanicalReportBreakIntervalData> itemList) {
        // The base class handles the list first, and then the same items are appended to the
        // adapter.
        super.populateListAdapter(itemList);
        getListAdapter().addAll(itemList);
    }

    @Override
    public void updateActiveBreakIntervals(MechanicalReportBreakIntervalData interval) {
        // The presenter may call this when the fragment has no view yet or no longer has one, and
        // without this check ViewDSL would be given a null root.
        if (getView() != null) {
            // A null interval means no break is open, so the panel is hidden instead of keeping a
            // stale break on screen.
            if (interval == null) {
                hideActiveInterval();
            } else {
                // Fills the open_interval group: the label is the break code text, item_id gets
                // the interval id, the icon is the break type's light image tinted black, and the
                // status badge is always OPEN with its colour. The start time is formatted as
                // HH:mm, so a break that started at 9:05 shows "09:05". The image element is found
                // from the fragment's root view rather than from an id.
                ViewDSL.Group.begin(getView(), R.id.open_interval)
                        .setLabel(interval.getReportBreakCode().getText())
                        .setElement(R.id.item_id)
                        .setTextView()
                        .setText(String.valueOf(interval.getId()))
                        .endTextView()
                        .endElement()
                        .setElement(getView())
                        .setImageView()
                        .setImage(MechanicalReportBreakType.getByValue(interval.getReportBreakCode().getBreakType())
                                .getLightImage())
                        .setIconColour(getResources().getColor(R.color.black, null))
                        .endImageView()
                        .endElement()
                        .setElement(R.id.start_time)
                        .setTextView()
                        .setText(DateTools.formatDateForView("HH:mm", interval.getStartTime()))
                        .endTextView()
                        .endElement()
                        .setElement(R.id.status)
                        .setTextView()
                        .setText(IntervalStatus.OPEN.getText())
                        .setBackground(requireContext().getResources().getDrawable(IntervalStatus.OPEN.getColour(), null))
                        .endTextView()
                        .endElement()
                        .show();
            }
        }
    }

    @Override
    public void showDeleteFailDialog() {
        OnDeleteFailDialogFragment.newInstance().show(getFragmentManager(), OnDeleteFailDialogFragment.TAG);
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.btn_l) {
                // The click time is given to the presenter before the stop call, so the stop is
                // recorded at the moment of the tap.
                getPresenter().setEventTime(new Date(System.currentTimeMillis()));
                // The current location comes from the shared fused location provider and is passed
                // along with the stop.
                Location location = FusedLocationProvider.getFusedLocationProvider().getLocation();
                // Stops the break that the presenter holds as active, using its id, and requires
                // one to be active because getActiveBreakInterval() is used without a null check.
                getPresenter().stopBreakInterval(location, null,
                        getPresenter().getActiveBreakInterval().getId());
            } else if (v.getId() == R.id.btn_center) {
                // Any other button id is ignored here.
                super.onClick(v);
            }
        }
    }

    @Override
    protected int getButtonText() {
        // This label is used for the left button, which stops the break.
        return R.string.transport_dashboard_fragment_btn_nav_l_negative;
    }
}
