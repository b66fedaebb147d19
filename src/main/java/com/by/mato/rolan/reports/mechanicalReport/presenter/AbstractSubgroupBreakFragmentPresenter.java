/*
 * Starts a break interval straight away for any button that maps to a break type, using the
 * break-type lookup and interval saving inherited from the mechanical report break presenter.
 * Unlike the parent, vehicle move and maintenance clicks also start an interval instead of opening
 * a sub-list. The tracker location passed is always null.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;

import java.util.ArrayList;

public abstract class AbstractSubgroupBreakFragmentPresenter extends MechanicalReportBreakFragmentPresenter {

    public AbstractSubgroupBreakFragmentPresenter(IAbstractReportBreakFragmentContract.View view, ContentResolver contentResolver, ArrayList<ReportBreakCodeData> breaks) {
        super(view, contentResolver, breaks);
    }

    @Override
    public void onBtnClick(View button, int lineId, int reportId) {
        MechanicalReportBreakType breakType = getBreakType(button, lineId);
        if (breakType != null) {
            startBreakInterval(FusedLocationProvider.getFusedLocationProvider().getLocation(), null, breakType, reportId);
        }
    }
}
