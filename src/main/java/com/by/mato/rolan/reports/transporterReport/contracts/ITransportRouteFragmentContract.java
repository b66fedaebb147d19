package com.by.mato.rolan.reports.transporterReport.contracts;

import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

import java.util.ArrayList;

/**
 * Route list filtered by status. Unlike ITransportFragmentContract, the view here receives the
 * clicked view id instead of a Button.
 */
public interface ITransportRouteFragmentContract {

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void loadRoutes(int staus);
        void setStatusFilter(int viewId);
    }

    interface View extends IAbstractFragmentContract.View<Presenter> {
        void setListAdapter(ArrayList<TravelOrderData> listData);
        void updateStatusFilter(int viewId, boolean isStatusActive);
    }
}
