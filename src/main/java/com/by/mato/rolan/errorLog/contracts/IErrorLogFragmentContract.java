package com.by.mato.rolan.errorLog.contracts;

import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

/**
 * Error log fragment contract.
 */
public interface IErrorLogFragmentContract extends IAbstractArrayAdapterPresenter {

    /**
     * Error log Fragment view represent all methods which we need to operate in Fragment.
     */
    interface View extends IAbstractArrayAdapterFragmentView<Presenter, ErrorLogData> { }

    /**
     * Error log Fragment Presenter represent all methods that we need to show data on Fragment.
     */
    interface Presenter extends IAbstractArrayAdapterPresenter { }
}
