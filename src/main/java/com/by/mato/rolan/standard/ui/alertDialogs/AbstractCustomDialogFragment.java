package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

import java.util.Date;

/**
 * class witch can be used like standard dialog object witch provide standard dialog view components
 *
 * This class provides ability for override a dialog view by custom layout witch can be used in special app logic
 *
 * this class override standard components of app like
 *      standard presenter witch handle a view data via MPV model component
 *
 */


public abstract class AbstractCustomDialogFragment<TPresenter extends IAbstractCustomDialogFragmentContract.Presenter> extends AbstractWithButtonsDialogFragment implements IAbstractCustomDialogFragmentContract.View<TPresenter> {

    private TPresenter presenter;

    protected TPresenter getPresenter() {
        return presenter;
    }

    protected void setPresenter(TPresenter presenter) {
        this.presenter = presenter;
    }

    // LifeCycle methods

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before super.onViewCreated, so code run by the parent's setup can already reach
        // the presenter.
        presenter = setPresenter();

        super.onViewCreated(view, savedInstanceState);

        // setPresenter() may return null. In that case the presenter is not told the view was
        // created.
        if (getPresenter() != null) {
            getPresenter().onViewCreated();
        }
    }

    // Override methods

    @Override
    protected abstract String getDialogTitle();

    @Override
    protected abstract int getViewLayout();

    @Override
    protected abstract void setViewLayout(View view);

    // Empty Override methods

    /**
     * @return resource of attribute witch set text for negative button of the dialog. Note: set NULL for button do nod appear in view
     */
    @Override
    protected String getNegativeButtonText() {
        return null;
    }

    /**
     * @param date hash of the custom object.
     * @return ability to dismiss dialog view. return TRUE for able dismiss and FALSE for not dismiss dialog view on tap negative button
     */
    @Override
    protected boolean onNegativeButtonClick(Date date) {
        return true;
    }
}
