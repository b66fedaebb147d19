/*
 * Runs one sync round for a single endpoint as an AsyncTask that takes two passes over the same
 * instance. In the COLLECT_DATA pass, doInBackground builds the request body from the subclass's
 * unsynced data and returns ON_DATA_COLLECTED. onPostExecute then either queues the subclass's
 * Volley request (SERVER) or switches to SAVE_DATA and re-runs doInBackground on a mock response
 * (MOCK). In the SAVE_DATA pass, the response's web ids are recorded, the subclass turns the data
 * into batched provider operations, the batch is applied, and the synced_error table and stored
 * synced time are updated. The mode, batch list and id collections are instance state shared by
 * both passes and by subclasses.
 */
package com.by.mato.rolan.syncModule.restClient;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.Request;
import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.model.helpers.SyncedErrorHelper;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;
import com.by.mato.rolan.syncModule.restClient.token.GetAuthToken;
import com.by.mato.rolan.syncModule.restClient.token.RefreshAuthToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task result is a TaskMode, and onPostExecute switches on it to decide whether to send data,
 * report failure or report success.
 */
public abstract class VolleyRestClient extends AsyncTask<JSONObject, Void, VolleyRestClient.TaskMode> implements IVolleyRestClient, IJsonRequest {
    /**
     * Set to this instance in initVolleyRestClient, so getRestCall() returns the same object whose
     * request is queued.
     */
    private VolleyRestClient restCall;
    private ContentResolver contentResolver;
    /**
     * Sent as the user_id array; when the caller passes null it becomes a one-element array
     * holding UserSingleton.getWebId().
     */
    private JSONArray employeeIdList;
    private JSONObject jParams;
    private JSONObject jMockResponse;
    private OnCompleteListener listener;
    private OnMockCompleteListener mockListener;
    /**
     * Starts as COLLECT_DATA; the MOCK branch of onPostExecute sets it to SAVE_DATA before running
     * doInBackground a second time.
     */
    protected TaskMode operationMode;
    /**
     * Filled from the response's synced_time in the SAVE_DATA pass and then stored through
     * SyncedTimeHelper for the next request.
     */
    private String syncedTime;
    /**
     * Subclasses add operations through getBatchOperations while extracting; applyBatch sends the
     * whole list in one call.
     */
    private final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
    /**
     * Maps web_id to local id for response objects whose id is not null; for a repeated web_id the
     * first id seen is kept.
     */
    private final HashMap<Integer, Integer> localIdsByWebId = new HashMap<>();
    /**
     * Distinct response web ids in order of first appearance; checkNewlySavedData later trims it
     * to the ids that go into synced_error.
     */
    private final ArrayList<Integer> responseObjectWebIdList = new ArrayList<>();
    private final ServiceCall serviceCall;
    private static final String TAG = "VolleyRestClient";
    protected static final int MAX_OPERATIONS = 90;

    public static class Controllers {
        public static final String AUTH = "auth";
        public static final String USER = "user";
        public static final String ATTENDANCE = "attendance";
        public static final String PLANNING = "planning";
        public static final String LOCATION = "location";
        public static final String EMPLOYEE = "partner";

    }
    protected static class Headers {
        protected static final String AUTHORIZATION = "Authorization";

    }
    /**
     * Key names that setParams writes into the request body.
     */
    public static class Params {
        public static final String USER_ID = "user_id";
        public static final String BASE64 = "base64";
        public static final String UPDATES = "updates";
        public static final String DATA = "data";
        public static final String MANUFACTURER = "manufacturer";
        public static final String MODEL = "model";
        public static final String ANDROID_VERSION = "android_version";
        public static final String API_LEVEL = "api_level";
        public static final String IS_MOBILE = "is_mobile";
        public static final String IS_WIFI = "is_wifi";
        public static final String WIFI_SIGNAL_LEVEL = "wifi_signal_level";
        public static final String MOBILE_LINK_SPEED = "mobile_link_speed";
        public static final String WIFI_LINK_SPEED = "wifi_link_speed";
        public static final String NOT_SYNCED_DATA = "not_synced_data";
    }

