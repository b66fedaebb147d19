package com.by.mato.rolan.calendar.contract;

import android.content.Context;

import com.by.mato.rolan.calendar.weekView.WeekViewEvent;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

import java.util.List;

/**
 * Standard calendar fragment contract
 */
public interface ICalendarFragmentContract {

    /**
     * Standard view
     */
    interface View extends IAbstractFragmentContract.View<Presenter> {

    }

    /**
     * Standard presenter
     */
    interface Presenter extends IAbstractFragmentContract.Presenter {

        /**
         * Loads events from specified month
         */
        List<WeekViewEvent> loadEvents(Context context, int year, int month);
    }
}
