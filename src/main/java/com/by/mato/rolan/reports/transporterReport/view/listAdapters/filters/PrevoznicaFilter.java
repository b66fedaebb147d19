/*
 * Word-search filter for TransporterData lists, built on AbstractSearchByWordsFilter, with the
 * list and the completion listener passed straight to it.
 */
package com.by.mato.rolan.reports.transporterReport.view.listAdapters.filters;

import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

public final class PrevoznicaFilter extends AbstractSearchByWordsFilter<TransporterData> {

    public PrevoznicaFilter(ArrayList<TransporterData> prevoznicaData, AbstractFilter.OnCompleteListener<TransporterData> onCompleteListener) {
        super(prevoznicaData, onCompleteListener);
    }

    /**
     * Returns null for every item and word, whatever their content.
     */
    @Override
    protected TransporterData checkItem(TransporterData item, CharSequence wordToCheck) {
        return null;
    }
}
