/*
 * Empty view-presenter pair for screens that need no presenter methods, such as the signature
 * activity.
 */
package com.by.mato.rolan.standard.contracts;

public interface IStandardEmptyContract {

    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {


    }

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {


    }
}
