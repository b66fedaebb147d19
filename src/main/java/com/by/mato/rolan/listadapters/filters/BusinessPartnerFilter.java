/*
 * Narrows a list of BusinessPartnerData to entries whose lowercased name contains the search word.
 * AbstractFilter calls this once for each space-separated lowercase word, each time on the
 * previous word's result, so an entry stays only if its name holds every word.
 */
package com.by.mato.rolan.listadapters.filters;

import com.by.mato.rolan.interfaces.IFilterResultListener;
import com.by.mato.rolan.listadapters.BusinessPartnerData;

import java.util.ArrayList;
import java.util.List;

public final class BusinessPartnerFilter extends AbstractFilter<BusinessPartnerData> {
    public BusinessPartnerFilter(List<BusinessPartnerData> list, IFilterResultListener<BusinessPartnerData> listener) {
        super(list, listener);
    }

    @Override
    protected List<BusinessPartnerData> getFilteredList(CharSequence constraint, List<BusinessPartnerData> filterList){
        List<BusinessPartnerData> filteredList = new ArrayList<>();
        for (BusinessPartnerData data : filterList) {
            // Entries with a null name are always dropped. An empty word, from doubled spaces,
            // matches every non-null name.
            if ((data.getNaziv() != null) && data.getNaziv().toLowerCase().contains(constraint)) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }
}
