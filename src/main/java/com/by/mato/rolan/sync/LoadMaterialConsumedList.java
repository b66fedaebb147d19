/*
 * Builds the list of materials consumed on one task. getCursor reads the consumption rows for the
 * task id, and addItemToList looks each row's material up in the warehouse data and overlays the
 * row's own note, quantity and consumption id onto that material.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.helpers.MaterialConsumedHelper;
import com.by.mato.rolan.helpers.WarehouseHelper;
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;

import java.util.ArrayList;

/**
 * Create list of consumed materials
 */
public final class LoadMaterialConsumedList extends AbstractItemList<Integer, MaterialData> {

	public LoadMaterialConsumedList(ContentResolver contentResolver, OnCompleteListener<MaterialData> listener) {
		super(contentResolver, listener);
	}

	@Override
	protected ArrayList<Integer> getSearchArguments(Integer... taskId) {
		// Returns null: this loader supplies no search arguments.
		return null;
	}

	@Override
	protected void doInBackgroundJob(Integer... taskId) {
		// Only the first argument is used as the task id; an empty argument array throws
		// ArrayIndexOutOfBoundsException here.
		populateItemList(taskId[0]);
	}

	@Override
	protected Cursor getCursor(Integer taskId) {
		return MaterialConsumedHelper.getMaterialConsumedByTaskId(
				getContextResolver(),
				taskId
		);
	}

	@Override
	protected MaterialData addItemToList(Cursor cursor) {
		MaterialData item = WarehouseHelper.getMaterialById(
				getContextResolver(),
				cursor.getInt(cursor.getColumnIndex("material_id"))
		);
		// A row whose material_id matches no warehouse material yields null instead of an item.
		if (item != null) {
			item.setNote(cursor.getString(cursor.getColumnIndex("note")));
			item.setQuantity(cursor.getDouble(cursor.getColumnIndex("quantity")));
			item.setConsumedId(cursor.getInt(cursor.getColumnIndex("id")));
			return item;
		} else {
			return null;
		}
	}
}
