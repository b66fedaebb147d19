/*
 * Keeps a ClockData item when its lowercased name, package name or project name contains the word,
 * checked in that order with null fields skipped, and returns the item unchanged. The caller
 * lowercases the word, so "map" matches a name "Maps".
 */
package com.by.mato.rolan.standard.ui.listAdapters.filters;

import com.by.mato.rolan.listadapters.ClockData;

import java.util.ArrayList;

public final class StandardActivityFilter extends AbstractSearchByWordsFilter<ClockData> {

    public StandardActivityFilter(ArrayList<ClockData> list, OnCompleteListener<ClockData> listener) {
        super(list, listener);
    }

    @Override
    protected ClockData checkItem(ClockData item, CharSequence constraint) {
        if (item
                .getName() != null && item
                .getName()
                .toLowerCase()
                .contains(constraint)) {

            return item;

        } else if (item
                .getPackageName() != null && item
                .getPackageName()
                .toLowerCase()
                .contains(constraint)) {

            return item;

        } else if (item
                .getProjectName() != null && item
                .getProjectName()
                .toLowerCase()
                .contains(constraint)) {

            return item;

        } else {
            // Null tells performFilter to drop the item.
            return null;
        }

    }
}
