/*
 * Synchronizes tasks with the server's tasks endpoint, extending the package sync so each task's
 * linked package, and what that package links to, is handled alongside it. Incoming task JSON is
 * first scanned for linked location and package web ids. setIdList then resolves task web ids
 * through TaskHelper before the parent's own mapping runs. addBatchOperations hands all the id and
 * completion maps to TaskSyncHelper to build database operations. Outgoing unsynced tasks come
 * from TaskSyncHelper.createJsonArray.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.model.helpers.TaskHelper;
import com.by.mato.rolan.planningModule.model.helpers.TaskSyncHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskSync extends PackageSync {

    /* Constance */
    public static final String ENDPOINT_NAME = "tasks";

    /**
     * Extends the parent's key set, so task code can reach the package-level keys and the three
     * task-specific ones through one class.
     */
    public static class JsonConstants extends PackageSync.JsonConstants {
        public static final String TASK_NUMBER = "task_number";
        public static final String TYPE_ID = "type_id";
        public static final String PACKAGE = "package";
    }

    /* Class Variables */
    private static final String TAG = TaskSync.class.getSimpleName();
    /**
     * Filled by TaskHelper.getTasksByWebIds. It is not final because setIdList replaces it with a
     * fresh lookup result, so it stays empty until that call.
     */
    private HashMap<Integer, Integer> taskIdList = new HashMap<>();
    /**
     * When this list is non-empty, setIdList resolves these web ids instead of the response's
     * list.
     */
    private final ArrayList<Integer> taskWebIdList = new ArrayList<>();
    /**
     * Passed together with the id map to TaskSyncHelper.createBatchOperations. Nothing in this
     * class adds entries to it.
     */
    private final HashMap<Integer, Integer> taskCompleteList = new HashMap<>();

    /* Construktor */
    public TaskSync(final ContentResolver contentResolver, final VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, onCompleteListener);
    }

    public TaskSync(final ContentResolver contentResolver, final JSONObject jsonObjects,
                    final JSONArray jsonArray, final VolleyRestClient.OnMockCompleteListener onMockCompleteListener) {
        super(contentResolver, jsonObjects, jsonArray, onMockCompleteListener);
    }

    /* Getters */
    protected HashMap<Integer, Integer> getTaskIdList() {
        return taskIdList;
    }

    protected ArrayList<Integer> getTaskWebIdList() {
        return taskWebIdList;
    }

    protected HashMap<Integer, Integer> getTaskCompleteList() {
        return taskCompleteList;
    }

    /* Overriden Methods */

    @Override
    protected JSONArray getUnsyncedData() {
        return TaskSyncHelper.createJsonArray(getContentResolver());
    }

    @Override
    protected void setIdList() {
        // An empty task web id list means the response's own web ids are resolved; otherwise the
        // collected list is used. The parent's setIdList runs after this, once the task map has
        // been replaced.
        if (getTaskWebIdList().isEmpty())
            taskIdList = TaskHelper.getTasksByWebIds(getContentResolver(), getResponseObjectWebIdList());
        else
            taskIdList = TaskHelper.getTasksByWebIds(getContentResolver(), getTaskWebIdList());
        super.setIdList();
    }

    @Override
    public void getWebIdListFromLinkedObjects(final JSONObject jsonObject) throws Exception {
        try {
            // isNull is true both for a missing key and for an explicit null, so tasks without a
            // location or package skip that step.
            if (!jsonObject.isNull("location"))
                getLocationWebIds(TAG, getLocationWebIdList(), jsonObject.getJSONObject("location"));
            if (!jsonObject.isNull(JsonConstants.PACKAGE)) {
                // A package web id is added only once, even if many tasks share it. For example,
                // three tasks in package 7 leave a single 7 in the list.
                int webId = jsonObject.getJSONObject(JsonConstants.PACKAGE).getInt("web_id");
                if (!getPackageWebIdList().contains(webId))
                    getPackageWebIdList().add(webId);
                // The parent's scan runs on the nested package object, not on the task, so ids
                // linked from the package are gathered by the same code used for packages.
                super.getWebIdListFromLinkedObjects(jsonObject.getJSONObject(JsonConstants.PACKAGE));
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromLinkedObjects", ex);
            throw ex;
        }
    }

    @Override
    public void addBatchOperations(final JSONObject jsonObject) throws Exception {
        try {
            // The current batch size is passed along with every id and completion map, giving the
            // helper the count of operations already queued ahead of the ones it returns.
            getBatchOperations().addAll(TaskSyncHelper.createBatchOperations(getContentResolver(),
                    getTaskIdList(), getTaskCompleteList(), getPackageIdList(), getPackageCompleteList(),
                    getProjectIdList(), getProjectCompleteList(), getLocationIdList(), getLocationCompleteList(),
                    jsonObject, getSyncedTime(), getBatchOperations().size()));
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "addBatchOperations", ex);
            throw ex;
        }
    }

    @Override
    protected ArrayList<Integer> getNewlySavedData(final ArrayList<Integer> savedWebIdList) {
        return TaskSyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), savedWebIdList);
    }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }

}
