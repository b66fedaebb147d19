package com.by.mato.rolan.standard.ui.alertDialogs;

import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;

/**
 * class witch can be used like standard dialog object witch provide standard dialog view components
 *
 * This class provides ability for override a dialog view by custom layout witch can be used in special app logic
 *
 * this class override standard components of app like
 *      standard presenter witch handle a view data via MPV model component
 *
 */

public abstract class AbstractInfoDialogFragment extends AbstractDialogFragment {

    /**
     * method provide creating a view for a fragment dialog
     * @param view instance of root view object
     */
    @Override
    protected void setViewLayout(View view) {
        // The layout must contain input_text.
        TextView inputMessage = view.findViewById(R.id.input_text);

        inputMessage.setText(getDialogText());
    }

    // Protected methods

    protected abstract String getDialogText();

    // Override methods

    @Override
    protected boolean enableDarkTheme() {
        // Light theme, so the window keeps its default gravity.
        return false;
    }

    @Override
    protected String getDialogTitle() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_loading_data;
    }
}
