/*
 * Shows a route list filtered by two status flags, open and closed. Each press of a filter button
 * flips its flag, updates that button in the view by its id, recomputes noFilter and rebuilds the
 * list. With no flag set all five rows are shown; open alone gives the single open row; closed
 * alone gives the four closed rows; both set gives all five again.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportRouteFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

import java.util.ArrayList;

public final class TransportRouteFragmentPresenter extends StandardPresenter<ITransportRouteFragmentContract.View>
        implements ITransportRouteFragmentContract.Presenter {

    /**
     * Both flags start false and noFilter starts true, so the first load on view creation includes
     * every row.
     */
    private StatusFilter statusFilter = new StatusFilter();

    private StatusFilter getStatusFilter() {
        return statusFilter;
    }

    public TransportRouteFragmentPresenter(ITransportRouteFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated() {
        loadRoutes(0);
    }

    /**
     * The two conditions are checked independently rather than as alternatives, which is why
     * setting both flags adds both groups; the category argument is not read.
     */
    @Override
    public void loadRoutes(int category) {
        ArrayList<TravelOrderData> temp = new ArrayList<>();

        if (getStatusFilter().noFilter() || getStatusFilter().isOpen()) {
            temp.add(new TravelOrderData(1, null, 1, "Liboe", "08:15", "/", 0, "/", null, "/", null, null, null, null, null, null));
        }

        if (getStatusFilter().noFilter() || getStatusFilter().isClosed()) {
            temp.add(new TravelOrderData(2, null, 1, "Vojnik", "09:10", "00:15", 1, "Liboe", null, "09:25", null, null, null, null, null, null));
            temp.add(new TravelOrderData(3, null, 2, "Celje", "10:00", "01:20", 1, "Maribor", null, "10:40", null, null, null, null, null, null));
            temp.add(new TravelOrderData(4, null, 1, "Maribor", "10:30", "00:50", 1, "Celje", null, "11:20", null, null, null, null, null, null));
            temp.add(new TravelOrderData(5, null, 1, "Maribor", "10:30", "00:50", 1, "Celje", null, "11:20", null, null, null, null, null, null));
        }

        getView().setListAdapter(temp);
    }

    /**
     * The id of the pressed button is passed back to the view unchanged; an unmatched id leaves
     * the flags as they are but still reloads the list.
     */
    @Override
    public void setStatusFilter(int viewId) {
        switch (viewId) {
            case R.id.status_not_accepted_button:
                getStatusFilter().setOpen(revertFilterStatus(getStatusFilter().isOpen()));
                getView().updateStatusFilter(viewId, getStatusFilter().isOpen());
                break;
            case R.id.status_closed_button:
                getStatusFilter().setClosed(revertFilterStatus(getStatusFilter().isClosed()));
                getView().updateStatusFilter(viewId, getStatusFilter().isClosed());
                break;
        }
        // It has to follow the flag change, because the setters leave noFilter untouched and
        // loadRoutes reads it right after.
        getStatusFilter().setNoFilter();

        loadRoutes(0);
    }

    private boolean revertFilterStatus(boolean status) {
        return !status;
    }

    /**
     * noFilter is true only when both open and closed are false, and it is refreshed only by
     * setNoFilter, not by the setters.
     */
    private static class StatusFilter {
        private boolean open;
        private boolean closed;

        private boolean noFilter = true;

        boolean noFilter() {
            return noFilter;
        }

        boolean isOpen() {
            return open;
        }

        boolean isClosed() {
            return closed;
        }

        void setNoFilter() {
            this.noFilter = !open && !closed;
        }

        void setOpen(boolean open) {
            this.open = open;
        }

        void setClosed(boolean closed) {
            this.closed = closed;
        }
    }

}
