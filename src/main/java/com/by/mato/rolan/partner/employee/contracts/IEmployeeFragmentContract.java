/*
 * Pairs an array-adapter fragment view, typed to EmployeeData items and this contract's Presenter,
 * with a presenter that adds nothing to the base array-adapter presenter.
 */
package com.by.mato.rolan.partner.employee.contracts;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface IEmployeeFragmentContract extends IAbstractArrayAdapterPresenter {
    interface View extends IAbstractArrayAdapterFragmentView<Presenter, EmployeeData> {}
    interface Presenter extends IAbstractArrayAdapterPresenter {}
}
