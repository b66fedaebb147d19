/*
 * Base for dialog fragments that inflate their own layout and let subclasses fill it in. Once the
 * view exists it styles the window by theme, calls setViewLayout, wires an optional close button,
 * makes the dialog non-cancelable and sets the title if one is given. Because cancel is off, the
 * dialog closes through the close button or closeDialog, and the close listener is told before the
 * dismiss.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.UserData;

public abstract class AbstractDialogFragment extends DialogFragment implements View.OnClickListener {

    protected static final String DIALOG_TITLE = AbstractDialogFragment.class.getCanonicalName() + ".DIALOG_TITLE";

    private OnCloseDialogListener listener;

    private OnCloseDialogListener getOnCloseListener() {
        return listener;
    }

    protected UserData getUserData() {
        // Expects the fragment arguments to hold a parcelable under this key; with no arguments
        // set, getArguments returns null and this call throws.
        return getArguments().getParcelable("com.by.mato.rolan.dataObjects.UserData.USER_DATA");
    }

    public AbstractDialogFragment setOnCloseDialogListener(OnCloseDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // LifeCycle methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewLayout(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        Window window = getDialog().getWindow();

        if (window != null) {
            // The dark theme also docks the window at the bottom centre; the light theme keeps the
            // default gravity.
            if (enableDarkTheme()) {
                window.setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
                window.setBackgroundDrawableResource(R.drawable.shape_dialog_fragment_dark);
            } else {
                window.setBackgroundDrawableResource(R.drawable.shape_dialog_fragment_light);
            }
        }

        if (getView() != null) {
            setViewLayout(getView());
        }

        // The close button is optional, so layouts without an element of that id simply get no
        // listener.
        if (getView() != null && getView().findViewById(R.id.close_btn) != null) {
            getView().findViewById(R.id.close_btn).setOnClickListener(this);
        }

        // Back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);

        setDialogTitle(view);
    }

    // Override methods

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.close_btn) {
            if (getOnCloseListener() != null) {
                getOnCloseListener().onCloseButtonClick();
            }
            closeDialog();
        }
    }

    // Protected methods

    protected void closeDialog() {
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    // Private methods

    private void setDialogTitle(View view) {
        // A null title leaves the layout untouched; a non-null one requires the layout to contain
        // a dialog_title TextView.
        if (getDialogTitle() != null) {
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            title.setText(getDialogTitle());
        }
    }

    // Abstract methods

    protected abstract boolean enableDarkTheme();

    protected abstract String getDialogTitle();

    protected abstract int getViewLayout();

    protected abstract void setViewLayout(View view);

    // Interfaces

    public interface OnCloseDialogListener {
        void onCloseButtonClick();
    }
}
