/*
 * Fragment that shows the error log list and its delete button, acting as the view for
 * ErrorLogFragmentPresenter. It builds that presenter and the ErrorLogArrayAdapter on the current
 * context. The presenter pushes entries through populateListAdapter and toggles the delete button,
 * and a click on that button asks the presenter to delete every entry, after which the list data
 * is requested again.
 */
package com.by.mato.rolan.errorLog.view.listAdapters;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.errorLog.contracts.IErrorLogFragmentContract;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.errorLog.presenter.ErrorLogFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class ErrorLogListAdapterFragment extends AbstractListAdapterFragment<IErrorLogFragmentContract.Presenter, ErrorLogArrayAdapter, ErrorLogData> implements IErrorLogFragmentContract.View {

    public static final String TAG = ErrorLogListAdapterFragment.class.getSimpleName();

    public ErrorLogListAdapterFragment() {

        super();
    }

    public static ErrorLogListAdapterFragment newInstance() {

        return new ErrorLogListAdapterFragment();
    }

    @Override
    protected int getViewLayout() {

        return R.layout.fragment_standard_list_adapter;
    }

    @Override
    public IErrorLogFragmentContract.Presenter setPresenter() {

        // requireContext throws if the fragment is not attached, so the presenter and the adapter
        // can only be created while it is.
        return new ErrorLogFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected Integer getListName() {

        return R.string.error_log_fragment_title;
    }

    @Override
    protected ErrorLogArrayAdapter setListAdapter() {

        return new ErrorLogArrayAdapter(requireContext());
    }

    @Override
    public void populateListAdapter(ArrayList<ErrorLogData> errorLogList) {

        // The base call runs first, then the entries are appended to the adapter.
        super.populateListAdapter(errorLogList);

        getListAdapter().addAll(errorLogList);
    }

    @Override
    public void setNavigationMenu(View view) {

        super.setNavigationMenu(view);

        // The left button is fully styled and given this fragment as click listener, then removed
        // at once. It stays hidden until the presenter calls showDeleteButton for a non-empty log.
        ViewDSL.Group.begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_delete)
                .setIconColour(getResources().getColor(R.color.red, null))
                .setText(getResources().getString(R.string.error_log_fragment_navigation_menu_btn_right))
                .setTextColor(getResources().getColor(R.color.red, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove();
    }

    @Override
    public void showDeleteButton() {

        // getView is null before the layout exists or after it is destroyed, and the presenter can
        // call this after a background delete finishes, so the check avoids using a missing view.
        if (getView() != null) {

            ViewDSL.Group.begin(getView(), R.id.btn_left).show();
        }
    }

    @Override
    public void hideDeleteButton() {

        if (getView() != null) {

            ViewDSL.Group.begin(getView(), R.id.btn_left).remove();
        }
    }

    @Override
    public void onClick(View v) {

        if (v != null) {

            if (v.getId() == R.id.btn_left) {

                // Swaps to the filled delete icon as click feedback before the delete starts; any
                // other id goes to the base fragment's handler.
                ViewDSL.Element.begin(v).setButton().setImageButton().setIcon(R.drawable.ic_delete_filled).setIconColour(getResources().getColor(R.color.red, null)).setTextColor(getResources().getColor(R.color.red, null));
                getPresenter().deleteListItems();
            }
            else {

                super.onClick(v);
            }
        }
    }
}
