/*
 * Supplies the two hooks of AbstractItemListNoParam for business partners: getCursor fetches the
 * rows from BusinessPartnerHelper.getBusinessPartner, and addItemToList turns the cursor's current
 * row into a BusinessPartnerData.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.helpers.BusinessPartnerHelper;
import com.by.mato.rolan.listadapters.BusinessPartnerData;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemListNoParam;

/**
 * Create list of Partners
 */
public final class LoadBusinessPartnerList extends AbstractItemListNoParam<BusinessPartnerData> {

	public LoadBusinessPartnerList(ContentResolver contentResolver, AbstractItemList.OnCompleteListener<BusinessPartnerData> listener) {
		super(contentResolver, listener);
	}

	@Override
	protected Cursor getCursor(Void parameter) {
		return BusinessPartnerHelper.getBusinessPartner(getContextResolver());
	}

	@Override
	protected BusinessPartnerData addItemToList(Cursor cursor) {
		// Columns are looked up by name at the cursor's current position; getColumnIndex returns
		// -1 for an absent column, so the helper's query has to return all eight columns named
		// here.
		return new BusinessPartnerData(
				cursor.getInt(cursor.getColumnIndex("id")),
				cursor.getInt(cursor.getColumnIndex("web_id")),
				cursor.getString(cursor.getColumnIndex("naziv")),
				cursor.getString(cursor.getColumnIndex("kratek_naziv")),
				cursor.getString(cursor.getColumnIndex("ulica")),
				cursor.getString(cursor.getColumnIndex("postna_stevilka")),
				cursor.getString(cursor.getColumnIndex("mesto")),
				cursor.getString(cursor.getColumnIndex("drzava"))
		);
	}
}
