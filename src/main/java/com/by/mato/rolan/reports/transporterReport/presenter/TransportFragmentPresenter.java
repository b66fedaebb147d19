/*
 * Holds a three-flag status filter (open, closed, signed) for a transport list and reacts to the
 * filter buttons. Each press of a known button flips its flag, tells the view that button's new
 * state, recomputes whether any filter is active, and then reloads the list; the list is also
 * loaded once when the view is created.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class TransportFragmentPresenter extends StandardPresenter<ITransportFragmentContract.View>
        implements ITransportFragmentContract.Presenter {

    /**
     * All three flags start false and noFilter starts true, so the first load runs unfiltered.
     */
    private StatusFilter statusFilter = new StatusFilter();

    private StatusFilter getStatusFilter() {
        return statusFilter;
    }

    public TransportFragmentPresenter(ITransportFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated() {
        loadItemList();
    }

    @Override
    public void loadItemList() {
    }

    /**
     * Example: a press on the closed button turns closed from false to true and noFilter becomes
     * false; a second press turns closed back to false, and with open and signed still false
     * noFilter becomes true again. An unmatched id changes no flag but still recomputes and
     * reloads.
     */
    @Override
    public void setStatusFilter(int viewId) {
        switch (viewId) {
            case R.id.status_not_accepted_button:
                getStatusFilter().setOpen(revertFilterStatus(getStatusFilter().isOpen()));
                getView().updateStatusFilter(getView().getViewHolder().btnStatusOpen, getStatusFilter().isOpen());
                break;
            case R.id.status_closed_button:
                getStatusFilter().setClosed(revertFilterStatus(getStatusFilter().isClosed()));
                getView().updateStatusFilter(getView().getViewHolder().btnStatusClosed, getStatusFilter().isClosed());
                break;
            case R.id.status_signed_button:
                getStatusFilter().setSigned(revertFilterStatus(getStatusFilter().isSigned()));
                getView().updateStatusFilter(getView().getViewHolder().btnStatusSigned, getStatusFilter().isSigned());
                break;
        }
        // This must run after the flag change, because noFilter is not updated by the setters and
        // would otherwise describe the flags from before the press.
        getStatusFilter().setNoFilter();

        loadItemList();
    }

    private boolean revertFilterStatus(boolean status) {
        return !status;
    }

    /**
     * noFilter is a derived value that is true only when all three flags are false; it goes stale
     * after any setter until setNoFilter is called.
     */
    private static class StatusFilter {
        private boolean open;
        private boolean closed;
        private boolean signed;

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

        boolean isSigned() {
            return signed;
        }

        void setNoFilter() {
            this.noFilter = !open && !closed && !signed;
        }

        void setOpen(boolean open) {
            this.open = open;
        }

        void setClosed(boolean closed) {
            this.closed = closed;
        }

        void setSigned(boolean signed) {
            this.signed = signed;
        }
    }
}
