/*
 * Dialog listing employees for time and attendance registration. setPresenter creates
 * StandardEmployeeArrayAdapterDialogFragmentPresenter with the activity's content resolver, and
 * setListAdapter supplies a StandardEmployeesArrayAdapter. populateListAdapter appends the
 * delivered list to that adapter after the base handling. Both filter switches return false, which
 * matches the adapter's null filter.
 */
package com.by.mato.rolan.partner.employee.view.listAdapters.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.view.listAdapters.StandardEmployeesArrayAdapter;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterDialogFragmentContract;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractArrayAdapterDialogFragment;
import com.by.mato.rolan.timeAndAttendanceRegistration.presenters.StandardEmployeeArrayAdapterDialogFragmentPresenter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Alert dialog for employees list adapter in Time and Attendance Registration.
 */
public final class EmployeeArrayAdapterDialogFragment extends AbstractArrayAdapterDialogFragment<StandardEmployeesArrayAdapter, EmployeeWorkIntervalData> {
    public static final String TAG = "EmployeeArrayAdapterDialogFragment";
    public static EmployeeArrayAdapterDialogFragment newInstance() {
        return new EmployeeArrayAdapterDialogFragment();
    }

    @Override
    public IAbstractArrayAdapterDialogFragmentContract.Presenter setPresenter() {
        // getActivity() is dereferenced here, so this must run while the fragment is attached to
        // an activity.
        return new StandardEmployeeArrayAdapterDialogFragmentPresenter(this, getActivity().getContentResolver());
    }

    @Override
    protected boolean enableListFilter() {
        return false;
    }

    @Override
    protected boolean isFilterEnabled() {
        return false;
    }

    @Override
    protected StandardEmployeesArrayAdapter setListAdapter() {
        return new StandardEmployeesArrayAdapter(getContext());
    }

    @Override
    protected String getDialogTitle() {
        // The title is read from resources on each call, so it follows the current configuration's
        // string.
        return getResources().getString(R.string.title_list_adapter_employees);
    }

    @Override
    public void populateListAdapter(ArrayList<EmployeeWorkIntervalData> dataList) {
        super.populateListAdapter(dataList);
        getListAdapter().addAll(dataList);
    }

    @Override
    protected boolean onNegativeButtonClick(Date selectedDate) {
        // Passes selectedDate straight to the base class and returns its result unchanged.
        return super.onNegativeButtonClick(selectedDate);
    }
}
