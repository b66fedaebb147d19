/*
 * Supplies the AbstractItemListNoParam hooks for the package list: getCursor reads all packages,
 * and addItemToList maps each row to a PackageData and then attaches the name of its project.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.ProjectData;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemListNoParam;

/**
 * Create list of packages
 */
public final class LoadPackageList extends AbstractItemListNoParam<PackageData> {
	public LoadPackageList(ContentResolver contentResolver, AbstractItemList.OnCompleteListener<PackageData> listener) {
		super(contentResolver, listener);
	}

	@Override
	protected Cursor getCursor(Void parameter) {
		return PackageHelper.getAllPackages(getContextResolver());
	}

	@Override
	protected PackageData addItemToList(Cursor cursor) {
		// The third constructor argument is fixed at 0 and the remaining slots are null or false;
		// only id, web_id, projekt_id, package_number and name come from the row.
		PackageData item = new PackageData(
				cursor.getInt(cursor.getColumnIndex("id")),
				cursor.getInt(cursor.getColumnIndex("web_id")),
				0,
				cursor.getInt(cursor.getColumnIndex("projekt_id")),
				setStringValue(cursor.getString(cursor.getColumnIndex("package_number"))),
				setStringValue(cursor.getString(cursor.getColumnIndex("name"))),
				null,
				false,
				null,
				null
		);
		// One project query per package row; when no project matches projekt_id the project name
		// is simply left unset.
		ProjectData project = ProjectHelper.getProjectById(getContextResolver(), item.getProjektId());
		if (project != null) {
			item.setProjectName(project.getNaziv());
		}
		return item;
	}
}