    protected static class ErrorList {
        protected static final int FORBIDDEN = 403;
    }

    /**
     * Serves both as the current phase (COLLECT_DATA, SAVE_DATA) and as the result handed to
     * onPostExecute (ON_DATA_COLLECTED, ON_FINISH, ON_FAIL).
     */
    public enum TaskMode {
        COLLECT_DATA(0),
        SAVE_DATA(1),
        ON_DATA_COLLECTED(3),
        ON_FINISH(4),
        ON_FAIL(5);

        private final int value;

        public int getValue() {
            return value;
        }

        TaskMode(int value) {
            this.value = value;
        }
    }

    /**
     * Returns the live list, so operations a subclass adds are the ones applyBatch sends.
     */
    protected ArrayList<ContentProviderOperation> getBatchOperations() { return batchOperations; }

    private TaskMode getOperationMode() {
        return operationMode;
    }

    private ServiceCall getService() {
        return serviceCall;
    }

    /**
     * Fixed by the constructor used: MOCK pairs with the mock listener and a generated or supplied
     * response, SERVER with the plain listener and a Volley request.
     */
    public enum ServiceCall {
        MOCK(0),
        SERVER(1);

        private final int value;

        public int getValue() {
            return value;
        }

        ServiceCall(int value) {
            this.value = value;
        }
    }

    protected VolleyRestClient getRestCall() {
        return restCall;
    }

    protected ContentResolver getContentResolver() {
        return contentResolver;
    }

    protected JSONObject getParams() {
        return jParams;
    }

    protected String getSyncedTime() {
        return syncedTime;
    }

    private JSONArray getEmployeeIdList() { return employeeIdList; }

    /**
     * Despite the name, this is the web_id to local id map filled in getWebIdListFromResponse.
     */
    protected HashMap<Integer, Integer> getResponseObjectIdList() {
        return localIdsByWebId;
    }

    protected ArrayList<Integer> getResponseObjectWebIdList() {
        return responseObjectWebIdList;
    }

    private JSONObject getMockResponse() {
        return jMockResponse;
    }

    protected OnCompleteListener getListener() {
        return listener;
    }

    private OnMockCompleteListener getMockListener() {
        return mockListener;
    }

    protected void setSyncedTime(String time) {
        syncedTime = time;
    }

     /**
      * Server mode; mockListener stays null, which is fine because every MOCK branch is
      * unreachable with this constructor.
      */
     public VolleyRestClient(ContentResolver contentResolver,
                                  JSONArray employeeIdList,
                                  final OnCompleteListener listener) {
        this.serviceCall = ServiceCall.SERVER;
        this.listener = listener;
        initVolleyRestClient(contentResolver, employeeIdList);
    }

     /**
      * Mock mode; mockResponse may be null, in which case the COLLECT_DATA pass builds one from
      * the unsynced data.
      */
     public VolleyRestClient(ContentResolver contentResolver,
                                  JSONObject mockResponse,
                                  JSONArray employeeIdList,
                                  final OnMockCompleteListener listener) {
        this.serviceCall = ServiceCall.MOCK;
        this.jMockResponse = mockResponse;
        this.mockListener = listener;
        initVolleyRestClient(contentResolver, employeeIdList);
    }

    /**
     * Shared by both constructors: resets the phase to COLLECT_DATA, starts an empty parameter
     * object and logs step 1 of the sync.
     */
    private void initVolleyRestClient(ContentResolver contentResolver, JSONArray employeeIdList) {
        this.operationMode = TaskMode.COLLECT_DATA;
        restCall = this;
        this.contentResolver = contentResolver;
        jParams = new JSONObject();
        this.employeeIdList = employeeIdList != null ? employeeIdList : new JSONArray().put(UserSingleton.getWebId());
        ErrorLogHelper.inform(TAG,"1 SYNC " + getEndpointName(), " STARTED");
    }

