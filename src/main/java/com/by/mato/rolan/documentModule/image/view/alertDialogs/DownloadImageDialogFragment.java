package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.view.View;
import android.widget.ProgressBar;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.contracts.IDownloadDialogFragmentContract;
import com.by.mato.rolan.documentModule.document.view.alertDialogs.DocumentDownloadFailDialogFragment;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.presenter.DownloadImageDialogFragmentPresenter;
import com.by.mato.rolan.documentModule.listAdapter.AbstractFileArrayAdapter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.tools.numbers.Rounding;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

/**
 * This class is used to show the progress of downloading an image.
 */
public final class DownloadImageDialogFragment extends AbstractCustomDialogFragment<IDownloadDialogFragmentContract.Presenter> implements IDownloadDialogFragmentContract.View
    {
    /**
     * The image and listener live in plain fields set only by newInstance. Nothing is put into the
     * arguments bundle.
     */
    public static final String TAG = "DownloadImageDialogFragment";
    private ImageData image;
    private OnCompleteListener listener;
    private ProgressBar progressBar;

    public ImageData getImage ()
        {
        return image;
        }

    private ProgressBar getProgressBar()
        {
        return progressBar;
        }

    public OnCompleteListener getListener()
        {
        return listener;
        }

    /**
     * To create instance of DownloadImageDialogFragment, this method must be used.
     * @param image is data object to download.
     * @param listener is callback method which is invoked when downloading is finished.
     * @return instance of DownloadImageDialogFragment.
     */
    public static DownloadImageDialogFragment newInstance(ImageData image, OnCompleteListener listener)
        {
        DownloadImageDialogFragment downloadImageDialogFragment = new DownloadImageDialogFragment();

        downloadImageDialogFragment.image = image;
        downloadImageDialogFragment.listener = listener;

        return downloadImageDialogFragment;
        }

    @Override
    public IDownloadDialogFragmentContract.Presenter setPresenter()
        {
        // The presenter receives the image from the field, so the fragment has to be created
        // through newInstance. When Android recreates the dialog, as on rotation, the image and
        // listener are gone, so the restored dialog closes without a presenter.
        if (this.getImage() == null)
            {
            this.dismissAllowingStateLoss();
            return null;
            }
        return new DownloadImageDialogFragmentPresenter(this, getContext(), this.getImage());
        }

    @Override
    protected String getDialogTitle()
        {
        return getResources().getString(R.string.download_image_dialog_fragment_title);
        }

    @Override
    protected int getViewLayout()
        {
        return R.layout.dialog_download_image_all;
        }

    @Override
    protected void setViewLayout(View view)
        {
        // The widgets are filled only when the fragment's view exists and has an image.
        if (this.getView() != null && this.getImage() != null)
            {
            this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
            this.getProgressBar().setProgress(0);
            // The maximum is the image size, so every value passed to setProgress must be in the
            // same unit as getSize().
            this.getProgressBar().setMax(this.getImage().getSize().intValue());

            ViewDSL.Element.begin(this.getView(), R.id.message_text)
                    .setTextView()
                        .setText(getResources().getString(R.string.download_image_dialog_fragment_message))
                    .endTextView();

            ViewDSL.Element.begin(this.getView(), R.id.progress)
                    .setTextView()
                        .setText("0%")
                    .endTextView();

            // The total is shown as size / 1024 with the label KB. For example, a size of 204800
            // gives 200 before rounding.
            ViewDSL.Element.begin(this.getView(), R.id.progress_value)
                    .setTextView()
                        .setText("0 / " + Rounding.round(this.getImage().getSize().doubleValue() / AbstractFileArrayAdapter.KILOBYTE) + " KB")
                    .endTextView();
            }
        }

    @Override
    protected String getPositiveButtonText()
        {
        // There is no positive button text. Its click handler returns false and does nothing, so
        // the download cannot be confirmed from here.
        return null;
        }

    @Override
    protected boolean onPositiveButtonClick(Date eventTime)
        {
        return false;
        }

    @Override
    public void setProgress(Long value)
        {
        // Updates that arrive while the view is absent are dropped.
        if (this.getView() != null)
            {
            // Progress is cut to int, the same as the maximum set in setViewLayout.
            this.getProgressBar().setProgress(value.intValue());

            ViewDSL.Element.begin(this.getView(), R.id.progress)
                    .setTextView()
                        .setText(Rounding.round(value.longValue() / Rounding.round(this.getImage().getSize().doubleValue(), 2) * 100) + " %")
                    .endTextView();

            // Both sides are divided by 1024. For example, 51200 of 204800 gives 50 and 200 before
            // rounding.
            ViewDSL.Element.begin(this.getView(), R.id.progress_value)
                    .setTextView()
                        .setText(Rounding.round(value.doubleValue() / AbstractFileArrayAdapter.KILOBYTE) + " / " + Rounding.round(this.getImage().getSize().doubleValue() / AbstractFileArrayAdapter.KILOBYTE) + " KB")
                    .endTextView();
            }
        }

    @Override
    public void closeDialog()
        {
        // A dialog that Android has already replaced, as on rotation, has nothing left to close.
        if (this.isAdded())
            {
            this.dismiss();
            }
        }

    @Override
    public void onComplete()
        {
        // Only onComplete is forwarded to the listener. Failures open their own dialogs in
        // onConnectionFail and onError.
        this.getListener().onComplete();
        }

    @Override
    public void onConnectionFail()
        {
        ConnectionFailDialogFragment.newInstance().show(this.getFragmentManager(), ConnectionFailDialogFragment.TAG);
        }

    @Override
    public void onError()
        {
        // Reuses the document download failure dialog for images.
        DocumentDownloadFailDialogFragment.newInstance().show(this.getFragmentManager(), DocumentDownloadFailDialogFragment.TAG);
        }

    /**
     * To get notification about completion downloading.
     */
    public interface OnCompleteListener
        {
        void onComplete();
        void onFail();
        }
    }
