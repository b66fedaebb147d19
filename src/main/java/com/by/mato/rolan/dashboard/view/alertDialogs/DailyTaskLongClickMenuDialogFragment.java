/*
 * Light-themed long-press menu for one DailyTaskData, built by newInstance and handed to
 * DailyTaskLongClickDialogFragmentPresenter through the arguments bundle. Clicks on list rows go
 * straight to the presenter. Two status buttons ask the presenter to mark the task in progress or
 * finished, and setStatus restyles that pair of buttons. Other presenter callbacks open the
 * clock-out dialog, the comment, image, document and service-task screens, a map app for
 * directions, the daily-list refresh broadcast and two alert dialogs.
 */
package com.by.mato.rolan.dashboard.view.alertDialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.aktivnosti.EditServiceTask;
import com.by.mato.rolan.clockInModule.dialogs.ClockOutDialogFragment;
import com.by.mato.rolan.dashboard.contracts.IDailyTaskLongClickMenuDialogFragment;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterObject;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.dashboard.presenter.DailyTaskLongClickDialogFragmentPresenter;
import com.by.mato.rolan.dashboard.view.listAdapters.DailyTaskMenuArrayAdapter;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.documentModule.document.view.DocumentViewActivity;
import com.by.mato.rolan.documentModule.image.view.ImageViewActivity;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.OpenMechanicalReportFoundDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractLongClickMenuDialogFragment;
import com.by.mato.rolan.standard.ui.views.StandardWebViewActivity;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class DailyTaskLongClickMenuDialogFragment
        extends AbstractLongClickMenuDialogFragment<IDailyTaskLongClickMenuDialogFragment.Presenter, DailyTaskListAdapterObject>
        implements IDailyTaskLongClickMenuDialogFragment.View, View.OnClickListener {
    public final static String TAG = "DailyTaskLongClickMenuDialogFragment";

    /**
     * The task is stored as a Parcelable under DailyTaskData.TASK_DATA so it survives fragment
     * re-creation, and setPresenter reads it back with the same key.
     */
    public static DailyTaskLongClickMenuDialogFragment newInstance (DailyTaskData dailyTask) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DailyTaskData.TASK_DATA, dailyTask);
        DailyTaskLongClickMenuDialogFragment fragment = new DailyTaskLongClickMenuDialogFragment();
        fragment.setArguments(bundle);
        return (fragment);
    }

    @Override
    public IDailyTaskLongClickMenuDialogFragment.Presenter setPresenter() {
        // The fragment must be attached and created by newInstance, since this reads its context,
        // fragment manager and arguments.
        return new DailyTaskLongClickDialogFragmentPresenter(this, getContext(), getFragmentManager(),
                (DailyTaskData) getArguments().getParcelable(DailyTaskData.TASK_DATA));
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_item_menu_light;
    }

    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);
        // The two status buttons answer in onClick.
        view.findViewById(R.id.status_button_left).setOnClickListener(this);
        view.findViewById(R.id.status_button_right).setOnClickListener(this);
    }

    @Override
    protected ListAdapter getListAdapter(ArrayList<DailyTaskListAdapterObject> items) {
        return new DailyTaskMenuArrayAdapter(getContext(), items);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, and the checks below cover only the two
        // status buttons. Their ids differ, so at most one check matches per click.
        super.onClick(v);

        if(v.getId() == R.id.status_button_left) {
            // The status change is left entirely to the presenter; nothing is restyled here, since
            // restyling happens only in setStatus.
            getPresenter().changeStatus(getContext(), StandardStatus.IN_PROGRESS);
        }

        if(v.getId() == R.id.status_button_right) {
            getPresenter().changeStatus(getContext(), StandardStatus.FINISHED);
        }
    }

    @Override
    protected void onItemClick(ArrayList<DailyTaskListAdapterObject> items, int position) {
        // Unlike the dark variant, no row icon is toggled here; the clicked item goes straight to
        // the presenter.
        getPresenter().onItemClick(items.get(position));
    }

    @Override
    public void setStatus(StandardStatus status) {
        // getView() is null before the view is created and after it is destroyed, and then the
        // call does nothing. A null status would throw a NullPointerException in the switch.
        // Statuses other than the two cases below leave the buttons as they are.
        if(getView() != null) {
            switch (status) {
                case IN_PROGRESS: {
                    // In progress: the left button gets the selected background with white text,
                    // and the right one the plain filter background with black text.
                    ViewDSL.Group
                            .begin(getView(), R.id.status_filter)
                            .setElement(R.id.status_button_left)
                            .setButton()
                            .setBackground(getContext().getDrawable(R.drawable.shape_rectangle_filter_selected))
                            .setOneLineText()
                            .setTextColor(getResources().getColor(R.color.white))
                            .endOneText()
                            .endButton()
                            .endElement()
                            .setElement(R.id.status_button_right)
                            .setButton()
                            .setBackground(getContext().getDrawable(R.drawable.shape_rectangle_filter))
                            .setOneLineText()
                            .setTextColor(getResources().getColor(R.color.black))
                            .endOneText()
                            .endButton()
                            .endElement();
                    break;
                }
                case FINISHED: {
                    // Finished is the mirror image: the left button goes back to plain with black
                    // text, and the right one gets the light green solid background with white
                    // text.
                    ViewDSL.Group
                            .begin(getView(), R.id.status_filter)
                            .setElement(R.id.status_button_left)
                            .setButton()
                            .setBackground(getContext().getDrawable(R.drawable.shape_rectangle_filter))
                            .setOneLineText()
                            .setTextColor(getResources().getColor(R.color.black))
                            .endOneText()
                            .endButton()
                            .endElement()
                            .setElement(R.id.status_button_right)
                            .setButton()
                            .setBackground(getContext().getDrawable(R.drawable.shape_rectangle_light_green_solid))
                            .setOneLineText()
                            .setTextColor(getResources().getColor(R.color.white))
                            .endOneText()
                            .endButton()
                            .endElement();
                    break;
                }
            }
        }
    }

    @Override
    public void showClockOutDialog(DailyTaskData dailyTask) {
        // Here the clock-out dialog takes the id from UserSingleton.getId(), and the menu is
        // dismissed only after the dialog has been shown.
        ClockOutDialogFragment.newInstance(dailyTask, UserSingleton.getId()).show(getFragmentManager(), ClockOutDialogFragment.TAG);
        closeMenuDialog();
    }

    @Override
    public void closeMenuDialog() {
        dismiss();
    }

    @Override
    public void showComment(String comment, String taskName) {
        Intent intent = new Intent(getContext(), StandardWebViewActivity.class);
        intent.putExtra("com.by.mato.rolan.standard.ui.views.StandardWebViewActivity.TASK_NAME", taskName);
        intent.putExtra("com.by.mato.rolan.base.ui.views.StandardWebViewActivity.COMMENT", comment);
        startActivity(intent);
    }

    @Override
    public void openImages(TaskData taskData) {
        // Only the task id and name go to the image viewer from this menu.
        Intent intent = new Intent(getContext(), ImageViewActivity.class);
        intent.putExtra("task_id", taskData.getId());
        intent.putExtra("task_name", taskData.getName());
        startActivity(intent);
    }

    @Override
    public void openDocuments(TaskData taskData) {
        Intent intent = new Intent(getContext(), DocumentViewActivity.class);
        intent.putExtra("task_id", taskData.getId());
        intent.putExtra("task_name", taskData.getName());
        startActivity(intent);
    }

    @Override
    public void openServiceTask(TaskData taskData) {
        Intent intent = new Intent(getContext(), EditServiceTask.class);
        // TaskData must be Parcelable or Serializable for this putExtra call.
        intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        // The result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, AbstractServiceTask.EDIT_DATA);
    }

    @Override
    public void informRefreshDailyTasksList() {
        Intent intent = new Intent();
        // This is an implicit broadcast, so every receiver registered for this exact action string
        // gets it.
        intent.setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void getDirection(Uri uri) {
        // setPackage limits resolution to that one app, so startActivity throws
        // ActivityNotFoundException if it is not installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    @Override
    public void showFinishOpenMechanicalReportAlert() {
        // The alert opens on top of this menu, which stays open.
        OpenMechanicalReportFoundDialogFragment.newInstance().show(getFragmentManager(), OpenMechanicalReportFoundDialogFragment.TAG);
    }

    @Override
    public void showAlreadyClockedOnTaskAlert() {
        // The alert opens on top of the menu, which stays open, and it is shown under its own TAG.
        TaskIntervalExistDialogFragment.newInstance().show(getFragmentManager(), TaskIntervalExistDialogFragment.TAG);
    }
}
