/*
 * Shows the day's tasks as a list of ActivityDashboardDataObject items, filled by the presenter
 * through populateListAdapter. The presenter's receiver is registered in onResume and unregistered
 * in onPause, so it is active only while the fragment is resumed. A tap on a row records the row's
 * object and opens a dialog for it. The presenter can also trigger alerts for a denied interval
 * start or a failure.
 */
package com.by.mato.rolan.dashboard.view;

import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.IDailyTaskListAdapterFragmentContract;
import com.by.mato.rolan.dashboard.model.dataObjects.ActivityDashboardDataObject;
import com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterFragmentPresenter;
import com.by.mato.rolan.dashboard.view.alertDialogs.DailyTaskListAdapterOnItemClickDialogFragment;
import com.by.mato.rolan.dashboard.view.alertDialogs.TaskIntervalExistDialogFragment;
import com.by.mato.rolan.dashboard.view.listAdapters.DailyTasksArrayAdapter;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.ClockInFailDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public final class DailyTaskListAdapterFragment extends AbstractListAdapterFragment
        <IDailyTaskListAdapterFragmentContract.Presenter, DailyTasksArrayAdapter, ActivityDashboardDataObject>
        implements IDailyTaskListAdapterFragmentContract.View {
    public static final String TAG = DailyTaskListAdapterFragment.class.getSimpleName();

    /**
     * Set by onItemClick and read by showOnClickMenu. It stays null until the first row is tapped.
     */
    private ActivityDashboardDataObject selectedDataObject;

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired across every
        // resume/pause cycle.
        getPresenter().registerReceiver(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().unregisterReceiver(getContext());
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment DailyTaskListAdapterFragment.
     */
    public static DailyTaskListAdapterFragment newInstance() {
        return new DailyTaskListAdapterFragment();
    }

    @Override
    public IDailyTaskListAdapterFragmentContract.Presenter setPresenter() {
        return new DailyTaskListAdapterFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected Integer getListName() {
        return null;
    }

    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);

        // The not-synced status line gets its text and is then removed, and the navigation menu is
        // removed too. Neither appears on this screen.
        ViewDSL.Element.begin(view, R.id.data_not_synced_alert).setStatusLine()
                .setText(getResources().getString(R.string.daily_task_list_adapter_fragment_data_not_synced_alert))
                .endStatus().remove();
        ViewDSL.Element.begin(view, R.id.navigation_menu).remove();
    }

    @Override
    protected DailyTasksArrayAdapter setListAdapter() {
        return new DailyTasksArrayAdapter(requireContext());
    }

    @Override
    public void populateListAdapter(final ArrayList<ActivityDashboardDataObject> activityDashboardDataObjectDAL) {
        // Items are added only while a view exists, so a call before the view is created or after
        // it is destroyed adds nothing. The title counter shows the size of the passed list; five
        // tasks display "5".
        super.populateListAdapter(activityDashboardDataObjectDAL);

        if (getView() != null) {
            getListAdapter().addAll(activityDashboardDataObjectDAL);

            ViewDSL.Element.begin(getView(), R.id.list_view_title).setStatusLine()
                    .setText(getResources().getString(R.string.priority_danes))
                    .setCounter(String.valueOf(activityDashboardDataObjectDAL.size()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position indexes the adapter, so the stored object is the one behind the tapped row.
        selectedDataObject = getListAdapter().getItem(position);

        showOnClickMenu();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (getView() != null) {
        }
        // Returning true marks the long click as consumed.
        return true;
    }

    @Override
    public void showOnClickMenu() {
        if (getView() != null) {
            // An empty ActivityDashboardDataObject stands in when no row has been selected, so the
            // dialog is never given null.
            DailyTaskListAdapterOnItemClickDialogFragment.newInstance(selectedDataObject != null ? selectedDataObject : new ActivityDashboardDataObject())
                    .show(getFragmentManager(), DailyTaskListAdapterOnItemClickDialogFragment.TAG);
        }
    }

    @Override
    public void hideOnClickMenu() {
        if (getView() != null) {
        }
    }

    @Override
    public void onClick(View view) {
        if (getView() != null) {
            // All four action icons are reset before the clicked one is filled, so at most one
            // shows as selected. A click on btn_close leaves all four outlined.
            deselectIcon();

            if (view.getId() == R.id.btn_close) {
                hideOnClickMenu();

            } else if (view.getId() == R.id.btn_description) {
                selectIcon(view, R.drawable.ic_message_filled);

            } else if (view.getId() == R.id.btn_goto) {
                selectIcon(view, R.drawable.ic_navigation_filled);

            } else if (view.getId() == R.id.btn_document) {
                selectIcon(view, R.drawable.ic_collection_documents_filled);

            } else if (view.getId() == R.id.btn_image) {
                selectIcon(view, R.drawable.ic_collection_images_filled);
            }
        }
    }

    private void deselectIcon() {
        if (getView() != null) {
            deselectIcon(getView().findViewById(R.id.btn_description),
                    R.drawable.ic_message);
            deselectIcon(getView().findViewById(R.id.btn_goto),
                    R.drawable.ic_navigation);
            deselectIcon(getView().findViewById(R.id.btn_document),
                    R.drawable.ic_collection_documents);
            deselectIcon(getView().findViewById(R.id.btn_image),
                    R.drawable.ic_collection_images);
        }
    }

    @Override
    public void showOnIntervalStartDeniedAlert() {
        // Both alerts are shown as dialog fragments tagged with their own TAG.
        TaskIntervalExistDialogFragment.newInstance().show(getFragmentManager(), TaskIntervalExistDialogFragment.TAG);
    }

    @Override
    public void showOnFailAlert() {
        ClockInFailDialogFragment.newInstance().show(getFragmentManager(), ClockInFailDialogFragment.TAG);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_daily_task_list_adapter;
    }
}
