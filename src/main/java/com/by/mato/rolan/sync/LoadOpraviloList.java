/*
 * Builds the task list from the rows TaskHelper.getTaskSortByDatumNastanka returns. Each row
 * becomes a TaskData that carries only the columns the list needs, with the other slots null, and
 * is then given its name, the name of its package, and cleared selection and header flags. The
 * package name costs one extra query per row through getDelovniNalogNaziv.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemListNoParam;

/**
 * Create list of all tasks
 */
public final class LoadOpraviloList extends AbstractItemListNoParam<TaskData> {
	public LoadOpraviloList(ContentResolver contentResolver, AbstractItemList.OnCompleteListener<TaskData> listener) {
		super(contentResolver, listener);
	}

	@Override
	protected Cursor getCursor(Void parameter) {
		return TaskHelper.getTaskSortByDatumNastanka(getContextResolver());
	}

	@Override
	protected TaskData addItemToList(Cursor cursor) {
		// Only id, package_id, dead_line_date, status_id, priority_id, type, working_hours and
		// duration are read from the row; every other constructor slot is null.
		TaskData task = new TaskData(
				cursor.getInt(cursor.getColumnIndex("id")),
				null,
				null,
				null,
				null,
				cursor.getInt(cursor.getColumnIndex("package_id")),
				null,
				cursor.getString(cursor.getColumnIndex("dead_line_date")),
				null,
				cursor.getInt(cursor.getColumnIndex("status_id")),
				null,
				null,
				null,
				cursor.getInt(cursor.getColumnIndex("priority_id")),
				cursor.getInt(cursor.getColumnIndex("type")),
				null,
				null,
				null,
				cursor.getString(cursor.getColumnIndex("working_hours")),
				cursor.getString(cursor.getColumnIndex("duration")),
				null,
				null
		);
		task.setOpis(cursor.getString(cursor.getColumnIndex("name")));
		// package_id is read again as a string so it can be bound directly as the selection
		// argument of the package lookup.
		task.setDelovniNalogNaziv(getDelovniNalogNaziv(cursor.getString(cursor.getColumnIndex("package_id"))));
		// Each loaded task starts unselected and as a normal row rather than a header.
		task.setSelected(false);
		task.setAliHeader(false);
		return task;
	}

	/**
	 * Looks up the name of the package with the given id
	 *
	 * @param delovniNalogId id of the package
	 * @return name of the package, or an empty string if none is found
	 */
	private String getDelovniNalogNaziv(final String delovniNalogId) {
		String delovniNalogNaziv = "";
		// A null or empty id skips the query and returns the empty string.
		if (delovniNalogId != null && delovniNalogId.length() > 0) {
			String[] columns = new String[]{"name"};
			Cursor cursor = getContextResolver().query(
					StandardContentProvider.CONTENT_URI_PACKAGE,
					columns, "id=?",
					new String[]{delovniNalogId}, null);
			if (cursor != null) {
				try {
					// Only the first matching package is read; with no match the empty default is
					// returned.
					if (cursor.moveToFirst()) {
						delovniNalogNaziv = cursor.getString(cursor.getColumnIndex("name"));
					}
				} finally {
					// Closed in finally so the cursor is released even if reading the name throws.
					cursor.close();
				}
			}
		}
		return delovniNalogNaziv;
	}
}
