/*
 * Adds an event-time setter to the array adapter presenter contract for a report dashboard.
 */
package com.by.mato.rolan.reports.interfaces;

import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

import java.util.Date;

@SuppressWarnings({"unused"})
public interface IStandardReportDashboardPresenter extends IAbstractArrayAdapterPresenter {
    void setEventTime(Date time);
}
