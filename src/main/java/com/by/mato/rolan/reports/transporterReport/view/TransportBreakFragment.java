/*
 * Shows an info panel with a title, two labelled fields holding fixed text values, and a floating
 * action button. setViewLayout fills the panel and registers this fragment as the button's click
 * listener. TransportDetailActivity builds the fragment through the instance method newInstance
 * and adds it as a page of its view pager.
 */
package com.by.mato.rolan.reports.transporterReport.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.transporterReport.presenter.TransportInfoFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;

public final class TransportBreakFragment extends AbstractNoOptionMenuFragment<TransportInfoFragmentPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener {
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
	public TransportBreakFragment newInstance() {
		// newInstance is an instance method, so a caller first constructs a throwaway fragment and
		// then calls it, as TransportDetailActivity does. The returned fragment is a separate
		// object that carries an empty argument bundle.
		Bundle args = new Bundle();

		TransportBreakFragment fragment = new TransportBreakFragment();
		fragment.setArguments(args);
		return fragment;
	}

//----------------------------------------------------------------------------------------------------------------
// Overrides
//----------------------------------------------------------------------------------------------------------------

	@Override
	public TransportInfoFragmentPresenter setPresenter() {
		return null;
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_transporter_break;
	}

	@Override
	protected void setViewLayout(View rootView) {
		// The holder is replaced each time the layout is built, so references held from an earlier
		// view are dropped.
		viewHolder = new ViewHolder();

		// Set title
		setLayoutTitle(R.id.status_title, "Info");

		/* Set texts */
		setLabel(R.id.quantity, "Št. stojnin");
		// The quantity and total time shown here are fixed strings. They are not read from a
		// presenter or from the fragment arguments.
		setText(R.id.quantity, "3", true, null, false);

		setLabel(R.id.total_time, "Skupni čas");
		setText(R.id.total_time, "00:45", true, null, false);

		/* Fab */
		setFab(R.drawable.ic_add_black_48dp, this);
	}

//----------------------------------------------------------------------------------------------------------------
// Listeners
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Taps on the FAB arrive here, because setViewLayout registered this fragment as the FAB
	 * listener.
	 */
	@Override
	public void onClick(View v) {

	}

//----------------------------------------------------------------------------------------------------------------
// View data wrapper
//----------------------------------------------------------------------------------------------------------------
	private static class ViewHolder {
		private ListView listView;
	}
}