    /**
     * THREAD_POOL_EXECUTOR lets several endpoint syncs run in parallel instead of queuing on
     * AsyncTask's default serial executor.
     */
    public void executeSync() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    /**
     * Any exception in either pass is reported under ErrorGroup.SYNC and turned into ON_FAIL; a
     * completed SAVE_DATA pass returns ON_FINISH.
     */
    @Override
    protected TaskMode doInBackground(JSONObject... data) {
        try {
            switch (getOperationMode()) {
                case COLLECT_DATA:
                    switch (getService()) {
                        case MOCK:
                            // Without a supplied mock response, the local unsynced records are
                            // echoed back with made-up web ids, so the save pass has something to
                            // store.
                            if (getMockResponse() == null) {
                                jMockResponse = getMockJsonObjectResponse(getUnsyncedData());
                            }
                            setParams(getUnsyncedData());
                            // The mock listener gets the finished request body here, on the
                            // background thread.
                            getMockListener().OnDataCollected(getParams());
                            return TaskMode.ON_DATA_COLLECTED;
                        case SERVER:
                            setParams(getUnsyncedData());
                            return TaskMode.ON_DATA_COLLECTED;
                        default:
                            break;
                    }
                    break;
                case SAVE_DATA:
                    // Token requests skip the synced-time and web-id bookkeeping and hand their
                    // data object straight to extractData.
                    if (!(VolleyRestClient.this instanceof GetAuthToken) &&
                        !(VolleyRestClient.this instanceof RefreshAuthToken)) {
                        // A missing synced_time makes getString throw, so the pass ends as
                        // ON_FAIL.
                        setSyncedTime(data[0].getString("synced_time"));
                        JSONArray responseData = new JSONArray();
                        // Accepts either {"data":{"updates":[...]}} or {"data":[...]}; a JSON null
                        // data matches neither, which leaves an empty array and only the synced
                        // time is saved; a missing data key throws.
                        if (data[0].get("data") instanceof JSONObject)
                            responseData = data[0].getJSONObject("data").getJSONArray("updates");
                        else if (data[0].get("data") instanceof JSONArray)
                            responseData = data[0].getJSONArray("data");
                        // The id collections are filled before extractData, so they are available
                        // through the protected getters during extraction; the batch is applied
                        // before synced_error is reconciled.
                        if (responseData.length() > 0) {
                            getWebIdListFromResponse(responseData);
                            extractData(responseData);
                            applyBatch();
                            checkNewlySavedData(responseData);
                        }
                        // Runs even when the response held no rows, so the next setParams sends
                        // the newer synced_time.
                        SyncedTimeHelper.setSyncedTime(getContentResolver(), getEndpointName(), getSyncedTime());
                    } else {
                        extractData(data[0].getJSONObject("data"));
                        }
                    ErrorLogHelper.inform(TAG,"3 SYNC " + getEndpointName(), " [RECEIVE DATA] NEW DATA SAVED");
                    break;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "doInBackground",e);
            return TaskMode.ON_FAIL;
        }
        return TaskMode.ON_FINISH;
    }

    /********************************* set Params **************************************************/
    /**
     * Please don't forget to set
     * "USER_ID", "BASE64", & "SYNCED_TIME"
     */
    @Override
    public void setParams(JSONArray UnsyncedData) throws Exception {
        // Null on the first sync of an endpoint, which is then sent as JSON null.
        Object syncedTime = SyncedTimeHelper.getSyncedTime(getContentResolver(), getEndpointName());
        // grabbing errors from synced_error table
        JSONArray syncedErrorWebIdList = SyncedErrorHelper.getSyncedErrorWebIdList(getContentResolver(), getEndpointName());

        // user_id is always an array, even for the single default user.
        getParams().put(Params.USER_ID, getEmployeeIdList());
        getParams().put(Params.BASE64, enableBase64Encoding());
        // JSONObject.put with a Java null removes the key, so JSONObject.NULL is used to keep
        // synced_time present as an explicit null.
        getParams().put("synced_time", syncedTime == null ? JSONObject.NULL : syncedTime);
        getParams().put("device_info", new JSONObject()
                .put(Params.MANUFACTURER, android.os.Build.MANUFACTURER)
                .put(Params.MODEL, android.os.Build.MODEL)
                .put(Params.ANDROID_VERSION, android.os.Build.VERSION.RELEASE)
                .put(Params.API_LEVEL, android.os.Build.VERSION.SDK_INT));
        getParams().put("connection_info", new JSONObject()
                .put(Params.IS_MOBILE, NetworkStatusSingleton.isMobile())
                .put(Params.IS_WIFI, NetworkStatusSingleton.isWiFi())
                .put(Params.WIFI_SIGNAL_LEVEL, NetworkStatusSingleton.getWiFiSignalLevel())
                .put(Params.MOBILE_LINK_SPEED, NetworkStatusSingleton.getMobileLinkSpeed())
                .put(Params.WIFI_LINK_SPEED, NetworkStatusSingleton.getWiFiLinkSpeed())
        );
        // Example: no rows in synced_error and no unsynced records give "not_synced_data": null
        // and "data": null rather than empty arrays.
        getParams().put(Params.NOT_SYNCED_DATA, syncedErrorWebIdList.length() <= 0 ? JSONObject.NULL : syncedErrorWebIdList);
        getParams().put(Params.DATA, UnsyncedData.length() == 0 ? JSONObject.NULL : UnsyncedData);
    }

