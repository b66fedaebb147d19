/*
 * Menu-view presenter with no behaviour of its own. It only hands the view and content resolver to
 * StandardPresenter, which exposes them to subclasses.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.dashboard.contracts.IMenuFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class MenuFragmentPresenter extends StandardPresenter<IMenuFragmentContract.View>
        implements IMenuFragmentContract.Presenter {
    public MenuFragmentPresenter(IMenuFragmentContract.View mMenuFragmentView,
                                 ContentResolver contentResolver
    ) {
        super(mMenuFragmentView, contentResolver);
    }
}
