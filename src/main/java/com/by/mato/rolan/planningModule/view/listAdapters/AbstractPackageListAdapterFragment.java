/*
 * Abstract base for fragments that show PackageData in a list driven by a package-list presenter;
 * it asks the presenter whether filtering is active and always turns the list filter on, while
 * subclasses supply the adapter type T, the presenter and the layout.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.view.View;

import com.by.mato.rolan.planningModule.contract.IPackageListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;

public abstract class AbstractPackageListAdapterFragment<T extends AbstractArrayAdapter<?, ?, ?>>
        extends AbstractListAdapterFragment<IPackageListAdapterFragmentContract.Presenter, T, PackageData>
        implements IPackageListAdapterFragmentContract.View {

    /**
     * Answers from the presenter each time it is called, so the result follows the presenter's
     * current state.
     */
    @Override
    protected boolean isFilterEnabled() {
        return getPresenter().isFilterEnabled();
    }

    @Override
    protected boolean enableListFilter() {
        return true;
    }

    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);
    }
}
