/*
 * Syncs breaks through the "breaks" endpoint and reuses IntervalSync's whole flow. It adds a map
 * of break ids and overrides getSubIntervalList, so the parent's setIdList also resolves
 * sub-intervals. Its batch step sends employee, interval, sub-interval, break and location maps to
 * BreakSyncHelper. Controller name and API version come from IntervalSync unchanged.
 */
package com.by.mato.rolan.attendanceModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.model.helpers.BreakHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.BreakSyncHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BreakSync extends IntervalSync {

    private static final String TAG = BreakSync.class.getSimpleName();

    /**
     * Extends the interval keys, so BreakSync.JsonConstants also exposes STATUS_ID, INTERVAL and
     * the other interval keys used by BreakJsonObject.
     */
    public static class JsonConstants extends IntervalSync.JsonConstants {

        public static final String BREAK_NUMBER = "break_number";
        public static final String BREAK_TYPE = "break_type";
    }

    private static final String ENDPOINT_NAME = "breaks";

    /**
     * The id map is replaced on every setIdList call. The complete map is final and is passed to
     * BreakSyncHelper.createBatchOperations together with it.
     */
    private HashMap<Integer, Integer> breakIdList = new HashMap<>();
    private final HashMap<Integer, Integer> breakCompleteList = new HashMap<>();

    public BreakSync(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener listener) {
        super(contentResolver, listener);
    }

    public BreakSync(ContentResolver contentResolver, JSONObject mockGetResponse, JSONArray mockPostResponse, VolleyRestClient.OnMockCompleteListener listener) {
        super(contentResolver, mockGetResponse, mockPostResponse, listener);
    }

    private HashMap<Integer, Integer> getBreakIdList() {
        return breakIdList;
    }

    private HashMap<Integer, Integer> getBreakCompleteList() {
        return breakCompleteList;
    }

    @Override
    protected JSONArray getUnsyncedData() {
        return BreakSyncHelper.createJsonArray(getContentResolver());
    }

    /**
     * Replaces IntervalSync's empty map. IntervalSync.setIdList calls this with the response web
     * ids, so for breaks subIntervalIdList is filled from the database.
     */
    @Override
    public HashMap<Integer, Integer> getSubIntervalList(ArrayList<Integer> breakWebIdList) {
        return BreakHelper.getSubIntervalsByBreakWebIdList(getContentResolver(), breakWebIdList);
    }

    /**
     * First builds the break map from the response web ids, then adds the response id entries with
     * putAll, which overwrites any key already present. After that it runs the parent steps for
     * tasks, intervals, sub-intervals and employees.
     */
    @Override
    protected void setIdList() {
        breakIdList = BreakHelper.getBreaksByWebIdList(getContentResolver(), getResponseObjectWebIdList());
        breakIdList.putAll(getResponseObjectIdList());

        super.setIdList();
    }

    /**
     * The parent method also logs and rethrows, so a single failure is logged once under each
     * class's tag.
     */
    @Override
    public void getWebIdListFromLinkedObjects(JSONObject linkedObject) throws Exception {
        try {
            super.getWebIdListFromLinkedObjects(linkedObject);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromLinkedObjects", e);
            throw e;
        }
    }

    @Override
    public void addBatchOperations(JSONObject object) throws Exception {
        try {
            // getBatchOperations().size() is read before addAll runs, so it is the number of
            // operations already queued before this object's operations are added.
            getBatchOperations().addAll(BreakSyncHelper.createBatchOperations(getContentResolver(),
                    getEmployeeIdList(), getEmployeeCompleteList(),
                    getIntervalIdList(), getIntervalCompleteList(),
                    getSubIntervalIdList(), getSubIntervalCompleteList(),
                    getBreakIdList(), getBreakCompleteList(),
                    getLocationIdList(), getLocationCompleteList(),
                    object, getSyncedTime(), getBatchOperations().size()));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "addBatchOperations", e);
            throw e;
        }
    }

    @Override
    protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> webIdList) {
        // Selects newly saved breaks by the given web ids, limited by the sync time of this run.
        return BreakSyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), webIdList);
    }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }
}
