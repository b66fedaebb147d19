/*
 * Shared base for the planning sync requests. It narrows the generic JSON request to the
 * "planning" controller at API version "v1", and each constructor forwards its arguments unchanged
 * to the base request. The project, package and activity syncs build on it and add their own
 * endpoint, lookups and batch work. Its nested constants class holds the JSON keys that the
 * planning payloads share, so the subclass constants classes can extend it and reach every key
 * through one name.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.syncModule.restClient.AbstractJsonRequest;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractPlanningSync extends AbstractJsonRequest {

    private static final String API_VERSION = "v1";
    public static final String TAG = AbstractPlanningSync.class.getSimpleName();

    /**
     * Takes request coordinates, a ready array of unsynced rows and a mock listener, and passes
     * all four to the base request unchanged.
     */
    public AbstractPlanningSync (ContentResolver contentResolver, JSONObject coordinates, JSONArray unsyncedData, VolleyRestClient.OnMockCompleteListener onMockCompleteListener){
        super(contentResolver, coordinates, unsyncedData, onMockCompleteListener);
    }

    public AbstractPlanningSync(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, onCompleteListener);
    }
    
    /**
     * Takes a ready array of unsynced rows along with the completion listener; ProjectSync exposes
     * this form and ActivitySync does not.
     */
    public AbstractPlanningSync(ContentResolver contentResolver, JSONArray unsyncedData, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, unsyncedData, onCompleteListener);
    }

    @Override
    public String apiVersion() {
        return API_VERSION;
    }

    @Override
    public String controllerName() {
        return "planning";
    }
    
    /**
     * Holds the keys shared by the project, package and activity JSON objects; subclasses extend
     * it, so one qualified name reaches these keys and the base keys alike.
     */
    public static class JsonConstants extends AbstractJsonRequest.JsonConstants {
        public static final String TITLE = "title";
        public static final String PRIORITY_ID = "priority_id";
        public static final String STATUS_ID = "status_id";
        public static final String QR_NUMBER = "qr_number";
        public static final String SCHEDULE_FROM = "schedule_from";
        public static final String SCHEDULE_TO = "schedule_to";
        public static final String DURATION = "duration";
        public static final String DUE_DATE = "due_date";
        public static final String DESCRIPTION = "description";
        public static final String CUSTOMER = "customer";
        public static final String ASSIGNEE = "assignee";
        public static final String LOCATION = "location";
        public static final String PROJECT = "project";
        public static final String PACKAGE = "package";
        public static final String TASK = "task";
        public static final String PLANNED_WORK_HOURS = "planned_work_hours";
        public static final String SPEND_WORK_HOURS = "spend_work_hours";
    }
}
