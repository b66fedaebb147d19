/*
 * Drives a clock-out dialog. It first loads the chosen activity in the background, then either
 * asks the view for a quantity or starts a clock-out task for the user. Both background tasks run
 * on AsyncTask's shared thread pool, so they can run in parallel instead of waiting on the serial
 * default executor.
 */
package com.by.mato.rolan.clockInModule.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.clockInModule.ClockOut;
import com.by.mato.rolan.clockInModule.contracts.IClockOutDialogFragmentContract;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.listadapters.ClockData;

import org.json.JSONObject;

public final class ClockOutDialogFragmentPresenter extends AbstractDialogPresenter<IClockOutDialogFragmentContract.View>
        implements IClockOutDialogFragmentContract.Presenter {

    public ClockOutDialogFragmentPresenter(IClockOutDialogFragmentContract.View view,
                                           ContentResolver contentResolver,
                                           FragmentManager fragmentManager) {
        super(view, contentResolver, fragmentManager);
    }

    /**
     * First looks up the selected activity. If it has a quantity, the view asks for one; otherwise
     * the clock-out runs at once with userId.
     */
    @Override
    public void clockOutUser(final Context context, int selectedActivityId, final int userId) {
        // The callback captures context and userId from this call, so it can later hand them to
        // the view or to executeClockOut.
        Tasks.GetSelectedActivityData getSelectedActivityTask =
                new Tasks.GetSelectedActivityData(getContentResolver(),
                        (ClockData clockData) -> {
                            // Only activities that report a quantity pause here; for those, the
                            // view must collect the quantity and is handed userId to continue
                            // with.
                            if (clockData.hasQuantity()) {
                                getView().showQuantityDialog(clockData, userId);
                            } else {
                                executeClockOut(context, userId);
                            }
                        }
                );
        // The activity id is the task's only execute parameter.
        getSelectedActivityTask
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedActivityId);
    }

    @Override
    public void executeClockOut(final Context context, int userId) {
        // The clock-out is always started with DeviceId.USER and the given userId.
        ClockOut.Work clockOutUserTask = new ClockOut.Work(context, DeviceId.USER, userId);
        // An empty JSONObject array fills the task's varargs parameters, so the task gets its data
        // from the constructor arguments.
        clockOutUserTask
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[0]);
    }
}
