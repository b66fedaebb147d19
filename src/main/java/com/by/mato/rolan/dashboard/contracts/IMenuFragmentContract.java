/*
 * Declares a menu view and presenter that add nothing to the base fragment contract.
 */
package com.by.mato.rolan.dashboard.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IMenuFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
    }
}
