/*
 * Collects a machine run-hours reading in one of three modes (add, edit or finish) and passes it
 * to a presenter for saving. setViewLayout builds the input field, labelled to match the mode. In
 * edit and finish modes it also shows the start value as read-only. Typing sends each change to
 * the presenter, which calls back into this view to show or hide the running difference, errors or
 * a new value. On save the input is checked, the device location settings and accuracy are
 * checked, and only then does the presenter store the value with the click time. Afterwards the
 * presenter drives navigation, sync or failure dialogs through the view methods below.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IRunHoursDialogFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.RunHoursDialogFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.dashboard.MechanicalReportDashboardFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.tools.view.ViewElements;

import java.util.Date;

public final class RunHoursDialogFragment extends AbstractCustomDialogFragment<IRunHoursDialogFragmentContract.Presenter>
        implements IRunHoursDialogFragmentContract.View, View.OnClickListener, TextWatcher {

    public final static String TAG = RunHoursDialogFragment.class.getSimpleName();
    private ViewHolder viewHolder;
    /**
     * Set only by newInstance and not stored in the argument Bundle. changeMainFragment and the
     * two failure dialogs use it, while the save path looks up its own manager with
     * requireFragmentManager.
     */
    private FragmentManager fragmentManager;
    /**
     * Set only by newInstance. It picks the labels, the empty-input message and the finish-only
     * checks in onPositiveButtonClick and showErrorMessage.
     */
    private DialogType dialogType;

    private ViewHolder getViewHolder() {
        return viewHolder;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    /**
     * Each constant carries a fixed int code, 0 to 2 in declaration order, that getValue returns.
     */
    public enum DialogType {
        ADD_RUN_HOURS_STATUS(0), EDIT_RUN_HOURS_STATUS(1), FINISH_RUN_HOURS_STATUS(2);
        private final int value;
        public int getValue() {
            return value;
        }

        DialogType(int value) {
            this.value = value;
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Holds the input field created in setViewLayout so onPositiveButtonClick can read its text
     * later.
     */
    public static class ViewHolder {
        private EditText runHours;
    }

    /**
     * The report data always goes into the arguments, but the start value only does when it is
     * non-null. If it is absent, the getDouble read in edit or finish mode returns the Bundle
     * default of 0.0.
     */
    public static RunHoursDialogFragment newInstance(FragmentManager fragmentManager, MechanicalReportData mechanicalReportData, DialogType dialogType, Double runHoursStartEmployee) {
        Bundle args = new Bundle();
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, mechanicalReportData);
        if(runHoursStartEmployee != null) {
            args.putDouble("run_hours_start_employee", runHoursStartEmployee);
        }
        RunHoursDialogFragment fragment = new RunHoursDialogFragment();
        fragment.fragmentManager = fragmentManager;
        fragment.dialogType = dialogType;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IRunHoursDialogFragmentContract.Presenter setPresenter() {
        // The presenter gets this view, a content resolver and the report from the arguments, or
        // null when there are no arguments.
        return new RunHoursDialogFragmentPresenter(
                this,
                requireContext().getContentResolver(),
                getArguments() != null ? (MechanicalReportData) getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA) : null
        );
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_add_run_hours;
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.add_run_hours_dialog_title);
    }

    @Override
    protected void setViewLayout(View dialogView) {
        viewHolder = new ViewHolder();

        // Asks for the soft keyboard to be visible when the dialog opens, so the user can type the
        // hours at once.
        if(getDialog().getWindow() != null) getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The difference label starts removed and reappears only through updateRunHoursSum.
        hideRunHoursSum();

        // The start-info field is styled, then removed by default. Only the edit and finish branch
        // below shows it again, filled and read-only.
        ViewDSL.Element.begin(dialogView, R.id.run_hours_start_info)
                .setEditText()
                    .setLabel()
                        .setTextSize(getResources().getDimension(R.dimen.font_size_normal) / getResources().getDisplayMetrics().density)
                        .setText(getResources().getString(R.string.add_run_hours_dialog_run_hours_start))
                        .setAligment()
                            .center()
                        .endAligment()
                    .endLabel()
                .endEditText()
                .remove();

        // The main input keeps one decimal place and registers this fragment as its TextWatcher,
        // so every edit reaches onTextChanged.
        getViewHolder().runHours = ViewDSL.Element.begin(dialogView, R.id.run_hours)
                .setEditText()
                    .setLabel()
                        .setTextSize(getResources().getDimension(R.dimen.font_size_normal) / getResources().getDisplayMetrics().density)
                        .setAligment()
                            .center()
                        .endAligment()
                    .endLabel()
                    .setAligment()
                        .center()
                    .endAligment()
                    .setOneDecimalInputFilter()
                    .addTextWatcher(this)
                .getEditText();

        // Sets the mode-specific labels on the fields already built above.
        switch(getDialogType()) {
            case ADD_RUN_HOURS_STATUS:
                ViewDSL.Element.begin(dialogView, R.id.run_hours)
                        .setEditText()
                            .setLabel()
                                .setText(getResources().getString(R.string.add_run_hours_dialog_run_hours))
                                .endLabel()
                                .setInfoMessage(getResources().getString(R.string.add_run_hours_dialog_run_hours_error_message))
                            .endEditText();
                break;
            // Finish and edit share one branch. The previous start value is shown read-only, and
            // the input is relabelled as the new value.
            case FINISH_RUN_HOURS_STATUS:
            case EDIT_RUN_HOURS_STATUS:
                ViewDSL.Element.begin(dialogView, R.id.run_hours_start_info)
                        .setEditText()
                            .setLabel()
                                .setText(getResources().getString(R.string.add_run_hours_dialog_run_hours))
                            .endLabel()
                            .setAligment()
                                .center()
                            .endAligment()
                        .setText(String.valueOf(getArguments().getDouble("run_hours_start_employee")))
                        .setReadOnly()
                    .endEditText()
                .show();
                ViewDSL.Element.begin(dialogView, R.id.run_hours)
                        .setEditText()
                            .setLabel()
                                .setText(getResources().getString(R.string.add_run_hours_dialog_run_hours_new))
                                .endLabel()
                            .endEditText();
                break;
        }
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getString(R.string.action_save);
    }

    @Override
    protected boolean onPositiveButtonClick(Date eventTime) {
        // Returns false when input is rejected and true otherwise, including this early exit when
        // there is no view.
        if(getView() == null) return true;
        String runHours = getViewHolder().runHours.getText().toString();
        // An empty field shows a message that depends on the mode in the group's error_text
        // element, and the save stops there.
        if(runHours.isEmpty()) {
            String errorMessage = null;
            switch (getDialogType()) {
                case ADD_RUN_HOURS_STATUS:
                    errorMessage = getResources().getString(R.string.add_run_hours_dialog_btn_add_error_message);
                    break;
                case EDIT_RUN_HOURS_STATUS:
                    errorMessage = getResources().getString(R.string.add_run_hours_dialog_btn_edit_error_message);
                    break;
                case FINISH_RUN_HOURS_STATUS:
                    errorMessage = getResources().getString(R.string.add_run_hours_dialog_btn_finish_error_message);
                    break;
            }
            ViewDSL.Group.begin(getView(), R.id.run_hours)
                    .setElement(R.id.error_text)
                    .setTextView()
                            .setText(errorMessage)
                            .endTextView()
                    .show()
                    .endElement();
            return false;
        }

        if(getArguments() != null) {
            // In finish mode a value below the stored start is rejected with no message shown
            // here, because the test is strict. For example, a start of 120.5 rejects 119.0 but
            // accepts 120.5.
            if(getDialogType().equals(DialogType.FINISH_RUN_HOURS_STATUS)) {
                MechanicalReportData mechanicalReportData = getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA);
                if(mechanicalReportData != null && mechanicalReportData.getVehicle().getWorkInterval().getRunHoursStartEmployee() > Double.parseDouble(runHours)) return false;
            }

            // Clears any earlier empty-input error before the save goes on.
            ViewDSL.Group.begin(getView(), R.id.run_hours)
                    .setElement(R.id.error_text)
                    .remove();
            MechanicalReportData mechanicalReport = getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA);
            if(mechanicalReport != null) {
                // Context and fragment manager are captured now, because the callbacks below run
                // later, after this method has returned.
                Context context = requireContext();
                FragmentManager fragmentManager = requireFragmentManager();
                // Saving happens in stages. The location settings must pass first. Then a locating
                // dialog is shown and updates start, and each tracked location triggers an
                // accuracy check.
                FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(context, fragmentManager, new ILocationSettingsListener() {
                    @Override
                    public void onLocationSettingsPass() {
                        LocatingDeviceDialogFragment dialog = LocatingDeviceDialogFragment.newInstance();
                        dialog.show(fragmentManager, LocatingDeviceDialogFragment.TAG);
                        FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
                        FusedLocationProvider.getFusedLocationProvider().startTracking(location ->
                                FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {
                                    @Override
                                    public void onAccuracyPass() {
                                        // Updates are stopped and the locating dialog is dismissed
                                        // before saving. The save uses the parsed hours, the click
                                        // time passed in, the mode and the employee's web id from
                                        // the report.
                                        FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                                        dialog.dismiss();
                                        getPresenter().saveRunHours(context, Double.parseDouble(runHours), eventTime, getDialogType(), mechanicalReport.getEmployee().getWebId());
                                    }

                                    @Override
                                    public void onAccuracyFail() {

                                    }

                                    @Override
                                    public void onUnknownLocation() {

                                    }
                                }));
                    }

                    @Override
                    public void onLocationSettingsFail() {
                        // With location turned off, the user gets only a toast, and nothing is
                        // saved.
                        Toast.makeText(getContext(), getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // Reached before any location callback has run, so true here does not mean the value was
        // saved.
        return true;
    }

    @Override
    public void openMechanicalReportDashboardFragment() {
        // Both navigation methods build the next screen from the presenter's current report, not
        // from this fragment's arguments.
        changeMainFragment(MechanicalReportDashboardFragment.newInstance(getPresenter().getMechanicalReport()), MechanicalReportDashboardFragment.TAG);
    }

    @Override
    public void openMechanicalReportFragment() {
        changeMainFragment(MechanicalReportViewFragment.newInstance(getPresenter().getMechanicalReport()), MechanicalReportViewFragment.TAG);
    }

    @Override
    public void executeSync() {
        // Asks the account helper to run the mechanical-report sync job for this context.
        AccountHelper.requestSync(getContext(), SyncJob.MECHANICAL_REPORT_SYNC);
    }

    @Override
    public void showOnClockInFailDialog() {
        // Shown through the manager given to newInstance rather than a child manager.
        ClockInFailDialogFragment.newInstance().show(fragmentManager, ClockInFailDialogFragment.TAG);
    }

    /**
     * Both branches do the same replace into frame_layout under the given tag. The result is
     * therefore the same whether or not a fragment with that tag already exists.
     */
    private void changeMainFragment(Fragment fragment, String TAG) {
        if(fragmentManager.findFragmentByTag(TAG) == null)
            fragmentManager.beginTransaction().replace(R.id.frame_layout, fragment, TAG).commit();
        else
            fragmentManager.beginTransaction().replace(R.id.frame_layout, fragment, TAG).commit();
    }

    @Override
    public void showOnSaveFailDialog() {
        OnSaveFailDialogFragment.newInstance().show(fragmentManager, OnSaveFailDialogFragment.TAG);
    }

    @Override
    public void showErrorMessage(int errorMsgCode) {
        // Errors are shown only in finish mode. Codes 0, 1 and 2 each pick a message. Any other
        // code only re-shows the field with whatever message it already had.
        if(getView() == null || !getDialogType().equals(DialogType.FINISH_RUN_HOURS_STATUS)) return;
        ViewElements.EditText text = ViewDSL.Element.begin(getView(), R.id.run_hours).setEditText();
        switch (errorMsgCode) {
            case 0:
                text.setErrorMessage(getResources().getString(R.string.add_run_hours_dialog_run_hours_error_text)).endEditText();
                break;
            case 1:
                text.setErrorMessage(getResources().getString(R.string.add_run_hours_dialog_run_hours_stop_error_text)).endEditText();
                break;
            case 2:
                text.setErrorMessage(getResources().getString(R.string.add_run_hours_dialog_duration_error_text)).endEditText();
                break;
        }
        text.endEditText().show();
    }

    @Override
    public void hideErrorMessage() {
        if(getView() == null) return;
        // Hides only the field's error message and leaves its text and the difference label as
        // they are.
        ViewDSL.Element.begin(getView(), R.id.run_hours).setEditText().hideErrorMessage();
    }

    @Override
    public void updateRunHours(double runHoursStop) {
        // Used to fill in a stop value. It removes the difference label and the start-info field,
        // writes the value as text and sets the text selector to its length. For example, 123.5
        // gives the text "123.5" and a selector of 5.
        if(getView() == null) return;
        hideRunHoursSum();
        ViewDSL.Element.begin(getView(), R.id.run_hours_start_info).remove();
        ViewDSL.Element.begin(getView(), R.id.run_hours)
                .setEditText()
                    .setText(String.valueOf(runHoursStop))
                    .setTextSelector(String.valueOf(runHoursStop).length())
                .endEditText()
                .show();
    }

    @Override
    public void updateRunHoursSum(double sumHours) {
        if(getView() == null) return;

        StringBuilder sumText = new StringBuilder();
        int textColor = 0;
        // Zero and positive differences get a leading plus and green. Negatives already carry
        // their minus sign and get red. For example, 2.5 gives "+2.5", 0.0 gives "+0.0" and -1.5
        // gives "-1.5".
        if(sumHours >= 0) {
            sumText.append("+");
            sumText.append(sumHours);
            textColor = getResources().getColor(R.color.green_v2);
        }
        else {
            sumText.append(sumHours);
            textColor = getResources().getColor(R.color.red);
        }

        ViewDSL.Element.begin(getView(), R.id.run_hours_sum).setTextView().setText(sumText.toString(), textColor).endTextView().show();
    }

    @Override
    public void hideRunHoursSum() {
        if(getView() == null) return;
        ViewDSL.Element.begin(getView(), R.id.run_hours_sum).remove();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every change sends the full current text and the mode to the presenter, which does the
        // parsing and decides what the view should show.
        getPresenter().sumHours(charSequence, getDialogType());
    }

    /**
     * Only onTextChanged reacts to input. This callback and afterTextChanged below are required by
     * TextWatcher but do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
