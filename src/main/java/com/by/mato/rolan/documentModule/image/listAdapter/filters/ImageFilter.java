/*
 * Word-search filter over image records whose checkItem returns null for every item and
 * constraint, so the result for each record depends on how the base filter handles a null.
 */
package com.by.mato.rolan.documentModule.image.listAdapter.filters;

import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

public final class ImageFilter extends AbstractSearchByWordsFilter<ImageData> {

    public ImageFilter(ArrayList<ImageData> originalData, AbstractFilter.OnCompleteListener<ImageData> listener) {
        super(originalData, listener);
    }

    @Override
    protected ImageData checkItem(ImageData item, CharSequence constraint) {
        return null;
    }
}
