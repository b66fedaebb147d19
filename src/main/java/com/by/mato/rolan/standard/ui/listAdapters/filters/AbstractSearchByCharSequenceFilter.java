/*
 * Filters by the whole lowercased text as a single stage. A non-empty text is checked against the
 * original list at stage 0, and that stage becomes the result. An empty text returns the original
 * list object itself, and a null text returns empty results.
 */
package com.by.mato.rolan.standard.ui.listAdapters.filters;

import java.util.ArrayList;

public abstract class AbstractSearchByCharSequenceFilter<TListData> extends AbstractFilter<TListData> {

    AbstractSearchByCharSequenceFilter(ArrayList<TListData> list, OnCompleteListener<TListData> listener) {
        super(list, listener);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null) {
            String filterText = constraint.toString().toLowerCase();
            if (filterText.length() > 0) {
                this.populateList(true, 0, filterText);
                // Only stage 0 is ever written here, so the last entry is stage 0.
                results.values = this.getFilteredList().get(this.getFilteredList().size() - 1);
                results.count = this.getFilteredList().get(this.getFilteredList().size() - 1).size();
            } else {
                synchronized (this) {
                    results.values = this.getOriginalList();
                    results.count = this.getOriginalList().size();
                }
            }
        }
        return results;
    }
}
