/*
 * Keeps the TaskData entries where the lowercased getOpis, getDelovninalogNaziv or getOznaka value
 * contains the given word. AbstractFilter chains one call per space-separated word, so a task must
 * match every word, though each word may hit a different one of the three fields.
 */
package com.by.mato.rolan.listadapters.filters;

import com.by.mato.rolan.interfaces.IFilterResultListener;
import com.by.mato.rolan.listadapters.TaskData;

import java.util.ArrayList;
import java.util.List;

public final class OpraviloFilter extends AbstractFilter<TaskData> {
    public OpraviloFilter(List<TaskData> list, IFilterResultListener<TaskData> listener) {
        super(list, listener);
    }

    @Override
    protected List<TaskData> getFilteredList(CharSequence constraint, List<TaskData> filterList){
        List<TaskData> filteredList = new ArrayList<>();
        for (TaskData data : filterList) {
            // Each field is null-checked separately; a single matching non-null field is enough.
            if (((data.getOpis() != null) && data.getOpis().toLowerCase().contains(constraint)) ||
                    ((data.getDelovninalogNaziv() != null) && data.getDelovninalogNaziv().toLowerCase().contains(constraint)) ||
                    ((data.getOznaka() != null) && data.getOznaka().toLowerCase().contains(constraint))) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }
}
