/*
 * Keeps the current network state in static fields: connection flags, whether the link is poor,
 * mobile or Wi-Fi, a Wi-Fi signal level and two link speeds. Values are written and read through
 * static setters and getters, so all callers share them whether or not getInstance has run. The
 * only per-instance data is the application context taken from the context given to the first
 * getInstance call. setDefaultValues puts every status field back to a fixed baseline.
 */
package com.by.mato.rolan.dataObjects;

import android.content.Context;

/**
 * Thread-Safe singleton to hold network status
 */

public final class NetworkStatusSingleton {
    /**
     * Set once in the constructor from context.getApplicationContext(); only the deprecated getter
     * reads it.
     */
    private final Context applicationContext;

    private static NetworkStatusSingleton instance;
    private static final Object INSTANCE_LOCK = new Object();
    /**
     * The static fields start at Java defaults, false and 0, until a setter or setDefaultValues
     * runs; the constructor does not touch them.
     */
    private static boolean isConnected;
    private static boolean isPoorConnection;
    private static boolean isMobile;
    private static boolean isWiFi;
    private static int wifiSignalLevel;
    private static int mobileLinkSpeed;
    private static int wifiLinkSpeed;

    @Deprecated
    public Context getApplicationContext() {
        return applicationContext;
    }

    //////////////////////////////////////////  GETTERS  //////////////////////////////////////////

    public static boolean isConnected(){return isConnected;}
    public static boolean isPoorConnection(){return isPoorConnection;}
    public static boolean isMobile(){return isMobile;}
    public static boolean isWiFi(){return isWiFi;}

    public static int getWiFiSignalLevel(){return wifiSignalLevel;}
    public static int getMobileLinkSpeed(){return mobileLinkSpeed;}
    public static int getWiFiLinkSpeed(){return wifiLinkSpeed;}

    //////////////////////////////////////////  SETTERS  //////////////////////////////////////////
    public static void setIsConnected (boolean isConnected) {
        NetworkStatusSingleton.isConnected = isConnected;
    }
    public static void setIsPoorConnection (boolean isPoorConnection) {
        NetworkStatusSingleton.isPoorConnection = isPoorConnection;
    }
    public static void setIsMobile (boolean isMobile){NetworkStatusSingleton.isMobile = isMobile;}
    public static void setIsWiFi(boolean isWiFi){
        NetworkStatusSingleton.isWiFi = isWiFi;
    }
    public static void setWiFiSignalLevel(int wifiSignalLevel){NetworkStatusSingleton.wifiSignalLevel = wifiSignalLevel;}
    public static void setMobileLinkSpeed(int mobileLinkSpeed){NetworkStatusSingleton.mobileLinkSpeed = mobileLinkSpeed;}
    public static void setWiFiLinkSpeed(int wifiLinkSpeed){NetworkStatusSingleton.wifiLinkSpeed = wifiLinkSpeed;}

    // set default values
    public static void setDefaultValues(){
        isConnected = false;
        isPoorConnection = false;
        isMobile = false;
        isWiFi = false;

        // The reset value is -99, not 0, so getWiFiSignalLevel returns 0 before the first
        // setDefaultValues call and -99 after it.
        wifiSignalLevel = -99;
        mobileLinkSpeed = 0;
        wifiLinkSpeed = 0;
    }

    /**
     * Use NetworkStatusSingleton.getInstance(this) to get instance of class
     *
     * @param context context
     * @return NetworkStatusSingleton instance
     */
    public static synchronized NetworkStatusSingleton getInstance(Context context){
        // Both the synchronized method and INSTANCE_LOCK guard creation. The first context builds
        // the instance, and contexts passed on later calls are ignored.
        synchronized (INSTANCE_LOCK){
            if (instance == null){instance = new NetworkStatusSingleton(context);}
        }
        return instance;
    }

    /**
     * Stores the application context of the context passed; no status is loaded or reset here.
     */
    private NetworkStatusSingleton (Context context){ applicationContext = context.getApplicationContext();}
}