    /**************************** prepare data && receive responses ********************************/
    protected abstract JSONArray getUnsyncedData();
    /**
     * Called once for each response object after its own web_id and id have been recorded, to
     * collect ids of objects nested inside it.
     */
    protected abstract void getWebIdListFromLinkedObjects(JSONObject data) throws Exception;

    /**
     * In MOCK mode this is also called from the AsyncTask.execute runnable, so the second call and
     * its listener callbacks run off the main thread.
     */
    @Override
    protected void onPostExecute(TaskMode result) {
        try {
            switch (result) {
                case ON_DATA_COLLECTED:
                    ErrorLogHelper.inform(TAG,"2 SYNC " + getEndpointName(), " [SEND DATA] UNSYNCED DATA COLLECTED");
                    switch (getService()) {
                        case MOCK:
                            operationMode = TaskMode.SAVE_DATA;
                            // An AsyncTask instance can be executed only once, so the save pass
                            // calls doInBackground and onPostExecute directly on this same
                            // instance.
                            AsyncTask.execute(() -> onPostExecute(doInBackground(getMockResponse())));
                            break;
                        case SERVER:
                            // The request tag is the endpoint name, an underscore and the current
                            // time in milliseconds, which makes it distinct per call.
                            VolleyRequestQueueSingleton.addJsonRequest(getRestCall().getJsonObjectRequest(), getEndpointName() + "_" + System.currentTimeMillis());
                            break;
                    }
                    break;
                // OnConnectionFail is never invoked here; only OnFail and OnSuccess are.
                case ON_FAIL:
                    switch (getService()) {
                        case MOCK:
                            getMockListener().OnFail();
                            ErrorLogHelper.inform(TAG, "4 SYNC " + getEndpointName(), " FAILED");
                            break;
                        case SERVER:
                            getListener().OnFail();
                            ErrorLogHelper.inform(TAG, "4 SYNC " + getEndpointName(), " FAILED");
                            break;
                    }
                    break;
                case ON_FINISH:
                    switch (getService()) {
                        case MOCK:
                            getMockListener().OnSuccess();
                            ErrorLogHelper.inform(TAG, "4 SYNC " + getEndpointName(), " FINISHED");
                            break;
                        case SERVER:
                            getListener().OnSuccess();
                            ErrorLogHelper.inform(TAG, "4 SYNC " + getEndpointName(), " FINISHED");
                            break;
                    }
                    break;
            }
        } catch (Exception exception) {
            // Listener exceptions are logged and swallowed, so a failing callback does not
            // propagate out of onPostExecute.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "onPostExecute",exception);
        }
    }

