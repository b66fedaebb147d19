/*
 * Keeps app-wide instance id and update data in static fields, loaded from content providers when
 * the single instance is first built. The first getInstance call stores the context and runs
 * initSingleton, which reads user data through UserHelper and application data through
 * ApplicationHelper. After that, the static getters and setters read and change the same values
 * without needing the instance. isUpdateRequired compares the stored update status and versions
 * with the build's own version name and code.
 */
package com.by.mato.rolan.dataObjects;

import android.content.Context;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.registrationModule.model.helpers.ApplicationHelper;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.updateAppModul.dataObjects.ApplicationData;
import com.by.mato.rolan.updateAppModul.enums.UpdateStatus;

/**
 * Thread-Safe singleton to hold application data
 */

public final class ApplicationSingleton {
    /**
     * Holds the context passed to the first getInstance call, kept as given. initSingleton reads
     * content resolvers from it, so initSingleton must only run after getInstance has stored it.
     */
    private static Context applicationContext;

    /**
     * Stays null until the first getInstance call, and getApplicationSingleton returns it as is,
     * so that getter can return null.
     */
    private static ApplicationSingleton instance;
    private static final Object INSTANCE_LOCK = new Object();
    private static UpdateStatus updateStatus;
    private static String instanceId;
    private static String instanceIdTime;
    private static String latestVersionName;
    private static Integer latestVersionCode;

    public static ApplicationSingleton getApplicationSingleton(){
        return instance;
    }

    //////////////////////////////////////////////  GETTERS  ///////////////////////////////////////////
    public static String getInstanceId(){
        return instanceId;
    }
    public static String getInstanceIdTime(){
        return instanceIdTime;
    }
    public static UpdateStatus getUpdateStatus(){
        return updateStatus;
    }
    public static String getLatestVersionName() {
        return latestVersionName;
    }
    public static Integer getLatestVersionCode() {
        return latestVersionCode;
    }

    //////////////////////////////////////////////  SETTERS  ///////////////////////////////////////////
    public static void setInstanceId(String instanceId) {
        ApplicationSingleton.instanceId = instanceId;
    }
    public static void setInstanceIdTime(String instanceIdTime) {
        ApplicationSingleton.instanceIdTime = instanceIdTime;
    }
    public static void setUpdateStatus(UpdateStatus updateStatus) {
        ApplicationSingleton.updateStatus = updateStatus;
    }
    public static void setLatestVersionName(String latestVersionName) {
        ApplicationSingleton.latestVersionName = latestVersionName;
    }
    public static void setLatestVersionCode(Integer latestVersionCode) {
        ApplicationSingleton.latestVersionCode = latestVersionCode;
    }

    /**
     * Return TRUE or FALSE depending of application update status
     * @return boolean
     */
    public static boolean isUpdateRequired(){
        // this version with a version code up to its own is not reported as requiring an update
        if (updateStatus == UpdateStatus.UPDATE_IS_REQUIRED
                && latestVersionName.equals(BuildConfig.VERSION_NAME)
                && latestVersionCode <= BuildConfig.VERSION_CODE){
            // Example: with status UPDATE_IS_REQUIRED, a stored name equal to the build's name, a
            // stored code of 5 and a build code of 6, this returns false. With a stored code of 7
            // the check above fails and the else branch returns true.
            return false;
        } else {
            // The status is tested first, so the version fields are only read when the status is
            // UPDATE_IS_REQUIRED. Any other status returns false here.
            return updateStatus == UpdateStatus.UPDATE_IS_REQUIRED;
        }
    }

    /**
     * Method initSingleton loads instance id and update data from the content providers
     */
    public static void initSingleton() {
        // Asks for only the two named columns; when no user data comes back, both ids become null.
        UserData userData = UserHelper.getUserData(applicationContext.getContentResolver(), new String[] {
                "instance_id",
                "instance_id_time"
        });
        instanceId = userData != null ? userData.getInstanceId() : null;
        instanceIdTime = userData != null ? userData.getInstanceIdTime() : null;

        // All three update fields are overwritten from the application data on each call, so
        // calling initSingleton again reloads them from the provider.
        ApplicationData applicationData = ApplicationHelper.getApplicationData(applicationContext.getContentResolver());
        updateStatus = applicationData.getUpdateStatus();
        latestVersionName = applicationData.getLatestVersionName();
        latestVersionCode = applicationData.getLatestVersionCode();
    }

    /**
     * Use ApplicationSingleton.getInstance(this) to get instance of class
     * @param context context
     * @return ApplicationSingleton instance
     */
    public static synchronized ApplicationSingleton getInstance(Context context){
        // The method is already synchronized and also takes INSTANCE_LOCK. Only the first call
        // builds the instance, and the context passed on later calls is ignored.
        synchronized (INSTANCE_LOCK){
            if (instance == null){
                instance = new ApplicationSingleton(context);
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. It must set the shared context before
     * initSingleton, which depends on it.
     */
    private ApplicationSingleton(Context context) {
        applicationContext = context;
        initSingleton();
    }
}
