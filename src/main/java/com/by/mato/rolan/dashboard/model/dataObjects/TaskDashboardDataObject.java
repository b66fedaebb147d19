/*
 * A dashboard item that adds a planning-module TaskData to the shared base fields. It parcels the
 * base block followed by the task and reads both back in the same order through CREATOR.
 */
package com.by.mato.rolan.dashboard.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;

public final class TaskDashboardDataObject extends AbstractDashboardDataObject {

    /**
     * Key built from the canonical class name. It is a different string from
     * DailyTaskData.TASK_DATA.
     */
    public static final String TASK_DATA = TaskDashboardDataObject.class.getCanonicalName() + ".TASK_DATA";

    private TaskData task;

    public TaskData getTask() {
        return task;
    }

    public void setTask(TaskData task) {
        this.task = task;
    }


    public TaskDashboardDataObject() {

    }

    /**
     * Reads the base fields first through super(in), then the nested task.
     */
    public TaskDashboardDataObject(Parcel in) {
        super(in);
        task = in.readParcelable(TaskData.class.getClassLoader());
    }

    /**
     * Creator resolves to Parcelable.Creator, because a member interface is inherited through the
     * superclass's implements clause.
     */
    public static final Creator<TaskDashboardDataObject> CREATOR = new Creator<TaskDashboardDataObject>() {

        @Override
        public TaskDashboardDataObject createFromParcel(Parcel in) {
            return new TaskDashboardDataObject(in);
        }

        @Override
        public TaskDashboardDataObject[] newArray(int size) {
            return new TaskDashboardDataObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(getTask(), flags);
    }
}
