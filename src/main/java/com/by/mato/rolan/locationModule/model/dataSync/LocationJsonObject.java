/*
 * Serializes a LocationData into the JSON sent during location sync. The base class writes its
 * common fields first. This subclass then adds the eight location keys named in
 * LocationSync.JsonConstants. A null field is written as JSONObject.NULL, so every key is present
 * even when it has no value.
 */
package com.by.mato.rolan.locationModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class LocationJsonObject extends AbstractSyncJsonObject<LocationData> {

	private static final String LOG_TAG = LocationJsonObject.class
			.getSimpleName();

	public LocationJsonObject(ContentResolver contentResolver,
			LocationData dataObject) {
		super(contentResolver, dataObject);
	}

	@Override
	protected void putCustomValues(JSONObject jsonObject) throws Exception {
		// The base fields go in first; if that call throws, no location keys are written.
		super.putCustomValues(jsonObject);

		try {
			// JSONObject.put returns the same object, so the calls chain. A null getter result is
			// replaced by JSONObject.NULL because org.json's put with a Java null removes the key
			// instead of storing a null.
			jsonObject
					.put(LocationSync.JsonConstants.LATITUDE,
							getDataObject().getLatitude() != null ? getDataObject()
									.getLatitude() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.LONGITUDE,
							getDataObject().getLongitude() != null ? getDataObject()
									.getLongitude() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.ACCURACY,
							getDataObject().getAccuracy() != null ? getDataObject()
									.getAccuracy() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.ALTITUDE,
							getDataObject().getAltitude() != null ? getDataObject()
									.getAltitude() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.BEARING,
							getDataObject().getBearing() != null ? getDataObject()
									.getBearing() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.SPEED,
							getDataObject().getSpeed() != null ? getDataObject()
									.getSpeed() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.TIME,
							getDataObject().getTime() != null ? getDataObject()
									.getTime() : JSONObject.NULL)
					.put(LocationSync.JsonConstants.PROVIDER,
							getDataObject().getProvider() != null ? getDataObject()
									.getProvider() : JSONObject.NULL);
		} catch (Exception ex) {
			ErrorLogHelper.reportError(getContentResolver(),
					ErrorGroup.HELPERS, LOG_TAG, "putCustomValues", ex);
			// The error is logged and then rethrown, so the failure reaches the caller instead of
			// being swallowed.
			throw ex;
		}
	}
}
