/*
 * Declares a delete confirmation dialog's view and presenter. The presenter runs the delete. The
 * view shows a failure dialog or sends a broadcast.
 */
package com.by.mato.rolan.documentModule.image.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface IStandardDeleteDialogFragmentContract {

    interface View
            extends IAbstractCustomDialogFragmentContract.View<IStandardDeleteDialogFragmentContract.Presenter>{

        void showOnDeleteFailDialog();

        void sendBroadcast();
    }

    interface Presenter
            extends IAbstractCustomDialogFragmentContract.Presenter{

        void executeDelete();
    }
}
