/*
 * Shows the progress of a full data sync as a bar, a percentage and a done/total count. The
 * presenter is built from this view and the context, and it reports progress, the maximum, closing
 * and failures back through the contract methods. setViewLayout stores the progress bar and resets
 * all three displays to zero. setProgress and setMaxProgress then use that stored bar. Connection
 * failures and sync errors each open a separate dialog through this fragment's manager.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.view.View;
import android.widget.ProgressBar;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.ISyncDialogFragmentContract;
import com.by.mato.rolan.standard.model.dataSync.FullSync;
import com.by.mato.rolan.standard.presenters.SyncDialogFragmentPresenter;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

/**
 * Custom DialogFragment to handle WorkTime Sync.
 */

public final class SyncDialogFragment extends AbstractCustomDialogFragment<ISyncDialogFragmentContract.Presenter> implements ISyncDialogFragmentContract.View {

    public static final String TAG = SyncDialogFragment.class.getSimpleName();

    /**
     * This field is set only in setViewLayout. setMaxProgress uses it without a view check, so it
     * must not be called before the layout is set.
     */
    private ProgressBar progressBar;

    /**
     * @return progressBar
     */
    private ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Creates new instance of {@link SyncDialogFragment}.
     *
     * @return {@link SyncDialogFragment} instance
     */
    public static SyncDialogFragment newInstance() {
        return new SyncDialogFragment();
    }

    @Override
    public ISyncDialogFragmentContract.Presenter setPresenter() {
        return new SyncDialogFragmentPresenter(this, requireContext());
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.dialog_title_sync_dialog);
    }

    @Override
    protected String getPositiveButtonText() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_type_sync_all;
    }

    @Override
    protected void setViewLayout(View view) {
        // The fields are read from the view parameter, but the guard is on getView(). If getView()
        // is still null, nothing is set up and progressBar stays null.
        if (getView() != null) {
            progressBar = view.findViewById(R.id.progress_bar);

            getProgressBar().setProgress(0);
            ViewDSL.Element.begin(getView(), R.id.message_text)
                    .setTextView()
                    .setText(getResources().getString(R.string.progress_message_sync_dialog))
                    .endTextView();
            ViewDSL.Element.begin(getView(), R.id.progress)
                    .setTextView()
                    .setText("0%")
                    .endTextView();
            ViewDSL.Element.begin(getView(), R.id.progress_value)
                    .setTextView()
                    .setText("0 / " + FullSync.NUMBER_OF_TASKS)
                    .endTextView();
        }
    }

    @Override
    protected boolean onPositiveButtonClick(Date selectedDate) {
        return false;
    }

    @Override
    public void setProgress(int progress) {
        if (getView() != null) {
            // The bar moves against its own max from setMaxProgress, while the text below uses
            // NUMBER_OF_TASKS.
            getProgressBar().setProgress(progress);
            // The percentage is progress*100 divided by the task count in float, then truncated.
            // With 3 tasks and progress 1 it gives 33.33, shown as "33%".
            ViewDSL.Element.begin(getView(), R.id.progress)
                    .setTextView()
                    .setText((int) ((float)(progress * 100) / FullSync.NUMBER_OF_TASKS) + "%");
            ViewDSL.Element.begin(getView(), R.id.progress_value)
                    .setTextView()
                    .setText(progress + " / " + FullSync.NUMBER_OF_TASKS);
        }
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        // Unlike setProgress, this has no getView() check.
        getProgressBar().setMax(maxProgress);
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onConnectionFail() {
        // The failure dialog opens on top; this sync dialog is not dismissed here.
        ConnectionFailDialogFragment
                .newInstance()
                .show(getFragmentManager(), ConnectionFailDialogFragment.TAG);
    }

    @Override
    public void onError() {
        OnSyncFailDialogFragment
                .newInstance()
                .show(getFragmentManager(), OnSyncFailDialogFragment.TAG);
    }
}
