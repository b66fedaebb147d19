/*
 * Declares a comment dialog's contract. Its presenter takes the entered text through executeSave,
 * and its view offers onSuccess and showOnSaveFailDialog as the two outcomes of a save.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface AddEditCommentOnRefusedStatusDialogFragmentContract {

    interface Presenter  extends IAbstractCustomDialogFragmentContract.Presenter {

        void executeSave(String comment);
    }

    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {

        void onSuccess();

        void showOnSaveFailDialog();
    }
}
