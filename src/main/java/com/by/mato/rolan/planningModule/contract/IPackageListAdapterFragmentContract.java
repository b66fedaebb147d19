/*
 * Declares the paired view and presenter interfaces for the package list fragment. The view is
 * typed to this presenter and to PackageData items.
 */
package com.by.mato.rolan.planningModule.contract;

import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.planningModule.view.listAdapters.PackageArrayAdapter;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface IPackageListAdapterFragmentContract {
	
	interface View extends IAbstractArrayAdapterFragmentView<Presenter, PackageData> {

	}
	
	interface Presenter extends IAbstractArrayAdapterPresenter {
		
		/**
		 * The platform view type is fully qualified because the nested View interface hides it
		 * inside this contract.
		 */
		void setTypeFilter(android.view.View view, PackageArrayAdapter adapter);
		
		void onItemMenuClick(android.view.View view);
	}
}
