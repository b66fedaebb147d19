/*
 * Lists the documents of one task, filters them as the user types, and opens each document in an
 * outside viewer app. The presenter is built from the task id in the launching intent and fills
 * the list through setListView. A tap on a downloaded document opens it at once. Otherwise the
 * presenter is asked to download it, and when the download dialog completes, the list is reloaded
 * and the document opened. Opening a file also stores its access date on a background thread.
 */
package com.by.mato.rolan.documentModule.document.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.document.contracts.IDocumentViewFragmentContract;
import com.by.mato.rolan.documentModule.document.enums.DocumetType;
import com.by.mato.rolan.documentModule.document.listAdapter.DocumentArrayAdapter;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;
import com.by.mato.rolan.documentModule.document.presenter.DocumentViewFragmentPresenter;
import com.by.mato.rolan.documentModule.document.view.alertDialogs.DownloadDocumentDialogFragment;
import com.by.mato.rolan.documentModule.view.AbstractFileViewActivity;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public final class DocumentViewActivity extends AbstractFileViewActivity<IDocumentViewFragmentContract.Presenter, DocumetData,
        DocumentArrayAdapter> implements IDocumentViewFragmentContract.View, AdapterView.OnItemClickListener {

    /**
     * Downloaded files are looked up at <app files dir>/documents/<taskId>/<name>, so documents of
     * different tasks may share a name.
     */
    private static final String DIRECTORY_NAME = "documents";
    /**
     * Opened in place of the document only when no installed app handles the view intent.
     */
    private static final String DOCUMENT_APP_LINK = "https://play.google.com/store/apps/details?id=com.microsoft.office.officehubrow";

    @Override
    public IDocumentViewFragmentContract.Presenter setPresenter() {
        // A missing "task_id" extra falls back to DEFAULT_TAKS_ID rather than failing.
        return new DocumentViewFragmentPresenter(this, this, this.getIntent().getIntExtra("task_id", DEFAULT_TAKS_ID));
    }

    @Override
    protected void setViewLayout() {
        ViewDSL.Title.begin(this.findViewById(R.id.title)).setTitle(this.getResources().getString(R.string.document_view_fragment_activity_title));
        ((EditText) this.findViewById(R.id.search_filter).findViewById(R.id.input_text))
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each edit refilters the adapter with the whole current text, not just
                        // the changed part. A recreated screen restores the text before its list
                        // has an adapter, so there is nothing to filter yet.
                        if (getListAdapter() != null) getListAdapter().getFilter().filter(s);
                    }
                    @Override
                    public void afterTextChanged(Editable s) { }
                });
    }

    @Override
    protected DocumentArrayAdapter setListAdapter(ArrayList<DocumetData> documents) {
        return new DocumentArrayAdapter(this, documents);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_document_view;
    }

    @Override
    public void setListView(ArrayList<DocumetData> data) {
        super.setListView(data);
        // The current adapter is bound to the list with this activity as row listener, so every
        // row tap reaches onItemClick.
        ViewDSL.Element.begin(this.findViewById(R.id.content)).setListView().setAdapter(this.getListAdapter()).setOnItemClickListener(this).endListView();
    }

    @Override
    public void openDocument(final DocumetData document) {
        // For example, task id 7 and name report.pdf give the file documents/7/report.pdf under
        // getFilesDir().
        final File dir = new File(this.getFilesDir(), DIRECTORY_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File documentFile = null;
        // All the listed types build the same path and differ only in MIME type; any other type
        // leaves documentFile null, so nothing opens.
        switch (document.getType()) {
            case PDF: documentFile = new File(dir  + "/" + document.getTaskId(), document.getName());
                      // FileProvider turns the private file into a content URI under this
                      // authority, which the viewer app can read without file access of its own.
                      intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", documentFile), DocumetType.PDF.getMimeType());
                      break;
            case DOC: documentFile = new File(dir  + "/" + document.getTaskId(), document.getName());
                      intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", documentFile), DocumetType.DOC.getMimeType());
                      break;
            case DOCX: documentFile = new File(dir  + "/" + document.getTaskId(), document.getName());
                      intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", documentFile), DocumetType.DOCX.getMimeType());
                      break;
            case XLS: documentFile = new File(dir  + "/" + document.getTaskId(), document.getName());
                      intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", documentFile), DocumetType.XLS.getMimeType());
                      break;
            case XLSX: documentFile = new File(dir  + "/" + document.getTaskId(), document.getName());
                      intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", documentFile), DocumetType.XLSX.getMimeType());
                      break;
            case TXT:
                    documentFile = new File(dir  + "/" + document.getTaskId(), document.getName());
                    intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", documentFile), DocumetType.TXT.getMimeType());
                    break;
            default: break;
        }
        // The read grant lets the receiving app open the content URI, and NO_HISTORY keeps the
        // viewer out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // A document marked for a type but missing on disk is silently ignored.
        if(documentFile != null && documentFile.exists()) {
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                // The access date is written only when a viewer exists; the database write runs on
                // the thread pool, alongside the viewer start below.
                new Task(this.getContentResolver()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, document.getId());
            } else {
                // no app can open the document, send the user to the store page instead
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DOCUMENT_APP_LINK));
            }
            // Starts either the document viewer or, if none was found, the store page.
            this.startActivity(intent);
        }
    }

    @Override
    public void showDownloadDialog(final DocumetData document) {
        // Completion first asks the presenter to reload the list, then opens the same document; a
        // failed download does nothing here.
        DownloadDocumentDialogFragment.newInstance(document, new DownloadDocumentDialogFragment.OnCompleteListener() {
            @Override
            public void onComplete() {
               getPresenter().loadDocuments();
               openDocument(document);
            }
            @Override
            public void onFail() {}
        }).show(this.getSupportFragmentManager(), DownloadDocumentDialogFragment.TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocumetData document = this.getListAdapter().getItem(position);
        // A position with no item is ignored.
        if(document != null) {
            if (document.isDownloaded()) {
                this.openDocument(document);
            } else {
                this.getPresenter().downloadDocument(document);
            }
        }
    }

    /**
     * Background job that stores the current time as the access date of the document whose id is
     * its only parameter; it has no result and nothing to do afterwards.
     */
    private static class Task extends AbstractAsyncTask<Void, Integer, Void, Void> {
        private static final String TAG = "Task";
        public Task(ContentResolver resolver) {
            super(TAG, resolver, null);
        }
        @Override
        protected Void backgroundTask(Integer[] params) {
            // params[0] is the document id passed in by openDocument.
            DocumentHelper.setAccessedDateById(this.getContentResolver(), new Date(System.currentTimeMillis()), params[0]);
            return null;
        }
        @Override
        protected void postTask(Void aVoid) {}
    }
}
