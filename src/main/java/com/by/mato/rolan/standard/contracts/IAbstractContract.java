/*
 * Base view-presenter pair: a view supplies its presenter, and the presenter receives
 * view-created, item menu click and destroy callbacks.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractContract {

	interface View<TPresenter> {

		TPresenter setPresenter();
	}

	interface Presenter {

		void onViewCreated();

		void onItemMenuClick(android.view.View view);

		void onDestroy();
	}
}
