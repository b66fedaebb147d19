/*
 * Sample fragment that fits AbstractFragment with the standard fragment contract. A static factory
 * creates it, and its overrides supply a StandardFragmentPresenter bound to this view, together
 * with fixed return values for the menu, layout and menu-item hooks and an empty view setup.
 */
package com.by.mato.rolan.standard.ui.views.viewHolders;

import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;

/**
 * This file <code>SampleFragment</code>
 * is intended to sample. The contents of
 * this file should not be used
 *
 */
public final class SampleFragment extends AbstractFragment<IStandardFragmentContract.Presenter> implements IStandardFragmentContract.View{

    /**
     * Tag for debugging purpose.
     */
    public static final String TAG = SampleFragment.class.getSimpleName();

    /**
     * @return Sample Fragment instance
     */
    public static SampleFragment newInstance() {
        return new SampleFragment();
    }

    @Override
    public IStandardFragmentContract.Presenter setPresenter() {
        // Passes this fragment as the view along with its context's content resolver. getContext()
        // is null while the fragment is detached, so this must only run once the fragment is
        // attached.
        return new StandardFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    protected void setViewLayout(View view) {

    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }

}
