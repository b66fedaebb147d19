/*
 * Task list fragment built on AbstractTaskListAdapterFragment, which supplies the presenter-driven
 * filter flag and turns on the list filter. It creates a presenter from the context's content
 * resolver and a TaskArrayAdapter whose completion callback updates the item count. It makes
 * itself the click listener for the type and reset buttons. Data from the presenter comes in
 * through populateListAdapter, where the base class handles it first and then the items are
 * appended to the adapter.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.view.View;

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterOnItemClickMenu;
import com.by.mato.rolan.planningModule.contract.ITaskListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.presenter.TaskListAdapterFragmentPresenter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class TaskListAdapterFragment extends AbstractTaskListAdapterFragment<TaskArrayAdapter> {
    public static final String TAG = "TaskListAdapterFragment";

    public TaskListAdapterFragment() { }

    @NonNull
    public static TaskListAdapterFragment newInstance() {
        return new TaskListAdapterFragment();
    }

    @Override
    public ITaskListAdapterFragmentContract.Presenter setPresenter() {
        // requireContext() throws IllegalStateException if the fragment is not attached, so the
        // presenter can be created only after attachment.
        return new TaskListAdapterFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected Integer getListName() {
        return R.string.task_list_adapter_fragment_title;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_standard_list_with_filter_adapter;
    }

    @Override
    protected void setViewLayout(@NonNull View view) {
        // The base setup runs first, so the buttons below are configured on the layout it has
        // prepared.
        super.setViewLayout(view);

        // The basic-task label comes from TaskType, while the service-task label comes from
        // DailyTaskListAdapterOnItemClickMenu; changing either enum's resource changes the
        // matching button text.
        ViewDSL.Group.begin(view, R.id.type_filter_block)
                .setElement(R.id.type_task)
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(TaskType.BASIC_TASK.getText()))
                .endOneText()
                .setListener(this)
                .endButton()
                .endElement()

                .setElement(R.id.type_service_task)
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(DailyTaskListAdapterOnItemClickMenu.SERVICE_TASK.getText()))
                .endOneText()
                .setListener(this)
                .endButton()
                .endElement();

        // The reset button reports to this fragment through the same listener as the type buttons.
        ViewDSL.Element.begin(view, R.id.reset_filter_button)
                .setButton()
                .setListener(this);
    }

    @Override
    protected TaskArrayAdapter setListAdapter() {
        return new TaskArrayAdapter(requireContext(), () -> {
            // getView() is null before the view is created and after it is destroyed; the check
            // skips the count update in those states.
            if(getView() != null) setItemNumber(getView());
        });
    }

    @Override
    public void populateListAdapter(ArrayList<TaskData> data) {
        super.populateListAdapter(data);
        // addAll appends, so items already in the adapter stay unless the base call removes them.
        getListAdapter().addAll(data);
    }
}
