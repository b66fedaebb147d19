/*
 * Declares a pager contract whose presenter adds nothing to its base and whose view receives the
 * mechanical reports as a list to build its adapter from.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

import java.util.ArrayList;

public interface IMechanicalReportPagerFragmentContract {

    interface Presenter extends IAbstractFragmentContract.Presenter {

    }

    interface View extends IAbstractFragmentContract.View<Presenter> {

        void setAdapter(ArrayList<MechanicalReportData> listData);
    }

}
