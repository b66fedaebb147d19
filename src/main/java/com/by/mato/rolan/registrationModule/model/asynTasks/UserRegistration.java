/*
 * Registers the device for a user from a username and password while a progress dialog that cannot
 * be cancelled is shown. The background step needs a network connection and a local user row,
 * whose instance id and time go with the credentials in a POST. If the server accepts, one batch
 * updates the local user row and inserts the user as an employee. The stored user is then reloaded
 * into the singletons and the error reporter. postTask closes the dialog and calls the listener
 * callback that matches the result code.
 */
package com.by.mato.rolan.registrationModule.model.asynTasks;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.dataObjects.UserData;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.registrationModule.enums.LoginType;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public final class UserRegistration extends AbstractAsyncTask<UserRegistration.LoginUserListener, String, Void, Integer> {

    private static final String TAG = UserRegistration.class.getSimpleName();
    private static final String SERVICE = "mobiledata/registeruser";

    /**
     * Public, so other code can compare server status values with it.
     */
    public static final int LOGIN_DENIAL = 0;

    //result
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;
    private static final int CREDENTIALS_FAIL = 3;
    private static final int CONNECTION_FAIL = 4;

    private final WeakReference<Context> contextReference;
    private Context getContext() {
        return contextReference.get();
    }

    /**
     * Created in onPreExecute and closed in postTask, so it stays on screen for the whole run of
     * the task.
     */
    private ProgressDialog dialog;
    private ProgressDialog getDialog() {
        return dialog;
    }

    public static class Constants {

        private static final String USERNAME = "username";
        private static final String PASSWORD = "password";
        private static final String LOGIN_MODE = "loginMode";
        private static final String INSTANCE_ID = "instanceId";
        private static final String INSTANCE_ID_TIME = "instanceIdTime";
        private static final String VERSION_NAME = "versionName";
        private static final String VERSION_CODE = "versionCode";
        private static final String HOST = "Host";
        private static final String RESULT = "rezultat";
        private static final String STATUS = "status";

    }

    public UserRegistration(Context context, LoginUserListener listener) {
        super(TAG, context.getContentResolver(), listener);
        contextReference = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(getContext());
        getDialog().setMessage(contextReference.get().getResources().getString(R.string.user_login));
        getDialog().setCancelable(false);
        getDialog().show();
    }

    /**
     * params must hold the username at index 0 and the password at index 1. With fewer elements
     * the exception is caught and the result is FAIL.
     */
    @Override
    protected Integer backgroundTask(String[] params) {
        try {
            UserData userData = UserHelper.getUserData(getContentResolver());
            // The connection is checked first so the singleton flag read on the next line is
            // fresh. With no connection, or with no local user row to take the instance id from,
            // the result is CONNECTION_FAIL before any request is sent.
            CheckConnectionAsyncTask.checkConnection(getContext());
            if (!NetworkStatusSingleton.isConnected() || userData == null)
                return CONNECTION_FAIL;

            RestClient client = new RestClient(getContext(), "https://api.example/" + SERVICE);
            client.addHeader(Constants.HOST, "api.example");
            client.addParam(Constants.USERNAME, params[0]);
            client.addParam(Constants.PASSWORD, params[1]);
            client.addParam(Constants.LOGIN_MODE, LoginType.USER.getValue());
            client.addParam(Constants.INSTANCE_ID, userData.getInstanceId());
            client.addParam(Constants.INSTANCE_ID_TIME, userData.getInstanceIdTime());
            client.addParam(Constants.VERSION_NAME, BuildConfig.VERSION_NAME);
            client.addParam(Constants.VERSION_CODE, String.valueOf(BuildConfig.VERSION_CODE));
            client.execute(RestClient.RequestMethod.POST);
            if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                String response = client.getResponse();
                if (response != null && response.contains(Constants.RESULT)) {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject(Constants.RESULT);

                    // A status of LOGIN_DENIAL means the credentials were rejected. Any other value
                    // continues as a successful registration.
                    if (jsonObject.getInt(Constants.STATUS) == LOGIN_DENIAL)
                        return CREDENTIALS_FAIL;

                    // One timestamp is used as the sync time for both the user row and the
                    // employee row.
                    String currentTime = DateTools.formatDateForSave(new Date(System.currentTimeMillis()));

                    ArrayList<ContentProviderOperation> ops = new ArrayList<>();

                    //User
                    ContentValues cv = UserHelper.setContentValues(
                            jsonObject.getInt("id"),
                            jsonObject.isNull("group_id") ? null : jsonObject.getString("group_id"),
                            jsonObject.getString("ime"),
                            jsonObject.getString("priimek"),
                            jsonObject.isNull("image") ? null : jsonObject.getString("image"),
                            0,
                            TaskHelper.getTaskIdByWebId(getContentResolver(), BasicTask.SPLOSNO_DELO.getValue()),
                            null, null, Synced.SYNCED, SyncStatus.SUCCESSFUL, currentTime);
                    // The update is matched by instance id, the same id that was sent in the
                    // request.
                    ops.add(ContentProviderOperation
                            .newUpdate(StandardContentProvider.CONTENT_URI_USER)
                            .withValues(cv)
                            .withSelection("instance_id=?", new String[]{userData.getInstanceId()})
                            .build());

                    //Employee (insert new user into employee table)
                    cv = new ContentValues();
                    cv.put("web_id", jsonObject.getInt("id"));
                    cv.put("first_name", jsonObject.getString("ime"));
                    cv.put("last_name", jsonObject.getString("priimek"));
                    cv.put("clock_by_supervisor", 0);
                    cv.put("is_active", 1);
                    cv.put("is_deleted", 0);
                    cv.put("is_synced", Synced.SYNCED.getValue());
                    cv.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                    cv.put("sync_time", currentTime);
                    ops.add(ContentProviderOperation
                            .newInsert(StandardContentProvider.CONTENT_URI_EMPLOYEE)
                            .withValues(cv)
                            .build());

                    // Both operations go to the provider in a single applyBatch call, and an
                    // exception from it gives FAIL. With two operations the result array normally
                    // has two entries, so an empty array is the only case that falls through to
                    // FAIL here.
                    ContentProviderResult[] results = getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", ops);
                    if (results.length != 0) {
                        // The user is read back from the database so the singletons get the stored
                        // values and not the ones built above. If the read returns null the
                        // singletons are left as they were, but the result is still SUCCESS.
                        UserData freshUserData = UserHelper.getUserData(getContentResolver());
                        if (freshUserData != null) {
                            ApplicationSingleton.setInstanceId(freshUserData.getInstanceId());
                            ApplicationSingleton.setInstanceIdTime(freshUserData.getInstanceIdTime());
                            UserSingleton.getUserDataSingleton().setUserData(freshUserData);
                            Bugsnag.setUser("com.by.rolan.epro.nigrad/" + freshUserData.getWebId(), "", freshUserData.getFullName());
                        }
                        return SUCCESS;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.REGISTRATION, TAG, "doInBackground:", e);
        }
        return FAIL;
    }

    /**
     * The dialog is closed before the listener runs. Any unknown status code closes the dialog
     * without calling back.
     */
    @Override
    protected void postTask(Integer status) {
        if (getDialog().isShowing())
            getDialog().dismiss();

        switch (status) {
            case CONNECTION_FAIL:
                getListener().onConnectionFail();
                break;
            case CREDENTIALS_FAIL:
                getListener().onCredentialFail();
                break;
            case SUCCESS:
                getListener().onSuccess();
                break;
            case FAIL:
                getListener().onFail();
                break;
            default:
                break;
        }
    }

    public interface LoginUserListener {

        void onSuccess();

        void onCredentialFail();

        void onConnectionFail();

        void onFail();

    }

}
