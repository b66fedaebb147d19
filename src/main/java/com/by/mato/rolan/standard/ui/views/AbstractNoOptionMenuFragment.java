/*
 * Base fragment that declares no options menu: it supplies no menu layout and reports every menu
 * selection as not handled.
 */
package com.by.mato.rolan.standard.ui.views;

import android.view.MenuItem;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public abstract class AbstractNoOptionMenuFragment<TPresenter extends IAbstractFragmentContract.Presenter> extends AbstractFragment<TPresenter>
        implements IAbstractFragmentContract.View<TPresenter> {

    /**
     * Empty MenuLayout, so fragments extending this class have no item menu.
     */
    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }
}
