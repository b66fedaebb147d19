/*
 * Dark-themed item menu for one dashboard activity entry. newInstance stores the
 * ActivityDashboardDataObject in the arguments bundle and setPresenter reads it back, so the
 * fragment must be created through newInstance. A tapped list row is highlighted and handed to
 * DailyTaskListAdapterOnItemClickDialogFragmentPresenter. The presenter answers through the View
 * methods here: showing the clock-out dialog, opening the comment, image, document or service-task
 * screens, or broadcasting a refresh of the daily task list.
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
import com.by.mato.rolan.dashboard.model.dataObjects.ActivityDashboardDataObject;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.dashboard.presenter.DailyTaskListAdapterOnItemClickDialogFragmentPresenter;
import com.by.mato.rolan.dashboard.view.listAdapters.DailyTaskMenuArrayAdapterDark;
import com.by.mato.rolan.documentModule.document.view.DocumentViewActivity;
import com.by.mato.rolan.documentModule.image.view.ImageViewActivity;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractLongClickMenuDialogFragment;
import com.by.mato.rolan.standard.ui.views.StandardWebViewActivity;

import java.util.ArrayList;

public final class DailyTaskListAdapterOnItemClickDialogFragment
        extends AbstractLongClickMenuDialogFragment<IDailyTaskLongClickMenuDialogFragment.Presenter, DailyTaskListAdapterObject>
        implements IDailyTaskLongClickMenuDialogFragment.View, View.OnClickListener {
    public final static String TAG = "DailyTaskListAdapterOnItemClickDialogFragment";

    /**
     * The object is stored as a Parcelable in the arguments, so it is still there when the system
     * re-creates the fragment.
     */
    public static DailyTaskListAdapterOnItemClickDialogFragment newInstance (ActivityDashboardDataObject activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ActivityDashboardDataObject.ACTIVITY_DATA, activity);
        DailyTaskListAdapterOnItemClickDialogFragment fragment = new DailyTaskListAdapterOnItemClickDialogFragment();
        fragment.setArguments(bundle);
        return (fragment);
    }

    @Override
    public IDailyTaskLongClickMenuDialogFragment.Presenter setPresenter() {
        // This reads context, fragment manager and arguments, so it only works once the fragment
        // is attached and carries the bundle from newInstance; without that bundle getArguments()
        // is null.
        return new DailyTaskListAdapterOnItemClickDialogFragmentPresenter(this, getContext(), getFragmentManager(),
                (ActivityDashboardDataObject) getArguments().getParcelable(ActivityDashboardDataObject.ACTIVITY_DATA));
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_item_menu_dark;
    }

    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);
    }

    @Override
    protected ListAdapter getListAdapter(ArrayList<DailyTaskListAdapterObject> items) {
        return new DailyTaskMenuArrayAdapterDark(getContext(), items);
    }

    @Override
    protected boolean enableDarkTheme() {
        return true;
    }

    @Override
    protected void onItemClick(ArrayList<DailyTaskListAdapterObject> items, int position) {
        // Only the clicked row keeps a selected icon, because every row is cleared first and then
        // the one at position is set. With three rows and position 1, rows 0 and 2 end up
        // deselected and row 1 selected. position must be a valid index, or items.get throws.
        for(DailyTaskListAdapterObject item : items) {
            item.deselectIcon();
        }
        items.get(position).selectIcon();
        // The adapter is rebuilt from the same list so the changed icons are redrawn before the
        // presenter acts on the item.
        setListAdapter(items);
        getPresenter().onItemClick(items.get(position));
    }

    @Override
    public void setStatus(StandardStatus status) {
        getView();
    }

    @Override
    public void showClockOutDialog(DailyTaskData dailyTask) {
        // The clock-out dialog gets the user's web id from getUserData(). It is shown while this
        // menu is still attached, and the menu is dismissed only afterwards.
        ClockOutDialogFragment.newInstance(dailyTask, getUserData().getWebId()).show(getFragmentManager(), ClockOutDialogFragment.TAG);
        closeMenuDialog();
    }

    @Override
    public void showComment(String comment, String taskName) {
        // The web view activity reads these extras by their key strings, so the keys must stay
        // exactly as that activity expects.
        Intent intent = new Intent(getContext(), StandardWebViewActivity.class);
        intent.putExtra("com.by.mato.rolan.standard.ui.views.StandardWebViewActivity.TASK_NAME", taskName);
        intent.putExtra("com.by.mato.rolan.base.ui.views.StandardWebViewActivity.COMMENT", comment);
        startActivity(intent);
    }

    @Override
    public void openImages(TaskData taskData) {
        Intent intent = new Intent(getContext(), ImageViewActivity.class);
        intent.putExtra("task_id", taskData.getId());
        intent.putExtra("task_name", taskData.getName());
        // Besides the task id and name, the image viewer opened from this menu also receives the
        // user's web id.
        intent.putExtra("com.by.mato.rolan.dataObjects.UserData.USER_ID", getUserData().getWebId());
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
        // TaskData must be Parcelable or Serializable for this putExtra call to accept it, and the
        // edit screen reads it back under this key.
        intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        // The result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, AbstractServiceTask.EDIT_DATA);
    }

    @Override
    public void informRefreshDailyTasksList() {
        // This is an implicit broadcast: any receiver registered for this exact action string
        // reacts, so renaming the action on either side stops the refresh.
        Intent intent = new Intent();
        intent.setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void closeMenuDialog() {
        dismiss();
    }

    @Override
    public void getDirection(Uri uri) {

    }

    @Override
    public void showAlreadyClockedOnTaskAlert() {

    }

    @Override
    public void showFinishOpenMechanicalReportAlert() {

    }
}
