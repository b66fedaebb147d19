/*
 * Shows the list of transport reports with status filter buttons and a FAB. setViewLayout labels
 * the filters, creates three status buttons and the list view with this fragment as their click
 * listener, and then calls the presenter's onViewCreated. The TransportFragmentPresenter built in
 * setPresenter holds this view and a content resolver. The view contract methods
 * updateStatusFilter and setListAdapter let the presenter restyle filter buttons and replace the
 * list contents. Tapping a row opens TransportDetailActivity, and the FAB opens a
 * RouteDialogFragment.
 */
package com.by.mato.rolan.reports.transporterReport.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportFragmentContract;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.presenter.TransportFragmentPresenter;
import com.by.mato.rolan.reports.transporterReport.view.alertDialogs.RouteDialogFragment;
import com.by.mato.rolan.reports.transporterReport.view.listAdapters.TransportArrayAdapter;
import com.by.mato.rolan.standard.ui.views.AbstractProgressBarFragment;

import java.util.ArrayList;
import java.util.Timer;

public final class TransportFragment extends AbstractProgressBarFragment<ITransportFragmentContract.Presenter> implements
		ITransportFragmentContract.View, View.OnClickListener, AdapterView.OnItemClickListener {
	private ViewHolder viewHolder;
	private TransportArrayAdapter listAdapter;
	public static final String TAG = "Transport";

	private static final int TIMER_DELAY = 1000;
	private Timer timer;

//----------------------------------------------------------------------------------------------------------------
// Getters and Setters
//----------------------------------------------------------------------------------------------------------------
	private Timer getTimer() {
		return timer;
	}

	private TransportArrayAdapter getListAdapter() {
		return listAdapter;
	}

//----------------------------------------------------------------------------------------------------------------
// Create instance
//----------------------------------------------------------------------------------------------------------------
	public static TransportFragment newInstance(int userId) {
		Bundle args = new Bundle();
		// The user id is stored under this full key string, so any reader must use the identical
		// key to get it back.
		args.putInt("com.by.mato.rolan.dataObjects.UserData.USER_ID", userId);

		TransportFragment fragment = new TransportFragment();
		fragment.setArguments(args);
		return fragment;
	}

//----------------------------------------------------------------------------------------------------------------
// Overrides
//----------------------------------------------------------------------------------------------------------------

	@Override
	public ITransportFragmentContract.Presenter setPresenter() {
		// This needs an attached context, because getContext() supplies the content resolver that
		// is handed to the presenter.
		return new TransportFragmentPresenter(this, getContext().getContentResolver());
	}

	@Override
	public ViewHolder getViewHolder() {
		return viewHolder;
	}

	@Override
	protected int getViewLayout() {
		return R.layout.activity_transport;
	}

	@Override
	protected void setViewLayout(View rootView) {
		// The holder is created before any getViewHolder() call below, because those calls would
		// otherwise dereference null.
		viewHolder = new ViewHolder();

		setLabel(R.id.search_filter, "Iskanje po nizu");

		/* Set status buttons */
		setLabel(R.id.status_filter, "Filtriraj po stanju");

		// Each button is wired with this fragment as its click listener, so its taps reach
		// onClick. The label text comes from the string resource of the status enum value.
		getViewHolder().btnStatusOpen   = setButton(R.id.status_not_accepted_button, getResources().getString(ReportStatus.IN_PROGRESS.getText()), this);
		getViewHolder().btnStatusClosed = setButton(R.id.status_closed_button, getResources().getString(ReportStatus.NEW.getText()), this);
		getViewHolder().btnStatusSigned = setButton(R.id.status_signed_button, getResources().getString(ReportStatus.SIGNED.getText()), this);


		// Row taps reach onItemClick through this listener.
		getViewHolder().listView = setListView(R.id.list_view, this);

		setFab(R.drawable.ic_add_note_black_48dp, this);
		// This call comes last so that the holder buttons and the list view, which setListAdapter
		// writes to, are already assigned.
		getPresenter().onViewCreated();
	}

//----------------------------------------------------------------------------------------------------------------
// Listeners
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No extras are put on the intent, and the clicked position and id are not forwarded.
        startActivity(new Intent(getActivity(), TransportDetailActivity.class));
	}

	@Override
	public void onClick(View v) {
		// The FAB shares this listener with the status buttons, so it is checked first and returns
		// early. It always opens the dialog for the PREKUCNIK truck subgroup.
		if (v.getId() == R.id.fab) {
			RouteDialogFragment.newInstance(TruckSubGroup.PREKUCNIK).show(getFragmentManager(), RouteDialogFragment.TAG);
			return;
		}

		// Any other click comes from a status button. Its raw view id is the only thing passed to
		// the presenter.
		getPresenter().setStatusFilter(v.getId());
	}

//----------------------------------------------------------------------------------------------------------------
// Interface methods
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void updateStatusFilter(Button button, boolean buttonIsActive) {
		// An active filter gets the selected rectangle drawable, and an inactive one gets the
		// plain rectangle.
		if (buttonIsActive) {
			button.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_filter_selected));

		} else {
			button.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_filter));
		}
	}

	@Override
	public void setListAdapter(ArrayList<TransporterData> data) {
		// Each call builds a new adapter that replaces the previous one, rather than updating the
		// old adapter's data.
		listAdapter = new TransportArrayAdapter(getContext(), data);
		getViewHolder().listView.setAdapter(getListAdapter());

		// The title shows the number of items; for example, a list of three reports shows 3. A
		// null list would throw at data.size().
		setListViewTitle("Seznam prevoznic", data.size());
	}

//----------------------------------------------------------------------------------------------------------------
// View data wrapper
//----------------------------------------------------------------------------------------------------------------
	public static class ViewHolder {
		/**
		 * The button fields are public for code outside this class, while the list view and search
		 * text stay private to the fragment.
		 */
		public Button btnStatusOpen, btnStatusSigned, btnStatusClosed;
		private ListView listView;
		private EditText searchText;
	}
}
