/*
 * Dialog for entering or viewing a text comment tied to one mechanical report id. newInstance
 * stores the text, id and read-only flag in the arguments, and setPresenter builds a presenter for
 * that id. setViewLayout fills the text field; in read-only mode it also disables the field and
 * removes the positive button. A positive click hands the text to the presenter's executeSave, and
 * the contract callbacks onSuccess and showOnSaveFailDialog then notify the caller's listener or
 * open a failure dialog. Destroying the view sends two broadcasts.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.contracts.AddEditCommentOnRefusedStatusDialogFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.presenter.AddEditCommentOnRefusedStatusDialogFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

public final class AddEditCommentOnRefusedStatusDialogFragment
        extends AbstractCustomDialogFragment<AddEditCommentOnRefusedStatusDialogFragmentContract.Presenter>
        implements AddEditCommentOnRefusedStatusDialogFragmentContract.View, View.OnClickListener {

    public static final String TAG = "AddEditCommentOnRefusedStatusDialogFragment";
    /**
     * Not stored in the arguments; onSuccess, through getListener, is its only reader.
     */
    private OnCompleteListener listener;
    /**
     * Created in setViewLayout, so it is null before the layout is set; onPositiveButtonClick and
     * the read-only block take the EditText from it.
     */
    private ViewHolder viewHolder;
    private boolean isReadOnly;

    public interface OnCompleteListener {
        void onComplete();
    }

    private static class ViewHolder {
        private EditText comment;
    }

    private OnCompleteListener getListener() {
        return listener;
    }

    private ViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * The comment text, report id and isReadOnly go into the arguments bundle. The listener
     * is set directly on this instance. A null comment leaves the field empty.
     */
    public static AddEditCommentOnRefusedStatusDialogFragment newInstance(String comment, int mechanicalReportId, boolean isReadOnly, OnCompleteListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("comment", comment);
        bundle.putInt("id", mechanicalReportId);
        bundle.putBoolean("isReadOnly", isReadOnly);

        AddEditCommentOnRefusedStatusDialogFragment dialogFragment = new AddEditCommentOnRefusedStatusDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.isReadOnly = isReadOnly;
        dialogFragment.listener = listener;

        return dialogFragment;
    }

    /**
     * The report id is read from the arguments rather than a field, so a recreated dialog still
     * saves to the same report; Bundle.getInt yields 0 if the key is absent.
     */
    @Override
    public AddEditCommentOnRefusedStatusDialogFragmentContract.Presenter setPresenter() {
        return new AddEditCommentOnRefusedStatusDialogFragmentPresenter(
                this,
                getContext().getContentResolver(),
                getFragmentManager(),
                getArguments().getInt("id"));
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_add_comment;
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.add_edit_comment_on_refused_status_dialog_fragment_title);
    }

    @Override
    protected void setViewLayout(View view) {
        viewHolder = new ViewHolder();
        // The arguments keep the flag across recreation, while a new instance's field starts
        // false; the field value is used only if the key is missing.
        isReadOnly = getArguments().getBoolean("isReadOnly", isReadOnly);

        // Only editable dialogs force the keyboard open, and the null check skips this when there
        // is no window.
        if (!isReadOnly && this.getDialog().getWindow() != null)
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Sets the field's label and keeps its EditText, so later steps need no second lookup.
        getViewHolder().comment = ViewDSL.Element.begin(view, R.id.comment)
                .setEditText()
                .setLabel()
                .setText(getResources().getString(R.string.add_comment_dialog_fragment_comment_label))
                .endLabel()
                .getEditText();

        String comment = getArguments().getString("comment");
        if (comment != null) {
            // Puts the cursor after the existing text, at position 3 for "abc", so typing
            // continues the comment.
            ViewDSL.Element.begin(view, R.id.comment)
                    .setEditText()
                    .setText(comment)
                    .setSelection(getArguments().getString("comment") != null ? comment.length() : 0);
        }

        // Disables editing and sets black text so the comment stays readable while disabled;
        // removing the positive button means no save can start.
        if (isReadOnly) {
            getViewHolder().comment.setEnabled(false);
            getViewHolder().comment.setTextColor(getResources().getColor(R.color.black));
            ViewDSL.Element.begin(view, R.id.positive_btn).remove();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent on every view destruction, whether the dialog is dismissed or recreated, to any
        // receivers registered for these two action strings.
        getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RESET_MENU"));
        getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RELOAD_COMMENT"));
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getString(R.string.add_edit_comment_on_refused_status_dialog_fragment_positive_button_text);
    }

    @Override
    protected boolean onPositiveButtonClick(Date date) {
        // Skips saving once the view is gone. Empty text becomes null, so "" saves null and "ok"
        // saves "ok"; true is returned either way.
        if (this.getView() != null) {
            Editable comment = getViewHolder().comment.getText();
            getPresenter().executeSave(comment.length() > 0 ? comment.toString() : null);
        }

        return true;
    }

    @Override
    public void onSuccess() {
        // The listener is lost when the system recreates the dialog, so it is checked.
        if (getListener() != null) {
            getListener().onComplete();
        }
    }

    @Override
    public void showOnSaveFailDialog() {
        // Opens the shared save-failure dialog through this fragment's fragment manager under that
        // dialog's own tag.
        OnSaveFailDialogFragment.newInstance().show(getFragmentManager(), OnSaveFailDialogFragment.TAG);
    }
}
