/*
 * Declares a dashboard view that shows or hides an info fragment and a debug line carrying an ip
 * string, and a presenter with no methods of its own.
 */
package com.by.mato.rolan.dashboard.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IDashboardFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void showInfoFragment();

        void hideInfoFragment();

        void showDebugLine(String ip);

        void hideDebugLine();
    }

    /**
     * Adds nothing beyond the base fragment presenter.
     */
    interface Presenter extends IAbstractFragmentContract.Presenter {

    }
}
