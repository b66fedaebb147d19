/*
 * Syncs packages with the packages endpoint on top of the project sync, so that one package
 * response also fills the project and location maps. getWebIdListFromLinkedObjects gathers the
 * location and project web ids from a package object. setIdList resolves the packages and then
 * lets ProjectSync resolve the projects. addBatchOperations hands the package, project and
 * location maps to PackageSyncHelper. The protected getters expose these maps and the web id list
 * to subclasses.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.model.helpers.PackageHelper;
import com.by.mato.rolan.planningModule.model.helpers.PackageSyncHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageSync extends ProjectSync {

    private final static String TAG = PackageSync.class.getSimpleName();
    public final static String ENDPOINT_NAME = "packages";

    /**
     * This field is not final because each setIdList call replaces it with the lookup result.
     */
    private HashMap<Integer, Integer> packageIdList = new HashMap<>();
    /**
     * Only web ids placed here before setIdList runs are looked up; while the list is empty, the
     * response web ids are used instead.
     */
    private final ArrayList<Integer> packageWebIdList = new ArrayList<>();
    private final HashMap<Integer, Integer> packageCompleteList = new HashMap<>();

    public PackageSync(ContentResolver contentResolver, JSONObject coordinates, JSONArray unsyncedData, VolleyRestClient.OnMockCompleteListener onMockCompleteListener) {
        super(contentResolver, coordinates, unsyncedData, onMockCompleteListener);
    }

    public PackageSync(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener onCompleteListener) {
        super(contentResolver, onCompleteListener);
    }

    protected HashMap<Integer, Integer> getPackageIdList() {
        return packageIdList;
    }

    protected ArrayList<Integer> getPackageWebIdList(){
        return packageWebIdList;
    }

    protected HashMap<Integer, Integer> getPackageCompleteList() {
        return packageCompleteList;
    }

    @Override
    protected JSONArray getUnsyncedData() {
        return PackageSyncHelper.createJsonArray(getContentResolver());
    }

    @Override
    protected void setIdList() {
        // Example: a response carrying packages 4 and 9 with an empty package web id list looks up
        // packages 4 and 9. A filled list is used on its own, and the response ids are then
        // ignored.
        if (getPackageWebIdList().isEmpty())
            this.packageIdList = PackageHelper.getPackagesByWebIds(getContentResolver(), getResponseObjectWebIdList());
        else
            this.packageIdList = PackageHelper.getPackagesByWebIds(getContentResolver(), getPackageWebIdList());
        // Runs after the package map is set, so that ProjectSync then resolves projects from the
        // project web ids gathered below.
        super.setIdList();
    }

    @Override
    public void getWebIdListFromLinkedObjects(JSONObject object) throws Exception {
        try {
            if (!object.isNull(JsonConstants.LOCATION))
                getLocationWebIds(TAG, getLocationWebIdList(), object.getJSONObject(JsonConstants.LOCATION));

            // Project is optional. When present, its web id is recorded once, so three packages
            // under project 2 leave a single 2.
            if (!object.isNull(JsonConstants.PROJECT)) {
                int projectWebId = object.getJSONObject(JsonConstants.PROJECT).getInt("web_id");
                if (!getProjectWebIdList().contains(projectWebId))
                    getProjectWebIdList().add(projectWebId);

                // The project object, not the package, goes to ProjectSync, so the project's own
                // location web id is collected too.
                super.getWebIdListFromLinkedObjects(object.getJSONObject(JsonConstants.PROJECT));
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromLinkedObjects", e);
            throw e;
        }
    }
    @Override
    public void addBatchOperations(JSONObject jsonObject) throws Exception {
        try {
            // The count of operations already queued is passed along with the maps, and the
            // helper's operations are appended after them.
            getBatchOperations().addAll(PackageSyncHelper.createBatchOperations(
                    getContentResolver(),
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
            throw  e;
        }
    }

    @Override
    protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> syncedDataList) {
        return PackageSyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), syncedDataList);
    }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }

    public static class JsonConstants extends ProjectSync.JsonConstants {
        public static final String PACKAGE_NUMBER = "package_number";
        public static final String PROJECT = "project";
    }
}
