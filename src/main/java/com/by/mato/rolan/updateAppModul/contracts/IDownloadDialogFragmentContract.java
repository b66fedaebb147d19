/*
 * Pairs a download dialog view, which shows progress and can close itself, with a presenter that
 * starts the APK download.
 */
package com.by.mato.rolan.updateAppModul.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface IDownloadDialogFragmentContract {
    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {
        void updateProgress(int progress);

        void closeDialog();
    }

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {
        void downloadAPK();
    }
}
