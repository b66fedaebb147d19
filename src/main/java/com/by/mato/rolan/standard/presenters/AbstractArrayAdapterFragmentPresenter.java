/*
 * Base presenter for list fragments. getListData starts a background GetListItems task that calls
 * the subclass's getListItems off the calling thread and shows a loading indicator while it runs.
 * When the task ends it hides the indicator and passes the list to loadListItems. executeSync
 * shows a sync progress message and gives syncJob a listener that reloads the list when the sync
 * ends. Subclasses set the filter flag stored here, and deleteListItems does nothing unless
 * overridden.
 */
package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;

import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

import java.util.ArrayList;

public abstract class AbstractArrayAdapterFragmentPresenter<TView extends IAbstractArrayAdapterFragmentView<?, TData>, TData>
        extends StandardPresenter<TView>
        implements IAbstractArrayAdapterPresenter {
    /**
     * Stays false until a subclass calls setIsFilterEnabled; the view reads it through
     * isFilterEnabled.
     */
    private boolean isFilterEnabled;

    protected void setIsFilterEnabled(boolean isFilterEnabled) {
        this.isFilterEnabled = isFilterEnabled;
    }

    public AbstractArrayAdapterFragmentPresenter(TView view, ContentResolver cr) {
        super(view, cr);
    }

    @Override
    public void getListData() {
        // Each call starts a new task, and the loaded list reaches loadListItems through the
        // listener, not this method's caller.
        new GetListItems(getContentResolver(), this::loadListItems).execute();
    }

    @Override
    public void deleteListItems() {
        // do nothing
    }

    @Override
    public boolean isFilterEnabled() {
        return isFilterEnabled;
    }

    /**
     * Returns the entire list of data objects for the list.
     *
     * @return the list of data objects.
     */
    protected abstract ArrayList<TData> getListItems();

    /**
     * Loads the retrieved list of data objects.
     */
    protected abstract void loadListItems(ArrayList<TData> list);

    /**
     * Creates an anonymous listener to perform a sync job.
     *
     * @param listener is the listener which executes the sync job.
     */
    protected abstract void syncJob(Listener listener);

    /**
     * Listener interface.
     */
    public interface Listener {
        void onSyncComplete();
    }

    @Override
    public void executeSync() {
        getView().showProgress(R.string.text_sync_in_progress_database);
        // The method reference makes onSyncComplete call getListData, so the list reloads after a
        // sync. The sync message stays up until that reload's postTask calls hideProgress.
        syncJob(this::getListData);
    }

    /**
     * Inner, not static, class so it can call the presenter's getListItems and getView.
     */
    private class GetListItems extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<TData>>, Void, Void, ArrayList<TData>> {
        private static final String TAG = "GetListItems";

        public GetListItems(ContentResolver cr, AbstractAsyncTask.OnCompleteListener<ArrayList<TData>> listener) {
            super(TAG, cr, listener);
        }

        @Override
        protected void onPreExecute() {
            getView().showProgress(R.string.text_loading);
        }

        @Override
        protected ArrayList<TData> backgroundTask(Void[] inputParams) {
            try {
                return getListItems();
            } catch (Exception inputException) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", inputException);
            }

            // An exception from getListItems is logged and replaced by this empty list, so
            // loadListItems gets a list even on failure.
            return new ArrayList<>();
        }

        @Override
        protected void postTask(ArrayList<TData> list) {
            // Hides the indicator before handing over the list, so the indicator is gone by the
            // time loadListItems fills the view.
            getView().hideProgress();
            getListener().onComplete(list);
        }
    }
}
