/*
 * Screen showing the employee list. It creates EmployeeListAdapterFragmentPresenter with the
 * activity's content resolver and an EmployeeArrayAdapter whose completion callback refreshes the
 * shown item count. executeSyncBeforeLoadList returns true so a sync is requested before the list
 * loads, and populateListAdapter receives the presenter's list.
 */
package com.by.mato.rolan.partner.employee.view.listAdapters;

import com.by.mato.rolan.R;
import com.by.mato.rolan.partner.employee.contracts.IEmployeeFragmentContract;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.presenters.EmployeeListAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;

import java.util.ArrayList;

/**
 * View for Employee list.
 */
public final class EmployeeListAdapterFragment extends AbstractListAdapterFragment<IEmployeeFragmentContract.Presenter, EmployeeArrayAdapter, EmployeeData> implements IEmployeeFragmentContract.View {
    public final static String TAG = "EmployeeListAdapterFragment";
    @Override
    protected boolean isFilterEnabled() {
        // Defers to the presenter, while enableListFilter below is a fixed true; the two are
        // separate switches.
        return getPresenter().isFilterEnabled();
    }

    @Override
    public IEmployeeFragmentContract.Presenter setPresenter() {
        return new EmployeeListAdapterFragmentPresenter(this, getActivity().getContentResolver());
    }

    @Override
    protected Integer getListName() {
        return R.string.title_seznam_zaposlenih;
    }

    @Override
    protected EmployeeArrayAdapter setListAdapter() {
        // Runs after every filter pass. getView() is null when the fragment has no view, and in
        // that case the count update is skipped rather than dereferencing null.
        return new EmployeeArrayAdapter(getContext(), () -> {
                if(getView() != null) {
                    setItemNumber(getView());
                }

        });
    }

    @Override
    protected boolean enableListFilter() {
        return true;
    }

    @Override
    public void populateListAdapter(ArrayList<EmployeeData> items) {
        // The base handling runs first, and then the items are appended to the adapter.
        super.populateListAdapter(items);
        getListAdapter().addAll(items);
    }

    @Override
    public boolean executeSyncBeforeLoadList() {
        return true;
    }

    /* Constructors ------------------------------------------------------------------------------*/
    public static EmployeeListAdapterFragment newInstance(){
        return new EmployeeListAdapterFragment();
    }

}
