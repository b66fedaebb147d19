/*
 * Lists tasks for mechanical reports and opens the report pager from them, building on the
 * planning module's task list fragment. The presenter is made with the content resolver and
 * supplies tasks through populateListAdapter, which adds them to the adapter after the base class
 * has handled them. Tapping a task opens the pager for that single task id. The left navigation
 * button opens the pager with no arguments, and the centre button pops the back stack.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.LeftMenuItems;
import com.by.mato.rolan.planningModule.contract.ITaskListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.view.listAdapters.AbstractTaskListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportTaskListAdapterFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.MechanicalReportPagerFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Default view list of {@link TaskData} with menu.
 * <dl>
 *     <dt><b>Related activity:</b></dt>
 *     <dd>{@link NavigationDrawerActivity}</dd>
 * </dl>
 */
public final class MechanicalReportTaskListAdapterFragment
extends AbstractTaskListAdapterFragment<MechanicalReportTaskArrayAdapter>
{
    public static final String TAG = "MechanicalReportTaskListAdapterFragment";

    public static MechanicalReportTaskListAdapterFragment newInstance() {
        return new MechanicalReportTaskListAdapterFragment();
    }

    @Override
    public ITaskListAdapterFragmentContract.Presenter setPresenter() {
        return new MechanicalReportTaskListAdapterFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected Integer getListName() {
        return R.string.mechanical_report_task_list_adapter_fragment_dialog_title;
    }

    @Override
    public void setNavigationMenu(View v) {
        super.setNavigationMenu(v);

        ViewDSL.Group.begin(v, R.id.navigation_menu)
            .setElement(R.id.btn_left)
                .setButton()
                    .setImageButton()
                    .setIcon(R.drawable.ic_task)
                    .setText(getResources().getString(R.string.mechanical_report_task_list_adapter_fragment_btn_left))
                .endImageButton()
                .setListener(this)
            .endButton()
            .show()
            .endElement()
            .setElement(R.id.btn_center)
                .setButton()
                    .setImageButton()
                    .setIcon(R.drawable.ic_close)
                    .setText(getResources().getString(R.string.mechanical_report_task_list_adapter_fragment_btn_center))
                .endImageButton()
                .setListener(this)
            .endButton()
            .show()
            .endElement();
    }

    @Override
    protected MechanicalReportTaskArrayAdapter setListAdapter() {
        // The adapter's completion callback redraws the item count only while the fragment has a
        // view.
        return new MechanicalReportTaskArrayAdapter(requireContext(), () -> {if (getView() != null) setItemNumber(getView());});
    }

    @Override
    public void populateListAdapter(ArrayList<TaskData> items){
        super.populateListAdapter(items);
        getListAdapter().addAll(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Integer> ids = new ArrayList<>();
        // requireNonNull turns a missing item at the tapped position into a NullPointerException.
        // The pager receives a one-element list, so tapping task 42 passes [42].
        ids.add(Objects.requireNonNull(getListAdapter().getItem(position)).getId());
        ((NavigationDrawerActivity) requireActivity()).
                replaceFragment(MechanicalReportPagerFragment.newInstance(ids),
                        MechanicalReportPagerFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
    }

    @Override
    public void onClick(View v)
    {
        if (v != null) {
            if (v.getId() == R.id.btn_left) {
                // Highlights the icon, then opens the pager with no task ids and no filter
                // selection.
                selectIcon(v, R.drawable.ic_task_filled);
                ((NavigationDrawerActivity) requireActivity())
                        .replaceFragment(MechanicalReportPagerFragment.newInstance(),
                                MechanicalReportPagerFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
            } else if (v.getId() == R.id.btn_center) {
                // Returns to the previous back-stack entry.
                requireFragmentManager().popBackStack();
            } else {
                // Every other click goes to the base task list fragment.
                super.onClick(v);
            }
        }
    }

}
