/*
 * Contract for the long-click menu on a daily task. The presenter handles status changes and item
 * clicks, and the view opens task details, documents, images and directions, shows alerts or the
 * clock-out dialog, and closes itself.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;
import android.net.Uri;

import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterObject;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.standard.contracts.IAbstractLongClickMenuDialogFragmentContract;

public interface IDailyTaskLongClickMenuDialogFragment {
    /**
     * The view is typed by DailyTaskListAdapterObject, the same type onItemClick receives, so menu
     * entries and click handling share one item type.
     */
    interface View extends IAbstractLongClickMenuDialogFragmentContract.View<Presenter, DailyTaskListAdapterObject> {
        void closeMenuDialog();

        void setStatus(StandardStatus standardStatus);

        void showComment(String comment, String taskName);

        void openServiceTask(TaskData taskData);

        void openDocuments(TaskData taskData);

        void openImages(TaskData taskData);

        /**
         * Receives a ready-made Uri, so the presenter builds the destination and the view only
         * opens it.
         */
        void getDirection(Uri uri);

        void showAlreadyClockedOnTaskAlert();

        void showFinishOpenMechanicalReportAlert();

        void showClockOutDialog(DailyTaskData dailyTaskData);

        /**
         * Tells the view to have the daily task list reloaded after a change made in this menu.
         */
        void informRefreshDailyTasksList();
    }

    interface Presenter extends IAbstractLongClickMenuDialogFragmentContract.Presenter {
        void onViewCreated();

        /**
         * Takes a Context together with the new status, so the presenter can reach resources or
         * storage that need a Context.
         */
        void changeStatus(Context context, StandardStatus standardStatus);

        void onItemClick(DailyTaskListAdapterObject dailyTaskListAdapterObject);
    }
}
