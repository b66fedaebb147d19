/*
 * Shows array-adapter data in a list that supports item clicks, long clicks and, when the layout
 * has one, pull-to-refresh. setViewLayout looks up the optional SwipeRefreshLayout, binds the
 * adapter and registers this fragment as the listener for all three events. A long click, or
 * showOnClickMenu, detaches the click and long-click listeners. hideOnClickMenu attaches them
 * again, so the two methods must be called in pairs to keep the list responding.
 */
package com.by.mato.rolan.standard.ui.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

public abstract class AbstractListAdapterFragment<TPresenter extends IAbstractArrayAdapterPresenter, TListAdapter extends
        AbstractArrayAdapter<?, ?, ?>, TData>
        extends AbstractArrayAdapterFragment<TPresenter, TListAdapter, TData> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {

    public AbstractListAdapterFragment() {
    }

    /**
     * Stays null when the inflated layout has no R.id.swipe_refresh_layout. Callers of
     * getSwipeRefresh must allow for that.
     */
    private SwipeRefreshLayout swipeRefresh;

    public SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }

    /**
     * Sets the ListAdapter to the ListView and adds OnItemClick and OnItemLongClick listeners.
     * <p/>
     * Also registers the refresh listener, if the layout contains a SwipeRefreshLayout.
     */
    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);

        if (view.findViewById(R.id.swipe_refresh_layout) != null) {
            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        }

        ViewDSL.Element.begin(view, R.id.list_view).setListView().setAdapter(getListAdapter());
        ViewDSL.Element.begin(view).setListView().setAdapter(getListAdapter()).setOnItemClickListener(this).setOnItemLongClickListener(this);


        // A refresh listener is registered only when the swipe layout was found, since layouts
        // without one cannot be pulled to refresh.
        if (getSwipeRefresh() != null) {
            getSwipeRefresh().setOnRefreshListener(this);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_standard_list_adapter;
    }

    @Override
    public void onRefresh() {
        // Runs the presenter's executeSync, then switches off the refresh spinner as soon as that
        // call returns.
        if (getView() != null) {
            getPresenter().executeSync();
            getSwipeRefresh().setRefreshing(false);
        }
    }

    /**
     * The list filter is disabled here, while isFilterEnabled below reports whatever the presenter
     * decides.
     */
    @Override
    protected boolean enableListFilter() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Detaching both listeners stops further taps while the long-clicked item is being
        // handled. Returning true tells AdapterView that the long click was consumed.
        if (getView() != null) {
            ViewDSL.Element.begin(getView()).setListView().setOnItemClickListener(null).setOnItemLongClickListener(null);
        }
        return true;
    }

    @Override
    public void showOnClickMenu() {

        if (getView() != null) {
            ViewDSL.Element.begin(getView()).setListView().setOnItemClickListener(null).setOnItemLongClickListener(null);
        }
    }

    @Override
    public void hideOnClickMenu() {
        if (getView() != null) {
            // Attaches the same listeners as setViewLayout again, undoing the detach done by
            // showOnClickMenu or onItemLongClick.
            ViewDSL.Element.begin(getView()).setListView().setOnItemClickListener(this).setOnItemLongClickListener(this);
        }
    }

    @Override
    public void hideDeleteButton() {

    }

    @Override
    public void showDeleteButton() {

    }


    @Override
    protected boolean isFilterEnabled() {
        return getPresenter().isFilterEnabled();
    }
}
