/*
 * Base for authenticated JSON sync calls: builds a Volley request from the subclass's URL parts,
 * method and params. When a reply carries data, it runs doInBackground and then onPostExecute off
 * the callback thread. An expired, invalid or blacklisted token triggers a token fetch or refresh,
 * after which the same request object is queued again. Saving goes through extractData, which
 * loads local location and employee maps for the collected web ids, calls setIdList, and turns
 * each item into batch operations via addBatchOperations, flushing them in chunks.
 */
package com.by.mato.rolan.syncModule.restClient;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.restClient.emus.ErrorCode;
import com.by.mato.rolan.syncModule.restClient.token.GetAuthToken;
import com.by.mato.rolan.syncModule.restClient.token.RefreshAuthToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractJsonRequest extends VolleyRestClient implements IJsonRequest {

    private static final String TAG = "AbstractJsonRequest";

    /**
     * Holds the last request built by getJsonObjectRequest; the token-retry paths capture it so
     * the very same request is queued again.
     */
    private JsonObjectRequest request;

    /**
     * Like locationIdList, this map is replaced at the start of extractData and after every batch
     * flush, so subclasses should read it through the getter rather than keep an old reference.
     */
    private HashMap<Integer, Integer> employeeIdList = new HashMap<>();
    private final HashMap<Integer, Integer> employeeCompleteList = new HashMap<>();

    private HashMap<Integer, Integer> locationIdList = new HashMap<>();
    /**
     * Filled through getLocationWebIds without duplicates; extractData looks up local locations
     * for these ids.
     */
    private final ArrayList<Integer> locationWebIdList = new ArrayList<>();
    private final HashMap<Integer, Integer> locationCompleteList = new HashMap<>();

    protected JsonObjectRequest getRequest() {
        return request;
    }

    protected HashMap<Integer, Integer> getEmployeeIdList() {
        return employeeIdList;
    }

    protected HashMap<Integer, Integer> getEmployeeCompleteList() {
        return employeeCompleteList;
    }

    protected HashMap<Integer, Integer> getLocationIdList() {
        return locationIdList;
    }

    protected ArrayList<Integer> getLocationWebIdList() {
        return locationWebIdList;
    }

    protected HashMap<Integer, Integer> getLocationCompleteList() {
        return locationCompleteList;
    }


    public AbstractJsonRequest(ContentResolver contentResolver, JSONArray jsonArray, OnCompleteListener onCompleteListener) {
        super(contentResolver, jsonArray, onCompleteListener);
    }

    public AbstractJsonRequest(ContentResolver contentResolver, OnCompleteListener onCompleteListener) {
        this(contentResolver, null, onCompleteListener);
    }

    public AbstractJsonRequest(ContentResolver contentResolver, JSONObject responseObj, JSONArray jsonArray, OnMockCompleteListener onMockCompleteListener) {
        super(contentResolver, responseObj, jsonArray, onMockCompleteListener);
    }


    /**
     * Builds and stores the request, whose outcome arrives later on Volley's callbacks; an
     * exception while building is logged and null is returned, which addJsonRequest skips.
     */
    @Override
    public JsonObjectRequest getJsonObjectRequest() {

        try {
            request = new JsonObjectRequest(getRequestMethods(), getUrl(), getParams()
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A reply whose data is missing or JSON null is ignored, so on that path
                        // no listener method is called.
                        if (!response.isNull("data")) {
                            operationMode = TaskMode.SAVE_DATA;
                            // operationMode is set first so the pipeline saves data;
                            // AsyncTask.execute(Runnable) runs it on AsyncTask's serial background
                            // executor, which keeps database work off the thread that delivers
                            // Volley responses.
                            AsyncTask.execute(() -> onPostExecute(doInBackground(new JSONObject[]{response})));
                        }
                    } catch (Exception e) {
                        ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getJsonObjectRequest", e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getJsonObjectRequest", "ERROR");
                    // A network error means no response arrived, so no token handling is
                    // attempted.
                    if (error instanceof NetworkError) {
                        getListener().OnConnectionFail();
                    } else {
                        // Only a FORBIDDEN status has its body read for error_code; any other
                        // status, or an error with no response, ends in OnFail.
                        if (error.networkResponse != null && error.networkResponse.statusCode == ErrorList.FORBIDDEN) {
                            try {
                                // Example: error_code equal to EXPIRED or INVALID fetches a new
                                // token via GetAuthToken, BLACKLISTED goes through
                                // RefreshAuthToken, and any other code fails.
                                JSONObject errorObj = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                if ((errorObj.getInt(JsonConstants.ERROR_CODE) == ErrorCode.EXPIRED.getValue() || errorObj.getInt(JsonConstants.ERROR_CODE) == ErrorCode.INVALID.getValue())) {
                                    requestNewToken();
                                } else if (errorObj.getInt(JsonConstants.ERROR_CODE) == ErrorCode.BLACKLISTED.getValue()) {
                                    // Captured before the refresh starts, so the request queued
                                    // again is the one that failed even if getJsonObjectRequest
                                    // builds another meanwhile.
                                    final JsonObjectRequest tempRequest = getRequest();
                                    new RefreshAuthToken(getContentResolver(), new OnCompleteListener() {
                                        @Override
                                        public void OnSuccess() {
                                            // Volley reads getHeaders when it sends the request,
                                            // so the queued copy picks up the refreshed token.
                                            VolleyRequestQueueSingleton.addJsonRequest(tempRequest);
                                        }

                                        @Override
                                        public void OnFail() {
                                            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getJsonObjectRequest", "onFail()");
                                            getListener().OnFail();
                                        }

                                        @Override
                                        public void OnConnectionFail() {
                                            getListener().OnConnectionFail();
                                        }
                                    }).executeSync();
                                } else {
                                    getListener().OnFail();
                                }
                            } catch (final JSONException e) {
                                // An error body that can't be parsed is treated like an expired
                                // token, and a new one is requested.
                                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getJsonObjectRequest", e);
                                requestNewToken();
                            }
                        } else {
                            getListener().OnFail();
                        }

                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    // peekAuthToken reads only the account manager's cache and does not prompt the
                    // user or contact a server.
                    String accessToken = AccountHelper.getAccountManager().peekAuthToken(AccountHelper.getAccount(), "bearer");

                    params.put("Authorization", "bearer " + accessToken);
                    return params;
                }

                // Volley's Request constructor calls setRetryPolicy with a default policy; this
                // override turns that call, and any later one, into EproRetryPolicy and ignores
                // the argument.
                @Override
                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                    return super.setRetryPolicy(new EproRetryPolicy());
                }
            };

            return getRequest();
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getJsonObjectRequest", e);
            return null;
        }
    }


    /**
     * Loads the maps here, then the array overload loads them again before walking the updates
     * array. A missing updates key is logged and rethrown as the same exception.
     */
    @Override
    public void extractData(JSONObject jsonObject) throws Exception {
        try {
            locationIdList = LocationHelper.getLocationsByWebIdList(getContentResolver(), getLocationWebIdList());
            employeeIdList = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), getResponseObjectWebIdList());
            setIdList();
            extractData(jsonObject.getJSONArray("updates"));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "extractData", e);
            throw e;
        }
    }

    @Override
    public void extractData(JSONArray itemArray) throws Exception {
        // An item whose JSON can't be read, or whose addBatchOperations throws, is skipped without
        // logging. A failure outside that per-item step is logged and rethrown wrapped in a new
        // Exception.
        try {
            locationIdList = LocationHelper.getLocationsByWebIdList(getContentResolver(), getLocationWebIdList());
            employeeIdList = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), getResponseObjectWebIdList());
            setIdList();
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject data = itemArray.getJSONObject(i);
                    addBatchOperations(data);
                } catch (Exception e) {
                    continue;
                }

                // Flushes once more than MAX_OPERATIONS are pending, so a batch holds at least one more.
                // The maps are then reloaded so later items can resolve rows that batch just
                // inserted. Operations still pending at the end are not applied here.
                if (getBatchOperations().size() > MAX_OPERATIONS) {
                    AbstractHelper.applyBatch(getContentResolver(), getBatchOperations());
                    getBatchOperations().clear();
                    locationIdList = LocationHelper.getLocationsByWebIdList(getContentResolver(), getLocationWebIdList());
                    employeeIdList = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), getResponseObjectWebIdList());
                    setIdList();
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "extractData", e);
            throw new Exception(e);
        }
    }


    /**
     * Called after every reload of the id maps, so subclasses can derive their own lookups from
     * the fresh maps before addBatchOperations runs.
     */
    protected abstract void setIdList();


    @Override
    protected void getWebIdListFromLinkedObjects(JSONObject objectJson) throws Exception {

    }

    /**
     * Turns one update item into operations added to getBatchOperations; throwing skips only that
     * item.
     */
    protected abstract void addBatchOperations(JSONObject objectJson) throws Exception;


    @Override
    protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> webIds) {
        return new ArrayList<>();
    }

    @Override
    public String apiPrefix() {
        return "api";
    }

    @Override
    public boolean enableBase64Encoding() {
        return false;
    }

    /**
     * Joins the base address and each non-null part with slashes, skipping a null part together
     * with its slash. Example: prefix api, version v1, null controller and endpoint items give
     * api/v1/items after the base address.
     */
    private String getUrl() {
        final StringBuilder url = new StringBuilder();
        url.append("https://sync.example/");
        if (apiPrefix() != null) {
            url.append(apiPrefix());
            url.append("/");
        }
        if (apiVersion() != null) {
            url.append(apiVersion());
            url.append("/");
        }
        if (controllerName() != null) {
            url.append(controllerName());
            url.append("/");
        }
        url.append(getEndpointName());

        return url.toString();
    }

    /**
     * On success the captured request is queued again. On failure the error is logged and the
     * listener is told.
     */
    private void requestNewToken() {
        // Captured now because the token fetch finishes later; its success callback queues this
        // exact object again.
        final JsonObjectRequest tempRequest = getRequest();
        new GetAuthToken(getContentResolver(), new OnCompleteListener() {
            @Override
            public void OnSuccess() {
                VolleyRequestQueueSingleton.addJsonRequest(tempRequest);
            }

            @Override
            public void OnFail() {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.REST_CLIENT, TAG, "requestNewToken", "onFail()");
                getListener().OnFail();
            }

            @Override
            public void OnConnectionFail() {
                getListener().OnConnectionFail();
            }
        }).executeSync();
    }

    /**
     * Adds the location's web_id only if it is absent, so the list stays free of duplicates. A
     * null location adds nothing, and a missing web_id is logged under the caller's tag without
     * stopping the caller.
     */
    protected void getLocationWebIds(String tag, ArrayList<Integer> locationWebIds, JSONObject locationJson) {
        if (locationJson != null) {
            try {
                int locationWebId = locationJson.getInt(JsonConstants.WEB_ID);
                if (!locationWebIds.contains(locationWebId)) {
                    locationWebIds.add(locationWebId);
                }
            } catch (JSONException e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, tag, "getLocationWebIds", e);
            }
        }
    }


    /**
     * Keys used in request and response JSON; ERROR_CODE is the field read from FORBIDDEN error
     * bodies.
     */
    public static class JsonConstants extends Params {
        public static final String ID = "id";
        public static final String IS_ACTIVE = "is_active";
        public static final String IS_DELETED = "is_deleted";
        public static final String WEB_ID = "web_id";
        public static final String IS_SUCCESS = "is_success";
        public final static String ERROR_MESSAGE = "error_message";
        public final static String ERROR_CODE = "error_code";
        public final static String DEVICE_INFO = "device_info";
        public final static String CONNECTION_INFO = "connection_info";
        public final static String SYNCED_TIME = "synced_time";
        public final static String USER_ID = "user_id";
        public final static String INTERVAL = "interval";
    }
}
