/*
 * Startup view contract that adds a no-connection dialog and dashboard opening, shared by the
 * login and logo views.
 */
package com.by.mato.rolan.startUp.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

public interface IAbstractActivityView<Presenter> extends IAbstractFragmentActivityContract.View<Presenter>{

    void showNoConnectionDialog();

    void openDashboard();
}
