/*
 * Abstract base for fragments that show TaskData in a list driven by a task-list presenter; it
 * asks the presenter whether filtering is active and always turns the list filter on, while
 * subclasses supply the adapter type T, the presenter and the layout.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.view.View;

import com.by.mato.rolan.planningModule.contract.ITaskListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;

public abstract class AbstractTaskListAdapterFragment<T extends AbstractArrayAdapter<?, ?, ?>>
        extends AbstractListAdapterFragment<ITaskListAdapterFragmentContract.Presenter, T, TaskData>
        implements ITaskListAdapterFragmentContract.View {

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
