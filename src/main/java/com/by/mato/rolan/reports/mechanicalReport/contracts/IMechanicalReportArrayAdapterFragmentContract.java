/*
 * Declares the mechanical report list contract. The presenter applies a status filter from a
 * clicked view to the list adapter and redeclares filter state and sync from its base. The view
 * sets the filter by ids.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportArrayAdapter;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface IMechanicalReportArrayAdapterFragmentContract {

    interface Presenter extends IAbstractArrayAdapterPresenter {

        /**
         * The adapter arrives with each call, so the presenter filters whichever adapter the
         * caller passes.
         */
        void setStatusFilter(android.view.View item, MechanicalReportArrayAdapter mAdapter);

        @Override
        boolean isFilterEnabled();

        @Override
        void executeSync();
    }

    interface View extends IAbstractArrayAdapterFragmentView<Presenter, MechanicalReportData> {

        void setStatusFilter(int filterId, int itemId);
    }

}