    /**
     * Every element must have an integer web_id. Example:
     * [{web_id:5,id:2},{web_id:5,id:3},{web_id:7,id:null}] yields the list [5,7] and the map
     * {5:2}. Errors are reported and rethrown so doInBackground returns ON_FAIL.
     */
    private void getWebIdListFromResponse(JSONArray responseData) throws Exception {
        try {
            for (int i = 0; i < responseData.length(); i++) {
                JSONObject responseObject = responseData.getJSONObject(i);
                int web_id = responseObject.getInt("web_id");

                // getting all web_id`s from parent object
                if (!getResponseObjectWebIdList().contains(web_id)) {
                    getResponseObjectWebIdList().add(web_id);
                }
                // getting all corresponding array list objects with id`s
                if (!responseObject.isNull("id")) {
                    int id = responseObject.getInt("id");
                    if (!getResponseObjectIdList().containsKey(web_id)) {
                        getResponseObjectIdList().put(web_id, id);
                    }
                }
                // objects inside linked objects
                getWebIdListFromLinkedObjects(responseData.getJSONObject(i));
            }
        } catch (Exception exception) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromResponse",exception);
            throw exception;
        }
    }

    private void applyBatch() {
        // Skips the provider call when extraction queued nothing.
        if (!getBatchOperations().isEmpty()) {
            AbstractHelper.applyBatch(getContentResolver(), getBatchOperations());
        }
    }

    /**
     * Example: response web ids [5,7,9], the subclass reports [5] as newly saved, and synced_error
     * already holds 9; then 7 is inserted into synced_error with this endpoint name and 5 is
     * deleted, both in one batch. Any failure is wrapped and rethrown, giving ON_FAIL.
     */
    private void checkNewlySavedData(JSONArray responseData) throws Exception {
        try {
            ArrayList<Integer> webIdListFromSyncedErrorTable = SyncedErrorHelper.getWebIdList(getContentResolver(), getEndpointName());
            ArrayList<Integer> responseWebIDList = getWebIdsFromResponse(responseData);
            // The subclass decides which response ids count as saved; the ids it returns are
            // removed from the error bookkeeping and deleted from synced_error.
            ArrayList<Integer> newlySavedData = getNewlySavedData(responseWebIDList);
            getResponseObjectWebIdList().removeAll(newlySavedData);
            ArrayList<ContentProviderOperation> listOfOperations = new ArrayList<>();
            if (!getResponseObjectWebIdList().isEmpty()) {
                // Drops ids already in synced_error so they are not inserted twice.
                getResponseObjectWebIdList().removeAll(webIdListFromSyncedErrorTable);
                for (int web_id : getResponseObjectWebIdList()) {
                    ContentValues values = new ContentValues();
                    values.put("web_id", web_id);
                    values.put("endpoint_name", getEndpointName());
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_SYNCED_ERROR);
                    builder.withValues(values);
                    listOfOperations.add(builder.build());
                }

            }
            // The delete operation is added even when newlySavedData is empty.
            listOfOperations.add(SyncedErrorHelper.deleteByWebIdList(newlySavedData));
            AbstractHelper.applyBatch(getContentResolver(), listOfOperations);

        } catch (Exception exception) {
            throw new Exception(exception);
        }
    }

    /**
     * Unlike responseObjectWebIdList, this keeps duplicates; on a JSONException it logs and
     * returns the ids read so far instead of throwing.
     */
    private ArrayList<Integer> getWebIdsFromResponse(JSONArray responseData) {
        ArrayList<Integer> webIdList = new ArrayList<>();
        try {
            for (int i = 0; i < responseData.length(); i++) {
                webIdList.add(responseData.getJSONObject(i).getInt("web_id"));
            }
        } catch (JSONException exception) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdsFromResponse",exception);
        }
        return webIdList;
    }

    protected abstract ArrayList<Integer> getNewlySavedData(ArrayList<Integer> responseWebIDList);

    /**************************************** mock *************************************************/
    private JSONObject getMockJsonObjectResponse(JSONArray unsyncedData) {
        // Mimics a successful server reply with a fixed synced_time. Its data is the same unsynced
        // array after addMockWebIds has changed it in place, or JSON null when there is no array.
        // Errors are logged and the partly built object is returned.
        JSONObject jMockResponse = new JSONObject();
        try {
            jMockResponse.put("is_success", true);
            jMockResponse.put("error_code", 0);
            jMockResponse.put("error_message", JSONObject.NULL);
            jMockResponse.put("synced_time", "2022-08-26 07:21:08.251");
            jMockResponse.put("data", unsyncedData != null ? addMockWebIds(unsyncedData) : JSONObject.NULL);

        } catch (Exception exception) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.REST_CLIENT, TAG, "getMockJsonObjectResponse",exception);
        }
        return jMockResponse;
    }

    /**
     * Web ids are made as id * 1000, so id 12 becomes web_id 12000. The top-level web_id is set
     * only when it is null, but nested ones are always overwritten. A task takes priority over a
     * package, and a package over a project; a task or package lacking its package or project
     * throws, which stops the loop with earlier elements already changed.
     */
    private JSONArray addMockWebIds(JSONArray unsyncedData) {
        try {
            for (int i = 0; i < unsyncedData.length(); i++) {
                JSONObject innerJsonObject = unsyncedData.getJSONObject(i);
                if (innerJsonObject.isNull("web_id")) {
                    innerJsonObject.put("web_id", innerJsonObject.getInt("id") * 1000);
                }
                if (!innerJsonObject.isNull("location")) {
                    innerJsonObject.getJSONObject("location").put("web_id", innerJsonObject.getJSONObject("location").getInt("id") * 1000);
                }
                if (innerJsonObject.has("task")) {
                    JSONObject task = innerJsonObject.getJSONObject("task");
                    task.put("web_id", task.getInt("id") * 1000);
                    if (!task.isNull("location")) {
                        task.getJSONObject("location").put("web_id", task.getJSONObject("location").getInt("id") * 1000);
                    }
                    task.getJSONObject("package").put("web_id", task.getJSONObject("package").getInt("id") * 1000);
                    if (!task.getJSONObject("package").isNull("location")) {
                        task.getJSONObject("package").getJSONObject("location").put("web_id", task.getJSONObject("package").getJSONObject("location").getInt("id") * 1000);
                    }
                    task.getJSONObject("package").getJSONObject("project").put("web_id", task.getJSONObject("package").getJSONObject("project").getInt("id") * 1000);
                    if (!task.getJSONObject("package").getJSONObject("project").isNull("location")) {
                        task.getJSONObject("package").getJSONObject("project").getJSONObject("location").put("web_id", task.getJSONObject("package").getJSONObject("project").getJSONObject("location").getInt("id") * 1000);
                    }
                } else if (innerJsonObject.has("package")) {
                    JSONObject insidePackage = innerJsonObject.getJSONObject("package");
                    insidePackage.put("web_id",insidePackage.getInt("id") * 1000);
                    if (!insidePackage.isNull("location")) {
                        insidePackage.getJSONObject("location").put("web_id",insidePackage.getJSONObject("location").getInt("id") * 1000);
                    }
                    insidePackage.getJSONObject("project").put("web_id",insidePackage.getJSONObject("project").getInt("id") * 1000);
                    if (!insidePackage.getJSONObject("project").isNull("location")) {
                        insidePackage.getJSONObject("project").getJSONObject("location").put("web_id",insidePackage.getJSONObject("project").getJSONObject("location").getInt("id") * 1000);
                    }
                } else if (innerJsonObject.has("project")) {
                    innerJsonObject.getJSONObject("project").put("web_id", innerJsonObject.getJSONObject("project").getInt("id") * 1000);
                    if (!innerJsonObject.getJSONObject("project").isNull("location")) {
                        innerJsonObject.getJSONObject("project").getJSONObject("location").put("web_id", innerJsonObject.getJSONObject("project").getJSONObject("location").getInt("id") * 1000);
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "addMockWebIds",exception);
        }
        return unsyncedData;
    }

    /**
     * Result callbacks for server mode; onPostExecute invokes them after the task finishes or
     * fails.
     */
    public interface OnCompleteListener {

         void OnSuccess();

         void OnFail();

         void OnConnectionFail();

    }
    /**
     * Mock mode also receives the collected request body before the mock save pass starts.
     */
    public interface OnMockCompleteListener extends OnCompleteListener{

        void OnDataCollected(JSONObject params);

    }


    /**
     * Every endpoint built on this class sends its request as a POST.
     */
    @Override
    public int getRequestMethods() { return Request.Method.POST; }
}
