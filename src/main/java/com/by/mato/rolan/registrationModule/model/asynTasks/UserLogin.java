/*
 * Checks in the background whether the signed-in user may keep working on this device, and
 * refreshes local data from the answer. backgroundTask sends a POST with the login mode, the
 * user's web id, the instance id, the app version and device details. It then reads the "rezultat"
 * object and picks one of the Constants result codes. When access is allowed, it also stores the
 * clock-in permission, the user permissions, the app update info, the user row and the employees.
 * postTask passes that code to the matching listener callback. The context is held weakly, so
 * context() may return null once the caller is gone.
 */
package com.by.mato.rolan.registrationModule.model.asynTasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.permission.model.UserPermission;
import com.by.mato.rolan.permission.model.helper.UserPermissionHelper;
import com.by.mato.rolan.registrationModule.enums.LoginType;
import com.by.mato.rolan.registrationModule.model.helpers.ApplicationHelper;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.model.helpers.AppSettingsHelper;
import com.by.mato.rolan.sync.DownloadDataWS;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.updateAppModul.enums.UpdateStatus;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserLogin extends AbstractAsyncTask<UserLogin.CheckUserDevicesListener, UserData, Void, Integer> {

    private final static String TAG = UserLogin.class.getSimpleName();
    private final static String SERVICE = "mobiledata/checkloginstatus";
    /**
     * Held weakly so the running task does not keep the caller's context alive.
     */
    private final WeakReference<Context> weakReference;

    private Context context() {
        return weakReference.get();
    }

    public UserLogin(Context context, CheckUserDevicesListener listener) {
        super(TAG, context.getContentResolver(), listener);
        weakReference = new WeakReference<>(context);
    }

    /**
     * The int constants are the result codes that backgroundTask hands to postTask. The string
     * constants are the request keys.
     */
    public static class Constants {

        public static final int LOGIN_SUCCESS = 1;
        public static final int LOGIN_DENIED = 2;
        public static final int MULTI_DEVICE_DETECTION = 3;
        public static final int LOGIN_CHECK_FAILED = 4;
        public static final int FIRST_LOGIN = 5;
        public static final int EXECUTE_UPDATE = 6;
        public static final String LOGIN_MODE = "loginMode";
        public static final String ID_USER = "idUser";
        public static final String INSTANCE_ID = "instanceId";
        public static final String VERSION_NAME = "versionName";
        public static final String VERSION_CODE = "versionCode";
        public static final String HOST = "Host";

    }

    /**
     * Results by response: user_status false gives LOGIN_DENIED, and status false gives
     * MULTI_DEVICE_DETECTION. A required update gives EXECUTE_UPDATE. If the first database sync
     * has already run the result is LOGIN_SUCCESS, otherwise FIRST_LOGIN. A non-200 code, a
     * missing "rezultat" key or any exception ends in LOGIN_CHECK_FAILED.
     */
    @Override
    protected Integer backgroundTask(UserData[] params) {
        try {
            RestClient client = new RestClient(context(), "https://api.example/" + SERVICE);
            client.addHeader(Constants.HOST, "api.example");
            client.addParam(Constants.LOGIN_MODE, LoginType.USER.getValue());
            client.addParam(Constants.ID_USER, String.valueOf(UserSingleton.getWebId()));
            client.addParam(Constants.INSTANCE_ID, ApplicationSingleton.getInstanceId());
            client.addParam(Constants.VERSION_NAME, BuildConfig.VERSION_NAME);
            client.addParam(Constants.VERSION_CODE, String.valueOf(BuildConfig.VERSION_CODE));
            client.addParam("manufacturer", Build.MANUFACTURER);
            client.addParam("model", Build.MODEL);
            client.addParam("android_version", Build.VERSION.RELEASE);
            client.addParam("api_level", String.valueOf(Build.VERSION.SDK_INT));
            client.execute(RestClient.RequestMethod.POST);
            if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                String response = client.getResponse();
                if (response != null && response.contains("rezultat")) {
                    JSONObject child = new JSONObject(response).getJSONObject("rezultat");
                    // getBoolean throws when a key is missing, so a response without user_status
                    // or status reaches the catch block and is treated as a failed check.
                    if (child != null && child.getBoolean("user_status")) {
                        if (child.getBoolean("status")) {
                            // The permission is written to the employee row with this web id as 1
                            // or 0 and mirrored into the in-memory user data.
                            if (child.has("permission_clock_in")) {
                                ContentValues cv = new ContentValues();
                                cv.put("permission_mobile_clock_in", child.getBoolean("permission_clock_in") ? 1 : 0);
                                EmployeeHelper.updateRowByWebId(getContentResolver(), cv, UserSingleton.getWebId());
                                UserSingleton.getUserData().setPermissionMobileClockIn(child.getBoolean("permission_clock_in"));
                            }
                            if (child.has("permissions"))// Save user permissions
                                updateUserPermissions(child.getJSONObject("permissions"));
                            // The apk info object is required. Without it an exception is thrown,
                            // but the permission updates made above are already saved.
                            JSONObject js = child.getJSONObject("android_apk_info");
                            // The update status row is written before the singleton is asked below
                            // whether an update is required, so that check comes after the fresh
                            // apk info is stored.
                            ApplicationHelper.insertOrUpdateRowById(getContentResolver(), js.getBoolean("update_is_required") ? UpdateStatus.UPDATE_IS_REQUIRED : UpdateStatus.UPDATE_NOT_REQUIRED, js.getString("version_name"), js.getInt("version_code"), new Date(System.currentTimeMillis()));
                            if (ApplicationSingleton.isUpdateRequired())
                                return Constants.EXECUTE_UPDATE;
                            // On the first login the basic task data is downloaded before the user
                            // is updated, because updateUser looks up the default task id from
                            // that data.
                            if (AppSettingsHelper.initDatabaseSyncExecuted(getContentResolver())) {
                                updateUserAndEmployees(child);
                                return Constants.LOGIN_SUCCESS;
                            } else {
                                new DownloadDataWS(context()).downloadBasicTaskData();
                                updateUserAndEmployees(child);
                                return Constants.FIRST_LOGIN;
                            }
                        } else
                            return Constants.MULTI_DEVICE_DETECTION;
                    } else
                        return Constants.LOGIN_DENIED;
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.REGISTRATION, TAG, "doInBackground", e);
        }
        return Constants.LOGIN_CHECK_FAILED;
    }


    @Override
    protected void postTask(Integer status) {
        if (getListener() != null)
            switch (status) {
                case Constants.LOGIN_DENIED:
                    getListener().onDenied();
                    break;
                case Constants.MULTI_DEVICE_DETECTION:
                    getListener().onMultiDeviceDetection();
                    break;
                case Constants.LOGIN_CHECK_FAILED:
                    getListener().onFail();
                    break;
                case Constants.FIRST_LOGIN:
                    getListener().onFirstLogin();
                    break;
                case Constants.EXECUTE_UPDATE:
                    getListener().onExecuteUpdate();
                    break;
                case Constants.LOGIN_SUCCESS:
                    getListener().onSuccess();
                    break;
                default:
                    break;
            }
    }

    /**
     * Builds a one-element array from the "vehiclereports" entry, stored under the permission name
     * "mechanical_report". Each flag is true only when its key is present and not zero. For
     * example, {"web_id":7,"is_view":1,"is_add":0} gives view true and add, edit, remove and
     * approval false. The rows are bulk-inserted and the permissions are then reloaded. A JSON
     * error is only logged, so the login result is not affected.
     */
    private void updateUserPermissions(JSONObject js) {
        try {
            ContentValues[] contentValues = new ContentValues[1];
            if (js.has("vehiclereports")) {
                JSONObject vehicleReportsPermission = js.getJSONObject("vehiclereports");
                contentValues[0] = UserPermission.setContentValues(
                        vehicleReportsPermission.getInt("web_id"),
                        "mechanical_report",
                        vehicleReportsPermission.has("is_view") && vehicleReportsPermission.getInt("is_view") != 0,
                        vehicleReportsPermission.has("is_add") && vehicleReportsPermission.getInt("is_add") != 0,
                        vehicleReportsPermission.has("is_edit") && vehicleReportsPermission.getInt("is_edit") != 0,
                        vehicleReportsPermission.has("is_remove") && vehicleReportsPermission.getInt("is_remove") != 0,
                        vehicleReportsPermission.has("confirmation_approval_data") && vehicleReportsPermission.getInt("confirmation_approval_data") != 0);
            }
            UserPermissionHelper.bulkInsertRows(getContentResolver(), contentValues);
            UserPermissionHelper.getUserPermissions(getContentResolver());
        } catch (JSONException e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "updatePermissions", e);
        }
    }

    /**
     * The user row is updated first, then the employees are updated from the same response object.
     */
    private void updateUserAndEmployees(JSONObject object) {
        updateUser(object);
        EmployeeHelper.updateEmployeesFromJson(getContentResolver(), object);
    }

    /**
     * Only the clock-in flag and the default task id are given values. The other fields are passed
     * as null, and the row is marked as synced successfully with the current time. The database
     * row is updated before the in-memory user data. Any exception is logged and does not change
     * the login result.
     */
    private void updateUser(JSONObject object) {
        try {
            ContentValues cv = UserHelper.setContentValues(null, null, null, null, null, object.getBoolean("clock_in_employes") ? 1 : 0, UserHelper.getDefaultTaskIdFromJson(context(), object), null, null, Synced.SYNCED, SyncStatus.SUCCESSFUL, DateTools.formatDateForSave((new Date(System.currentTimeMillis()))));
            UserHelper.updateRowByWebId(getContentResolver(), cv, UserSingleton.getWebId());
            UserSingleton.getUserData().setClockInEmployees(object.getBoolean("clock_in_employes"));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "updateUser", e);
        }
    }

    public interface CheckUserDevicesListener {

        void onSuccess();

        void onDenied();

        void onMultiDeviceDetection();

        void onFail();

        void onFirstLogin();

        void onExecuteUpdate();

    }

}
