package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

/**
 * Presenter interface class used for questions communication between view and data model
 *
 * Note: This class is standard presenter connected with view over {@link android.support.v4.app.FragmentActivity}
 *
 * This class define like a base class for MVP update model library
 * This class mandatory implements basic methods required for standard lifeCycle data view model
 *
 * Presenter is represent question object from view side
 *      all data must be retrieved from model side over presenter.
 *      from this layer, we can call a question from model and return data to view side if needed
 * This class can be extended by each specific scenario as needed in view.
 *      we may define specific method, declared in each specific view interface
 *
 */

public abstract class StandardPresenter<TView> implements IAbstractFragmentActivityContract.Presenter {

    private final ContentResolver contentResolver;

    /**
     * Not final because onDestroy clears it. After onDestroy, getView() returns null, so callbacks
     * that arrive later must not use it.
     */
    private TView view;

    /**
     * Stores the view and resolver as given. Neither is checked for null here.
     */
    public StandardPresenter(TView view, ContentResolver contentResolver) {
        this.view = view;
        this.contentResolver = contentResolver;
    }

    protected TView getView() {
        return view;
    }

    protected ContentResolver getContentResolver() {
        return contentResolver;
    }

    @Override
    public void onViewCreated() {
        // this method is automatically executed from view. You can prepare data and call a view methods from here
    }

    /**
     * Subclasses that override this must call super to release the view reference. Otherwise the
     * destroyed view stays reachable from the presenter.
     */
    @Override
    public void onDestroy() {
        // when view is destroyed, there is necessary remove a view instance to avoid existing apps memory leaks
        // if you use manual. connected extended standard presenter from this class this code is not necessary. in this case leave this method empty
        view = null;
    }

    @Override
    public void onItemMenuClick(View view) {
        // this method is called for click on special menu item

    }
}
