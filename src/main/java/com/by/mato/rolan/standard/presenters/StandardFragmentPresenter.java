package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;

/**
 * Presenter class used for communication between view and data model
 *
 */

public final class StandardFragmentPresenter extends StandardPresenter<IStandardFragmentContract.View> implements IStandardFragmentContract.Presenter {

    /**
     * Presenter constructor used for new instance creating of presenter
     * @param view Instance of caller view object
     * @param contentResolver Instance of {@link ContentResolver}
     */
    public StandardFragmentPresenter(IStandardFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated() {
        // this method is automatically executed from view. You can prepare data and call a view methods from here
    }

    /**
     * This override calls super, so the view reference held by StandardPresenter is released
     * when the view is destroyed.
     */
    @Override
    public void onDestroy() {
        // when view is destroyed, there is necessary remove a view instance to avoid existing apps memory leaks
        // if you use manual. connected extended standard presenter from this class this code is not necessary. in this case leave this method empty
        super.onDestroy();
    }

    @Override
    public void onItemMenuClick(View view) {
        // Only clicks on direct children of navigation_menu pass. A null view is ignored, and the
        // parent is cast to View.
        if (view != null && ((View) view.getParent()).getId() == R.id.navigation_menu) {
            view.getId();
        }
    }
}
