/*
 * Declares the report package list contract. The presenter applies a status filter from a clicked
 * view to the given adapter and redeclares filter state and item menu clicks from its base. The
 * view sets the filter by ids.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportPackageData;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportPackageArrayAdapter;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface IMechanicalReportPackageListAdapterFragmentContract {

    interface Presenter extends IAbstractArrayAdapterPresenter {

        void setStatusFilter(android.view.View view, MechanicalReportPackageArrayAdapter mAdapter);

        @Override
        boolean isFilterEnabled();

        @Override
        void onItemMenuClick(android.view.View view);
    }

    interface View extends IAbstractArrayAdapterFragmentView<Presenter, MechanicalReportPackageData> {

        /**
         * Same shape as the report list view's setStatusFilter, taking a filter id and an item id.
         */
        void setStatusFilter(int filterId, int itemId);
    }


}
