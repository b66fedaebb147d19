/*
 * Progress dialog for downloading one document. newInstance stores the document and a completion
 * listener in fields, and setPresenter hands the document to a presenter that reports back through
 * setProgress, closeDialog, onComplete, onConnectionFail and onError. The progress bar's maximum
 * is the document size, so the progress values share its units, and the percentage and kilobyte
 * texts are derived from the same two numbers. Completion is passed on to the listener; in the
 * document list it reloads the list and opens the file.
 */
package com.by.mato.rolan.documentModule.document.view.alertDialogs;

import android.view.View;
import android.widget.ProgressBar;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.contracts.IDownloadDialogFragmentContract;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.document.presenter.DownloadDocumentDialogFragmentPresenter;
import com.by.mato.rolan.documentModule.listAdapter.AbstractFileArrayAdapter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.tools.numbers.Rounding;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

public final class DownloadDocumentDialogFragment extends AbstractCustomDialogFragment<IDownloadDialogFragmentContract.Presenter>
        implements IDownloadDialogFragmentContract.View {

    public static final String TAG = "DownloadDocumentDialogFragment";

    private ProgressBar progressBar;

    private DocumetData document;
    private OnCompleteListener listener;

    public DocumetData getDocument() {
        return document;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    public OnCompleteListener getListener() {
        return listener;
    }

    public interface OnCompleteListener {
        void onComplete();
        void onFail();
    }

    public static DownloadDocumentDialogFragment newInstance(final DocumetData document, final OnCompleteListener listener) {
        DownloadDocumentDialogFragment fragment = new DownloadDocumentDialogFragment();
        fragment.document = document;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public IDownloadDialogFragmentContract.Presenter setPresenter() {
        // When Android recreates the dialog, as on rotation, the document and listener given to
        // newInstance are gone, so the restored dialog closes without a presenter.
        if (this.getDocument() == null) {
            this.dismissAllowingStateLoss();
            return null;
        }
        return new DownloadDocumentDialogFragmentPresenter(this, this.getContext(), this.getDocument());
    }

    @Override
    protected String getPositiveButtonText() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_download_document_all;
    }

    @Override
    protected void setViewLayout(View view) {
        // Text views are looked up through getView(), so nothing is set up while the view is not
        // attached, or for a restored dialog that has no document.
        if(this.getView() != null && this.getDocument() != null) {
            this.progressBar = view.findViewById(R.id.progress_bar);
            this.getProgressBar().setProgress(0);
            // Progress values from the presenter are measured against this maximum, the document
            // size.
            this.getProgressBar().setMax(this.getDocument().getSize().intValue());
            ViewDSL.Element.begin(this.getView(), R.id.message_text).setTextView().setText(this.getResources().getString(R.string.download_document_dialog_fragment_message_text)).endTextView();
            ViewDSL.Element.begin(this.getView(), R.id.progress).setTextView().setText("0%").endTextView();
            // The total is the size divided by AbstractFileArrayAdapter.KILOBYTE and rounded, and
            // the done part starts at zero.
            ViewDSL.Element.begin(this.getView(), R.id.progress_value).setTextView().setText("0 / " + Rounding.round(this.getDocument().getSize().doubleValue() / AbstractFileArrayAdapter.KILOBYTE) + " KB").endTextView();
        }
    }

    @Override
    public void setProgress(Long progress) {
        // Updates that arrive after the view is gone are dropped.
        if(this.getView() != null) {
            this.getProgressBar().setProgress(progress.intValue());
            // Percentage is progress over size times 100; with size 2048 and progress 512 this is
            // 512 / 2048 * 100 = 25 before rounding.
            ViewDSL.Element.begin(this.getView(), R.id.progress).setTextView().setText(Rounding.round((((double)progress) / Rounding.round((double)this.getDocument().getSize(), 2)) * 100) + " %").endTextView();
            // Both the done and total amounts use the same kilobyte divisor, so they stay
            // comparable.
            ViewDSL.Element.begin(this.getView(), R.id.progress_value).setTextView().setText(Rounding.round(progress.doubleValue() / AbstractFileArrayAdapter.KILOBYTE) + " / " + Rounding.round(this.getDocument().getSize().doubleValue() / AbstractFileArrayAdapter.KILOBYTE) + " KB").endTextView();
        }
    }

    @Override
    protected String getDialogTitle() {
        return this.getResources().getString(R.string.download_document_dialog_fragment_title);
    }

    @Override
    protected boolean onPositiveButtonClick(Date date) {
        return false;
    }

    @Override
    public void closeDialog() {
        // A dialog that Android has already replaced, as on rotation, has nothing left to close.
        if (this.isAdded()) {
            this.dismiss();
        }
    }

    @Override
    public void onComplete() {
        // Goes to the listener given in newInstance.
        this.getListener().onComplete();
    }

    @Override
    public void onConnectionFail() {
        // Shows a separate error dialog on the same fragment manager; this progress dialog is not
        // dismissed here.
        ConnectionFailDialogFragment.newInstance().show(this.getFragmentManager(), ConnectionFailDialogFragment.TAG);
    }

    @Override
    public void onError() {
        // Shows the document download failure dialog; as with the connection failure, this dialog
        // stays open.
        DocumentDownloadFailDialogFragment.newInstance().show(this.getFragmentManager(), DocumentDownloadFailDialogFragment.TAG);
    }
}
