/*
 * Syncs work intervals with the "workintervals" endpoint of the "attendance" controller, API "v1",
 * building on TaskSync. getWebIdListFromLinkedObjects collects interval, location and employee web
 * ids from each linked response object. setIdList then turns those ids into lookup maps, and
 * addBatchOperations passes the maps to IntervalSyncHelper to build the operations. The maps
 * handed to addBatchOperations are the ones setIdList assigns. BreakSync reuses this flow by
 * overriding getSubIntervalList and setIdList.
 */
package com.by.mato.rolan.attendanceModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.interfaces.IIntervalSync;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalSyncHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.planningModule.model.dataSync.TaskSync;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntervalSync extends TaskSync implements IIntervalSync {

    /**
     * Uses the full class name as the log tag, while BreakSync and the JSON classes use simple
     * names.
     */
    private static final String TAG = IntervalSync.class.getName();

    /**
     * Extends TaskSync's keys, so one JsonConstants class gives access to both task and interval
     * keys.
     */
    public static class JsonConstants extends TaskSync.JsonConstants {

        public static final String STATUS_ID = "status_id";

        public static final String START_TIME = "start_time";
        public static final String STOP_TIME = "stop_time";

        public static final String START_DEVICE_ID = "start_device_id";
        public static final String STOP_DEVICE_ID = "stop_device_id";

        public static final String START_LOCATION = "start_location";
        public static final String STOP_LOCATION = "stop_location";

        public static final String EMPLOYEE = "employee";

        public static final String IS_AUTO_LOGOUT = "is_auto_logout";

        /**
         * The same key names both the wrapper entry of a linked object and the parent interval
         * nested inside it.
         */
        public static final String INTERVAL = "interval";
        public static final String IS_ACTIVE = "is_active";
        public static final String IS_DELETED = "is_deleted";

        public static final String ADDITIONAL_DATA = "additional_data";

        public static final String START_EVENT_TIME = "start_event_time";
        public static final String START_EMPLOYEE = "start_employee";

        public static final String STOP_EVENT_TIME = "stop_event_time";
        public static final String STOP_EMPLOYEE = "stop_employee";
    }

    private static final String ENDPOINT_NAME = "workintervals";

    /**
     * Web ids are collected without duplicates by checking contains before each add.
     */
    private final ArrayList<Integer> employeeWebIdList = new ArrayList<>();
    /**
     * The id maps are not final because setIdList replaces them. The complete maps are final and
     * are handed to the batch helper.
     */
    private HashMap<Integer, Integer> employeeIdList = new HashMap<>();
    private final HashMap<Integer, Integer> employeeCompleteList = new HashMap<>();

    private final ArrayList<Integer> intervalWebIdList = new ArrayList<>();
    private HashMap<Integer, Integer> intervalIdList = new HashMap<>();
    private final HashMap<Integer, Integer> intervalCompleteList = new HashMap<>();

    /**
     * Stays empty for plain intervals, because only an override of getSubIntervalList returns
     * entries.
     */
    private HashMap<Integer, Integer> subIntervalIdList = new HashMap<>();
    private final HashMap<Integer, Integer> subIntervalCompleteList = new HashMap<>();

    public IntervalSync(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener listener) {
        super(contentResolver, listener);
    }

    public IntervalSync(ContentResolver contentResolver, JSONObject mockGetResponse, JSONArray mockPostResponse, VolleyRestClient.OnMockCompleteListener listener) {
        super(contentResolver, mockGetResponse, mockPostResponse, listener);
    }

    protected ArrayList<Integer> getEmployeeWebIdList() {
        return employeeWebIdList;
    }

    @Override
    protected HashMap<Integer, Integer> getEmployeeIdList() {
        return employeeIdList;
    }

    @Override
    protected HashMap<Integer, Integer> getEmployeeCompleteList() {
        return employeeCompleteList;
    }

    protected ArrayList<Integer> getIntervalWebIdList() {
        return intervalWebIdList;
    }

    protected HashMap<Integer, Integer> getIntervalIdList() {
        return intervalIdList;
    }

    protected HashMap<Integer, Integer> getIntervalCompleteList() {
        return intervalCompleteList;
    }

    protected HashMap<Integer, Integer> getSubIntervalIdList() {
        return subIntervalIdList;
    }

    protected HashMap<Integer, Integer> getSubIntervalCompleteList() {
        return subIntervalCompleteList;
    }

    @Override
    protected JSONArray getUnsyncedData() {
        return IntervalSyncHelper.createJsonArray(getContentResolver());
    }

    @Override
    public HashMap<Integer, Integer> getSubIntervalList(ArrayList<Integer> breakWebIdList) {
        // Ignores its argument and returns an empty map. BreakSync overrides this to look up
        // sub-intervals.
        return new HashMap<>();
    }

    @Override
    protected void setIdList() {
        // TaskSync's ids are resolved first. Then interval web ids become intervalIdList, and the
        // response web ids go to getSubIntervalList, which resolves to the subclass override.
        // Employees are resolved last.
        super.setIdList();

        intervalIdList = IntervalHelper.getIntervalsByWebIdList(getContentResolver(), getIntervalWebIdList());
        subIntervalIdList = getSubIntervalList(getResponseObjectWebIdList());
        employeeIdList = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), getEmployeeWebIdList());
    }

    /**
     * Handles two shapes. An object with "interval" is a wrapper: both that interval and its
     * nested "interval" are read, and an optional "task" goes to TaskSync. For example
     * {"interval":{"web_id":7,"interval":{"web_id":3,...}}} adds 7 and 3. Any other object is
     * treated as an interval itself. getJSONObject throws if the nested interval is missing.
     */
    @Override
    public void getWebIdListFromLinkedObjects(JSONObject linkedObject) throws Exception {
        try {
            if (linkedObject.has(JsonConstants.INTERVAL)) {
                getWebIdListFromIntervalObject(linkedObject.getJSONObject(JsonConstants.INTERVAL));
                getWebIdListFromIntervalObject(linkedObject.getJSONObject(JsonConstants.INTERVAL).getJSONObject(JsonConstants.INTERVAL));

                if (linkedObject.has("task")) {
                    super.getWebIdListFromLinkedObjects(linkedObject.getJSONObject("task"));
                }
            } else {
                getWebIdListFromIntervalObject(linkedObject);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromLinkedObjects", e);
            throw e;
        }
    }

    private void getWebIdListFromIntervalObject(JSONObject jsonObject) throws Exception {
        try {
            // web_id is optional here. When present, it is added once.
            if (jsonObject.has("web_id")) {
                Integer id = jsonObject.getInt("web_id");
                if (!getIntervalWebIdList().contains(id)) {
                    getIntervalWebIdList().add(id);
                }
            }

            // isNull is true for both a missing key and an explicit null, so an interval with no
            // location is skipped.
            if (!jsonObject.isNull(JsonConstants.START_LOCATION)) {
                getLocationWebIds(TAG, getLocationWebIdList(), jsonObject.getJSONObject(JsonConstants.START_LOCATION));
            }

            if (!jsonObject.isNull(JsonConstants.STOP_LOCATION)) {
                getLocationWebIds(TAG, getLocationWebIdList(), jsonObject.getJSONObject(JsonConstants.STOP_LOCATION));
            }

            // Checked with has, so when the key is present it must hold an object with a "web_id"
            // int.
            if (jsonObject.has(JsonConstants.EMPLOYEE)) {
                Integer id = jsonObject.getJSONObject(JsonConstants.EMPLOYEE).getInt("web_id");
                if (!getEmployeeWebIdList().contains(id)) {
                    getEmployeeWebIdList().add(id);
                }
            }

            // getJSONObject throws when additional_data is absent, so every interval object passed
            // here must carry it.
            JSONObject additionalDataJsonObject = jsonObject.getJSONObject(JsonConstants.ADDITIONAL_DATA);

            // The start and stop employees are optional, and their web ids go into the same list
            // as the main employee's.
            if (!additionalDataJsonObject.isNull(JsonConstants.START_EMPLOYEE)) {
                Integer id = additionalDataJsonObject.getJSONObject(JsonConstants.START_EMPLOYEE).getInt("web_id");
                if (!getEmployeeWebIdList().contains(id)) {
                    getEmployeeWebIdList().add(id);
                }
            }

            if (!additionalDataJsonObject.isNull(JsonConstants.STOP_EMPLOYEE)) {
                Integer id = additionalDataJsonObject.getJSONObject(JsonConstants.STOP_EMPLOYEE).getInt("web_id");
                if (!getEmployeeWebIdList().contains(id)) {
                    getEmployeeWebIdList().add(id);
                }
            }

        } catch (Exception e) {
            // Logged under this method's label and rethrown. getWebIdListFromLinkedObjects then
            // logs it again under its own label.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getWebIdListFromIntervalObject", e);
            throw e;
        }
    }

    @Override
    public void addBatchOperations(JSONObject object) throws Exception {
        try {
            // getBatchOperations().size() is read before addAll, so it counts the operations
            // queued before this object's operations are added.
            getBatchOperations().addAll(IntervalSyncHelper.createBatchOperations(getContentResolver(),
                    getIntervalIdList(), getIntervalCompleteList(),
                    getEmployeeIdList(), getEmployeeCompleteList(),
                    getLocationIdList(), getLocationCompleteList(),
                    object, getSyncedTime(), getBatchOperations().size()));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "addBatchOperations", e);
            throw e;
        }
    }

    @Override
    protected ArrayList<Integer> getNewlySavedData(ArrayList<Integer> webIdList) {
        // Selects newly saved intervals by the given web ids, limited by the sync time of this
        // run.
        return IntervalSyncHelper.getNewlySavedDataByWebIdList(getContentResolver(), getSyncedTime(), webIdList);
    }

    @Override
    public String apiVersion() {
        // BreakSync does not override this or controllerName, so breaks use the same version and
        // controller and only their endpoint name differs.
        return "v1";
    }

    @Override
    public String controllerName() {
        return "attendance";
    }

    @Override
    public String getEndpointName() {
        return ENDPOINT_NAME;
    }
}
