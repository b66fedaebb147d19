package com.by.mato.rolan.reports.view;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;

/**
 * Base for report screens. Report screens have no item menu; their actions are buttons in the
 * layout.
 */
public abstract class AbstractReportFragment<TPresenter extends IAbstractFragmentContract.Presenter> extends AbstractNoOptionMenuFragment<TPresenter> {
}
