/*
 * Adds an inflated custom layout to the alert dialog built by the parent and sets defaults for a
 * layout-only dialog: a button_close_all negative button, no icon, message, title or positive
 * button, not cancelable and empty button tasks.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;

public abstract class AbstractLayoutDialogFragmentOld<TDialog, TViewHolder, TListener extends AbstractDialogFragmentOld.StandardDialogCallback> extends AbstractDialogFragmentOld<TDialog, TListener> implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent fills the builder and creates one dialog that is discarded; the builder is
        // then reused with the layout added and created again.
        super.onCreateDialog(savedInstanceState);

        if (getDialogLayout() != null) {
            View view = getActivity().getLayoutInflater().inflate(getDialogLayout(), null);

            // The view holder is bound before the view is attached, so subclasses can look up and
            // fill its children here.
            setView(getViewHolder(), view);

            getBuilder().setView(view);
        }

        return getBuilder().create();
    }

    @Override
    protected Integer getNegativeButtonText() {
        return R.string.button_close_all;
    }

    @Override
    protected boolean appendIcon() {
        return false;
    }

    protected abstract Integer getDialogLayout();

    @Override
    protected Integer getDialogMessage() {
        return null;
    }

    @Override
    protected Integer getDialogTitle() {
        return null;
    }

    @Override
    protected Integer getPositiveButtonText() {
        return null;
    }

    protected abstract TViewHolder getViewHolder();

    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    @Override
    protected void negativeButtonTask() {
    }

    @Override
    protected void positiveButtonTask() {
    }

    // Abstract methods

    protected abstract void setView(TViewHolder viewHolder, View view);

    @Override
    public void onClick(View v) {

    }
}
