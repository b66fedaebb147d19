/*
 * Confirmation dialog that clocks a user out of a task, acting as the view half of the clock-out
 * contract. On confirm it checks location settings and shows a locating dialog. It then waits for
 * a location fix that passes the accuracy check before handing the task id and user id to the
 * presenter. The presenter can call back through showQuantityDialog, and that dialog's save
 * callback finishes via executeClockOut. The task and user id are stored in the argument bundle,
 * so the fragment must be created with newInstance.
 */
package com.by.mato.rolan.clockInModule.dialogs;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.contracts.IClockOutDialogFragmentContract;
import com.by.mato.rolan.clockInModule.presenter.ClockOutDialogFragmentPresenter;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;

import java.util.Date;

public final class ClockOutDialogFragment extends AbstractDecisionAlertDialogFragment<IClockOutDialogFragmentContract.Presenter> implements IClockOutDialogFragmentContract.View {

    public static final String TAG = "ClockOutDialogFragment";

    /**
     * Bundle key for the user id. It is read again when the accurate fix arrives, so the id has to
     * survive recreation.
     */
    private static final String USER_ID = "com.by.mato.rolan.dataObjects.UserData.USER_ID";

    public ClockOutDialogFragment() {
        // Required empty public constructor
    }

    public static ClockOutDialogFragment newInstance(DailyTaskData taskData, final int userId) {
        Bundle arg = new Bundle();
        arg.putParcelable(DailyTaskData.TASK_DATA, taskData);
        arg.putInt(USER_ID, userId);

        ClockOutDialogFragment clockOutDialogFragment = new ClockOutDialogFragment();
        clockOutDialogFragment.setArguments(arg);

        return clockOutDialogFragment;
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.title_work_clock_out);
    }

    @Override
    public IClockOutDialogFragmentContract.Presenter setPresenter() {
        // Dereferences getContext(), so this must be called while the fragment is attached.
        return new ClockOutDialogFragmentPresenter(this, getContext().getContentResolver(), getFragmentManager());
    }

    @Override
    @Nullable
    protected String getMessageText() {
        return null;
    }

    @Override
    protected String getQuestionText() {
        return getResources().getString(R.string.text_work_clock_out);
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getString(R.string.action_clock_out);
    }

    @Override
    protected boolean onPositiveButtonClick(Date eventTime) {

        // Captured now because the callbacks run later and use it for the toast and the presenter
        // call.
        final Context context = getContext();
        /*
            Check if location services are on
         */
        FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(context, getFragmentManager(), new ILocationSettingsListener() {
            @Override
            public void onLocationSettingsPass() {
            /*
                Get the selected task.
            */
                final DailyTaskData selectedTask = getArguments().getParcelable(DailyTaskData.TASK_DATA);

            /*
                Show locating dialog
            */
                final LocatingDeviceDialogFragment dialog = LocatingDeviceDialogFragment.newInstance();
                // The locating dialog stays up until an accuracy check passes; onAccuracyPass is
                // the only place that dismisses it.
                dialog.show(getFragmentManager(), LocatingDeviceDialogFragment.TAG);

            /*
                Initiate location updates
            */
                FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
                // Every delivered location runs an accuracy check. Failures and unknown locations
                // do nothing, so updates keep arriving until one fix passes.
                FusedLocationProvider.getFusedLocationProvider().startTracking((Location location) ->
                        // check accuracy, stop updates once it passes
                        FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {
                            @Override
                            public void onAccuracyPass() {
                                // Updates stop before the clock-out so that later fixes don't
                                // trigger it again.
                                FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                                dialog.dismiss();

                                // If the task parcel is missing, no clock-out is requested, but
                                // the locating dialog has already been dismissed.
                                if (selectedTask != null) {
                                    getPresenter().clockOutUser(context, selectedTask.getId(), getArguments().getInt(USER_ID));
                                }
                            }

                            @Override
                            public void onAccuracyFail() {
                                //nothing
                            }

                            @Override
                            public void onUnknownLocation() {
                                //nothing
                            }
                        }));
            }

            @Override
            public void onLocationSettingsFail() {
                // With location services off, only a toast appears and nothing is clocked out.
                Toast.makeText(context, getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
            }
        });

        return true;
    }

    @Override
    public void showQuantityDialog(final ClockData taskData, final int userId) {
        QuantityDialog quantityDialog = new QuantityDialog();
        // taskData only fills the quantity dialog. Once the quantity is saved, the presenter
        // finishes the clock-out with the user id alone.
        quantityDialog.create(taskData, () -> getPresenter().executeClockOut(getContext(), userId)).show(getFragmentManager(), QuantityDialog.TAG);
    }
}
