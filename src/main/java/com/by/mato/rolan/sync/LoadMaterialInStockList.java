/*
 * Supplies the AbstractItemListNoParam hooks for the in-stock material list: getCursor takes the
 * rows from WarehouseHelper.getMaterialInStock, and addItemToList maps the current row into a
 * MaterialData.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.helpers.WarehouseHelper;
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemListNoParam;

/**
 * Create list of materials from Warehouse
 */
public final class LoadMaterialInStockList extends AbstractItemListNoParam<MaterialData> {

	public LoadMaterialInStockList(ContentResolver contentResolver,
								   AbstractItemList.OnCompleteListener<MaterialData> listener) {
		super(contentResolver, listener);
	}

	@Override
	protected Cursor getCursor(Void parameter) {
		return WarehouseHelper.getMaterialInStock(getContextResolver());
	}

	@Override
	protected MaterialData addItemToList(Cursor cursor) {
		// Text columns go through setStringValue from the base class; stock is read as an int, and
		// the last constructor argument is left null for these rows.
		return new MaterialData(
				cursor.getInt(cursor.getColumnIndex("id")),
				cursor.getInt(cursor.getColumnIndex("web_id")),
				cursor.getInt(cursor.getColumnIndex("warehouse_id")),
				setStringValue(cursor.getString(cursor.getColumnIndex("name"))),
				cursor.getInt(cursor.getColumnIndex("stock")),
				setStringValue(cursor.getString(cursor.getColumnIndex("unit"))),
				setStringValue(cursor.getString(cursor.getColumnIndex("ean_code"))),
				setStringValue(cursor.getString(cursor.getColumnIndex("qr_code"))),
				null
		);
	}
}
