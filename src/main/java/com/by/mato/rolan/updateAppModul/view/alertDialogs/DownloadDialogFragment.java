/*
 * Progress dialog shown while an update downloads, with no positive button text. It builds its own
 * presenter and gives it two view calls: one sets the percent shown and one dismisses the dialog.
 * The bar runs from 0 to 100, and the label beside it mirrors the current value; for example, 42
 * shows the text "42%".
 */
package com.by.mato.rolan.updateAppModul.view.alertDialogs;

import android.view.View;
import android.widget.ProgressBar;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.updateAppModul.contracts.IDownloadDialogFragmentContract;
import com.by.mato.rolan.updateAppModul.presenter.DownloadDialogFragmentPresenter;

import java.util.Date;

public final class DownloadDialogFragment extends AbstractCustomDialogFragment<IDownloadDialogFragmentContract.Presenter> implements IDownloadDialogFragmentContract.View {
    public static final String TAG = "DownloadDialogFragment";

    /**
     * Assigned in setViewLayout; updateProgress relies on it having been assigned there.
     */
    private ProgressBar progressBar;

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    public static DownloadDialogFragment newInstance() {
        return new DownloadDialogFragment();
    }

    @Override
    public DownloadDialogFragmentPresenter setPresenter() {
        // requireContext and requireFragmentManager throw if the fragment is not attached, so the
        // presenter can only be built while it is attached.
        return new DownloadDialogFragmentPresenter(this, requireContext(), requireFragmentManager());
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.dialog_title_download_dialog);
    }

    @Override
    protected String getPositiveButtonText() {
        return null;
    }

    @Override
    protected boolean onPositiveButtonClick(Date mDate) {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_type_sync_all;
    }

    @Override
    protected void setViewLayout(View view) {
        // Nothing is set up while the fragment has no root view, and the bar then stays
        // unassigned. The bar is found through the view argument, while the text labels are found
        // through getView().
        if (getView() != null) {
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            getProgressBar().setProgress(0);
            // A maximum of 100 lets each percent from the download listener map directly to a bar
            // position.
            getProgressBar().setMax(100);

            ViewDSL.Element.begin(getView(), R.id.message_text).setTextView().setText(getResources().getString(R.string.progress_message_download_dialog)).endTextView();
            // The left label starts at 0% and is overwritten by updateProgress; the right label
            // always shows the fixed end value.
            ViewDSL.Element.begin(getView(), R.id.progress).setTextView().setText("0%").endTextView();
            ViewDSL.Element.begin(getView(), R.id.progress_value).setTextView().setText("100%").endTextView();
        }
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void updateProgress(int percent) {
        // Progress that arrives after the view is gone is dropped instead of touching a detached
        // layout.
        if (getView() != null) {
            getProgressBar().setProgress(percent);
            ViewDSL.Element.begin(getView(), R.id.progress).setTextView().setText(percent + "%").endTextView();
        }
    }
}
