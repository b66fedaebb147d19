/*
 * Pairs the task list fragment's view, typed to TaskData items, with a presenter that adds a type
 * filter bound to a TaskArrayAdapter and an item menu click handler.
 */
package com.by.mato.rolan.planningModule.contract;

import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.view.listAdapters.TaskArrayAdapter;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface ITaskListAdapterFragmentContract {
	
	interface View extends IAbstractArrayAdapterFragmentView<Presenter, TaskData> {

	}
	
	interface Presenter extends IAbstractArrayAdapterPresenter {
		
		/**
		 * android.view.View is fully qualified because the nested View interface shadows it.
		 */
		void setTypeFilter(android.view.View view, TaskArrayAdapter adapter);
		
		void onItemMenuClick(android.view.View view);
	}
}
