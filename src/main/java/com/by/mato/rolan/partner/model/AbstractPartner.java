/*
 * Describes the columns that partner records share and the two steps that read and write them. The
 * name constants serve both as SQLite column names in the column definitions and as ContentValues
 * keys. getAbstractPartnerProjection extends the inherited static projection list, and
 * setContentValues adds the partner fields to the sync fields built by AbstractSyncDataModel. Both
 * methods are static and protected, for use by subclasses.
 */
package com.by.mato.rolan.partner.model;

import android.content.ContentValues;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

/** Abstract partner model
 * contain general partner variables
 */

public abstract class AbstractPartner extends AbstractSyncDataModel {

    // -------------------------------------------------- Constants -------------------------------------------------------

    public static final String ADDRESS = "address";
    public static final String EMAIL = "email";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String CITY = "city";
    public static final String ZIP_CODE = "zip_code";
    public static final String COUNTRY = "country";

    // -------------------------------------------------- Columns --------------------------------------------------------
    /**
     * Partner columns
     */

    protected static final String ADDRESS_COLUMN = ADDRESS + " text";
    protected static final String EMAIL_COLUMN = EMAIL + " text";
    protected static final String CITY_COLUMN = CITY + " text";
    /**
     * Zip code is the only integer column here, matching the Integer zipCode parameter of
     * setContentValues.
     */
    protected static final String ZIP_CODE_COLUMN = ZIP_CODE + " integer";
    protected static final String PHONE_NUMBER_COLUMN = PHONE_NUMBER + " text";
    protected static final String MOBILE_NUMBER_COLUMN = MOBILE_NUMBER + " text";
    protected static final String COUNTRY_COLUMN =  COUNTRY + " text";

    // -------------------------------------------------- Methods --------------------------------------------------------


    protected static void getAbstractPartnerProjection(){
        // The sync columns are added first, so the partner columns follow them in the list; only
        // email and the two phone numbers are appended here, while address, city, zip code and
        // country are not.
        getSyncProjection();
        projection.add(EMAIL);
        projection.add(PHONE_NUMBER);
        projection.add(MOBILE_NUMBER);
    }

    protected static ContentValues setContentValues(Integer webId,
                                                           String address,
                                                           Integer zipCode,
                                                           String city,
                                                           String country,
                                                           String email,
                                                           String phoneNumber,
                                                           String mobileNumber,
                                                           boolean isActive, boolean isDeleted, boolean isSynced, SyncStatus syncStatus, String syncTime){
        // Starting from the base values keeps web id, the active and deleted flags and the sync
        // fields in the same object; a null argument below is stored as an SQL NULL rather than
        // skipped.
        ContentValues values = AbstractSyncDataModel.setContentValues(webId, isActive, isDeleted, isSynced, syncStatus, syncTime);
        values.put(ADDRESS, address);
        values.put(ZIP_CODE, zipCode);
        values.put(CITY, city);
        values.put(COUNTRY, country);
        values.put(EMAIL, email);
        values.put(PHONE_NUMBER, phoneNumber);
        values.put(MOBILE_NUMBER, mobileNumber);
        return values;
    }

}
