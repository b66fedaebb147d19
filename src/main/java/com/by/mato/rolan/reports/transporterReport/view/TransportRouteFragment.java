/*
 * Shows route totals for a transport, with a FAB and two status filter buttons. The instance
 * method newInstance stores a travel order and a vehicle type in the arguments. onClick reads that
 * vehicle type back to open a RouteDialogFragment for the matching truck subgroup, and sends any
 * other click's view id to the TransportRouteFragmentPresenter built in setPresenter. The
 * updateStatusFilter callback maps a button id back to the matching holder button and restyles it,
 * so it relies on setViewLayout having filled the holder.
 */
package com.by.mato.rolan.reports.transporterReport.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportRouteFragmentContract;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.presenter.TransportRouteFragmentPresenter;
import com.by.mato.rolan.reports.transporterReport.view.alertDialogs.RouteDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;

import java.util.ArrayList;

public final class TransportRouteFragment extends AbstractNoOptionMenuFragment<ITransportRouteFragmentContract.Presenter>
		implements ITransportRouteFragmentContract.View, View.OnClickListener, AdapterView.OnItemClickListener {
	private ViewHolder viewHolder;

//----------------------------------------------------------------------------------------------------------------
// Getters and Setters
//----------------------------------------------------------------------------------------------------------------
	private ViewHolder getViewHolder() {
		return viewHolder;
	}

//----------------------------------------------------------------------------------------------------------------
// Create instance
//----------------------------------------------------------------------------------------------------------------
	public TransportRouteFragment newInstance(TravelOrderData travelOrder, int vehicleType) {
		Bundle args = new Bundle();
		// These key strings must match the code that reads them back. onClick reads VEHICLE_TYPE,
		// and the travel order is stored as a Parcelable.
		args.putParcelable("com.by.mato.rolan.listadapters.TravelOrderData.TRAVEL_ORDER_DATA", travelOrder);
		args.putInt("VEHICLE_TYPE", vehicleType);

		TransportRouteFragment fragment = new TransportRouteFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This variant sets no arguments. The FAB branch of onClick reads VEHICLE_TYPE from
	 * getArguments(), so that branch expects a fragment built by the other newInstance.
	 */
	public static TransportRouteFragment newInstance() {
		return new TransportRouteFragment();
	}
//----------------------------------------------------------------------------------------------------------------
// Overrides
//----------------------------------------------------------------------------------------------------------------
	@Override
	public TransportRouteFragmentPresenter setPresenter() {
		// This needs an attached context for the content resolver that is handed to the presenter.
		return new TransportRouteFragmentPresenter(this, getContext().getContentResolver());
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_transport_route;
	}

	@Override
	protected void setViewLayout(View rootView) {
		setLabel(R.id.total_drives, "Št. voženj");
		// These totals are fixed strings and are not computed from the travel order in the
		// arguments.
		setText(R.id.total_drives, "5", true, null, false);

		setLabel(R.id.total_time, "Efektivne ure");
		setText(R.id.total_time, "02:25", true, null, false);

		setLabel(R.id.total_distance, "Skupna razdalja");
		setText(R.id.total_distance, "35 km", true, null, false);

		/* Fab */
		setFab(R.drawable.ic_add_black_48dp, this);

		// The holder is built after the labels and the FAB. The two buttons are found directly in
		// rootView, and this method attaches no click listener to them.
		viewHolder = new ViewHolder();
		viewHolder.btnStatusClosed = (Button) rootView.findViewById(R.id.status_closed_button);
		viewHolder.btnStatusOpen = (Button) rootView.findViewById(R.id.status_not_accepted_button);
	}

//----------------------------------------------------------------------------------------------------------------
// Interface methods
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void setListAdapter(ArrayList<TravelOrderData> data) {
	}

	@Override
	public void updateStatusFilter(int viewId, boolean isActiveFilter) {
		// Only the two known button ids are handled, and any other id is ignored. The holder is
		// null before setViewLayout, so this must run after the layout is built.
		if (viewId == R.id.status_closed_button) {
			setButtonBackgtound(getViewHolder().btnStatusClosed, isActiveFilter);
		} else if (viewId == R.id.status_not_accepted_button) {
			setButtonBackgtound(getViewHolder().btnStatusOpen, isActiveFilter);
		}
	}

//----------------------------------------------------------------------------------------------------------------
// Initial methods
//----------------------------------------------------------------------------------------------------------------
	private void setButtonBackgtound(Button button, boolean isActiveFilters) {
		// A selected filter uses the highlighted rectangle drawable, and any other filter uses the
		// plain one; TransportFragment uses the same pair.
		if (isActiveFilters) {
			button.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_filter_selected));

		} else {
			button.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_filter));
		}
	}

//----------------------------------------------------------------------------------------------------------------
// Listeners
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		/* If listener is for FAB, open Dialog*/
		if (v.getId() == R.id.fab) {
			// The stored int is mapped back to a truck subgroup by getByValue, and that subgroup
			// decides which dialog variant opens.
			RouteDialogFragment.newInstance(TruckSubGroup.getByValue(getArguments().getInt("VEHICLE_TYPE")))
					.show(getFragmentManager(), RouteDialogFragment.TAG);
			return;
		}

		// Every click other than the FAB passes its raw view id to the presenter.
		getPresenter().setStatusFilter(v.getId());
	}

//----------------------------------------------------------------------------------------------------------------
// View data wrapper
//----------------------------------------------------------------------------------------------------------------
	public static class ViewHolder {
		private Button btnStatusOpen, btnStatusClosed;
		private ListView listView;
	}
}
