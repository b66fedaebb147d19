/*
 * Clock dialog contract: the view takes a list of items for its adapter, and the presenter adds
 * nothing.
 */
package com.by.mato.rolan.standard.contracts;

public interface IStandardClockDialogFragmentContract {

  interface View<ItemData> extends IAbstractArrayAdapterDialogFragmentView<ItemData> {


  }

  interface Presenter extends IAbstractCustomDialogFragmentPresenter {


  }
}
