/*
 * Syncs projects with the projects endpoint and is the base that the package sync builds on.
 * getWebIdListFromLinkedObjects gathers location web ids from a project object. setIdList maps
 * project web ids to local rows. addBatchOperations hands the project and location maps to
 * ProjectSyncHelper and appends its operations to the shared batch list. The project web id list
 * and maps live here, and protected getters expose them so subclasses can fill and read them.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.model.helpers.ProjectHelper;
import com.by.mato.rolan.planningModule.model.helpers.ProjectSyncHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectSync extends AbstractPlanningSync {

    private final static String TAG = ProjectSync.class.getSimpleName();
    
    public final static String ENDPOINT_NAME = "projects";

    /**
     * This field is not final because each setIdList call replaces it.
     */
    private HashMap<Integer, Integer> projectIdList = new HashMap<>();
    /**
     * This class itself adds nothing to the list; only subclasses add web ids taken from linked
     * objects.
     */
    private final ArrayList<Integer> projectWebIdList = new ArrayList<>();
    private final HashMap<Integer, Integer> projectCompleteList = new HashMap<>();

    public ProjectSync (ContentResolver contentResolver, JSONObject coordinates, JSONArray unsyncedData, VolleyRestClient.OnMockCompleteListener onMockCompleteListener){
        super(contentResolver, coordinates, unsyncedData, onMockCompleteListener);
    }

    public ProjectSync (ContentResolver contentResolver, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, onCompleteListener);
    }

    public ProjectSync(ContentResolver contentResolver, JSONArray unsyncedData, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, unsyncedData, onCompleteListener);
    }

    protected HashMap<Integer, Integer> getProjectIdList() {
        return projectIdList;
    }

    protected ArrayList<Integer> getProjectWebIdList(){
        return projectWebIdList;
    }

    protected HashMap<Integer, Integer> getProjectCompleteList() {
        return projectCompleteList;
    }

    @Override
    protected JSONArray getUnsyncedData() {
        return ProjectSyncHelper.createJsonArray(getContentResolver());
    }

    @Override
    protected void setIdList() {
        // On a plain project sync this class adds no project web ids, so the list stays empty and
        // the web ids of the response objects are looked up. A subclass that gathered project web
        // ids has those looked up instead. Unlike the subclasses, this override does not call
        // super.setIdList.
        if (getProjectWebIdList().isEmpty())
            this.projectIdList = ProjectHelper.getProjectsByWebIds(getContentResolver(), getResponseObjectWebIdList());
        else
            this.projectIdList = ProjectHelper.getProjectsByWebIds(getContentResolver(), getProjectWebIdList());
    }

    @Override
    public void getWebIdListFromLinkedObjects(JSONObject object) throws Exception {
        try {
            // Location is optional; an absent or JSON null location skips the lookup.
            if (!object.isNull(JsonConstants.LOCATION))
                getLocationWebIds(TAG, getLocationWebIdList(), object.getJSONObject(JsonConstants.LOCATION));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromLinkedObjects", e);
            throw e;
        }
    }

    @Override
    public void addBatchOperations(JSONObject jsonObject) throws Exception {
        try {
            // The count of operations already queued is passed along with the maps, for example 0
            // when the batch list is empty.
            getBatchOperations().addAll(ProjectSyncHelper.createBatchOperations(
                    getContentResolver(),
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
        // Delegates to ProjectSyncHelper with this sync's time and the given list of synced web
        // ids.
        return ProjectSyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), syncedDataList);
    }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }

    /**
     * Adds the project number key to the shared planning keys.
     */
    public static class JsonConstants extends AbstractPlanningSync.JsonConstants {
        public static final String PROJECT_NUMBER = "project_number";
    }
}
