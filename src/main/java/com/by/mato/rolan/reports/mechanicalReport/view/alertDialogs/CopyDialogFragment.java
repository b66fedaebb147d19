/*
 * Decision dialog that shows a mechanical report's vehicle and task, then hands control to the
 * caller's listener when the positive button is pressed. The report data travels in the arguments
 * and is read back in setViewLayout to fill the info group. The presenter is the empty standard
 * one, so this dialog itself changes no data.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardEmptyPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

public final class CopyDialogFragment
        extends AbstractDecisionAlertDialogFragment<IStandardEmptyContract.Presenter>
        implements IStandardEmptyContract.View {

    public static final String TAG = "CopyDialogFragment";
    private OnCompleteListener listener;

    public interface OnCompleteListener {
        void onPositiveButtonClick();
    }

    public OnCompleteListener getListener() {
        return listener;
    }

    /**
     * The report data is parcelled into the arguments, but the listener is kept only in the field.
     * The listener is lost when the system recreates the dialog, so the positive click checks it.
     */
    public static CopyDialogFragment newInstance(MechanicalReportData data, OnCompleteListener listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, data);

        CopyDialogFragment dialogFragment = new CopyDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.listener = listener;

        return dialogFragment;
    }

    /**
     * The presenter is built with the content resolver and fragment manager; requireContext and
     * requireFragmentManager throw IllegalStateException if the fragment is not attached.
     */
    @Override
    public IStandardEmptyContract.Presenter setPresenter() {
        return new StandardEmptyPresenter(
                this,
                requireContext().getContentResolver(),
                requireFragmentManager()
        );
    }

    @Override
    protected void setViewLayout(View view) {
        // The base layout is set up first, and the info group on the same view is filled in
        // afterwards.
        super.setViewLayout(view);

        // When arguments exist, data and its vehicle and task must be non-null. Inventory number
        // 12 and registration AB-123 are shown as "12 - AB-123"; a null inventory number is left
        // out.
        if (getArguments() != null) {
            MechanicalReportData data = getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA);
            // Each element gets an icon, a label and a value: the vehicle row shows the inventory
            // and registration text, and the location row shows the task name.
            ViewDSL.Group.begin(view, R.id.info_group)
                    .setElement(R.id.vehicle)
                    .setImageView().setImage(R.drawable.ic_digger_black).endImageView()
                    .setTextView().setLabel(getResources().getString(R.string.mechanical_report_dashboard_fragment_vehicle_group)).setText((data.getVehicle().getInventoryNumber() != null ? data.getVehicle().getInventoryNumber() + " - " : "") + data.getVehicle().getRegistrationNumber()).endTextView()
                    .endElement()
                    .setElement(R.id.location)
                    .setImageView().setImage(R.drawable.ic_location).endImageView()
                    .setTextView().setLabel(getResources().getString(R.string.prevoznica_dashboard_details_location_group_label)).setText(data.getTask().getName()).endTextView()
                    .endElement();
        }
    }

    @Override
    protected int getViewLayout() {
        // This layout must contain info_group with vehicle and location elements, because
        // setViewLayout looks them up by id.
        return R.layout.dialog_copy_mechanical_report;
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.copy_dialog_fragment_dialog_title);
    }

    @Override
    protected String getMessageText() {
        // No message text is supplied; the question and the info group carry the dialog's content.
        return null;
    }

    @Override
    protected String getQuestionText() {
        return getResources().getString(R.string.copy_dialog_fragment_question_text);
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getString(R.string.copy_dialog_fragment_positive_button_text);
    }

    @Override
    protected boolean onPositiveButtonClick(Date date) {
        // No copying happens here. With a listener the click is forwarded, without one nothing
        // happens, and true is returned in both cases.
        if (getListener() != null) {
            getListener().onPositiveButtonClick();
        }
        return true;
    }
}
