/*
 * Configures the location sync request for the generic JSON request machinery. It names the
 * endpoint, the controller and the API version, and supplies unsynced rows as a JSON array built
 * by LocationSyncHelper. Each response object is turned into a content batch operation, also
 * through LocationSyncHelper. JsonConstants holds the key names that LocationJsonObject writes.
 */
package com.by.mato.rolan.locationModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.syncModule.restClient.AbstractJsonRequest;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationSync extends AbstractJsonRequest {

	/**
	 * Key names for the location fields, added on top of the base request's constants and used by
	 * LocationJsonObject when it builds the outgoing JSON.
	 */
	public static class JsonConstants extends AbstractJsonRequest.JsonConstants {
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String ACCURACY = "accuracy";
		public static final String ALTITUDE = "altitude";
		public static final String BEARING = "bearing";
		public static final String SPEED = "speed";
		public static final String TIME = "time";
		public static final String PROVIDER = "provider";

	}

	private static final String LOG_TAG = LocationSync.class.getSimpleName();

	private static final String ENDPOINT_NAME = "locations";

	private static final String API_VERSION = "v1";

	public LocationSync(ContentResolver contentResolver,
			JSONObject jsonObjectOut, JSONArray jsonArrayIn,
			VolleyRestClient.OnMockCompleteListener mockCompleteListener) {
		super(contentResolver, jsonObjectOut, jsonArrayIn, mockCompleteListener);
	}

	@Override
	public String controllerName() {
		// The controller name "location" is singular while the endpoint name "locations" is
		// plural; each comes from its own override.
		return "location";
	}

	@Override
	protected JSONArray getUnsyncedData() {
		return LocationSyncHelper.createJsonArray(getContentResolver());
	}

	/**
	 * Empty body, so nothing is collected at this step for locations.
	 */
	@Override
	protected void setIdList() {
	}

	@Override
	protected void addBatchOperations(JSONObject jsonObject) throws Exception {
		try {
			// getBatchOperations().size() is read before the add, so the helper receives the count
			// already queued. For example, with three operations queued it gets 3 and the new one
			// becomes the fourth.
			getBatchOperations().add(
					LocationSyncHelper.createBatchOperations(
							getContentResolver(), getLocationIdList(),
							getLocationCompleteList(), jsonObject,
							getSyncedTime(), getBatchOperations().size()));
		} catch (Exception ex) {
			ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC,
					LOG_TAG, "addBatchOperations", ex);
			throw ex;
		}
	}

	@Override
	protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> syncedIds) {
		// Delegates to LocationSyncHelper with the current sync time and the ids the server
		// reported as synced.
		return LocationSyncHelper.getNewlySavedDataByWebIdList(
				getContentResolver(), getSyncedTime(), syncedIds);
	}

	@Override
	public String getEndpointName() {
		return ENDPOINT_NAME;
	}

	@Override
	public String apiVersion() {
		return API_VERSION;
	}
}
