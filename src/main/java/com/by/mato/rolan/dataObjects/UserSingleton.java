/*
 * Caches one UserData in a static field and exposes its values through static getters. The first
 * getInstance call builds the instance: its constructor loads the UserData through UserHelper,
 * then stores the clock-in permission that EmployeeHelper looks up by that user's id. Until then
 * userData is null, so each static getter that reads a field from it throws NullPointerException,
 * while getUserData and getUserDataSingleton return null.
 */
package com.by.mato.rolan.dataObjects;

import android.content.Context;

import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;

public final class UserSingleton {
    private static UserSingleton instance;
    private static UserData userData;
    private final Context applicationContext;

    // Used to create a synchronized singleton on devices with 2 or more cores
    private static final Object INSTANCE_LOCK = new Object();

    private Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns null until getInstance has run once.
     */
    public static UserSingleton getUserDataSingleton() {
        return instance;
    }

    public static UserData getUserData() {
        return userData;
    }

    public static int getId() {
        return userData.getId();
    }

    public static Integer getWebId() {
        return userData.getWebId();
    }

    public static String getFirstName() {
        return userData.getFirstName();
    }

    public static String getLastName() {
        return userData.getLastName();
    }

    public static String getAvatar() {
        return userData.getAvatar();
    }

    public static boolean canClockInEmployees() {
        return userData.clockInEmployees();
    }

    public static Integer getDefaultTaskId() {
        return userData.getDefaultTaskId();
    }

    public static String getSyncTime() {
        return userData.getSyncedTime();
    }

    /**
     * An instance method that writes the static field, so a new value replaces the user seen by
     * every static getter.
     */
    public void setUserData(UserData userDataValue) {
        userData = userDataValue;
    }

    public static synchronized UserSingleton getInstance(Context context) {
        synchronized(INSTANCE_LOCK) {
            if (instance == null) {
                instance = new UserSingleton(context);
            }
        }
        return instance;
    }

    private UserSingleton(Context applicationContext) {
        this.applicationContext = applicationContext;
        // Must run before the next statement, because getId reads userData, which is set only
        // here.
        setUserData(UserHelper.getUserData(getApplicationContext().getContentResolver()));
        getUserData().setPermissionMobileClockIn(
                EmployeeHelper.getEmployeeClockInPermissionById(
                        applicationContext.getContentResolver(),
                        getId()));
    }
}
