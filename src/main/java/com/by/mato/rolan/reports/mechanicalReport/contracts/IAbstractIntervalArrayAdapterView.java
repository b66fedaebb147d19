package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;

/**
 * Shared view for lists of timed intervals, passing its type parameters unchanged to
 * IAbstractArrayAdapterFragmentView.
 */
public interface IAbstractIntervalArrayAdapterView<TPresenter, TData> extends IAbstractArrayAdapterFragmentView<TPresenter, TData> {

    /**
     * Declared here, so every interval list view must provide a sync entry point.
     */
    void executeSync();

    /**
     * Paired with hideCloseIntervalButton; callers choose one or the other, so both must exist in
     * each view.
     */
    void showCloseIntervalButton();

    void hideCloseIntervalButton();

    /**
     * Update interval timer view.
     *
     * @param hours   int.
     * @param minutes int.
     * @param seconds int.
     */
    void updateTimer(int hours, int minutes, int seconds);

    /**
     * Hide when interval is not active.
     */
    void hideActiveInterval();

    /**
     * Show list view when it is filled with data.
     */
    void showList();

    /**
     * Hide list view when it is not filled with data.
     */
    void hideList();

    /**
     * Show empty list text when it is not filled with data.
     */
    void showEmptyListText();

    /**
     * Hide empty list text when it is filled with data.
     */
    void hideEmptyListText();

    /**
     * Show dialog when interval stop save operation fails.
     */
    void showSaveFailDialog();
}
