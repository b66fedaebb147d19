/*
 * Declares the presenter and view pair for the transporter list. The presenter loads the list and
 * takes a status filter by view id, and the view receives the list data, updates the filter Button
 * with its active flag and exposes TransportFragment's ViewHolder.
 */
package com.by.mato.rolan.reports.transporterReport.contracts;

import android.widget.Button;

import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.view.TransportFragment;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

import java.util.ArrayList;

public interface ITransportFragmentContract {

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void loadItemList();
        void setStatusFilter(int viewId);
    }

    interface View extends IAbstractFragmentContract.View<Presenter> {
        void setListAdapter(ArrayList<TransporterData> listData);
        void updateStatusFilter(Button button, boolean isStatusActive);
        TransportFragment.ViewHolder getViewHolder();
    }
}
