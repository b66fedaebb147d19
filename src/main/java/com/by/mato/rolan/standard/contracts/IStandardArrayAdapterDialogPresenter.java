/*
 * Dialog presenter that also loads list data and reports whether filtering is enabled.
 */
package com.by.mato.rolan.standard.contracts;

public interface IStandardArrayAdapterDialogPresenter extends IAbstractDialogFragmentPresenter {

  boolean isFilterEnabled();
  void getListData();
}
