/*
 * Pairs an update-prompt dialog view, which adds nothing to the base view, with a presenter that
 * starts the download.
 */
package com.by.mato.rolan.updateAppModul.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface IUpdateAppDialogFragmentContract {
    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {
    }

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {
        void executeDownload();
    }
}
