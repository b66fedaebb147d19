/*
 * Word filter over ClockData whose checkItem rejects every item, so only an empty text or
 * CLEAR_FILTER leaves items in the result.
 */
package com.by.mato.rolan.standard.ui.listAdapters.filters;

import com.by.mato.rolan.listadapters.ClockData;

import java.util.ArrayList;

public final class NoFilter extends AbstractSearchByWordsFilter<ClockData> {

    public NoFilter(ArrayList<ClockData> list, OnCompleteListener<ClockData> listener) {
        super(list, listener);
    }

    @Override
    protected ClockData checkItem(ClockData item, CharSequence constraint) {
        return null;
    }
}
