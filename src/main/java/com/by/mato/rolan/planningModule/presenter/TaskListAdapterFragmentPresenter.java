/*
 * Presenter for the task list: it reads tasks through TaskHelper and passes them to the view.
 * Clicks on the type buttons flip two toggles, and the rule built from them is sent to
 * TaskArrayAdapter's filter. The toggles keep their state from one click to the next. Only the
 * reset button sets both back together and sends the clear-filter constant.
 */
package com.by.mato.rolan.planningModule.presenter;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.contract.ITaskListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.model.helpers.TaskHelper;
import com.by.mato.rolan.planningModule.view.listAdapters.TaskArrayAdapter;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;

import java.util.ArrayList;

/**
 * Implementacja prezentacji danych dla listy zadań
 *
 */
public class TaskListAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<ITaskListAdapterFragmentContract.View, TaskData> implements ITaskListAdapterFragmentContract.Presenter {
    // -------------------------------------------------------------------------------
    // PRIVATE FIELDS INITIALIZATION
    // -------------------------------------------------------------------------------
    private boolean btnTypeTask;
    /**
     * Both toggles start false and change only through setTypeFilter.
     */
    private boolean btnTypeServiceTask;

    // -------------------------------------------------------------------------------
    // OVERRIDE CLASS CONSTRUCTORS
    // -------------------------------------------------------------------------------
    public TaskListAdapterFragmentPresenter(ITaskListAdapterFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }
    // -------------------------------------------------------------------------------
    // GETTERS
    // - Task button clicked check
    // - Service task button clicked check
    // -------------------------------------------------------------------------------
    /**
     * Sprawdzanie czy aktywny jest typ zadania 'ZADANIE'
     */
    private boolean isTaskBtnClicked() {
        return btnTypeTask;
    }
    /**
     * Sprawdzanie czy aktywny jest typ zadania 'SERWIS'
     */
    private boolean isServiceTaskBtnClicked() {
        return btnTypeServiceTask;
    }

    // -------------------------------------------------------------------------------
    // OVERRIDE METHODS OF ABSTRACT CLASS ABSTRACTARRAYADAPTERFRAGMENTPRESENTER
    // -------------------------------------------------------------------------------
    @Override
    protected ArrayList<TaskData> getListItems() {
        // Supplies the list rows by reading tasks through the base class's content resolver.
        return TaskHelper.getTaskList(getContentResolver());
    }
    @Override
    protected void loadListItems(ArrayList<TaskData> items) {
        // Hands the loaded tasks to the view as they are.
        getView().populateListAdapter(items);
    }
    @Override
    protected void syncJob(Listener callback) {}

    // -------------------------------------------------------------------------------
    // FILTER
    // -------------------------------------------------------------------------------
    @Override
    public void setTypeFilter(View view, TaskArrayAdapter taskArrayAdapter) {
        // Filtering starts as disabled on every click and becomes enabled again only when at least
        // one type toggle ends up on.
        this.setIsFilterEnabled(false);

        if (view.getId() == R.id.reset_filter_button) {
            // Reset bypasses the rule builder: the adapter gets CLEAR_FILTER and both toggles are
            // cleared.
            taskArrayAdapter.getFilter().filter(AbstractFilter.CLEAR_FILTER);
            btnTypeTask = false;
            btnTypeServiceTask = false;
        } else {
            // Only the two type buttons flip a toggle; any other id falls through and just
            // rebuilds the rule from the current state.
            if (view.getId() == R.id.type_task) {
                btnTypeTask = !isTaskBtnClicked();
            } else if (view.getId() == R.id.type_service_task) {
                btnTypeServiceTask = !isServiceTaskBtnClicked();
            }

            // The rule joins one "=&" + type value pair per active toggle, task type first. For
            // example, with only the service toggle on it is "=&" + SERVICE_TASK value, and with
            // none on it is empty.
            StringBuilder rule = new StringBuilder();
            if (isTaskBtnClicked()) {
                this.setIsFilterEnabled(true);
                rule.append("=&");
                rule.append(TaskType.BASIC_TASK.getValue());
            }
            if (isServiceTaskBtnClicked()) {
                this.setIsFilterEnabled(true);
                rule.append("=&");
                rule.append(TaskType.SERVICE_TASK.getValue());
            }

            // An empty rule is still passed to the filter, which decides how to treat it.
            taskArrayAdapter.getFilter().filter(rule.toString());
        }
    }
}
