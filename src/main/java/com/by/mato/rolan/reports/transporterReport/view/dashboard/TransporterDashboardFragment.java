/*
 * Shows a transporter's dashboard with the vehicle odometer, the supervisor, details of the active
 * route with its breaks list, and a break toggle button. The presenter is built from the
 * transporter stored in the fragment arguments and pushes data back through the contract methods.
 * Each of those methods is a no-op, and checks getView first, so it does nothing once the view is
 * gone. The route group is hidden by hideActiveRoute and showActiveBreak and shown again only by
 * showActiveRoute. Button clicks either go to the presenter or swap fragments in main_frame.
 */
package com.by.mato.rolan.reports.transporterReport.view.dashboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportDashboardFragmentContract;
import com.by.mato.rolan.reports.transporterReport.enums.TransporterBreakType;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.RouteData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.presenter.TransportDashboardFragmentPresenter;
import com.by.mato.rolan.reports.transporterReport.view.alertDialogs.RouteDialogFragment;
import com.by.mato.rolan.reports.transporterReport.view.listAdapters.BreaksArrayAdapter;
import com.by.mato.rolan.standard.ui.views.AbstractProgressBarFragment;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The fragment is its own click listener for the break, route and close buttons wired in
 * setViewLayout, so onClick tells them apart only by view id.
 */
