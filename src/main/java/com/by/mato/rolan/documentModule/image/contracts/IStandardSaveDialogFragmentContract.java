/*
 * Declares a save dialog's view and presenter. The presenter saves the comment text it is given.
 * The view shows a failure dialog or sends a broadcast.
 */
package com.by.mato.rolan.documentModule.image.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface IStandardSaveDialogFragmentContract {

    interface View
            extends IAbstractCustomDialogFragmentContract.View<IStandardSaveDialogFragmentContract.Presenter>{

        void showOnSaveFailDialog();

        void sendBroadcast();
    }

    interface Presenter
            extends IAbstractCustomDialogFragmentContract.Presenter{

        void executeSave(String comment);
    }
}
