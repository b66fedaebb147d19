/*
 * Deprecated location helpers kept beside LocationHelper. createBatchOperations turns one server
 * JSON object into an insert or an update of a location row marked as synced, and records which
 * local id that object maps to. The remaining methods build insert values from an Android Location
 * fix through Location.setContentValues. Those values are either appended as a batch operation or
 * inserted directly through LocationHelper.insertRow.
 */
package com.by.mato.rolan.locationModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public final class LocationHelperOld extends AbstractHelper {

	private static final String LOG_TAG = "LocationHelper";

	public static ContentProviderOperation createBatchOperations(
			ContentResolver contentResolver, JSONObject jsonObject,
			int placeholderLocationId, Integer matchingLocationId,
			int locationId, HashMap<Integer, Integer> locationIds)
			throws Exception {
		try {
			ContentValues contentValues = new ContentValues();

			// Latitude and longitude are stored as the JSON strings, while the four measurements
			// are stored as doubles. A missing key or a JSON null stores a SQL null, since isNull
			// is true in both cases.
			contentValues
					.put("latitude",
							!jsonObject
									.isNull("latitude") ? jsonObject
									.getString("latitude")
									: null);
			contentValues
					.put("longitude",
							!jsonObject
									.isNull("longitude") ? jsonObject
									.getString("longitude")
									: null);
			contentValues
					.put("accuracy",
							!jsonObject
									.isNull("accuracy") ? jsonObject
									.getDouble("accuracy")
									: null);
			contentValues
					.put("altitude",
							!jsonObject
									.isNull("altitude") ? jsonObject
									.getDouble("altitude")
									: null);
			contentValues
					.put("bearing",
							!jsonObject
									.isNull("bearing") ? jsonObject
									.getDouble("bearing")
									: null);
			contentValues.put("speed",
					!jsonObject.isNull("speed") ? jsonObject
							.getDouble("speed") : null);
			contentValues
					.put("time",
							!jsonObject.isNull("time") ? jsonObject
									.getString("time")
									: null);
			contentValues
					.put("provider",
							!jsonObject
									.isNull("provider") ? jsonObject
									.getString("provider")
									: null);

			// Rows taken from the server are stored as synced and successful, unlike rows created
			// locally by LocationHelper.
			contentValues.put("is_active", 1);
			contentValues.put("is_deleted", 0);
			contentValues.put("is_synced",
					Synced.SYNCED.getValue());
			contentValues.put("sync_status",
					SyncStatus.SUCCESSFUL.getValue());

			// With no matching local row, placeholderLocationId is recorded for locationId and a
			// new row is inserted. Otherwise the matching id is recorded and that row is updated
			// by "id". For example, locationId 7 with no match and placeholder 42 puts 7→42 in the
			// map and returns an insert.
			if (matchingLocationId == null) {
				locationIds.put(locationId, placeholderLocationId);
				return ContentProviderOperation.newInsert(
						StandardContentProvider.CONTENT_URI_LOCATION)
						.withValues(contentValues).build();
			} else {
				locationIds.put(locationId, matchingLocationId);
				return ContentProviderOperation
						.newUpdate(
								StandardContentProvider.CONTENT_URI_LOCATION)
						.withValues(contentValues)
						.withSelection("id=?",
								new String[] { String
										.valueOf(matchingLocationId) }).build();
			}

		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "addOperationsForLocation", ex);
			throw new Exception(ex);
		}
	}

	/**
	 * Appends the operation to the caller's list instead of returning it, and formats the time
	 * with DateTools.formatDateForSave. Failures are rethrown wrapped without being logged.
	 */
	public static void addOperationForLocation(
			ArrayList<ContentProviderOperation> operations, Location location)
			throws Exception {
		try {
			ContentValues contentValues = com.by.mato.rolan.locationModule.model.Location
					.setContentValues(location.getLatitude(),
							location.getLongitude(), location.getAccuracy(),
							location.getAltitude(), location.getBearing(),
							location.getSpeed(),
							DateTools.formatDateForSave(new Date(location
									.getTime())), location.getProvider());

			operations.add(ContentProviderOperation.newInsert(
					StandardContentProvider.CONTENT_URI_LOCATION).withValues(
					contentValues).build());
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	/**
	 * Returns insertRow's result boxed, or null for a null location or any failure that was
	 * logged.
	 */
	public static Integer insertLocation(ContentResolver contentResolver,
			Location location) {
		if (location != null) {
			try {
				return LocationHelper
						.insertRow(
								contentResolver,
								com.by.mato.rolan.locationModule.model.Location
										.setContentValues(
												getLatitude(location),
												getLongitude(location),
												getAccuracy(location),
												getAltitude(location),
												getBearing(location),
												getSpeed(location),
												getTime(location),
												getProvider(location)));
			} catch (Exception ex) {
				ErrorLogHelper.reportError(contentResolver,
						ErrorGroup.HELPERS, LOG_TAG, "getLocationId", ex);
			}
		}

		return null;
	}

	/**
	 * A coordinate of exactly 0.0 is passed on as null. The accuracy, altitude, bearing, speed and
	 * provider getters below pass their values through unchanged.
	 */
	private static Double getLatitude(Location location) {
		return location.getLatitude() != 0.0 ? location.getLatitude() : null;
	}

	private static Double getLongitude(Location location) {
		return location.getLongitude() != 0.0 ? location.getLongitude() : null;
	}

	private static Float getAccuracy(Location location) {
		return location.getAccuracy();
	}

	private static Double getAltitude(Location location) {
		return location.getAltitude();
	}

	private static Float getBearing(Location location) {
		return location.getBearing();
	}

	private static Float getSpeed(Location location) {
		return location.getSpeed();
	}

	/**
	 * The time is formatted to whole seconds, without the milliseconds that LocationHelper
	 * includes.
	 */
	private static String getTime(Location location) {
		return DateTools.formatDate(
				"yyyy-MM-dd HH:mm:ss", new Date(
						location.getTime()));
	}

	private static String getProvider(Location location) {
		return location.getProvider();
	}
}
