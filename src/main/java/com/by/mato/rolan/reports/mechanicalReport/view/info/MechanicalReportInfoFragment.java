/*
 * Shows the summary page of one mechanical report and lets the user start it. newInstance stores
 * the report and a read-only flag in the arguments. setPresenter passes both, together with the
 * content resolver, to a MechanicalReportInfoFragmentPresenter. setViewLayout builds the page from
 * the presenter's report with every decision button hidden. The contract methods, such as
 * showStartButton, showAssignButton, the dialog openers and showMechanicalReportDashboardFragment,
 * change that page afterwards. A tap on btn_l starts the report once both location permissions are
 * held, and btn_center pops the back stack.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.info;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportInfoFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportInfoFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.OpenMechanicalReportFoundDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.RunHoursDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.dashboard.MechanicalReportDashboardFragment;
import com.by.mato.rolan.reports.view.AbstractReportInfoFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Objects;

public final class MechanicalReportInfoFragment extends AbstractReportInfoFragment<IMechanicalReportInfoFragmentContract.Presenter> implements IMechanicalReportInfoFragmentContract.View {
    public final static String TAG = "MechanicalReportInfoFragment";

    /**
     * Argument key prefixed with this class's canonical name, which keeps it apart from keys built
     * by other classes.
     */
    public static final String IS_READ_ONLY = MechanicalReportInfoFragment.class.getCanonicalName() + ".IS_READ_ONLY";

    /**
     * Opens the report editable, the same as passing isReadOnly false.
     */
    public static MechanicalReportInfoFragment newInstance(MechanicalReportData mechanicalReportData) {
        return newInstance(mechanicalReportData, false);
    }

    public static MechanicalReportInfoFragment newInstance(MechanicalReportData mechanicalReportData, boolean isReadOnly) {
        Bundle args = new Bundle();
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, mechanicalReportData);
        args.putBoolean(IS_READ_ONLY, isReadOnly);

        MechanicalReportInfoFragment fragment = new MechanicalReportInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public IMechanicalReportInfoFragmentContract.Presenter setPresenter() {
        // A missing arguments Bundle yields a null report and read-only false. A Bundle without
        // IS_READ_ONLY also reads as false, since getBoolean defaults to false.
        return new MechanicalReportInfoFragmentPresenter(
                this,
                requireContext().getContentResolver(),
                getArguments() != null ?
                        (MechanicalReportData) getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA) :
                        null,
                getArguments() != null && getArguments().getBoolean(IS_READ_ONLY)
        );
    }

    @Override
    public String getFragmentTitle() {
        return getResources().getString(R.string.mechanical_report_info_fragment_title);
    }

    @Override
    protected void setViewLayout(View view) {
        // The base layout is built first, and the calls below then adjust that same view.
        super.setViewLayout(view);

        ViewDSL.Title.begin(view)
                .setTitle(getResources().getString(R.string.mechanical_report_fragment_title));

        // The vehicle text reads the presenter's report, so the presenter and its report must
        // already exist when the layout is built. For example, inventory "12" and registration
        // "AB" show as "12 - AB". A null inventory number is left out, so it does not show as
        // "null".
        ViewDSL.Group
                .begin(view, R.id.info_group)
                .setElement(R.id.vehicle)
                    .setImageView()
                        .setImage(R.drawable.ic_digger_black)
                    .endImageView()
                    .setTextView()
                        .setLabel(getResources()
                                .getString(R.string.mechanical_report_dashboard_fragment_vehicle_group))
                        .setText(
                                (getPresenter().getMechanicalReport().getVehicle().getInventoryNumber() != null ? getPresenter().getMechanicalReport().getVehicle().getInventoryNumber() + " - " : "") +
                                getPresenter().getMechanicalReport().getVehicle().getRegistrationNumber()
                        )
                    .endTextView();

        ViewDSL.Group // Remove from view
                .begin(view, R.id.trailers_group)
                .remove();

        ViewDSL.Group // Remove from view
                .begin(view, R.id.accessories_group)
                .remove();

        // Both decision buttons get their icon, text and click listener here but start removed,
        // and the decision_buttons group itself is removed too. showStartButton and
        // showAssignButton later reveal one of them together with the group.
        ViewDSL.Group
                .begin(view, R.id.decision_buttons)
                .setElement(R.id.btn_l) // THIS BUTTON IS FOR STARTING MECHANICAL REPORT
                        .setButton()
                            .setImageButton()
                                .setIcon(R.drawable.ic_arrow_white)
                                .setText(getResources().getString(R.string.mechanical_report_dashboard_details_btn_center_text))
                            .endImageButton()
                        .endButton()
                        .setListener(this)
                        .remove()
                .endElement()
                .setElement(R.id.btn_r)
                        .setButton()
                            .setImageButton()
                                .setIcon(R.drawable.ic_pencil_white)
                                .setText(getResources().getString(R.string.mechanical_report_dashboard_details_btn_asign_text))
                            .endImageButton()
                            .setListener(this)
                        .endButton()
                        .remove()
                .endElement()
                .remove();
    }

    @Override
    public void setNavigationMenu(View view) {
        super.setNavigationMenu(view);

        // Turns the centre navigation button into a close button, which onClick answers by popping
        // the back stack.
        ViewDSL.Group
                .begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_center)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_close)
                            .setText(getResources().getString(R.string.action_close))
                        .endImageButton()
                        .setListener(this);
    }

    @Override
    public void showStartButton() {
        // The view is null before it is created or after it is destroyed. The call then does
        // nothing, and nothing here remembers the requested state for a later view.
        if (getView() != null) {
            // Only btn_l is shown and btn_r is removed, so the start, hide and assign methods
            // leave at most one decision button visible.
            ViewDSL.Group
                    .begin(getView(), R.id.decision_buttons)
                    .setElement(R.id.btn_l)
                        .show()
                    .endElement()
                    .setElement(R.id.btn_r)
                        .remove()
                    .endElement()
                    .show();
        }
    }

    @Override
    public void hideStartButton() {
        if (getView() != null) {
            // Removes both buttons and the group, returning to the state setViewLayout builds.
            ViewDSL.Group
                    .begin(getView(), R.id.decision_buttons)
                    .setElement(R.id.btn_l)
                        .remove()
                    .endElement()
                    .setElement(R.id.btn_r)
                        .remove()
                    .endElement()
                    .remove();
        }
    }

    @Override
    public void showAssignButton() {
        if (getView() != null) {
            // Mirror of showStartButton: btn_r becomes visible with the group while btn_l is
            // removed.
            ViewDSL.Group
                    .begin(getView(), R.id.decision_buttons)
                    .setElement(R.id.btn_l)
                        .remove()
                    .endElement()
                    .setElement(R.id.btn_r)
                        .show()
                    .endElement()
                    .show();
        }
    }

    @Override
    public void showOnSaveFailDialog() {
        OnSaveFailDialogFragment.newInstance().show(getFragmentManager(), OnSaveFailDialogFragment.TAG);
    }

    @Override
    public void showAddOperatingHoursDialog(MechanicalReportData mechanicalReportData) {
        // Opens the run-hours dialog in ADD_RUN_HOURS_STATUS mode for the report passed in.
        // showRunHoursStartDialog opens the same dialog type but takes the report from the
        // presenter.
        RunHoursDialogFragment
                .newInstance(requireFragmentManager(), mechanicalReportData, RunHoursDialogFragment.DialogType.ADD_RUN_HOURS_STATUS, null)
                .show(getFragmentManager(), RunHoursDialogFragment.TAG);
    }

    @Override
    public void showMechanicalReportDashboardFragment(MechanicalReportData mechanicalReportData) {
        // Looks for an existing dashboard by tag. If there is none, the fragment in info_frame is
        // removed and a new dashboard replaces main_frame in one transaction; requireNonNull
        // throws if info_frame is empty. If one exists, that instance is put back into main_frame
        // and mechanicalReportData is not used. Neither transaction is added to the back stack.
        if (requireFragmentManager().findFragmentByTag(MechanicalReportDashboardFragment.TAG) == null) {
            requireFragmentManager()
                    .beginTransaction()
                    .remove(Objects.requireNonNull(requireFragmentManager().findFragmentById(R.id.info_frame)))
                    .replace(R.id.main_frame, MechanicalReportDashboardFragment.newInstance(mechanicalReportData), MechanicalReportDashboardFragment.TAG)
                    .commit();
        } else {
            requireFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_frame, Objects.requireNonNull(requireFragmentManager().findFragmentByTag(MechanicalReportDashboardFragment.TAG)))
                    .commit();
        }
    }

    @Override
    public void showRunHoursStartDialog() {
        // Reads the report from the presenter, so the presenter must already hold it when this is
        // called.
        RunHoursDialogFragment
                .newInstance(
                        requireFragmentManager(),
                        getPresenter().getMechanicalReport(),
                        RunHoursDialogFragment.DialogType.ADD_RUN_HOURS_STATUS,
                        null
                )
                .show(getFragmentManager(), RunHoursDialogFragment.TAG);
    }

    @Override
    public void showFinishActiveMechanicalReportAlert() {
        OpenMechanicalReportFoundDialogFragment.newInstance().show(getFragmentManager(), OpenMechanicalReportFoundDialogFragment.TAG);
    }

    @Override
    public void onClick(View view) {
        // HANDLE BUTTONS
        if (view != null) {
            if (view.getId() == R.id.btn_l) { // THIS BUTTON IS FOR STARTING MECHANICAL REPORT
                // Both coarse and fine location must be granted; if either one is missing, both
                // are requested together.
                if (
                        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
                    getPresenter().startMechanicalReport();
                } else {
                    // The request goes through the activity, so the result with request code PERMISSION_LOCATION
                    // reaches the activity's onRequestPermissionsResult, not this fragment's.
                    ActivityCompat.requestPermissions(
                            requireActivity(),
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            },
                            NavigationDrawerActivity.PermissionConstants.PERMISSION_LOCATION
                    );
                }
            } else if (view.getId() == R.id.btn_center) {
                // Leaves this screen by undoing the latest back-stack entry. With an empty back
                // stack nothing is popped.
                requireFragmentManager().popBackStack();
            }
        }
    }
}
