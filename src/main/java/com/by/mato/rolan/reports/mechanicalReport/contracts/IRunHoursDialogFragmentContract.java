/*
 * Declares the run hours dialog contract. The presenter exposes the vehicle and the report, sums
 * typed input per dialog type, and saves run hours with an event time, dialog type and user id.
 * The view shows the sum or an error, updates run hours and can sync. It also opens the report or
 * dashboard fragment and shows save or clock-in failures.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import android.content.Context;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.RunHoursDialogFragment;
import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.Date;

public interface IRunHoursDialogFragmentContract {

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {

        VehicleData getVehicle();

        MechanicalReportData getMechanicalReport();

        /**
         * Takes the raw text rather than a number, together with the dialog type.
         */
        void sumHours(CharSequence s, RunHoursDialogFragment.DialogType type);

        /**
         * The user id and dialog type are passed alongside the run hours; their meaning lives in
         * the implementation.
         */
        void saveRunHours(Context context, double runHours, Date eventTime, RunHoursDialogFragment.DialogType dialogType, int userId);
    }

    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {

        void openMechanicalReportFragment();

        void showOnSaveFailDialog();

        void showOnClockInFailDialog();

        void updateRunHoursSum(double runHoursSum);

        void hideRunHoursSum();

        /**
         * Takes a message id rather than message text; hideErrorMessage removes the message again.
         */
        void showErrorMessage(int messageId);

        void hideErrorMessage();

        void updateRunHours(double runHours);

        void executeSync();

        void openMechanicalReportDashboardFragment();
    }
}
