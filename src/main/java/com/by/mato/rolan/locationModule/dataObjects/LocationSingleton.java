package com.by.mato.rolan.locationModule.dataObjects;

import android.content.Context;

import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;

import java.util.ArrayList;

/**
 * Instance of this class should contain data about location which are initialized only once, and shared across all instances of
 * location detection, it creates and contains static list of allowed locations
 */
public final class LocationSingleton {
    /**
     * Singleton instance of this class
     */
    private static LocationSingleton instance;

    /**
     * Lock for creating instance of class once
     */
    private static final Object INSTANCE_LOCK = new Object();

    /**
     * List of all allowed locations
     */
    private static final ArrayList<LocationData> locations = new ArrayList<>();

    /**
     * Application context
     */
    private final Context applicationContext;

    /**
     * Getter for allowed locations list
     * @return static list of allowed locations
     */
    public static ArrayList<LocationData> getLocations() {
        // Returns the live static list, not a copy. It is filled only by the constructor, so it is
        // empty until getInstance has been called once, and changes made by a caller affect every
        // user.
        return locations;
    }

    /**
     * Get the instance of this singleton
     * @param context to use for initializing variables for this singleton
     * @return instance of this singleton
     */
    public static synchronized LocationSingleton getInstance(Context context) {

        // Creation happens under the lock, so the constructor runs at most once per process and
        // the static list is filled only once.
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new LocationSingleton(context);
            }
        }

        return instance;
    }

    /**
     * Private constructor because this class is singleton
     * @param context context to use for initializing variables for
     */
    private LocationSingleton(Context context) {
        // Keeps the context from the first getInstance call as given. Contexts passed to later
        // calls are ignored.
        applicationContext = context;

        // Each entry sets latitude and longitude in decimal degrees plus a radius. Entries are
        // appended in this order, giving nine entries after construction.
        LocationData locData = new LocationData();
        locData.setLatitude(46.53618);
        locData.setLongitude(15.64377);
        locData.setRadius(25);
        locations.add(locData);

        LocationData locDataUKC = new LocationData();
        locDataUKC.setLatitude(46.53614);
        locDataUKC.setLongitude(15.64315);
        locDataUKC.setRadius(8);
        locations.add(locDataUKC);

        LocationData locDataUniMB = new LocationData();
        locDataUniMB.setLatitude(46.53534);
        locDataUniMB.setLongitude(15.64466);
        locDataUniMB.setRadius(20);
        locations.add(locDataUniMB);

        LocationData locDataJadralnica = new LocationData();
        locDataJadralnica.setLatitude(46.49985);
        locDataJadralnica.setLongitude(15.65076);
        locDataJadralnica.setRadius(100);
        locations.add(locDataJadralnica);

        LocationData locDataMatjazevSlap = new LocationData();
        locDataMatjazevSlap.setLatitude(46.39446085);
        locDataMatjazevSlap.setLongitude(15.55876019);
        locDataMatjazevSlap.setRadius(25);
        locations.add(locDataMatjazevSlap);

        LocationData locDataPiramida = new LocationData();
        locDataPiramida.setLatitude(46.57806);
        locDataPiramida.setLongitude(15.70112);
        locDataPiramida.setRadius(30);
        locations.add(locDataPiramida);

        LocationData locDataSkoraj = new LocationData();
        locDataSkoraj.setLatitude(46.55465);
        locDataSkoraj.setLongitude(15.65487);
        locDataSkoraj.setRadius(100);
        locations.add(locDataSkoraj);

        LocationData locDataBoncKS = new LocationData();
        locDataBoncKS.setLatitude(46.53976);
        locDataBoncKS.setLongitude(15.5798);
        locDataBoncKS.setRadius(20);
        locations.add(locDataBoncKS);

        LocationData locDataDunaj = new LocationData();
        locDataDunaj.setLatitude(46.56943);
        locDataDunaj.setLongitude(16.30555);
        locDataDunaj.setRadius(50);
        locations.add(locDataDunaj);
    }

    /**
     * Get application context
     * <p>deprecated: no longer in use, it has no purpose
     * @return Application context
     */
    @Deprecated
    public Context getApplicationContext() {
        return applicationContext;
    }
}
