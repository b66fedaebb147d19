/*
 * Contract for a download dialog: the view shows progress and a complete, error or
 * connection-failure outcome, and can close itself; the presenter adds nothing.
 */
package com.by.mato.rolan.documentModule.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface IDownloadDialogFragmentContract
{
    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter>
    {
        void setProgress(Long progress);

        void onComplete();
        void onError();
        void onConnectionFail();

        void closeDialog();
    }

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter
    {

    }
}
