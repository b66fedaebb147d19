/*
 * Keeps the CheckBoxListData entries whose lowercased text contains one search word.
 * AbstractFilter runs this per space-separated word on the prior word's output, so the final list
 * holds entries whose text contains all words.
 */
package com.by.mato.rolan.listadapters.filters;

import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.interfaces.IFilterResultListener;

import java.util.ArrayList;
import java.util.List;

public final class ModelSortFilter extends AbstractFilter<CheckBoxListData> {
    public ModelSortFilter(List<CheckBoxListData> list, IFilterResultListener<CheckBoxListData> listener) {
        super(list, listener);
    }

    @Override
    protected List<CheckBoxListData> getFilteredList(CharSequence constraint, List<CheckBoxListData> filterList){
        List<CheckBoxListData> filteredList = new ArrayList<>();
        for (CheckBoxListData data : filterList) {
            // Entries without text are excluded rather than treated as empty.
            if ((data.getText() != null) && data.getText().toLowerCase().contains(constraint)) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }
}
