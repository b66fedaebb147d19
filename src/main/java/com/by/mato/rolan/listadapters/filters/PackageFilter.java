/*
 * Keeps the PackageData entries where the lowercased getSifra, getOpis or getProjectName value
 * contains the given word. AbstractFilter applies each space-separated word to the previous word's
 * result, so every word must appear in at least one of these three fields.
 */
package com.by.mato.rolan.listadapters.filters;

import com.by.mato.rolan.interfaces.IFilterResultListener;
import com.by.mato.rolan.listadapters.PackageData;

import java.util.ArrayList;
import java.util.List;

public final class PackageFilter extends AbstractFilter<PackageData>{
    public PackageFilter(List<PackageData> list, IFilterResultListener<PackageData> listener) {
        super(list, listener);
    }

    @Override
    protected List<PackageData> getFilteredList(CharSequence constraint, List<PackageData> filterList){
        List<PackageData> filteredList = new ArrayList<>();
        for (PackageData data : filterList) {
            // Null fields are skipped individually; any one matching field keeps the package.
            if (((data.getSifra() != null) && data.getSifra().toLowerCase().contains(constraint)) ||
                    ((data.getOpis() != null) && data.getOpis().toLowerCase().contains(constraint)) ||
                    ((data.getProjectName() != null) && data.getProjectName().toLowerCase().contains(constraint))) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }
}
