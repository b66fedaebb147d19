/*
 * Exit-app dialog contract whose view and presenter add nothing to the custom dialog base.
 */
package com.by.mato.rolan.standard.contracts;

public interface IExitAppDialogFragmentContract {

	interface View extends IAbstractCustomDialogFragmentContract.View<IExitAppDialogFragmentContract.Presenter> {


	}

	interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {


	}
}
