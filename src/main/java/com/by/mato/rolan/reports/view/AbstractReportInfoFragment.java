/*
 * Base report-details fragment that reuses the fragment_abstract_details_dashboard layout and
 * fills its parts through ViewDSL. setViewLayout strips the layout first; the presenter's update
 * calls then fill the parts in. updateVehicleInfo, updateSupervisorData and updateLocation show
 * their part when they have data and remove it otherwise, while updateStatus always shows the
 * status line. Every update first checks getView(), so a call made while the fragment has no view
 * changes nothing.
 */
package com.by.mato.rolan.reports.view;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.interfaces.IStandardReportInfoView;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

public abstract class AbstractReportInfoFragment<TPresenter extends IAbstractFragmentContract.Presenter> extends AbstractReportFragment<TPresenter> implements IStandardReportInfoView<TPresenter> {

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_abstract_details_dashboard;
    }

    /**
     * Removes the status line, the supervisor and location groups and the button.
     */
    @Override
    protected void setViewLayout(View view) {
        ViewDSL.Element.begin(view, R.id.status).remove();
        // The icon, its colour and the label are set even though the group is then removed. The
        // update methods below only set its text.
        ViewDSL.Element.begin(view, R.id.supervisor_group).setImageView().setImage(R.drawable.ic_employee).setIconColour(getResources().getColor(R.color.black, null)).endImageView()
                .setTextView().setLabel(getResources().getString(R.string.prevoznica_dashboard_details_supervisor_group_label)).endTextView().remove();
        ViewDSL.Element.begin(view, R.id.location_group).setImageView().setImage(R.drawable.ic_location).setIconColour(getResources().getColor(R.color.black, null)).endImageView()
                .setTextView().setLabel(getResources().getString(R.string.prevoznica_dashboard_details_location_group_label)).endTextView().remove();
        ViewDSL.Element.begin(view, R.id.btn_l).remove();
    }

    @Override
    public void updateStatus(ReportStatus status) {
        if (getView() != null) {
            // A null status throws NullPointerException at this switch. Any status other than the
            // three cases sets no text or background, yet the group is still shown afterwards.
            switch (status) {
                case NEW: {
                    // getText() is a string resource id resolved with getString, and getColour()
                    // is a drawable resource id loaded with the two-argument getDrawable and a
                    // null theme.
                    ViewDSL.Element.begin(getView(), R.id.status).setStatusLine().setText(getResources().getString(ReportStatus.NEW.getText())).setBackground(getResources().getDrawable(ReportStatus.NEW.getColour(), null));
                    break;
                }
                case IN_PROGRESS: {
                    ViewDSL.Element.begin(getView(), R.id.status).setStatusLine().setText(getResources().getString(ReportStatus.IN_PROGRESS.getText())).setBackground(getResources().getDrawable(ReportStatus.IN_PROGRESS.getColour(), null));
                    break;
                }
                case FINISHED: {
                    ViewDSL.Element.begin(getView(), R.id.status).setStatusLine().setText(getResources().getString(ReportStatus.FINISHED.getText())).setBackground(getResources().getDrawable(ReportStatus.FINISHED.getColour(), null));
                    break;
                }
            }
            ViewDSL.Group.begin(getView(), R.id.status).show();
        }
    }

    @Override
    public void updateVehicleInfo(VehicleData vehicleData) {
        // vehicleData is dereferenced without a null check, so callers must pass an object. Unlike
        // updateSupervisorData, a null here cannot remove the group.
        if (getView() != null) {
            // Only the registration number decides whether the vehicle is shown. The inventory
            // number, when present, goes on the first line, since string concatenation would print
            // a null one as "null".
            if (vehicleData.getRegistrationNumber() == null || vehicleData.getRegistrationNumber().isEmpty()) {
                ViewDSL.Group.begin(getView(), R.id.vehicle).remove();
            } else {
                // With inventory number "12" and registration "AB-1", the text becomes "12\nAB-1";
                // with no inventory number it is just "AB-1".
                ViewDSL.Element.begin(getView(), R.id.vehicle).setTextView().setText((vehicleData.getInventoryNumber() != null ? vehicleData.getInventoryNumber() + "\n" : "") + vehicleData.getRegistrationNumber()).endTextView().show();
            }
        }
    }

    @Override
    public void updateSupervisorData(EmployeeData employeeData) {
        if (getView() != null) {
            // Only a null employee removes the group. The names themselves are not checked, so a
            // null first or last name is printed as "null" on its line.
            if (employeeData == null) {
                ViewDSL.Group.begin(getView(), R.id.supervisor_group).remove();
            } else {
                ViewDSL.Element.begin(getView(), R.id.supervisor_group).setTextView().setText(employeeData.getFirstName() + "\n" + employeeData.getLastName()).endTextView().show();
            }
        }
    }

    @Override
    public void updateLocation(String location) {
        if (getView() != null) {
            // Null and empty strings are treated alike, but a string of spaces is not empty and
            // would be shown.
            if (location == null || location.isEmpty()) {
                ViewDSL.Element.begin(getView(), R.id.location_group).remove();
            } else {
                ViewDSL.Element.begin(getView(), R.id.location_group).setTextView().setText(location).endTextView().show();
            }
        }
    }
}
