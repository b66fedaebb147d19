/*
 * Keeps the MaterialData entries whose lowercased name or EAN code contains the given word.
 * AbstractFilter chains one call per space-separated word, so a material must match every word,
 * each through either field.
 */
package com.by.mato.rolan.listadapters.filters;

import com.by.mato.rolan.interfaces.IFilterResultListener;
import com.by.mato.rolan.listadapters.MaterialData;

import java.util.ArrayList;
import java.util.List;

public final class MaterialFilter extends AbstractFilter<MaterialData>{
    public MaterialFilter(List<MaterialData> list, IFilterResultListener<MaterialData> listener) {
        super(list, listener);
    }

    @Override
    protected List<MaterialData> getFilteredList(CharSequence constraint, List<MaterialData> filterList){
        List<MaterialData> filteredList = new ArrayList<>();
        for (MaterialData data : filterList) {
            // The unparenthesised second clause still groups correctly because && binds tighter
            // than ||.
            if ((data.getName() != null && data.getName().toLowerCase().contains(constraint)) ||
                    data.getEanCode() != null && data.getEanCode().toLowerCase().contains(constraint)) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }
}
