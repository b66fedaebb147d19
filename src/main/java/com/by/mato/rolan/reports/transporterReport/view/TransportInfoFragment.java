/*
 * Builds the static part of a transport info screen. setViewLayout sets the section titles and
 * field labels for a summary block, a prevoznica block and a vehicle block, and fills in no
 * values. The presenter created in setPresenter receives this view and the content resolver. The
 * contract methods updatePrevoznica and setListAdapter are the points where data can be pushed
 * into the view. setStatus turns a numeric report status into the status label text and its
 * background.
 */
package com.by.mato.rolan.reports.transporterReport.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportInfoContract;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.presenter.TransportInfoFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public final class TransportInfoFragment extends AbstractNoOptionMenuFragment<ITransportInfoContract.Presenter> implements ITransportInfoContract.View {

//----------------------------------------------------------------------------------------------------------------
// Create instance
//----------------------------------------------------------------------------------------------------------------
	public TransportInfoFragment newInstance(TransporterData transporter) {
		// newInstance is an instance method, so a caller needs an existing fragment to call it.
		// The returned fragment is a new object with an empty argument bundle.
		Bundle args = new Bundle();

		TransportInfoFragment fragment = new TransportInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}
//----------------------------------------------------------------------------------------------------------------
// Overrides
//----------------------------------------------------------------------------------------------------------------
	@Override
	public TransportInfoFragmentPresenter setPresenter() {
		// This requires an attached context, because getContext() supplies the content resolver.
		return new TransportInfoFragmentPresenter(this, getContext().getContentResolver(), null);
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_transport_info;
	}

	@Override
	protected void setViewLayout(View rootView) {
		// Set title
		setLayoutTitle(R.id.status_title, "Info");

		/* Set texts */
		setLabel(R.id.total_drives, "Št. voženj");
		setLabel(R.id.total_time, "Efektivne ure");
		setLabel(R.id.total_distance, "Skupna razdalja");
		setLabel(R.id.quantity, "Št. stojnin");
		setLabel(R.id.total_time, "Skupni čas");

		// Set prevoznica title
		setLayoutTitle(R.id.prevoznica_title, "Prevoznica");

		setLabel(R.id.date, "Datum");
		setLabel(R.id.trawel_order_number, "Št. potnega naloga");
		setLabel(R.id.building_site_number, "Št. gradbišča");
		setLabel(R.id.building_site_name, "Naročnik");

		/* Set vehicle information elements */
		setLayoutTitle(R.id.vehicle_title, "Vozilo");

		setLabel(R.id.vehicle_id, "Šifra vozila");
		setLabel(R.id.vehicle_reg_number, "Registracijska št.");
		setLabel(R.id.vehicle_name, "Naziv");
		setLabel(R.id.vehicle_select, "Izberite vozilo");
		setLabel(R.id.start_kilometers, "Začetni kilometri");
		setLabel(R.id.stop_kilometers, "Končni kilometri");
	}

//----------------------------------------------------------------------------------------------------------------
// Interface methods
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void updatePrevoznica(TransporterData data, VehicleData vehicleData) {

	}

	@Override
	public void setListAdapter(ArrayList<TravelOrderData> data) {
	}

//----------------------------------------------------------------------------------------------------------------
// Initial methods
//----------------------------------------------------------------------------------------------------------------
	private void setStatus(int value) {
		// The method returns early whenever the fragment has no view, for example before its view
		// is created or after it is destroyed, because every step below looks up R.id.status_text.
		if (getView() == null) return;

		TextView statusText = ((TextView) this.getView().findViewById(R.id.status_text));

		/* Set status name */
		statusText.setText(ReportStatus.getStatusByValue(Integer.valueOf(value)).getText());

		/* Set status background */
		switch (ReportStatus.getStatusByValue(value)) {
			case NEW:
				// The status view is looked up again here instead of reusing statusText; both
				// refer to the same R.id.status_text view.
				getView().findViewById(R.id.status_text).setBackground(getContext().getResources().getDrawable(R.drawable.shape_rectangle_solid_light_orange));
				break;
			case SIGNED:
				getView().findViewById(R.id.status_text).setBackground(getContext().getResources().getDrawable(R.drawable.shape_rectangle_light_green_solid));
				break;
			case IN_PROGRESS:
				statusText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rectangle_solid_light_red));
				break;
			default:
				break;
		}
	}
}
