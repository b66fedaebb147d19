/*
 * Filters a list of document records for a search, keeping each item whose lower-cased name
 * contains the given words and dropping the others.
 */
package com.by.mato.rolan.documentModule.document.listAdapter.filters;

import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

public final class DocumentFilter
    extends AbstractSearchByWordsFilter<DocumetData> {
    public DocumentFilter(ArrayList<DocumetData> documents,
                          AbstractFilter.OnCompleteListener<DocumetData> onCompleteListener) {
        super(documents, onCompleteListener);
    }

    @Override
    protected DocumetData checkItem(DocumetData document, CharSequence words) {
        // The name is lower-cased before the test but the words are used as given, so upper-case
        // letters in the words never match, and a null name never matches.
        if(document.getName() != null && document.getName().toLowerCase().contains(words)) {
            return document;
        } else {
            return null;
        }
    }
}
