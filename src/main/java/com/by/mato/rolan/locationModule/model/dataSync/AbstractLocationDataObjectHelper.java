/*
 * Fills location-specific fields of a planning data object from one cursor column. The shared sync
 * helper is called first, and its returned name is then checked for "location_id". When it
 * matches, the id in that column is resolved through LocationHelper into a full LocationData.
 * Errors are logged, not thrown.
 */
package com.by.mato.rolan.locationModule.model.dataSync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.AbstractPlanningDataObject;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;

public abstract class AbstractLocationDataObjectHelper extends AbstractSyncDataObjectHelper {

	private static final String LOG_TAG = AbstractLocationDataObjectHelper.class
			.getSimpleName();

	protected static String getStandardLocationDataObjectValues(
			ContentResolver contentResolver, AbstractPlanningDataObject object,
			String currentColumnName, Cursor cursor) {
		try {
			String columnName = getSyncDataObjectValues(contentResolver,
					object, currentColumnName, cursor);

			// The switch acts on the name returned by getSyncDataObjectValues, not on
			// currentColumnName, and only "location_id" is handled here.
			switch (columnName) {
			case "location_id":
				object.setLocation(LocationHelper.getLocationById(
						contentResolver,
						cursor.getInt(cursor
								.getColumnIndex("location_id"))));
				break;
			}
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getStandardLocationDataObjectValues", ex);
		}

		// The input name comes back unchanged whether or not a case matched or an exception was
		// logged.
		return currentColumnName;
	}
}
