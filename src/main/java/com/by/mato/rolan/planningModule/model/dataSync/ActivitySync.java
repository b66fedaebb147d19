/*
 * Syncs activities with the activities endpoint on top of the interval sync, so that one activity
 * response also fills the maps for linked records. getWebIdListFromLinkedObjects gathers the
 * assignee and location web ids from a response object and then defers to the parent for the rest.
 * setIdList maps the response web ids to local activities. addBatchOperations hands the employee,
 * interval, sub-interval, activity, task, package, project and location maps to
 * ActivitySyncHelper, which builds the batch operations. Failures in these steps are logged under
 * the sync group and rethrown.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.model.dataSync.IntervalSync;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.model.helpers.ActivityHelper;
import com.by.mato.rolan.planningModule.model.helpers.ActivitySyncHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActivitySync extends IntervalSync {

    private final static String TAG = ActivitySync.class.getSimpleName();
    public final static String ENDPOINT_NAME = "activities";
    
    /**
     * This field is not final because each setIdList call replaces it with the map that
     * ActivityHelper returns.
     */
    private HashMap<Integer, Integer> activityIdList = new HashMap<>();
    /**
     * Keeps one instance for the life of the sync and is handed to ActivitySyncHelper together
     * with activityIdList.
     */
    private final HashMap<Integer, Integer> activityCompleteList = new HashMap<>();

    public ActivitySync(ContentResolver contentResolver, JSONObject coordinates, JSONArray unsyncedData, VolleyRestClient.OnMockCompleteListener onMockCompleteListener) {
        super(contentResolver, coordinates, unsyncedData, onMockCompleteListener);
    }

    public ActivitySync(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, onCompleteListener);
    }

    private HashMap<Integer, Integer> getActivityIdList() {
        return activityIdList;
    }

    private HashMap<Integer, Integer> getActivityCompleteList() {
        return activityCompleteList;
    }

    @Override
    protected JSONArray getUnsyncedData() {
        return ActivitySyncHelper.createJsonArray(getContentResolver());
    }

    @Override
    protected void setIdList() {
        // Resolves the local activities first, then lets the interval sync chain fill its own maps
        // from the same response.
        activityIdList = ActivityHelper.getActivitiesByWebIdList(getContentResolver(), getResponseObjectWebIdList());
        super.setIdList();
    }

    @Override
    public void getWebIdListFromLinkedObjects(JSONObject dataObject) throws Exception {
        try {
            //assignee
            int assigneeWebId = dataObject.getJSONObject(JsonConstants.ASSIGNEE).getInt("web_id");
            if (!getEmployeeWebIdList().contains(assigneeWebId))
                getEmployeeWebIdList().add(assigneeWebId);

            //location
            if (!dataObject.isNull(JsonConstants.LOCATION))
                getLocationWebIds(TAG, getLocationWebIdList(), dataObject.getJSONObject(JsonConstants.LOCATION));

            // Passes the same activity object up, so the interval sync collects its own linked web
            // ids from it.
            super.getWebIdListFromLinkedObjects(dataObject);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromLinkedObjects", e);
            throw  e;
        }
    }

    @Override
    public void addBatchOperations(JSONObject jsonObject) throws Exception {
        try {
            // The count of operations already queued is passed along with the maps. With 10
            // queued, for example, the helper receives 10, and its returned operations are
            // appended after those 10.
            getBatchOperations().addAll(ActivitySyncHelper.createBatchOperations(
                    getContentResolver(),
                    getEmployeeIdList(),
                    getEmployeeCompleteList(),
                    getIntervalIdList(),
                    getIntervalCompleteList(),
                    getSubIntervalIdList(),
                    getSubIntervalCompleteList(),
                    getActivityIdList(),
                    getActivityCompleteList(),
                    getTaskIdList(),
                    getTaskCompleteList(),
                    getPackageIdList(),
                    getPackageCompleteList(),
                    getProjectIdList(),
                    getProjectCompleteList(),
                    getLocationIdList(),
                    getLocationCompleteList(),
                    jsonObject,
                    getSyncedTime(),
                    getBatchOperations().size()));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "addBatchOperations", e);
            throw e;
        }

    }

    @Override
    protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> syncedDataList) {
        // Delegates to ActivitySyncHelper with this sync's time and the given list of synced web
        // ids.
        return ActivitySyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), syncedDataList);
    }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }

    /**
     * Adds activity-only keys; TASK repeats the parent's key with the same "task" value.
     */
    public static class JsonConstants extends AbstractPlanningSync.JsonConstants {
        public static final String HAS_QUANTITY = "has_quantity";
        public static final String QUANTITY_TYPE = "quantity_type";
        public static final String QUANTITY = "quantity";
        public static final String TASK = "task";
        public static final String ACTIVITY_NUMBER = "activity_number";
    }
}
