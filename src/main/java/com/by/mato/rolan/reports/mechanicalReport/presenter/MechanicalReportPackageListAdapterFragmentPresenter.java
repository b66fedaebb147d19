/*
 * Shows the packages whose mechanical reports are awaiting acceptance, and lets the user filter
 * them by status. getListItems reads the reports through MechanicalReportHelper and folds them
 * into one MechanicalReportPackageData per package id, and loadListItems hands that list to the
 * view. setStatusFilter flips one of three toggle flags according to the pressed button and
 * repaints all three buttons. It then rebuilds a filter string from every flag still on and passes
 * it to the adapter's filter. The three flags persist across calls, so filters add up until a
 * button is pressed again.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportPackageListAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportPackageData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportPackageArrayAdapter;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;

import java.util.ArrayList;

public final class MechanicalReportPackageListAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IMechanicalReportPackageListAdapterFragmentContract.View, MechanicalReportPackageData> implements IMechanicalReportPackageListAdapterFragmentContract.Presenter {

    /**
     * Toggle state for the not-accepted, accepted and refused buttons. Each is flipped only in
     * setStatusFilter and is read back through the private getters below.
     */
    private boolean btnNotAccept;
    private boolean brnAccept;
    private boolean btnRefused;

    private boolean isNotAcceptBtnClicked() {
        return this.btnNotAccept;
    }

    private boolean isAcceptBtnClicked() {
        return this.brnAccept;
    }

    private boolean isRefusedBtnClicked() {
        return this.btnRefused;
    }

    public MechanicalReportPackageListAdapterFragmentPresenter(IMechanicalReportPackageListAdapterFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    protected void syncJob(final AbstractArrayAdapterFragmentPresenter.Listener listener) {

    }

    @Override
    protected void loadListItems(ArrayList<MechanicalReportPackageData> listItems) {
        getView().populateListAdapter(listItems);
    }

    // Groups the reports awaiting acceptance by their package id.
    @Override
    protected ArrayList<MechanicalReportPackageData> getListItems() {
        ArrayList<MechanicalReportPackageData> mechanicalReportPackageDatas = new ArrayList<>();
        ArrayList<MechanicalReportData> mechanicalReportDatas = MechanicalReportHelper.getMechanicalReportForAccept(getContentResolver());
        if (!mechanicalReportDatas.isEmpty()) {
            for (int j = 0; j < mechanicalReportDatas.size(); j++) {
                // A fresh package object is built for every report, but it is added to the result
                // only when no earlier package has the same id. Otherwise it is thrown away and
                // the report joins the package already in the list.
                MechanicalReportPackageData mechanicalReportPackageData = new MechanicalReportPackageData();
                mechanicalReportPackageData.setId(mechanicalReportDatas.get(j).getTask().getPackageData().getId());
                mechanicalReportPackageData.setTitle(mechanicalReportDatas.get(j).getTask().getPackageData().getOpis());
                mechanicalReportPackageData.addMechanicalReport(mechanicalReportDatas.get(j));
                // The first report cannot match anything in the still-empty list, so it is added
                // directly. For reports with package ids 5, 7, 5, the result is two packages in
                // first-seen order: 5 holding two reports and 7 holding one.
                if (j != 0) {
                    boolean isNotInList = true;
                    for (MechanicalReportPackageData mechanicalReportPackageDataFromList : mechanicalReportPackageDatas) {
                        if (mechanicalReportPackageData.getId() == mechanicalReportPackageDataFromList.getId()) {
                            mechanicalReportPackageDataFromList.addMechanicalReport(mechanicalReportDatas.get(j));
                            isNotInList = false;
                            break;
                        }
                    }
                    if (isNotInList) {
                        mechanicalReportPackageDatas.add(mechanicalReportPackageData);
                    }
                } else {
                    mechanicalReportPackageDatas.add(mechanicalReportPackageData);
                }
            }
        }
        return mechanicalReportPackageDatas;
    }

    @Override
    public void setStatusFilter(View view, MechanicalReportPackageArrayAdapter mechanicalReportPackageArrayAdapter) {
        // Starts disabled and is switched back on below by any flag that is still set. When all
        // three are off, the filter stays disabled.
        setIsFilterEnabled(false);

        // Only the pressed button's flag flips, and the others keep their state. A view with any
        // other id changes no flag but still causes the repaint and the re-filter.
        if (view.getId() == R.id.status_not_accepted_button) {
            this.btnNotAccept = !isNotAcceptBtnClicked();
        } else if (view.getId() == R.id.status_accepted_button) {
            this.brnAccept = !isAcceptBtnClicked();
        } else if (view.getId() == R.id.status_refused_button) {
            this.btnRefused = !isRefusedBtnClicked();
        }

        // Each active status adds the separator "=&" followed by its value, in the fixed order
        // not-accepted, accepted, refused. With accepted and refused on, the string is "=&" +
        // ACCEPTED value + "=&" + REFUSED value. With none on, it is empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (isNotAcceptBtnClicked()) {
            setIsFilterEnabled(true);
            stringBuilder.append("=&");
            stringBuilder.append(ReportStatus.FINISHED.getValue());
        }

        // The not-accepted button uses grey drawables for users allowed to accept reports and
        // orange ones otherwise. In both cases the selected variant marks the flag as on.
        if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
            getView().setStatusFilter(R.id.status_not_accepted_button, isNotAcceptBtnClicked()
                    ? R.drawable.shape_rectangle_solid_gray_selected
                    : R.drawable.shape_rectangle_solid_gray);
        } else {
            getView().setStatusFilter(R.id.status_not_accepted_button, isNotAcceptBtnClicked()
                    ? R.drawable.shape_rectangle_solid_orange_selected
                    : R.drawable.shape_rectangle_solid_light_orange);
        }

        if (isAcceptBtnClicked()) {
            setIsFilterEnabled(true);
            stringBuilder.append("=&");
            stringBuilder.append(ReportStatus.ACCEPTED.getValue());
        }
        getView().setStatusFilter(R.id.status_accepted_button, isAcceptBtnClicked()
                ? R.drawable.shape_rectangle_solid_green_selected
                : R.drawable.shape_rectangle_solid_green);

        if (isRefusedBtnClicked()) {
            setIsFilterEnabled(true);
            stringBuilder.append("=&");
            stringBuilder.append(ReportStatus.REFUSED.getValue());
        }
        getView().setStatusFilter(R.id.status_refused_button, isRefusedBtnClicked()
                ? R.drawable.shape_rectangle_solid_red_selected
                : R.drawable.shape_rectangle_solid_red);

        // The adapter's filter runs on every call, including with the empty string when no status
        // is selected.
        mechanicalReportPackageArrayAdapter.getFilter().filter(stringBuilder.toString());
    }
}
