/*
 * Builds a platform AlertDialog through template methods: subclasses supply resource ids for
 * title, message and button texts, return null to omit any of them, and decide cancelability and
 * icon. The builder is kept after onCreateDialog so subclasses in this package can add to it and
 * create again. Button clicks run the subclass task and then the callback only when a callback is
 * set, and close the dialog in every case.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;

import com.by.mato.rolan.R;

public abstract class AbstractDialogFragmentOld<TDialog, TListener extends AbstractDialogFragmentOld.StandardDialogCallback> extends DialogFragment {

    protected static final int DEFAULT_NEGATIVE_BUTTON_TEXT = R.string.button_close_all;

    /**
     * Replaced on each onCreateDialog call, so it is null until the dialog has been created once.
     */
    private AlertDialog.Builder builder;
    private TListener callbackListener;

    AlertDialog.Builder getBuilder() {
        return builder;
    }

    TListener getCallbackListener() {
        return callbackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        builder = new AlertDialog.Builder(getActivity());

        setCancelable(isDialogCancelable());

        if (appendIcon()) {
            getBuilder().setIcon(R.mipmap.ic_launcher_transparent);
        }

        if (getDialogTitle() != null) {
            getBuilder().setTitle(getDialogTitle());
        }

        if (getDialogMessage() != null) {
            // A non-null styled version of the message wins; otherwise the plain resource id is
            // used. The style hook gets the resolved string and is called twice here.
            if (getDialogMessageTextStyle(getResources().getString(getDialogMessage())) == null) {
                getBuilder().setMessage(getDialogMessage());
            } else {
                getBuilder().setMessage(getDialogMessageTextStyle(getResources().getString(getDialogMessage())));
            }
        }

        if (getNegativeButtonText() != null) {
            getBuilder().setNegativeButton(getNegativeButtonText(), (dialog, which) -> {
                if (getCallbackListener() != null) {
                    negativeButtonTask();
                    getCallbackListener().onNegativeButtonClick();
                }
                closeDialog();
            });
        }

        if (getPositiveButtonText() != null) {
            // The label is the resource text upper-cased and wrapped in bold markup, so a label of
            // Save shows as bold SAVE.
            getBuilder().setPositiveButton(Html.fromHtml("<b>" + getResources().getString(getPositiveButtonText()).toUpperCase() + "</b>"), (dialog, which) -> {
                if (getCallbackListener() != null) {
                    positiveButtonTask();
                    getCallbackListener().onPositiveButtonClick();
                }
                closeDialog();
            });
        }
        return getBuilder().create();
    }

    public TDialog setCallbackListener(TListener callbackListener) {
        this.callbackListener = callbackListener;
        // Returning the subclass-typed instance lets callers chain this right after creating a
        // concrete dialog.
        return getDialogInstance();
    }

    // Protected methods

    void closeDialog() {
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    // Abstract methods

    protected abstract boolean appendIcon();

    protected abstract TDialog getDialogInstance();

    protected abstract Integer getDialogMessage();

    protected abstract Spanned getDialogMessageTextStyle(String dialogMessage);

    protected abstract Integer getDialogTitle();

    protected abstract Integer getNegativeButtonText();

    protected abstract Integer getPositiveButtonText();

    protected abstract boolean isDialogCancelable();

    protected abstract void negativeButtonTask();

    protected abstract void positiveButtonTask();

    // Interfaces

    public interface StandardDialogCallback {

        void onNegativeButtonClick();

        void onPositiveButtonClick();
    }
}
