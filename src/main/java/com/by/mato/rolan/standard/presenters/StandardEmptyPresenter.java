package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;

/**
 * Presenter class used for communication between view and data model
 *
 * if caller view have all needed data on first lunch of view, we may use this empty class to provide basic standard presenter functionalities
 *
 */

public final class StandardEmptyPresenter extends AbstractDialogPresenter<IStandardEmptyContract.View> implements IStandardEmptyContract.Presenter {

    /**
     * Presenter constructor used for new instance creating of presenter
     * @param view Instance of caller view object
     * @param contentResolver Instance of {@link ContentResolver}
     * @param fragmentManager Instance of {@link FragmentManager}
     */
    public StandardEmptyPresenter(IStandardEmptyContract.View view, ContentResolver contentResolver, FragmentManager fragmentManager) {
        // Passes all three dependencies to AbstractDialogPresenter unchanged. This class adds no
        // state or behaviour of its own, so every presenter feature comes from the parent and the
        // contract.
        super(view, contentResolver, fragmentManager);
    }
}
