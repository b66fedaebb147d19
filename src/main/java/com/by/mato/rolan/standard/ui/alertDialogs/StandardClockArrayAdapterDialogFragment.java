/*
 * Dialog that lists ClockData entries in a StandardClockArrayAdapter, with its title from a string
 * resource and both filter options turned off. The adapter starts empty. A presenter built on the
 * content resolver delivers items through populateListAdapter, which runs the base handling first
 * and then appends the items to the adapter.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.planningModule.view.listAdapters.StandardClockArrayAdapter;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterDialogFragmentContract;
import com.by.mato.rolan.timeAndAttendanceRegistration.presenters.ClockArrayAdapterDialogFragmentPresenter;

import java.util.ArrayList;

public final class StandardClockArrayAdapterDialogFragment extends
		AbstractArrayAdapterDialogFragment<StandardClockArrayAdapter, ClockData> {

	public static final String TAG = "StandardClockArrayAdapterDialogFragment";	

    public static StandardClockArrayAdapterDialogFragment newInstance() {
        return new StandardClockArrayAdapterDialogFragment();
    }

	@Override
	protected String getDialogTitle() {
		return getResources().getString(R.string.task_list_adapter_fragment_title);
	}

	@Override
	protected StandardClockArrayAdapter setListAdapter() {		
		return new StandardClockArrayAdapter(getContext());
	}

	@Override
	public IAbstractArrayAdapterDialogFragmentContract.Presenter setPresenter() {
		return new ClockArrayAdapterDialogFragmentPresenter(this, getContext().getContentResolver());
	}
	
	@Override
    protected boolean isFilterEnabled() {
        return false;
    }
	
	@Override
	protected boolean enableListFilter(){
		return false;
	}

	@Override
	public void populateListAdapter(ArrayList<ClockData> items) {
		super.populateListAdapter(items);
		// ArrayAdapter.addAll appends to what the adapter already holds; it does not replace it.
		getListAdapter().addAll(items);
	}
}
