package com.by.mato.rolan.standard.ui.alertDialogs;

import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

/**
 * class witch can be used like standard dialog object witch provide standard dialog view components
 *
 * This class provides ability for override a dialog view by custom layout witch can be used in special app logic
 *
 * this class override standard components of app like
 *      standard presenter witch handle a view data via MPV model component
 *
 */

public abstract class AbstractDecisionAlertDialogFragment<TPresenter extends IAbstractCustomDialogFragmentContract.Presenter> extends AbstractCustomDialogFragment<TPresenter> {

    /**
     * method provide creating a view for a fragment dialog
     * @param view instance of root view object
     */

    @Override
    protected void setViewLayout(View view) {
        // The layout from getViewLayout must contain both views, or a subclass with a different
        // layout fails here.
        TextView messageText = view.findViewById(R.id.message_text);
        TextView questionText = view.findViewById(R.id.question_text);

        // A null text hides the view with GONE, so it takes no space. A non-null text makes the
        // view visible again in case it was hidden.
        if (getMessageText() == null) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(getMessageText());
        }

        if (getQuestionText() == null) {
            questionText.setVisibility(View.GONE);
        } else {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(getQuestionText());
        }
    }


    // Protected declare methods

    protected abstract String getMessageText();

    protected abstract String getQuestionText();

    // Override methods

    @Override
    protected abstract String getDialogTitle();

    @Override
    protected abstract String getPositiveButtonText();

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_type_negative_decision_all;
    }

    // Empty Override methods

    @Override
    protected String getNegativeButtonText() {
        // Unlike the parent, which returns null, this always supplies a cancel button.
        return getResources().getString(R.string.action_cancel);
    }
}
