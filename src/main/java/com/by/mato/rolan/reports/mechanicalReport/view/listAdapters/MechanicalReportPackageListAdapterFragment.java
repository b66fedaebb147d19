/*
 * Lists mechanical report packages and opens the report pager for the tasks of a chosen package.
 * Tapping a package starts LoadTasks on the thread pool. LoadTasks reads the package's tasks
 * through TaskHelper in the background and passes back only their ids. The pager then opens with
 * those ids and with the ids parsed from the filter's searching text. The presenter is built with
 * the content resolver, supplies the items and answers status-button clicks through
 * setStatusFilter. The left navigation button opens the pager without a task list, and the centre
 * button pops the back stack.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.LeftMenuItems;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportPackageListAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportPackageData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportPackageListAdapterFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.MechanicalReportPagerFragment;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
 * Default view list of {@link MechanicalReportPackageData} with menu.
 * <dl>
 *     <dt><b>Related activity:</b></dt>
 *     <dd>{@link NavigationDrawerActivity}</dd>
 * </dl>
 */
public final class MechanicalReportPackageListAdapterFragment
extends AbstractListAdapterFragment<IMechanicalReportPackageListAdapterFragmentContract.Presenter, MechanicalReportPackageArrayAdapter, MechanicalReportPackageData>
implements IMechanicalReportPackageListAdapterFragmentContract.View
{
    public static final String TAG = MechanicalReportPackageListAdapterFragment.class.getSimpleName();

    /**
     * Loads the tasks of one package: execution takes the package id as its only argument, and the
     * listener receives the task ids in the order the helper returned them.
     */
    private static class LoadTasks extends AbstractAsyncTask<LoadTasks.OnCompleteListener, Integer, Void, ArrayList<TaskData>> {
        public static final String TAG = LoadTasks.class.getSimpleName();

        public interface OnCompleteListener {
            /**
             * Receives the ids of the tasks loaded in the background.
             * @param items List of task ids.
             */
            void onComplete(ArrayList<Integer> items);
        }

        public LoadTasks(ContentResolver cr, OnCompleteListener listener) {
            super(TAG, cr, listener);
        }

        @Override
        protected ArrayList<TaskData> backgroundTask(Integer... args) {
            // args[0] is the package id passed to executeOnExecutor; executing with no argument
            // throws ArrayIndexOutOfBoundsException.
            return TaskHelper.getTaskIdListByPackageId(getContentResolver(), args[0]);
        }

        @Override
        protected void postTask(ArrayList<TaskData> result)
        {
            // Reduces each TaskData to its id. An empty result still reaches the listener as an
            // empty list, so the pager opens with no tasks.
            ArrayList<Integer> ids = new ArrayList<>();
            if (!result.isEmpty()) {
                for (int i = 0; i < result.size(); ++i) {
                    ids.add(result.get(i).getId());
                }
            }

            getListener().onComplete(ids);
        }
    }

    public static MechanicalReportPackageListAdapterFragment newInstance() {
        return new MechanicalReportPackageListAdapterFragment();
    }

    @Override
    public IMechanicalReportPackageListAdapterFragmentContract.Presenter setPresenter() {
        return new MechanicalReportPackageListAdapterFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected Integer getListName() {
        return R.string.mechanical_report_package_list_adapter_fragment_dialog_title;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_mechanical_report_menu;
    }

    @Override
    protected void setViewLayout(View v) {
        super.setViewLayout(v);

        // Same layout and buttons as the report list, but here the first status button is labelled
        // and coloured as NOT_ACCEPTED, and only it gets a starting background.
        ViewDSL.Group.begin(v, R.id.status_filter_block)
                .setElement(R.id.status_not_accepted_button)
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(ReportStatus.NOT_ACCEPTED.getText()))
                .endOneText()
                .setBackground(getResources().getDrawable(ReportStatus.NOT_ACCEPTED.getColour(), null))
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
                .setText(getResources().getString((ReportStatus.REFUSED.getText())))
                .endOneText()
                .setListener(this)
                .endButton()
                .endElement();
        // Unlike the report list, the reset button gets no listener before remove().
        ViewDSL.Element.begin(v, R.id.reset_filter_button)
                .remove();
    }

    @Override
    public void setNavigationMenu(View v) {
        super.setNavigationMenu(v);

        // Both buttons are shown with no permission check; their clicks land in onClick.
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
    protected boolean enableListFilter() {
        return true;
    }

    @Override
    protected MechanicalReportPackageArrayAdapter setListAdapter() {
        // Redraws the item count when the adapter's filter finishes, but only while a view exists.
        return new MechanicalReportPackageArrayAdapter(requireContext(), () -> {if (getView() != null) setItemNumber(getView());});
    }

    @Override
    public void populateListAdapter(ArrayList<MechanicalReportPackageData> items){
        super.populateListAdapter(items);
        // Without a view nothing is added, so items delivered after the view is destroyed are
        // dropped.
        if (getView() != null) {
            getListAdapter().addAll(items);

            // After adding the items, hands the whole view and the adapter to the presenter's
            // setStatusFilter, the same method a status-button click calls with the clicked
            // button.
            getPresenter().setStatusFilter(getView(), getListAdapter());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MechanicalReportPackageData item = getListAdapter().getItem(position);

        if (item != null) {
            // The filter text is read now, at click time. The pager is opened later, when the
            // background load finishes, and only if this screen is still shown.
            SparseArray<String> selected = getListAdapter().getFilter().getSearchingText();
            // The package id becomes args[0] of LoadTasks; THREAD_POOL_EXECUTOR lets this load run
            // alongside other AsyncTasks instead of queueing behind them.
            new LoadTasks(requireContext().getContentResolver(),
                    items -> {
                        // Checked first because requireActivity throws IllegalStateException once
                        // the fragment is detached.
                        if (isAdded())
                            ((NavigationDrawerActivity) requireActivity()).
                                replaceFragment(MechanicalReportPagerFragment.newInstance(items, convertSparseArrayToArrayList(selected)),
                                        MechanicalReportPagerFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
                    })
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getId());
        }
    }

    @Override
    public void onClick (View v) {
        if (v != null) {
            if (v.getId() == R.id.btn_left) {
                selectIcon(v, R.drawable.ic_task_filled);
                // The pager gets null as its task list, so only the ids parsed from the filter
                // text go with it.
                SparseArray<String> selected = getListAdapter().getFilter().getSearchingText();

                ((NavigationDrawerActivity) requireActivity())
                        .replaceFragment(MechanicalReportPagerFragment.newInstance(null, convertSparseArrayToArrayList(selected)),
                                MechanicalReportPagerFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);

            } else if (v.getId() == R.id.btn_center) {
                    // Closes this screen by returning to the previous back-stack entry.
                    requireFragmentManager().popBackStack();
            } else {
                // Status buttons get the base handling first, then the presenter filters by the
                // clicked view.
                super.onClick(v);

                getPresenter().setStatusFilter(v, getListAdapter());
            }
        }
    }

    // Parses the ids separated by "=&" in the searching text stored under key 0.
    private ArrayList<Integer> convertSparseArrayToArrayList(SparseArray<String> items) {
        // Example: "3=&7=&" splits into "3" and "7" because split drops trailing empty pieces,
        // giving [3, 7]. "=&5" gives an empty first piece, which is skipped. Text with no
        // separator, such as a lone "5", yields an empty list, and a non-numeric piece throws
        // NumberFormatException.
        ArrayList<Integer> selectedIds = new ArrayList<>();

        if (items != null && items.size() > 0
                && items.get(0).contains("=&"))
                for (String id : items.get(0).split("=&")) {
                    if (!id.isEmpty())
                        selectedIds.add(Integer.parseInt(id));
                }

        return selectedIds;
    }

    @Override
    public void setStatusFilter(int btnId, int colourId) {
        // Called back by the presenter: it does nothing without a view, and otherwise repaints
        // button btnId with the drawable colourId.
        if (getView() != null)
            ViewDSL.Element.begin(getView().findViewById(btnId))
                    .setButton()
                    .setBackground(getResources().getDrawable(colourId, null));
    }
}
