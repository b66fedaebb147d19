/*
 * Shows a mechanical report's break codes as buttons and routes button presses to a presenter.
 * Arguments set by newInstance carry the break code list and the report data, and they are the
 * state that setPresenter, the navigation methods and onClick all read. setViewLayout fixes the
 * static buttons across three rows, and getElementPosition and setElement place and decorate one
 * button per break code. openDashboardFragment, showTransportBreaks and showMaintenanceBreaks swap
 * the frame_layout content, and executeSync requests the mechanical report sync.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportBreakFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.AbstractReportBreakFragment;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Objects;

public class MechanicalReportBreakFragment extends AbstractReportBreakFragment {

    public static final String TAG = MechanicalReportBreakFragment.class.getSimpleName();

    public MechanicalReportBreakFragment() {}

    /**
     * The break list key literal must match the one read in setPresenter character for character,
     * or the presenter receives no codes.
     */
    public static MechanicalReportBreakFragment newInstance(ArrayList<ReportBreakCodeData> reportBreakCodeData, MechanicalReportData mechanicalReportData){
        MechanicalReportBreakFragment fragment = new MechanicalReportBreakFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA", reportBreakCodeData);
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, mechanicalReportData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the first item of whatever menu the superclass built; the size check skips an
        // empty menu, where getItem(0) would throw.
        if (menu != null && menu.size() > 0) {
            menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public IAbstractReportBreakFragmentContract.Presenter setPresenter() {
        // Starts from an empty list so a fragment without arguments still gives the presenter a
        // list; if the key is absent from the arguments, getParcelableArrayList returns null and
        // that null is passed on.
        ArrayList<ReportBreakCodeData> reportBreakCodeData = new ArrayList<ReportBreakCodeData>();
        if (getArguments() != null) {
            reportBreakCodeData = getArguments().getParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA");
        }

        // requireContext throws when the fragment is not attached, so the presenter can only be
        // built while attached.
        return new MechanicalReportBreakFragmentPresenter(this, requireContext().getContentResolver(), reportBreakCodeData);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_mechanical_report_break;
    }

    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);

        // In row 2 the left slot is hidden, and the middle and right slots get a fixed icon and
        // text with this fragment as click listener.
        ViewDSL.Group.begin(view, R.id.btn_line_2)
                .setElement(R.id.btn_l).hide();
        ViewDSL.Group.begin(view, R.id.btn_line_2)
                .setElement(R.id.btn_clock_out).setButton().setImageButton()
                .setIcon(R.drawable.ic_route_t2_white)
                .setText(getResources().getString(R.string.mechanical_report_break_fragment_btn_line_2_btn_c))
                .endImageButton().setListener(this).endButton().endElement().show();
        ViewDSL.Group.begin(view, R.id.btn_line_2)
                .setElement(R.id.btn_r).setButton().setImageButton()
                .setIcon(R.drawable.ic_maintenance_white)
                .setText(getResources().getString(R.string.mechanical_report_break_fragment_btn_line_2_btn_r))
                .endImageButton().setListener(this).endButton().endElement().show();

        // Row 1 and the bottom row's left and middle slots start hidden; getElementPosition shows
        // only those a break code maps to. The bottom row's right slot is not touched here.
        ViewDSL.Group.begin(view, R.id.btn_line_1)
                .setElement(R.id.btn_l).hide().endElement()
                .setElement(R.id.btn_clock_out).hide().endElement()
                .setElement(R.id.btn_r).hide().endElement();

        ViewDSL.Group.begin(view, R.id.btn_bottom_line)
                .setElement(R.id.btn_l).hide().endElement()
                .setElement(R.id.btn_clock_out).hide().endElement();
    }

    @Override
    protected ViewDSL.Element getElementPosition(View view, ReportBreakCodeData reportBreakCodeData) {

        // Each known break type has its own slot, for example a code resolving to REFUEL shows the
        // middle button of row 1. Any other type returns null, so no slot is chosen for it.
        switch (MechanicalReportBreakType.getByValue(reportBreakCodeData.getBreakType())) {
            case WORK_ON_BUILDING_SITE:
                return ViewDSL.Group.begin(view, R.id.btn_bottom_line).setElement(R.id.btn_l).show();
            case WAIT_ON_BUILDING_SITE:
                return ViewDSL.Group.begin(view, R.id.btn_bottom_line).setElement(R.id.btn_clock_out).show();
            case REFUEL:
                return ViewDSL.Group.begin(view, R.id.btn_line_1).setElement(R.id.btn_clock_out).show();
            case CLEAN_AND_GREASE:
                return ViewDSL.Group.begin(view, R.id.btn_line_1).setElement(R.id.btn_r).show();
            default:
                return null;
        }
    }

    @Override
    public void setElement(ReportBreakCodeData reportBreakCodeData, ViewDSL.Element button) {
        // After the base setup, the button's icon is set to the light image of the code's break
        // type.
        super.setElement(reportBreakCodeData, button);
        button.setButton()
                .setImageButton()
                .setIcon(MechanicalReportBreakType.getByValue(reportBreakCodeData.getBreakType()).getLightImage())
                .endImageButton()
                .endButton()
                .endElement();
    }

    @Override
    public void openDashboardFragment() {
        // Without arguments nothing happens. A dashboard fragment already found under its tag is
        // removed first, and the replace is not put on the back stack, unlike the subgroup screens
        // below, so Back does not return to this screen.
        if(getArguments() != null) {
            Fragment f = requireFragmentManager().findFragmentByTag(MechanicalReportDashboardFragment.TAG);
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            if (f != null)
                transaction.remove(f);

            // requireNonNull throws if the report data is missing from the arguments.
            transaction.replace(R.id.frame_layout, MechanicalReportDashboardFragment.newInstance(Objects.requireNonNull((MechanicalReportData) getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA))),
                    MechanicalReportDashboardFragment.TAG).commit();
        }
    }

    @Override
    public void executeSync() {
        // getContext returns null once the fragment is detached, and that null is what requestSync
        // would receive.
        AccountHelper.requestSync(getContext(), SyncJob.MECHANICAL_REPORT_SYNC);
    }

    @Override
    public void showTransportBreaks(ArrayList<ReportBreakCodeData> transportBreakCodeData) {
        if(getArguments() != null) {
            // Added to the back stack, so Back returns from the transport sub-list to this screen.
            requireFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, SubgroupBreakTransportationFragment.newInstance(transportBreakCodeData, Objects.requireNonNull((MechanicalReportData) getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA))),
                            SubgroupBreakTransportationFragment.TAG).addToBackStack(null).commit();
        }
    }

    @Override
    public void showMaintenanceBreaks(ArrayList<ReportBreakCodeData> maintenanceBreakCodeData) {
        if(getArguments() != null) {
            // Same pattern as showTransportBreaks, with the maintenance sub-list.
            requireFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, SubgroupBreakMaintainFragment.newInstance(maintenanceBreakCodeData, Objects.requireNonNull((MechanicalReportData) getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA))),
                            SubgroupBreakMaintainFragment.TAG).addToBackStack(null).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v != null) {

            // Only clicks made with report data present reach the presenter.
            if(getArguments() != null && getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA) != null) {
                MechanicalReportData mechanicalReportData = getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA);

                // Every row reuses the child ids btn_l, btn_clock_out and btn_r, so the parent
                // row's id is passed along to tell which row's button was pressed. Views whose
                // parent is not a LinearLayout are ignored.
                if (mechanicalReportData != null && v.getParent() instanceof LinearLayout) {
                    getPresenter().onBtnClick(v, ((LinearLayout) v.getParent()).getId(), mechanicalReportData.getId());
                }
            }
        }
    }

}
