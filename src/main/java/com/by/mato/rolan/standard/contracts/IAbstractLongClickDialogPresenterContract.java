/*
 * Both types add nothing; View extends Presenter, so every View is also a fragment presenter.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractLongClickDialogPresenterContract {

	interface View extends Presenter {


	}

	interface Presenter extends IAbstractFragmentContract.Presenter {


	}
}
