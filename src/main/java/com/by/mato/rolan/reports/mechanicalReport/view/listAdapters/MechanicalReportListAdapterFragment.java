/*
 * Shows the list of mechanical reports and sends a tap on a report to the screen that fits its
 * status. The presenter is built from this fragment and its activity. It decides whether filtering
 * is on, and it answers status-button clicks by calling back setStatusFilter with a button id and
 * a colour. Loaded reports arrive through populateListAdapter and replace what the adapter holds,
 * and the adapter reports each finished update so the item count can be redrawn. Every screen
 * change here goes through NavigationDrawerActivity.replaceFragment under the mechanical-reports
 * menu entry.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.LeftMenuItems;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportArrayAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportArrayAdapterFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.info.MechanicalReportInfoFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
Default view list of {@link MechanicalReportData} with menu.
<dl>
    <dt><b>Related activity:</b></dt>
    <dd>{@link com.by.mato.rolan.NavigationDrawerActivity}</dd>
</dl>
 */
public final class MechanicalReportListAdapterFragment
extends AbstractListAdapterFragment<IMechanicalReportArrayAdapterFragmentContract.Presenter, MechanicalReportArrayAdapter, MechanicalReportData>
implements IMechanicalReportArrayAdapterFragmentContract.View, View.OnClickListener
{

    public static final String TAG = MechanicalReportListAdapterFragment.class.getSimpleName();

    public static MechanicalReportListAdapterFragment newInstance() {
        return new MechanicalReportListAdapterFragment();
    }

    @Override
    public IMechanicalReportArrayAdapterFragmentContract.Presenter setPresenter() {
        // Built with requireActivity(), so it can only run while the fragment is attached;
        // otherwise requireActivity throws IllegalStateException.
        return new MechanicalReportArrayAdapterFragmentPresenter(this, requireActivity());
    }

    @Override
    protected boolean isFilterEnabled() {
        return getPresenter().isFilterEnabled();
    }

    @Override
    protected Integer getListName() {
        return R.string.mechanical_report_fragment_title_plural;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_mechanical_report_menu;
    }

    @Override
    protected void setViewLayout(View v) {
        super.setViewLayout(v);
        // In the shared menu layout, the button with id status_not_accepted_button is labelled and
        // coloured as FINISHED here, and only it gets a starting background. All three status
        // buttons click into onClick, which forwards them to the presenter.
        ViewDSL.Group.begin(v, R.id.status_filter_block)
                .setElement(R.id.status_not_accepted_button)
                    .setButton()
                        .setOneLineText()
                            .setText(getResources().getString(ReportStatus.FINISHED.getText()))
                        .endOneText()
                        .setBackground(getResources().getDrawable(ReportStatus.FINISHED.getColour(), null))
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.status_accepted_button)
                    .setButton()
                        .setOneLineText()
                            .setText(getResources().getString(ReportStatus.ACCEPTED.getText()))
                        .endOneText()
                    .setListener(this)
                    .endButton()
                    .endElement()
                .setElement(R.id.status_refused_button)
                    .setButton()
                        .setOneLineText()
                            .setText(getResources().getString(ReportStatus.REFUSED.getText()))
                        .endOneText()
                        .setListener(this)
                    .endButton()
                .endElement();
        // The reset button gets this fragment as its listener before the chain ends with remove().
        ViewDSL.Element.begin(v, R.id.reset_filter_button)
                .setButton()
                    .setListener(this)
                .endButton()
                .remove();

        // btn_left gets show() only for users allowed to accept reports; setNavigationMenu repeats
        // the same check after setting the button up.
        if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
            ViewDSL.Element.begin(v, R.id.btn_left).show();
        }
    }

    @Override
    public void setNavigationMenu(View v) {
        super.setNavigationMenu(v);
        // Sets btn_left's icon, label and listener and ends with remove(); the permission check
        // below then calls show() on it for users who can accept reports.
        ViewDSL.Group.begin(v, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                    .setButton()
                    .setImageButton()
                        .setIcon(R.drawable.ic_task)
                        .setText(getResources().getString(R.string.mechanical_report_array_adapter_fragment_btn_left))
                    .endImageButton()
                        .setListener(this)
                    .endButton()
                .remove();
        if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
            ViewDSL.Element.begin(v, R.id.btn_left).show();
        }
    }

    @Override
    protected boolean enableListFilter() {
        return true;
    }


    @Override
    protected MechanicalReportArrayAdapter setListAdapter() {
        // The callback redraws the item count only while a view exists, since getView() is null
        // before the view is created and after it is destroyed.
        return new MechanicalReportArrayAdapter(requireContext(), new ArrayList<>(), ()-> {if (getView() != null) setItemNumber(getView());});
    }

    @Override
    public void populateListAdapter(ArrayList<MechanicalReportData> items){
        super.populateListAdapter(items);

        // Clearing first makes each call replace the list: loading A and B, then A, B and C,
        // leaves three rows rather than five.
        getListAdapter().clear();
        getListAdapter().addAll(items);
        getListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MechanicalReportData data = getListAdapter().getItem(position);

        if (data != null)
            switch (data.getReportStatus()){
                case NEW:
                    ((NavigationDrawerActivity) requireActivity()).
                            replaceFragment(MechanicalReportInfoFragment.newInstance(data, true),
                                    MechanicalReportInfoFragment.class.getSimpleName(), LeftMenuItems.MECHANICAL_REPORTS);
                    break;

                case FINISHED: case ACCEPTED: case REFUSED:
                    ((NavigationDrawerActivity) requireActivity()).
                            replaceFragment(MechanicalReportViewFragment.newInstance(data),
                                            MechanicalReportViewFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
                    break;

                default:
                    break;
            }
    }

    @Override
    public void onClick (View v) {
        if (v != null) {
            // Highlights the icon with its filled variant, then moves on to the package list.
            if (v.getId() == R.id.btn_left) {
                selectIcon(v, R.drawable.ic_task_filled);
                ((NavigationDrawerActivity)requireActivity()).
                        replaceFragment(MechanicalReportPackageListAdapterFragment.newInstance(),
                                MechanicalReportPackageListAdapterFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
            } else {
                // Status and reset buttons go to the base class first, then the presenter gets the
                // clicked view and the adapter to apply a status filter.
                super.onClick(v);
                getPresenter().setStatusFilter(v, getListAdapter());
            }
        }
    }

    @Override
    public void setStatusFilter(int btnId, int colourId) {
        // Called back by the presenter: it does nothing once the view is gone, and otherwise
        // repaints button btnId with the drawable colourId.
        if (getView() != null)
            ViewDSL.Element.begin(getView().findViewById(btnId))
                    .setButton()
                    .setBackground(getResources().getDrawable(colourId, null));
    }

    @Override
    public boolean executeSyncBeforeLoadList() {
        return true;
    }

}
