/*
 * Lists the tasks that have mechanical reports awaiting acceptance. It fetches their ids through
 * MechanicalReportHelper and loads the matching tasks through TaskHelper. Each match becomes a
 * planning-module TaskData holding only id and title, which the inherited
 * TaskListAdapterFragmentPresenter then shows.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.planningModule.contract.ITaskListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.presenter.TaskListAdapterFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;

import java.util.ArrayList;

public final class MechanicalReportTaskListAdapterFragmentPresenter extends TaskListAdapterFragmentPresenter {

    public MechanicalReportTaskListAdapterFragmentPresenter(ITaskListAdapterFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    protected ArrayList<TaskData> getListItems() {
        ArrayList<TaskData> listItems = new ArrayList<>();
        ArrayList<Integer> tasksIds = MechanicalReportHelper.getMechanicalReportTaskIdForAccept(getContentResolver());
        ArrayList<com.by.mato.rolan.listadapters.TaskData> tasksList = TaskHelper.getTasksByIdList(getContentResolver(), tasksIds);
        if (!tasksList.isEmpty()) {
            // The outer loop walks the id list, so rows follow the order of the ids rather than
            // the order of the loaded tasks. An id that appears twice yields two rows, and an id
            // with no loaded task yields none.
            for (int taskId : tasksIds) {
                for (com.by.mato.rolan.listadapters.TaskData taskData : tasksList) {
                    if (taskData.getId() == taskId) {
                        // Converts the list-adapter TaskData into the planning-module TaskData
                        // that the parent presenter expects. The task's name becomes the title.
                        TaskData task = new TaskData();
                        task.setId(taskData.getId());
                        task.setTitle(taskData.getName());
                        listItems.add(task);
                    }
                }
            }
        }

        return listItems;
    }
}
