package com.by.mato.rolan.reports.transporterReport.view.dashboard;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransporterInfoFragmentContract;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.AccessoriesData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.presenter.TransporterInfoFragmentPresenter;
import com.by.mato.rolan.reports.transporterReport.view.alertDialogs.RouteDialogFragment;
import com.by.mato.rolan.reports.view.AbstractReportInfoFragment;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

/**
 * Info screen for a transporter, with the start-route button that leads to
 * TransporterDashboardFragment. The trailer and accessory groups start removed and are shown only
 * when their update methods receive a non-empty list.
 */
public final class TransporterInfoFragment
        extends AbstractReportInfoFragment<ITransporterInfoFragmentContract.Presenter>
    implements ITransporterInfoFragmentContract.View
{
    /**
     * Fragment tag
     */
    public static final String TAG = "TransporterInfoFragment";

    /**
     * Creates a new fragment instance
     */
    public static TransporterInfoFragment newInstance(TransporterData transporter)
    {
        Bundle bundle = new Bundle();
        // Same key as in setPresenter and in TransporterDashboardFragment, and both fragments read
        // the same TransporterData from it.
        bundle.putParcelable("com.by.mato.rolan.reports.transporterReport.model.dataObjects.TRANSPORTER_DATA", transporter);

        TransporterInfoFragment fragment = new TransporterInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Method that sets fragment presenter
     */
    @Override
    public ITransporterInfoFragmentContract.Presenter setPresenter()
    {
        // Set presenter and pass it required references
        return new TransporterInfoFragmentPresenter(
                this,
                getContext().getContentResolver(),
                (TransporterData) getArguments().getParcelable("com.by.mato.rolan.reports.transporterReport.model.dataObjects.TRANSPORTER_DATA")
        );
    }

    /**
     * Method for setting layout
     * @param view to reference
     */
    @Override
    protected void setViewLayout(View view)
    {
        // update layout
        super.setViewLayout(view);

        // update vehicle label
        ViewDSL.Element
                .begin(view, R.id.vehicle)
                    .setTextView()
                        .setLabel(getResources().getString(R.string.prevoznica_dashboard_details_vehicle_group_label))
                        .setIcon(R.drawable.ic_truck_black)
                        .endTextView()
                        .remove();

        // remove trailers
        ViewDSL.Group
                .begin(view, R.id.trailers_group)
                .remove();

        // remove accessories
        ViewDSL.Group
                .begin(view, R.id.accessories_group)
                .remove();

        // Modify route button
        ViewDSL.Element
                .begin(view, R.id.btn_clock_out)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_route_t2_white)
                            .setText(getResources().getString(R.string.prevoznica_dashboard_details_start_route_btn_text))
                        .endImageButton()
                        .setListener(this)
                    .endButton();

        // Modify button for closing dashboard
        ViewDSL.Element
                .begin(view, R.id.btn_close)
                    .setButton()
                        .setImageButton()
                        .setText(getResources().getString(R.string.prevoznica_dashboard_details_btn_close_text))
                    .endImageButton()
                .endButton();
    }

    /**
     * Method for updating trailer info screen
     * @param trailers to update
     * <b>NOTE</b><br>
     * Reference elements of the layout that you want to hide or show: <br>
     * <b>trailers_group</b> <i>(group literal)</i> <br>
     * <b>trailer_a</b> <i>(trailer info literal)</i> <br>
     * <b>trailer_b</b> <i>(trailer info literal)</i> <br>
     * <b>trailer_c</b> <i>(trailer info literal)</i> <br>
     */
    @Override
    public void updateTrailerInfo(ArrayList<VehicleData> trailers)
    {
        if(getView() != null)
        {
            // A null or empty list removes the group. At most three trailers are shown and any
            // further entries are ignored.
            if(trailers != null && !trailers.isEmpty())
            {
                // set first trailer and remove the others
                ViewDSL.Group
                        .begin(getView(), R.id.trailers_group)
                            .setLabel(getResources().getString(R.string.prevoznica_dashboard_details_trailer_group_label))
                            .setElement(R.id.trailer_a)
                                .setTextView()
                                    .setText(trailers.get(0).getRegistrationNumber())
                                .endTextView()
                            .endElement()
                            .setElement(R.id.trailer_b)
                            .endElement()
                            .remove()
                            .setElement(R.id.trailer_c)
                            .endElement()
                            .remove();

                // show second trailer
                if(trailers.size() >= 2) ViewDSL.Group
                        .begin(getView(), R.id.trailers_group)
                            .setElement(R.id.trailer_b)
                                .setTextView()
                                    .setText(trailers.get(1).getRegistrationNumber())
                                .endTextView()
                                .show()
                            .endElement()
                            .setElement(R.id.trailer_c)
                            .endElement()
                            .remove();

                // show third trailer
                if(trailers.size() >= 3) ViewDSL.Group
                        .begin(getView(), R.id.trailers_group)
                            .setElement(R.id.trailer_c)
                                .setTextView()
                                    .setText(trailers.get(2).getRegistrationNumber())
                                .endTextView()
                                .show()
                            .endElement();

                // The group is shown only after its slots are settled.
                ViewDSL.Group
                        .begin(getView(), R.id.trailers_group)
                        .show();
            }
            else
            {
                // remove view if it has been added before
                ViewDSL.Group
                        .begin(getView(), R.id.trailers_group)
                        .remove();
            }
        }
    }

    /**
     * Method for updating accessories info screen
     * @param accessories to update
     * <b>NOTE</b><br>
     * Reference elements of the layout that you want to hide: <br>
     * <b>accessories_group</b> <i>(group literal)</i> <br>
     */
    @Override
    public void updateAccessoriesInfo(ArrayList<AccessoriesData> accessories)
    {
        if(getView() != null)
        {
            // Only the group's visibility depends on the list; no accessory data is written into
            // the view here.
            if(accessories != null && !accessories.isEmpty())
            {
                // show group
                ViewDSL.Group
                        .begin(getView(), R.id.accessories_group)
                        .show();
            }
            else
            {
                // remove view if it has been added before
                ViewDSL.Group
                        .begin(getView(), R.id.accessories_group)
                        .remove();
            }
        }
    }

    /**
     * Method that opens route reporting dialog fragment
     * @param truckSubgroup to reference
     */
    @Override
    public void showAddRouteDialog(TruckSubGroup truckSubgroup)
    {
        RouteDialogFragment.newInstance(truckSubgroup)
                .show(getFragmentManager(), RouteDialogFragment.TAG);
    }

    /**
     * Method that opens transporter dashboard
     */
    @Override
    public void showTransportDashboardFragment(TransporterData transporter)
    {
        // On the first open, a new dashboard is created under its tag and the fragment in
        // info_frame is removed, so a fragment must sit there. Later opens reuse the tagged
        // instance, keeping its state.
        if(getFragmentManager().findFragmentByTag(TransporterDashboardFragment.TAG) == null)
        {
            // start fragment manager
            getFragmentManager().beginTransaction()
                    .remove(getFragmentManager().findFragmentById(R.id.info_frame))
                    .replace(
                            R.id.main_frame,
                            TransporterDashboardFragment.newInstance(transporter),
                            TransporterDashboardFragment.TAG) // set tag
                    .commit();
        }
        else
        {
            // replace Info for Dashboard fragment
            getFragmentManager().beginTransaction()
                    .replace(
                            R.id.main_frame,
                            getFragmentManager().findFragmentByTag(TransporterDashboardFragment.TAG))
                    .commit();
        }
    }

    /**
     * Method called when we click on button
     * @param view which was clicked
     */
    @Override
    public void onClick(View view)
    {
        // The base class handles its own buttons first; only the route button is handled here, by
        // letting the presenter open the transporter.
        super.onClick(view);
        switch(view.getId())
        {
            case R.id.btn_clock_out: // route button
                getPresenter().openTransporter();
                break;
        }
    }

    /**
     * Method that returns title of fragment as string
     */
    @Override
    public String getFragmentTitle()
    {
        return "Info" + " \n";
    }
}
