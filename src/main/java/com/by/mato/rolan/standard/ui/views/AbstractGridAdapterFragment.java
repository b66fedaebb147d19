/*
 * Shows array-adapter data in a grid with a navigation bar that has only a close button.
 * setViewLayout attaches the shared list adapter to the grid and routes item clicks back to this
 * fragment. populateListAdapter passes data to the parent class and then sizes the grid's columns
 * to the data. The close button's clicks arrive in onClick, which leaves the fragment by popping
 * the back stack.
 */
package com.by.mato.rolan.standard.ui.views;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public abstract class AbstractGridAdapterFragment<TPresenter extends IAbstractArrayAdapterPresenter, TListAdapter extends
        AbstractArrayAdapter<?, ?, ?>, TData>
        extends AbstractArrayAdapterFragment<TPresenter, TListAdapter, TData> {


    public AbstractGridAdapterFragment() {

    }

    /**
     * Sets the ListAdapter to the GridView and adds an OnItemClick listener.
     */
    @Override
    protected void setViewLayout(View view) {
        // The parent sets up its part of the layout first, so the adapter returned by
        // getListAdapter is available here.
        super.setViewLayout(view);


        ViewDSL.Element.begin(view, R.id.grid_view).setGridView().setAdapter(getListAdapter());
        ViewDSL.Element.begin(view).setGridView().setAdapter(getListAdapter()).setOnItemClickListener(this);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_standard_grid_adapter;
    }

    @Override
    public void setNavigationMenu(View view) {

        // The left button becomes a close button whose listener is this fragment, so its taps
        // reach onClick. The center and right buttons are removed, which leaves close as the only
        // navigation action.
        ViewDSL.Group
                .begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_close)
                .setText(getResources().getString(R.string.action_close))
                .endImageButton()
                .setListener(this)
                .endButton()
                .endElement()
                .setElement(R.id.btn_center)
                .remove()
                .endElement()
                .setElement(R.id.btn_right)
                .remove()
                .endElement()
                .show();

    }

    /**
     * The four show/hide hooks below do nothing, so a grid has neither an on-click menu nor a
     * delete button.
     */
    @Override
    public void hideOnClickMenu() {

    }

    @Override
    public void showOnClickMenu() {

    }

    @Override
    public void hideDeleteButton() {

    }

    @Override
    public void showDeleteButton() {

    }

    /**
     * Populates the data to #listAdapter and sets the number of grid columns (at most 3).
     *
     * @param remoteData Data that should be populated to #listAdapter.
     */
    @Override
    public void populateListAdapter(ArrayList<TData> remoteData) {
        super.populateListAdapter(remoteData);

        // getView() is null before the view is created or after it is destroyed, so the column
        // count is only set while a view exists.
        if (getView() != null) {

            // The column count is the item count, capped at three. For example, 2 items give 2
            // columns and 5 items give 3 columns.
            ViewDSL.Element
                    .begin(getView())
                    .setGridView()
                    .setNumberOfColumns(Math.min(remoteData.size(), 3));
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Only R.id.btn_left, the close button set up in setNavigationMenu, is handled. Clicks
            // on any other view are ignored.
            switch (v.getId()) {

                case R.id.btn_left:
                    getFragmentManager().popBackStack();
                    break;
            }

        }
    }
}
