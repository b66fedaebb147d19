/*
 * Base presenter for list dialogs. getListData starts a background GetListItems task that calls
 * the subclass's getListItems and hands the result to loadListItems. Unlike the fragment
 * presenter, it shows no progress indicator and has no sync step. The filter flag is kept here and
 * set by subclasses.
 */
package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterDialogFragmentView;
import com.by.mato.rolan.standard.contracts.IStandardArrayAdapterDialogPresenter;

import java.util.ArrayList;

public abstract class StandardArrayAdapterDialogPresenter<TView extends IAbstractArrayAdapterDialogFragmentView<TData>,TData>
        extends StandardPresenter<TView>
        implements IStandardArrayAdapterDialogPresenter {
    /**
     * Stays false until a subclass calls setIsFilterEnabled.
     */
    private boolean isFilterEnabled;

    protected void setIsFilterEnabled(boolean isFilterEnabled) {
        this.isFilterEnabled = isFilterEnabled;
    }

    public StandardArrayAdapterDialogPresenter(TView view, ContentResolver cr) {
        super(view, cr);
    }

    @Override
    public void getListData() {
        new GetListItems(getContentResolver(), this::loadListItems).execute();
    }

    @Override
    public boolean isFilterEnabled() {
        return isFilterEnabled;
    }

    /**
     * Called from the background task, so implementations may query the database; an exception
     * thrown here is logged and turned into an empty list.
     */
    protected abstract ArrayList<TData> getListItems();

    /**
     * Loads the retrieved list of data objects.
     */
    protected abstract void loadListItems(ArrayList<TData> list);

    private class GetListItems extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<TData>>, Void, Void, ArrayList<TData>> {
        private static final String TAG = "GetListItems";

        public GetListItems(ContentResolver cr, AbstractAsyncTask.OnCompleteListener<ArrayList<TData>> listener) {
            super(TAG, cr, listener);
        }

        @Override
        protected ArrayList<TData> backgroundTask(Void[] inputParams) {
            try {
                return getListItems();
            } catch (Exception inputException) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", inputException);
            }

            // Fallback after a logged exception, so loadListItems still receives a list.
            return new ArrayList<>();
        }

        @Override
        protected void postTask(ArrayList<TData> list) {
            getListener().onComplete(list);
        }
    }
}
