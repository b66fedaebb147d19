/*
 * Dialog presenter for the exit-app dialog that only passes its view, ContentResolver and
 * FragmentManager to AbstractDialogPresenter and adds no behaviour of its own.
 */
package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.standard.contracts.IExitAppDialogFragmentContract;

public final class ExitAppDialogFragmentPresenter extends AbstractDialogPresenter<IExitAppDialogFragmentContract.View> implements IExitAppDialogFragmentContract.Presenter {
    private static final String TAG = "ExitAppDialog";

    public ExitAppDialogFragmentPresenter(IExitAppDialogFragmentContract.View view, ContentResolver cr, FragmentManager fm) {
        super(view, cr, fm);
    }
}
