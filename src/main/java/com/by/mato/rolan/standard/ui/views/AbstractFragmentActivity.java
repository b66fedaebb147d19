/*
 * Base activity whose onCreate creates the presenter, locks portrait orientation, sets the layout,
 * configures the action bar, runs subclass view setup and finally notifies the presenter, in that
 * order.
 */
package com.by.mato.rolan.standard.ui.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

public abstract class AbstractFragmentActivity<TPresenter extends IAbstractFragmentActivityContract.Presenter> extends FragmentActivity implements IAbstractFragmentActivityContract.View<TPresenter> {

    private TPresenter presenter;

    public TPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.presenter = this.setPresenter();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A layout id of 0 skips setContentView.
        if (this.getViewLayout() != 0) {
            this.setContentView(this.getViewLayout());
        }

        this.setActionBar();
        this.setViewLayout();

        // setPresenter may return null, in which case no presenter is notified.
        if (this.getPresenter() != null) {
            this.getPresenter().onViewCreated();
        }
    }

    private void setActionBar() {
        // getActionBar is null when the theme has no action bar. Otherwise up navigation is shown
        // and a non-null title is applied.
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);

            if (this.getActivityTitle() != null) {
                this.getActionBar().setTitle(this.getActivityTitle());
            }
        }
    }

    protected abstract int getViewLayout();

    protected abstract String getActivityTitle();

    protected abstract void setViewLayout();

}
