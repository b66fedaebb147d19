/*
 * Configures the REST sync of employees against the partner controller's employees endpoint, API
 * version v1. Its overridden hooks hand the work to EmployeeSyncHelper. getUnsyncedData builds the
 * upload array from the content resolver. addBatchOperations turns a server response into queued
 * database operations. getNewlySavedData passes an id list and the synced time to the helper.
 */
package com.by.mato.rolan.partner.employee.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.syncModule.restClient.AbstractJsonRequest;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmployeeSync extends AbstractJsonRequest {
    public final static String ENDPOINT_NAME = "employees";
    private final static String API_VERSION = "v1";
    private final static String TAG = EmployeeSync.class.getSimpleName();

    public EmployeeSync(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, onCompleteListener);
    }

    /**
     * This mock variant takes the sync parameters and a complete list up front and reports through
     * an OnMockCompleteListener.
     */
    public EmployeeSync(ContentResolver contentResolver, JSONObject syncParams, JSONArray completeList, VolleyRestClient.OnMockCompleteListener onMockCompleteListener) {
        super(contentResolver, syncParams, completeList, onMockCompleteListener);
    }

    @Override
    protected JSONArray getUnsyncedData() {
        return EmployeeSyncHelper.createJsonArray(getContentResolver());
    }

    @Override
    protected void addBatchOperations (JSONObject responseJson) throws Exception {
        try {
            // Appends the helper's result to the shared batch. It passes the number of operations
            // already queued, along with the employee id list, the complete list and the synced
            // time from the base request.
            getBatchOperations().add(EmployeeSyncHelper.createBatchOperations(getContentResolver(), getEmployeeIdList(), getEmployeeCompleteList(), responseJson, getSyncedTime(), getBatchOperations().size()));
        } catch (Exception e) {
            // Logged under SYNC and rethrown unchanged to the caller.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "addBatchOperations", e);

            throw e;
        }
    }

    @Override
    protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> idList) {
        return EmployeeSyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), idList);
    }

    @Override
    protected void setIdList() { }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    public String apiVersion() {
        return API_VERSION;
    }

    @Override
    public String controllerName() {
        return "partner";
    }

    /**
     * JSON keys for employee payloads, added to the base request's constants; each value matches
     * the local column of the same name.
     */
    public static class JsonConstants extends AbstractJsonRequest.JsonConstants {
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String EMAIL = "email";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String MOBILE_NUMBER = "mobile_number";
        public static final String DEFAULT_TASK_ID = "default_task_id";
    }
}
