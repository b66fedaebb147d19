/*
 * Pairs the project list fragment's view, typed to ProjectData items, with a presenter that adds
 * only an item menu click handler.
 */
package com.by.mato.rolan.planningModule.contract;

import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface IProjectListAdapterFragmentContract {
	
	interface View extends IAbstractArrayAdapterFragmentView<Presenter, ProjectData> {
		
	}
	
	interface Presenter extends IAbstractArrayAdapterPresenter {
		
		/**
		 * Fully qualified, since the nested View interface hides the platform type here.
		 */
		void onItemMenuClick(android.view.View view);
	}
}
