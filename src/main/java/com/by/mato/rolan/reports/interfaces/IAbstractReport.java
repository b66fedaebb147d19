/*
 * Adds one call, executeSync, to the base fragment view contract for every report view built on
 * it.
 */
package com.by.mato.rolan.reports.interfaces;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IAbstractReport<TPresenter> extends IAbstractFragmentContract.View<TPresenter> {
    void executeSync();
}
