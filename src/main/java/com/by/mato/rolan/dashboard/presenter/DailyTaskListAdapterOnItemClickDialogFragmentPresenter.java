/*
 * Presenter for the menu dialog opened on a single daily-task row: it fills the menu with
 * clock-out, comment and images entries and hands them to the view. Menu clicks and status changes
 * lead to no action. The clock-in path chains two lookups on the thread pool: a clock-in data
 * check for the user, then the selected activity's data by the clicked item's id, and only then
 * the ClockIn task. Each step starts the next one from its callback, so the chain, not the caller,
 * fixes the order.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.dashboard.contracts.IDailyTaskLongClickMenuDialogFragment;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterObject;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterOnItemClickMenu;
import com.by.mato.rolan.dashboard.model.dataObjects.ActivityDashboardDataObject;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.standard.presenters.AbstractLongClickDialogPresenter;

import java.util.ArrayList;

public final class DailyTaskListAdapterOnItemClickDialogFragmentPresenter extends AbstractLongClickDialogPresenter<IDailyTaskLongClickMenuDialogFragment.View, DailyTaskListAdapterObject, ActivityDashboardDataObject> implements IDailyTaskLongClickMenuDialogFragment.Presenter {

    public DailyTaskListAdapterOnItemClickDialogFragmentPresenter(IDailyTaskLongClickMenuDialogFragment.View view, Context context, FragmentManager fragmentManager, ActivityDashboardDataObject item) {
        // The Context serves only to obtain its ContentResolver for the superclass; this class
        // does not keep it.
        super(view, context.getContentResolver(), fragmentManager, item);
    }

    @Override
    protected void setMenuList(ArrayList<DailyTaskListAdapterObject> menuList) {
        // The three entries are added in this order, which is the order the view receives them;
        // the passed list is filled in place and then handed to the view.
        menuList.add(new DailyTaskListAdapterObject(DailyTaskListAdapterOnItemClickMenu.CLOCK_OUT));
        menuList.add(new DailyTaskListAdapterObject(DailyTaskListAdapterOnItemClickMenu.COMMENT));
        menuList.add(new DailyTaskListAdapterObject(DailyTaskListAdapterOnItemClickMenu.IMAGES));

        getView().setListAdapter(menuList);
    }

    @Override
    public void onItemClick(DailyTaskListAdapterObject menuItem) {
        // No action is taken for any menu item
        switch (menuItem.getItem()) {
            case CLOCK_OUT:
                break;
            case COMMENT:
                break;
            case IMAGES:
                break;
        }
    }

    @Override
    public void changeStatus(Context context, StandardStatus standardStatus) {
    }

    /**
     * Clocks in only when no clock-in data exists for the user or the data has no quantity.
     */
    private void getClockInActivityData(final Context context, final int userId){
        // The callback runs once the lookup finishes; any record that has a quantity ends the
        // chain here.
        Tasks.GetClockInActivityData getActivity = new Tasks.GetClockInActivityData(getContentResolver(), data -> {
            if (data == null || !data.hasQuantity()) {
                executeClockIn(context, userId);
            }
        });
        // userId is the task's single parameter, and the thread pool executor lets this lookup run
        // alongside other AsyncTasks.
        getActivity.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
    }

    /**
     * The data lookup uses the clicked item's id, while userId is passed to the clock-in. No
     * clock-in happens when the lookup returns null.
     */
    public void executeClockIn(final Context context, final int userId){
        Tasks.GetSelectedActivityData getActivity = new Tasks.GetSelectedActivityData(getContentResolver(), data -> {
            if (data != null) {
                // The found data is wrapped in a one-element array because executeOnExecutor takes
                // its parameters as varargs; the ClockIn task runs for DeviceId.USER with the
                // given user id.
                new ClockIn.Activity<>(context, DeviceId.USER, userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ClockData[]{data});
            }
        });
        // The lookup is keyed on getItemData().getId(), the local id rather than getWebId.
        getActivity.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItemData().getId());
    }

    /**
     * Tasks adds no members of its own; the GetClockInActivityData and GetSelectedActivityData
     * tasks used above are inherited from AbstractDialogPresenter.Tasks.
     */
    private static class Tasks extends AbstractDialogPresenter.Tasks {

    }
}
