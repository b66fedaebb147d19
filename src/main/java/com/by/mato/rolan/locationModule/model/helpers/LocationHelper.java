/*
 * Reads and writes rows of the location content-provider table. Device Location fixes and
 * LocationData objects become insert operations for new, unsynced rows. Queries go through
 * getLocationByValue or getDataForSync. Every resulting cursor is read by getLocations, which
 * walks the rows and closes the cursor, and getLocationData, which fills one object per row.
 * Lookups log errors and return null or an empty collection; the LocationData insert builder
 * rethrows instead.
 */
package com.by.mato.rolan.locationModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.numbers.Rounding;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public final class LocationHelper extends AbstractSyncDataObjectHelper {

	private static final String LOG_TAG = LocationHelper.class.getSimpleName();

	/**
	 * The LocationData getters are unboxed into the private overload's primitive parameters. A
	 * null latitude, longitude, accuracy, altitude, bearing or speed therefore raises a
	 * NullPointerException, which is logged and rethrown wrapped.
	 */
	public static ContentProviderOperation addOperationForLocation(
			ContentResolver contentResolver, LocationData locationData)
			throws Exception {
		try {
			return addOperationForLocation(contentResolver,
					locationData.getLatitude(), locationData.getLongitude(),
					locationData.getAccuracy(), locationData.getAltitude(),
					locationData.getBearing(), locationData.getSpeed(),
					locationData.getTime(), locationData.getProvider());
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "addOperationForLocation", ex);
			throw new Exception(ex);
		}
	}

	public static ContentProviderOperation addOperationForLocation(
			ContentResolver contentResolver, Location location) {
		try {
			// The fix time in epoch milliseconds becomes a Joda DateTime in the default time zone
			// and is formatted with milliseconds. A time 1500 ms after a whole minute ends in
			// ":01.500".
			DateTime dateTime = new DateTime(location.getTime());

			return addOperationForLocation(contentResolver,
					location.getLatitude(), location.getLongitude(),
					location.getAccuracy(), location.getAltitude(),
					location.getBearing(), location.getSpeed(),
					dateTime.toString("yyyy-MM-dd HH:mm:ss.SSS"),
					location.getProvider());
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "addOperationForLocation", ex);
			// Unlike the LocationData overload, a failure here returns null instead of throwing,
			// so callers get no exception.
			return null;
		}
	}

	private static ContentProviderOperation addOperationForLocation(
			ContentResolver contentResolver, double latitude,
			double longitude, float accuracy, double altitude, float bearing,
			float speed, String time, String provider) throws Exception {
		try {
			ContentValues contentValues = new ContentValues();

			contentValues.put("latitude", latitude);
			contentValues.put("longitude", longitude);
			// Accuracy, altitude, bearing and speed go through Rounding.round with a second
			// argument of 1; latitude and longitude are stored as given.
			contentValues.put("accuracy",
					Rounding.round(accuracy, 1));
			contentValues.put("altitude",
					Rounding.round(altitude, 1));
			contentValues.put("bearing",
					Rounding.round(bearing, 1));
			contentValues.put("speed",
					Rounding.round(speed, 1));
			contentValues.put("time", time);
			contentValues.put("provider", provider);

			// New rows start active, not deleted, with Synced.NOT_SYNCED and
			// SyncStatus.UNSUCCESSFUL. LocationHelperOld.createBatchOperations writes the opposite
			// sync pair for rows that come from the server.
			contentValues.put("is_active", true);
			contentValues.put("is_deleted", false);
			contentValues.put("is_synced",
					Synced.NOT_SYNCED.getValue());
			contentValues.put("sync_status",
					SyncStatus.UNSUCCESSFUL.getValue());

			// Only the operation is built here; nothing reaches the provider until the caller
			// applies it.
			return ContentProviderOperation.newInsert(
					StandardContentProvider.CONTENT_URI_LOCATION).withValues(
					contentValues).build();
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "addOperationForLocation", ex);
			throw new Exception(ex);
		}
	}

	/**
	 * This wrapper and the two below pin the inherited row helpers to the location content URI and
	 * the HELPERS error group.
	 */
	public static Integer bulkInsertRows(ContentResolver contentResolver,
			ContentValues[] contentValuesArray) {
		return bulkInsertRows(contentResolver,
				StandardContentProvider.CONTENT_URI_LOCATION,
				ErrorGroup.HELPERS, LOG_TAG, contentValuesArray);
	}

	public static int insertRow(ContentResolver contentResolver,
			ContentValues contentValues) {
		return insertRow(contentResolver,
				StandardContentProvider.CONTENT_URI_LOCATION,
				ErrorGroup.HELPERS, contentValues);
	}

	public static int updateRowById(ContentResolver contentResolver,
			ContentValues contentValues, int rowId) {
		return updateRowById(contentResolver,
				StandardContentProvider.CONTENT_URI_LOCATION,
				ErrorGroup.HELPERS, contentValues, rowId);
	}

	/**
	 * Matches on the local "id" column and returns null when no row matches or an error is logged.
	 */
	public static LocationData getLocationById(
			ContentResolver contentResolver, int locationId) {
		try {
			return getLocationByValue(
					contentResolver,
					com.by.mato.rolan.locationModule.model.Location
							.getProjection(), "id",
					new String[] { String.valueOf(locationId) });
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getLocationById", ex);
			return null;
		}
	}

	public static LocationData getLocationByWebId(
			ContentResolver contentResolver, int webId) {
		try {
			return getLocationByValue(
					contentResolver,
					com.by.mato.rolan.locationModule.model.Location
							.getProjection(),
					"web_id",
					new String[] { String.valueOf(webId) });
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getLocationByWebId", ex);
			return null;
		}
	}

	/**
	 * Passes "web_id" and "id" as the two columns to the inherited getHashmapByWebId. On failure
	 * an empty map is returned, so an error looks the same as finding no matches.
	 */
	public static HashMap<Integer, Integer> getLocationsByWebIdList(
			ContentResolver contentResolver, ArrayList<Integer> webIds) {
		try {
			return getHashmapByWebId(contentResolver,
					StandardContentProvider.CONTENT_URI_LOCATION,
					"web_id",
					"id", webIds);
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getLocationsByWebIds", ex);
		}
		return new HashMap<Integer, Integer>();
	}

	public static ArrayList<LocationData> getDataForSync(
			ContentResolver contentResolver) {
		try {
			String[] projection = com.by.mato.rolan.locationModule.model.Location
					.getProjection();
			// The same projection drives both the query and getLocationData, so the columns read
			// back are exactly those requested.
			return getLocations(
					contentResolver,
					projection,
					getDataForSync(contentResolver,
							StandardContentProvider.CONTENT_URI_LOCATION,
							projection));
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getDataForSync", ex);
		}
		return new ArrayList<LocationData>();
	}

	/**
	 * "=?" is appended to columnName so the value travels in selectionArgs, not in the SQL text.
	 * Only the first matching row is returned.
	 */
	private static LocationData getLocationByValue(
			ContentResolver contentResolver, String[] projection,
			String columnName, String[] selectionArgs) {
		try {
			ArrayList<LocationData> locationData = getLocations(contentResolver,
					projection,
					contentResolver.query(
							StandardContentProvider.CONTENT_URI_LOCATION,
							projection, columnName + "=?", selectionArgs,
							null));

			// A query matching several rows still yields only the first. A null or empty cursor
			// becomes an empty list and so yields null.
			return !locationData.isEmpty() ? locationData.get(0) : null;
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getLocationByValue", ex);
			return null;
		}
	}

	@SuppressWarnings("unused")
	private static ArrayList<LocationData> getLocationsByValues(
			ContentResolver contentResolver, String[] projection,
			String[] columnNames, String[] selectionArgs) {
		try {
			return getLocations(contentResolver, projection, contentResolver
					.query(StandardContentProvider.CONTENT_URI_LOCATION,
							projection, getAndSelection(columnNames),
							selectionArgs, null));
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getLocationsByValues", ex);
		}
		return new ArrayList<LocationData>();
	}

	private static ArrayList<LocationData> getLocations(
			ContentResolver contentResolver, String[] projection, Cursor cursor) {
		ArrayList<LocationData> locationData = new ArrayList<LocationData>();

		// A null cursor from the provider gives an empty list without logging anything.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						LocationData data = getLocationData(contentResolver,
								projection, cursor);
						// Rows that getLocationData failed to map come back null and are skipped,
						// so the list can be shorter than the cursor's row count.
						if (data != null)
							locationData.add(data);
					} while (cursor.moveToNext());
				}
			} catch (Exception ex) {
				// An exception partway through keeps the rows already read, and that partial list
				// is returned.
				ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
						LOG_TAG, "getLocations", ex);
			} finally {
				// Closing in finally covers the normal exit and the exception path alike for any
				// non-null cursor.
				closeCursor(cursor);
			}
		}

		return locationData;
	}

	private static LocationData getLocationData(
			ContentResolver contentResolver, String[] projection, Cursor cursor) {
		LocationData locationData = new LocationData();

		try {
			// For each projected column getSyncDataObjectValues runs first, and the switch then
			// acts on the name it returns, handling the eight location columns here.
			for (String columnName : projection) {
				switch (getSyncDataObjectValues(contentResolver, locationData,
						columnName, cursor)) {
				case "latitude":
					// Latitude and longitude are read directly with getDouble. The other numeric
					// columns go through setFloatValue or setDoubleValue.
					locationData
							.setLatitude(cursor.getDouble(cursor
									.getColumnIndex("latitude")));
					break;

				case "longitude":
					locationData
							.setLongitude(cursor.getDouble(cursor
									.getColumnIndex("longitude")));
					break;

				case "accuracy":
					locationData.setAccuracy(setFloatValue(cursor,
							"accuracy"));
					break;

				case "altitude":
					locationData.setAltitude(setDoubleValue(cursor,
							"altitude"));
					break;

				case "bearing":
					locationData.setBearing(setFloatValue(cursor,
							"bearing"));
					break;

				case "speed":
					locationData.setSpeed(setFloatValue(cursor,
							"speed"));
					break;

				case "time":
					locationData.setTime(cursor.getString(cursor
							.getColumnIndex("time")));
					break;

				case "provider":
					locationData.setProvider(cursor.getString(cursor
							.getColumnIndex("provider")));
					break;
				}
			}

			return locationData;
		} catch (Exception ex) {
			ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS,
					LOG_TAG, "getLocation", ex);
			// Any exception discards the partly filled object, and getLocations then skips that
			// row.
			return null;
		}
	}
}
