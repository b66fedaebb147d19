package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterDialogFragmentContract;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Date;

/**
 * class witch can be used like standard dialog object witch provide standard dialog view components
 *
 * This class provides ability for override a dialog view by custom layout witch can be used in special app logic
 *
 * this class override standard components of app like
 *      standard presenter witch handle a view data via MPV model component
 *
 */


public abstract class AbstractArrayAdapterDialogFragment<TListAdapter extends AbstractArrayAdapter<?, TItemData, ?>, TItemData> extends AbstractCustomDialogFragment<IAbstractArrayAdapterDialogFragmentContract.Presenter> implements IAbstractArrayAdapterDialogFragmentContract.View<TItemData>, AdapterView.OnItemClickListener {

    /**
     * Created in setViewLayout, so it is null until the view has been laid out.
     */
    private TListAdapter listAdapter;
    private CallbackListener<TItemData> listener;

    protected TListAdapter getListAdapter() {
        return listAdapter;
    }

    protected CallbackListener<TItemData> getListener() {
        return listener;
    }

    /**
     * Returns this for chaining. With no listener, an item click only dismisses the dialog.
     */
    public AbstractArrayAdapterDialogFragment<TListAdapter, TItemData> setListener(CallbackListener<TItemData> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void setViewLayout(View view) {
        // The adapter is created here, inside the parent's view setup, so it exists before
        // getListData is requested.
        listAdapter = setListAdapter();
        ViewDSL.Element.begin(view).setListView().setAdapter(getListAdapter()).setOnItemClickListener(this);
    }

    /**
     * method provide creating a view for a fragment dialog
     * @param view instance of root view object
     * @param savedInstanceState instance of last requested attributes
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is set before super. The parent's onViewCreated then assigns
        // setPresenter() again, so the factory runs twice per view creation.
        setPresenter(setPresenter());

        super.onViewCreated(view, savedInstanceState);

        if (getPresenter() != null) {
            // Requested after super, so the list view and adapter are in place when the data comes
            // back.
            getPresenter().getListData();
        }
    }

    @Override
    public void populateListAdapter(ArrayList<TItemData> itemData) {
        // itemData must not be null. An empty list shows the info_text warning, and any other list
        // hides it.
        getListAdapter().clear();

        if (itemData.isEmpty()) {
            showEmptyListWarning();
        } else {
            hideEmptyListWarning();
        }
    }

    @Override
    public void showEmptyListWarning() {
        // Does nothing when the fragment has no view, for example when data arrives after the view
        // is gone.
        if (getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.info_text).show();
        }
    }

    @Override
    public void hideEmptyListWarning() {
        if (getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.info_text).remove();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        dismiss();
        if (getListener() != null) {
            // position indexes the adapter, so it must still hold the items that were shown.
            getListener().OnItemClickListener(getListAdapter().getItem(position));
        }
    }

    // Protected methods

    protected abstract boolean enableListFilter();

    protected abstract boolean isFilterEnabled();

    protected abstract TListAdapter setListAdapter();

    // Override methods

    /**
     * @return dialog title if is set in format set to create
     */
    @Override
    protected String getDialogTitle() {
        // A null title leaves the dialog_title view untouched.
        return null;
    }

    /**
     * @return text for positive button if is set in format set to create
     */
    @Override
    protected String getPositiveButtonText() {
        return null;
    }


    /**
     * @return resource view layout of item dialog view for example R.layout.dialog_empty
     */
    @Override
    protected int getViewLayout() {
        return R.layout.dialog_item_menu_light;
    }

    // Interfaces

    public interface CallbackListener<TItemData> {
        void OnItemClickListener(TItemData itemData);
    }

    // Empty Override methods

    /**
     * @param date requested date hash
     * @return ability to dismiss dialog view. return TRUE for able dismiss dialog
     */
    @Override
    protected boolean onPositiveButtonClick(Date date) {
        // Returning false keeps the dialog open on the positive button. Selection happens through
        // item clicks instead.
        return false;
    }
}
