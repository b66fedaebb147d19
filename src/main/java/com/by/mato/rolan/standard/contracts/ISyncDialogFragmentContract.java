/*
 * Sync dialog contract: the view shows progress against a maximum, reacts to a general error or a
 * connection failure, and closes itself, while the presenter adds nothing.
 */
package com.by.mato.rolan.standard.contracts;

public interface ISyncDialogFragmentContract {

    interface View extends IAbstractCustomDialogFragmentContract.View<ISyncDialogFragmentContract.Presenter> {

        void setMaxProgress(final int maxProgress);

        void setProgress(final int progress);

        void onError();

        void onConnectionFail();

        void closeDialog();
    }

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {


    }
}
