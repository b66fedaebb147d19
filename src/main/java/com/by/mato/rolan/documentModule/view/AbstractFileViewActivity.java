package com.by.mato.rolan.documentModule.view;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.contracts.IFileView;
import com.by.mato.rolan.documentModule.document.view.alertDialogs.DocumentDownloadFailDialogFragment;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
 * Abstract file view activity, extends AbstractFragmentActivity and displays a file list.
 *
 * @param <TPresenter> Presenter type.
 * @param <TListData> List data type.
 * @param <TListAdapter> List adapter type.
 */
public abstract class AbstractFileViewActivity<TPresenter extends IAbstractFragmentActivityContract.Presenter
        , TListData, TListAdapter>
        extends AbstractFragmentActivity<TPresenter> implements IFileView<TPresenter, TListData> {

    /**Default task id.*/
    protected static final int DEFAULT_TAKS_ID = -1;
    /**Task ID.*/
    public static final String TASK_ID = "task_id";
    /**Task name.*/
    public static final String TASK_NAME = "task_name";

    /**File list adapter.*/
    private TListAdapter listAdapter;

    /**
     * Get list adapter.
     *
     * @return File list adapter.
     */
    protected TListAdapter getListAdapter() {
        // Null until setListView has run at least once.
        return listAdapter;
    }

    /**
     * Set action bar activity title.
     *
     * @return Activity title.
     */
    @Override
    protected String getActivityTitle() {
        // Null when the starting intent carries no TASK_NAME extra.
        return getIntent().getStringExtra(TASK_NAME);
    }

    /**
     * Set list view.
     *
     * @param list List data.
     */
    @Override
    public void setListView(ArrayList<TListData> list) {

        // The adapter is built and stored before the views are toggled. A null list throws here
        // before any view changes.
        listAdapter = setListAdapter(list);

        // An empty list removes the list group and shows the no-items group. Otherwise the list is
        // shown and the no-items group removed, so only one of the two is ever visible.
        if (list.isEmpty()) {
            ViewDSL.Group.begin(findViewById(R.id.content), R.id.item_list).remove();
            ViewDSL.Group.begin(findViewById(R.id.content), R.id.no_items).show();
        }
        else {
            ViewDSL.Group.begin(findViewById(R.id.content), R.id.item_list).show();
            ViewDSL.Group.begin(findViewById(R.id.content), R.id.no_items).remove();
        }
    }

    /**
     * List Adapter.
     *
     * @param list Data list we want to display.
     * @return New ListAdapter.
     */
    protected abstract TListAdapter setListAdapter(ArrayList<TListData> list);

    /**
     * Before we set view we can set Presenter.
     *
     * @return New Presenter.
     */
    @Override
    public TPresenter setPresenter() {
        // The default supplies no presenter. Subclasses that need one must override this.
        return null;
    }

    /**
     * Show downloading dialog.
     *
     * @param document Document object.
     */
    @Override
    public void showDownloadDialog(TListData document) { }

    /**
     * Show connection fail dialog.
     */
    @Override
    public void showConnectionFailDialog() {
        // The fragment tag is reused on each call, so it can be used to find the dialog in the
        // fragment manager.
        ConnectionFailDialogFragment.newInstance().show(getSupportFragmentManager(), ConnectionFailDialogFragment.TAG);
    }

    /**
     * Show unknown URL dialog.
     */
    @Override
    public void showUnknownURLDialog() { }

    /**
     * Show download fail dialog.
     */
    @Override
    public void showDownloadFailDialog() {
        DocumentDownloadFailDialogFragment.newInstance().show(getSupportFragmentManager()
                , DocumentDownloadFailDialogFragment.TAG);
    }
}
