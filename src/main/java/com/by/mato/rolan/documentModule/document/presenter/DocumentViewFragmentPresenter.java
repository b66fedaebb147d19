/*
 * Presents the documents of one task and drives their download. When the view is created, the
 * task's documents load on the thread pool and the list goes to the view. A download request first
 * checks connectivity, then fetches the document's URL; success asks the view for a download
 * dialog, and either failure shows an error dialog. Recording an access date runs in the
 * background and reports nothing back. The context is held weakly, so it may be gone by the time a
 * later step reads it.
 */
package com.by.mato.rolan.documentModule.document.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.documentModule.document.contracts.IDocumentViewFragmentContract;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.document.model.dataSync.GetDocumentURL;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public final class DocumentViewFragmentPresenter
    extends StandardPresenter<IDocumentViewFragmentContract.View>
    implements IDocumentViewFragmentContract.Presenter {

    /**
     * A WeakReference keeps the presenter from holding the Context alive, so getContext returns
     * null once the context has been collected.
     */
    private final WeakReference<Context> weakReference;
    private final int taskId;

    public Context getContext() {
        return weakReference.get();
    }

    public int getTaskId() {
        return taskId;
    }

    public DocumentViewFragmentPresenter(IDocumentViewFragmentContract.View view,
                                         Context context,
                                         int taskId) {
        // The content resolver is read from the context once and passed to the parent presenter.
        // Its getContentResolver later feeds the background tasks, so they do not depend on the
        // weak context.
        super(view, context.getContentResolver());
        this.weakReference = new WeakReference<>(context);
        this.taskId = taskId;
    }

    // MVP
    @Override
    public void onViewCreated() {
        loadDocuments();
    }

    // View Actions
    @Override
    public void loadDocuments() {
        // The task id goes in as the executor parameter and is read as params[0] in
        // backgroundTask. The listener hands the resulting list to setListView.
        new Tasks.LoadDocuments(getContentResolver(),
            data -> getView().setListView(data))
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTaskId());
    }

    @Override
    public void downloadDocument(final DocumetData document) {
        // getContext is read when the check starts, and read again later when onConnect starts the
        // URL request.
        new CheckConnectionAsyncTask(getContext(), new CheckConnectionAsyncTask.OnCompleteListener() {
            @Override
            public void onConnect() {
                getDocumentURL(document);
            }

            @Override
            public void onDisconnect() {
                getView().showConnectionFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setFileAccededDate(Date eventDate, int documentId) {
        // Fire-and-forget: the task has a null listener and an empty postTask, so its outcome
        // never reaches the view.
        new Tasks.SetAccessedDate(getContentResolver(), eventDate, documentId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called only from onConnect, so a URL is requested only after the connection check passes.
     */
    private void getDocumentURL(DocumetData document) {
        new GetDocumentURL(getContext(), document, new GetDocumentURL.OnCompleteListener() {
            @Override
            public void onSuccess(DocumetData document) {
                getView().showDownloadDialog(document);
            }

            @Override
            public void onFail() {
                getView().showUnknownURLDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Being static, these classes carry no implicit reference to the presenter; everything they
     * use comes through constructor arguments.
     */
    private static class Tasks {

        private static class LoadDocuments
            extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<DocumetData>>, Integer, Void, ArrayList<DocumetData>> {

            private static final String TAG = "LoadDocuments";

            public LoadDocuments(ContentResolver contentResolver,
                                 AbstractAsyncTask.OnCompleteListener<ArrayList<DocumetData>> onCompleteListener) {
                super(TAG, contentResolver, onCompleteListener);
            }

            @Override
            protected ArrayList<DocumetData> backgroundTask(Integer[] params) {
                // Expects exactly one parameter, the task id; with no parameters, params[0]
                // throws.
                return DocumentHelper.getAttachedDocumentsByTaskId(getContentResolver(), params[0]);
            }

            @Override
            protected void postTask(ArrayList<DocumetData> documents) {
                // The list is passed on unchanged. It may be empty, and it may contain null
                // entries for rows that failed to convert.
                getListener().onComplete(documents);
            }
        }

        private static class SetAccessedDate
            extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Void, Void, Void> {

            private static final String TAG = "SetAccessedDate";

            private final Date eventDate;
            private final int documentId;

            public Date getEventDate() {
                return eventDate;
            }

            public int getDocumentId() {
                return documentId;
            }

            public SetAccessedDate(ContentResolver contentResolver,
                                   Date eventDate,
                                   int documentId) {
                super(TAG, contentResolver, null);
                this.eventDate = eventDate;
                this.documentId = documentId;
            }

            @Override
            protected Void backgroundTask(Void[] params) {
                DocumentHelper.setAccessedDateById(getContentResolver(), getEventDate(), getDocumentId());
                return null;
            }

            @Override
            protected void postTask(Void result) {

            }
        }
    }
}
