/*
 * Supplies the maintenance subgroup screen of the mechanical report break flow. newInstance packs
 * a list of break codes and the report into the fragment arguments. setPresenter reads the list
 * back out to build a SubgroupBreakMaintainFragmentPresenter, and getElementPosition tells the
 * base class which bottom-line button belongs to a given break code. The title and hint come from
 * string resources. The break-code key string is written out in both newInstance and setPresenter,
 * so the two copies must stay identical or the presenter gets null instead of the list.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.dashboard;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.SubgroupBreakMaintainFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.AbstractMechanicalReportBreakSubgroupFragment;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class SubgroupBreakMaintainFragment extends AbstractMechanicalReportBreakSubgroupFragment {
    public final static String TAG = "SubgroupBreakMaintainFragment";

    // INITIALIZATION
    public static SubgroupBreakMaintainFragment newInstance(ArrayList<ReportBreakCodeData> reportBreakCodeDataArrayList, MechanicalReportData mechanicalReportData) {
        SubgroupBreakMaintainFragment fragment = new SubgroupBreakMaintainFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA", reportBreakCodeDataArrayList);
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, mechanicalReportData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public IAbstractReportBreakFragmentContract.Presenter setPresenter() {
        // When the fragment has no arguments, the presenter is given null instead of a list.
        return new SubgroupBreakMaintainFragmentPresenter(
                this,
                requireContext().getContentResolver(),
                getArguments() != null ?
                        getArguments().getParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA") : null
        );
    }

    @Override
    public String getFragmentTitle() {
        return getResources().getString(R.string.subgroup_break_maintain_fragment_title);
    }

    @Override
    public String getHint() {
        return getResources().getString(R.string.subgroup_break_maintain_fragment_hint);
    }

    @Override
    protected ViewDSL.Element getElementPosition(View view, ReportBreakCodeData reportBreakCodeData) {
        // Stays null for any break type other than the two cases handled below.
        ViewDSL.Element buttonPosition = null;

        // MAINTENANCE picks btn_l and MAINTENANCE_IN_WORKSHOP picks btn_clock_out, both inside the
        // btn_bottom_line group, and the chosen button is made visible as it is returned.
        switch (MechanicalReportBreakType.getByValue(reportBreakCodeData.getBreakType())) {
            case MAINTENANCE:
                buttonPosition = ViewDSL.Group
                        .begin(view, R.id.btn_bottom_line)
                        .setElement(R.id.btn_l)
                        .show();
                break;
            case MAINTENANCE_IN_WORKSHOP:
                buttonPosition = ViewDSL.Group
                        .begin(view, R.id.btn_bottom_line)
                        .setElement(R.id.btn_clock_out)
                        .show();
                break;
        }

        return buttonPosition;
    }
}
