/*
 * Standard fragment contract; its presenter declares the item menu click callback again, with a
 * final parameter.
 */
package com.by.mato.rolan.standard.contracts;

public interface IStandardFragmentContract {

    interface View extends IAbstractFragmentContract.View<Presenter> {


    }

    interface Presenter extends IAbstractFragmentContract.Presenter {

        void onItemMenuClick(final android.view.View view);
    }
}
