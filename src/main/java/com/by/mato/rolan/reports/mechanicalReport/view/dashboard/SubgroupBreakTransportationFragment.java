/*
 * Supplies the transportation subgroup screen of the mechanical report break flow, built the same
 * way as the maintenance one. newInstance stores a list of break codes and the report in the
 * fragment arguments. setPresenter reads the list back out for a
 * SubgroupBreakTransportationFragmentPresenter, and getElementPosition maps each break code to a
 * button of the bottom line. Title and hint are string resources. The break-code key literal
 * appears in both newInstance and setPresenter, and a mismatch would leave the presenter with
 * null.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.dashboard;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.SubgroupBreakTransportationFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.AbstractMechanicalReportBreakSubgroupFragment;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class SubgroupBreakTransportationFragment extends AbstractMechanicalReportBreakSubgroupFragment {
    public final static String TAG = "SubgroupBreakTransportationFragment";

    // INITIALIZATION
    public static SubgroupBreakTransportationFragment newInstance(ArrayList<ReportBreakCodeData> reportBreakCodeDataArrayList, MechanicalReportData mechanicalReportData) {
        SubgroupBreakTransportationFragment fragment = new SubgroupBreakTransportationFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA", reportBreakCodeDataArrayList);
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, mechanicalReportData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public IAbstractReportBreakFragmentContract.Presenter setPresenter() {
        // A fragment without arguments hands null to the presenter in place of the break-code
        // list.
        return new SubgroupBreakTransportationFragmentPresenter(
                this,
                requireContext().getContentResolver(),
                getArguments() != null ?
                        getArguments().getParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA") : null
        );
    }

    @Override
    public String getFragmentTitle() {
        return getResources().getString(R.string.subgroup_break_transportation_fragment_title);
    }

    @Override
    public String getHint() {
        return getResources().getString(R.string.subgroup_break_transportation_fragment_hint);
    }

    @Override
    protected ViewDSL.Element getElementPosition(View view, ReportBreakCodeData reportBreakCodeData) {
        // Remains null when the break type is neither of the two transport cases.
        ViewDSL.Element buttonPosition = null;

        // VEHICLE_MOVE maps to btn_l and VEHICLE_MOVE_BY_TRUCK to btn_clock_out in the
        // btn_bottom_line group. The matching button is shown as it is selected.
        switch (MechanicalReportBreakType.getByValue(reportBreakCodeData.getBreakType())) {
            case VEHICLE_MOVE:
                buttonPosition = ViewDSL.Group
                        .begin(view, R.id.btn_bottom_line)
                        .setElement(R.id.btn_l)
                        .show();
                break;
            case VEHICLE_MOVE_BY_TRUCK:
                buttonPosition = ViewDSL.Group
                        .begin(view, R.id.btn_bottom_line)
                        .setElement(R.id.btn_clock_out)
                        .show();
                break;
        }

        return buttonPosition;
    }
}