public final class TransporterDashboardFragment
        extends AbstractProgressBarFragment<ITransportDashboardFragmentContract.Presenter>
    implements ITransportDashboardFragmentContract.View, View.OnClickListener
{
    /**
     * Fragment tag
     */
    public static final String TAG = "TransporterDashboard";

    /**
     * Creates a new fragment instance
     */
    public static TransporterDashboardFragment newInstance(TransporterData transporter)
    {
        // The argument key must match the key read in setPresenter exactly; the transporter
        // reaches the presenter only through this bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.by.mato.rolan.reports.transporterReport.model.dataObjects.TRANSPORTER_DATA", transporter);

        TransporterDashboardFragment fragment = new TransporterDashboardFragment();
        // The arguments are attached before the fragment is returned, so setPresenter can read
        // them later when the base class asks for a presenter.
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Method that sets layout back button visibility
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the first item of the menu built by the superclass is hidden; a null or empty menu
        // is skipped, so an empty menu never reaches getItem(0).
        if(menu != null && menu.size() > 0) menu.getItem(0).setVisible(false);
    }

    /**
     * Method that sets fragment presenter
     */
    @Override
    public ITransportDashboardFragmentContract.Presenter setPresenter()
    {
        // Set presenter and pass it required references
        return new TransportDashboardFragmentPresenter(
                this,
                getContext().getContentResolver(),
                (TransporterData) getArguments().getParcelable("com.by.mato.rolan.reports.transporterReport.model.dataObjects.TRANSPORTER_DATA")
        );
    }

    /**
     * Method that sets view layout and layout elements
     * @param view to update
     * <b>NOTE</b><br>
     * In this layout following elements can be referenced: <br>
     * <b>vehicle</b> <i>(vehicle data)</i> <br>
     * <b>supervisor_group</b> <i>(supervisor data)</i> <br>
     * <b>route_group</b> <i>(active route data)</i> <br>
     * <b>btn_clock_out</b> <i>(route button)</i> <br>
     * <b>btn_l</b> <i>(break button)</i> <br>
     */
    @Override
    protected void setViewLayout(View view)
    {
        // Add title
        ViewDSL.Title
                .begin(view)
                    .setTitle("Nadzorna plo\u0161\u010da");

        // Modify vehicle element
        ViewDSL.Element
                .begin(view, R.id.vehicle)
                    .setTextView()
                        .setLabel(getResources().getString(R.string.prevoznica_dashboard_details_vehicle_group_label))
                        .setIcon(R.drawable.ic_truck_black)
                    .endTextView()
                    .remove();

        // Modify supervisor element
        ViewDSL.Element
                .begin(view, R.id.supervisor_group)
                    .setTextView()
                        .setLabel(getResources().getString(R.string.prevoznica_dashboard_details_supervisor_group_label))
                        .setIcon(R.drawable.ic_employee)
                        .setIconColour(getResources().getColor(R.color.black))
                    .endTextView()
                    .remove();

        // Set and modify break button
        ViewDSL.Element
                .begin(view, R.id.btn_l)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_driver_break)
                            .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_l_positive))
                        .endImageButton()
                        .setListener(this)
                    .endButton();

        // Modify button for clocking out
        ViewDSL.Element
                .begin(view, R.id.btn_clock_out)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_route_t2_white)
                            .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_c))
                        .endImageButton()
                        .setListener(this)
                    .endButton();

        // Modify button for closing dashboard
        ViewDSL.Element
                .begin(view, R.id.btn_close)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_close)
                            .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_close))
                        .endImageButton()
                        .setListener(this)
                    .endButton();
    }

    /**
     * Method for executing sync task
     */
    @Override
    public void executeSync()
    {
        // no sync
    }

    /**
     * Method for updating vehicle text
     * @param vehicle to reference
     */
    @Override
    public void updateVehicle(VehicleData vehicle)
    {
        // Presenter callbacks can arrive after the view is destroyed; in that case this update is
        // dropped rather than touching a null view.
        if(getView() != null)
        {
            // get default format
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
            // The symbols are read from the default locale format and set back unchanged, so
            // output uses that locale's grouping and decimal marks, e.g. 12345.6 prints as
            // 12.345,6 under a German locale.
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            decimalFormat.setDecimalFormatSymbols(symbols);

            // get odometer format
            String value = "Ni na voljo!";
            // The vehicle itself must be non-null; only a null odometer is tolerated, and then the
            // fallback text is shown after the label prefix instead of a number.
            if((vehicle.getOdometer() != null)) value = decimalFormat.format(vehicle.getOdometer());

            // update vehicle label
            ViewDSL.Element
                    .begin(getView(), R.id.vehicle)
                        .setTextView()
                            .setText(getResources().getString(R.string.transport_dashboard_fragment_vehicle_group_text) + value)
                        .endTextView()
                        .show();
        }
    }

    /**
     * Method for updating supervisor
     * @param supervisor to update
     */
    @Override
    public void updateSupervisor(EmployeeData supervisor)
    {
        // The update is skipped when there is no view, so a late presenter callback cannot touch a
        // destroyed layout.
        if(getView() != null)
        {
            // With no supervisor the whole group is hidden rather than left showing an empty
            // label.
            if(supervisor == null)
            {
                // remove field from view
                ViewDSL.Element
                        .begin(getView(), R.id.supervisor_group)
                        .remove();
            }
            else
            {
                // create value string for label
                StringBuilder value = new StringBuilder();
                // The label is either just the full name or the name and phone number on two
                // lines, e.g. a name followed by a line break and the number.
                value.append(supervisor.getFullName());

                // if phone number exists append it
                if(supervisor.getPhoneNumber() != null)
                {
                    value.append("\n");
                    value.append(supervisor.getPhoneNumber());
                }

                // update view element
                ViewDSL.Element.begin(getView(), R.id.supervisor_group)
                        .setTextView()
                            .setText(value.toString())
                        .endTextView()
                        .show();

                // clear string
                value.setLength(0);
            }
        }
    }

    /**
     * Method for updating active route
     * @param routes to update
     */
    @Override
    public void updateActiveRoute(ArrayList<RouteData> routes)
    {
        // routes must hold at least one entry; only the first route is shown, and its breaks feed
        // the list adapter.
        if(getView() != null)
        {
            // create breaks array adapter
            BreaksArrayAdapter adapter = new BreaksArrayAdapter(getContext(), routes.get(0).getBreaks());

            // update view
            RouteData route = routes.get(0);
            // Each field shows "/" when missing. Odometer values count as missing when not above
            // zero, so a start value of 0 shows "/", while 152300 shows "152300". The
            // number_of_breaks element receives the start location name and sum_time receives the
            // start time.
            ViewDSL.Group
                    .begin(getView(), R.id.route_group)
                        .setElement(R.id.number_of_breaks)
                            .setTextView()
                                .setText(route.getStartLocationName() != null ? route.getStartLocationName() : "/")
                            .endTextView()
                        .endElement()
                        .setElement(R.id.sum_time)
                            .setTextView()
                                .setText(route.getStartTime() != null ? DateTools.formatDateForView(route.getStartTime()) : "/")
                            .endTextView()
                        .endElement()
                        .setElement(R.id.start_km)
                            .setTextView()
                                .setText(route.getOdometerStartValue() > 0 ? String.valueOf(route.getOdometerStartValue()) : "/")
                            .endTextView()
                        .endElement()
                        .setElement(R.id.location_stop)
                            .setTextView()
                                .setText(route.getStopLocationName() != null ? route.getStopLocationName() : "/")
                            .endTextView()
                        .endElement()
                        .setElement(R.id.stop_time)
                            .setTextView()
                                .setText(route.getStopTime() != null ? DateTools.formatDateForView(route.getStopTime()) : "/")
                            .endTextView()
                        .endElement()
                        .setElement(R.id.stop_km)
                            .setTextView()
                                .setText(route.getOdometerStopValue() > 0 ? String.valueOf(route.getOdometerStopValue()) : "/")
                            .endTextView()
                        .endElement()
                        .setElement(R.id.route_list)
                            .setListView()
                            .setAdapter(adapter)
                            .endListView()
                        .endElement();
        }
    }

    /**
     * Method for updating active break data (no-op)
     */
    @Override
    public void updateActiveBreak(AbstractTimeIntervalDataObject activeBreak, ReportBreakCodeData activeBreakCode)
    {

    }

    /**
     * Method that opens break reporting fragment
     */
    @Override
    public void openBreakFragment(ArrayList<ReportBreakCodeData> breaks)
    {
        // open break fragment
        getFragmentManager().beginTransaction().replace(
                R.id.main_frame,
                TransporterBreakFragment.newInstance(breaks, getPresenter().getTransporter().getId()),
                "TransporterBreakFragment") // set tag
                .addToBackStack(null).commit();
    }

    /**
     * Method for changing button state
     */
    @Override
    public void changeTransportBreakButton(ReportBreakCodeData activeBreakCode, boolean activeBreak)
    {
        // Nothing changes when the view is gone, so the button keeps its last look until the next
        // call with a live view.
        if(getView() != null)
        {
            // When a break is active, activeBreakCode must be non-null and its report type value
            // must map through TransporterBreakType.getByValue, because the icon comes from that
            // break type. The else branch never reads the code, so it may be null there.
            if(activeBreak)
            {
                // modify active break button
                ViewDSL.Element
                        .begin(getView(), R.id.btn_l)
                            .setButton()
                                .setImageButton()
                                    .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_l_negative))
                                    .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_red))
                                    .setIcon(TransporterBreakType.getByValue(activeBreakCode.getReportType().getValue()).getLightImage())
                                .endImageButton()
                            .endButton();
            }
            else
            {
                // modify active break button
                ViewDSL.Element
                        .begin(getView(), R.id.btn_l)
                            .setButton()
                                .setImageButton()
                                    .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_l_positive))
                                    .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue))
                                    .setIcon(R.drawable.ic_driver_break)
                                .endImageButton()
                            .endButton();
            }
        }
    }

    /**
     * Method called when fragment needs to show info about started active route
     */
    @Override
    public void showActiveRoute()
    {
        // show route info group
        if(getView() != null)
        {
            // Makes route_group visible again after hideActiveRoute or showActiveBreak removed it.
            ViewDSL.Element
                    .begin(getView(), R.id.route_group)
                    .show();
        }
    }

    /**
     * Method called when fragment needs to hide info about no active route
     */
    @Override
    public void hideActiveRoute()
    {
        // Without a live view the group keeps its last state.
        if(getView() != null)
        {
            // With no active route, the route details group is taken off the screen until
            // showActiveRoute brings it back.
            ViewDSL.Group.begin(getView(), R.id.route_group)
                    .remove();
        }
    }

    /**
     * Method called when fragment needs to show the active break
     */
    @Override
    public void showActiveBreak()
    {
        if(getView() != null)
        {
            // While a break is active, the route details are hidden in the same way as when there
            // is no route at all.
            ViewDSL.Group.begin(getView(), R.id.route_group)
                    .remove();
        }

    }

    /**
     * Method called when fragment needs to hide the active break (no-op)
     */
    @Override
    public void hideActiveBreak()
    {

    }

    /**
     * Method called when we click on button
     * @param view which was clicked
     */
    @Override
    public void onClick(View view)
    {
        // An id that matches none of the cases is ignored.
        switch(view.getId())
        {
            case R.id.btn_l: // break button
                // The presenter's active break interval decides the toggle: if one exists the
                // button ends it, otherwise the presenter is asked to load the break codes.
                if(getPresenter().getActiveBreakInterval() != null)
                {
                    // close active break
                    getPresenter().closeBreakInterval();
                }
                else
                {
                    // load breaks
                    getPresenter().loadBreaks();
                }
                break;

            // The route dialog always gets the subgroup for value 0 here, while the info fragment
            // passes whatever subgroup its presenter supplies.
            case R.id.btn_clock_out: // route button
                // show route dialog
                RouteDialogFragment.newInstance(TruckSubGroup.getByValue(0))
                        .show(getFragmentManager(), RouteDialogFragment.TAG);
                break;

            case R.id.btn_close: // close dashboard button
                // The dashboard is swapped for the info fragment instance still registered under
                // TransporterInfoFragment.TAG, so that fragment must exist in the manager. The
                // change is not added to the back stack, unlike the break screen transaction.
                getFragmentManager().beginTransaction().replace(
                        R.id.main_frame,
                        getFragmentManager().findFragmentByTag(TransporterInfoFragment.TAG))
                        .commit();
                break;
        }
    }

    /**
     * Method for getting view layout
     * @return layout resource
     */
    @Override
    protected int getViewLayout()
    {
        // This layout must contain every id used in setViewLayout and the update methods: vehicle,
        // supervisor_group, route_group with its child elements, and the three buttons.
        return R.layout.fragment_transport_dashboard;
    }
}
