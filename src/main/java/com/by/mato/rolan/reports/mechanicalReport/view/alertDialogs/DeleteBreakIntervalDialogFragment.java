/*
 * Decision dialog that asks a question and, on the positive button, asks its presenter to mark a
 * break interval as deleted, passing along the click date.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IDeleteBreakIntervalDialogFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.presenter.DeleteBreakIntervalDialogFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;

import java.util.Date;

public final class DeleteBreakIntervalDialogFragment
        extends AbstractDecisionAlertDialogFragment<IDeleteBreakIntervalDialogFragmentContract.Presenter>
        implements IDeleteBreakIntervalDialogFragmentContract.View {

    public static final String TAG = "DeleteBreakIntervalDialogFragment";

    public interface OnCompleteListener {
    }

    /**
     * Takes no arguments, so the dialog carries no interval id of its own.
     */
    public static DeleteBreakIntervalDialogFragment newInstance() {
        return new DeleteBreakIntervalDialogFragment();
    }

    @Override
    public IDeleteBreakIntervalDialogFragmentContract.Presenter setPresenter() {
        // The presenter gets the content resolver and fragment manager; requireContext and
        // requireFragmentManager throw IllegalStateException if the fragment is detached.
        return new DeleteBreakIntervalDialogFragmentPresenter(
                this,
                requireContext().getContentResolver(),
                requireFragmentManager()
        );
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.delete_break_interval_dialog_fragment_title);
    }

    @Override
    protected String getMessageText() {
        // No message text is supplied; the question alone states the action.
        return null;
    }

    @Override
    protected String getQuestionText() {
        return getResources().getString(R.string.delete_break_interval_dialog_fragment_question_text);
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getString(R.string.delete_break_interval_dialog_fragment_positive_button_text);
    }

    @Override
    protected boolean onPositiveButtonClick(Date date) {
        // The first argument is null and the second is the Date the base passes to the click, so
        // the presenter receives no interval id from this dialog; true is returned after the call.
        getPresenter().markBreakIntervalAsDeleted(null, date);
        return true;
    }
}
