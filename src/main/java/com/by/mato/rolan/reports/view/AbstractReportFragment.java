package com.by.mato.rolan.reports.view;

import android.view.MenuItem;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;

/**
 * Base for report screens. Report screens have no item menu; their actions are buttons in the
 * layout.
 */
public abstract class AbstractReportFragment<TPresenter extends IAbstractFragmentContract.Presenter> extends AbstractFragment<TPresenter> {

    @Override
    protected Integer getItemMenuLayout() {
        // Null means no item menu is inflated.
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        // No item menu, so selections are left unhandled.
        return false;
    }
}
