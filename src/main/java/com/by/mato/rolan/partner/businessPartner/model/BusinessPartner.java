/*
 * Describes the SQLite table for business partners and builds its query columns and insert values.
 * The static onCreate, onUpgrade and onDrop hooks create or replace the table, log each outcome
 * and rethrow any failure wrapped in a new Exception. getProjection and setContentValues first let
 * AbstractPartner supply the shared partner columns, then add the six company-specific ones.
 */
package com.by.mato.rolan.partner.businessPartner.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.partner.model.AbstractPartner;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class BusinessPartner extends AbstractPartner {

    /**
     * The column name constants below match the names used in CREATE_TABLE, so values built with
     * them land in the right columns.
     */
    public static final String TABLE_NAME = "business_partner";

    public final static String COMPANY_NAME = "company_name";
    public final static String SHORT_COMPANY_NAME = "short_company_name";
    public final static String TAX_NUMBER = "tax_number";
    public final static String IDENTIFICATION_NUMBER = "identification_number";
    public final static String IS_TAXABLE = "is_taxable";
    public final static String FAX_NUMBER = "fax_number";

    /**
     * company_name, the active, deleted and sync flags, insert_time and sync_status are NOT NULL,
     * so an insert without any of them fails. Booleans are stored as integers.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    "web_id integer, " +
                    "company_name text NOT NULL, " +
                    "short_company_name text, " +
                    "tax_number text, " +
                    "identification_number integer, " +
                    "is_taxable integer, " +
                    "address text, " +
                    "zip_code integer, " +
                    "city text, " +
                    "country text, " +
                    "email text, " +
                    "phone_number text, " +
                    "mobile_number text, " +
                    "fax_number text, " +
                    "is_active integer NOT NULL, " +
                    "is_deleted integer NOT NULL, " +
                    "insert_time text NOT NULL, " +
                    "update_time text, " +
                    "is_synced integer NOT NULL, " +
                    "sync_status integer NOT NULL, " +
                    "sync_time text" +
                    ");";

    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Any version change drops the table and creates it empty, so all stored partners are lost and
     * must be synced again. If the drop or create throws, the update-failure log is written and
     * the error rethrown.
     */
    public static void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * IF EXISTS lets this run on a database where the table was never created.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Order matters: the base partner columns are added first through
     * getAbstractPartnerProjection, then the six company columns are appended to the inherited
     * projection, and the array is read back from AbstractDataModel.
     */
    public static String[] getProjection() {
        getAbstractPartnerProjection();
        projection.add(COMPANY_NAME);
        projection.add(SHORT_COMPANY_NAME);
        projection.add(TAX_NUMBER);
        projection.add(IDENTIFICATION_NUMBER);
        projection.add(IS_TAXABLE);
        projection.add(FAX_NUMBER);
        return AbstractDataModel.getProjection();
    }

    public static ContentValues setContentValues(
            Integer webId,
            String companyName,
            String shortCompanyName,
            String taxNumber,
            Integer identificationNumber,
            Boolean isTaxable,
            String address,
            Integer zipCode,
            String city,
            String country,
            String email,
            String phoneNumber,
            String mobileNumber,
            String faxNumber,
            boolean isActive,
            boolean isDeleted,
            boolean isSynced,
            SyncStatus syncStatus,
            String syncTime) {

        // The inherited overload fills the shared partner and sync columns from 13 of the
        // arguments. The remaining six are added here under this table's column names.
        ContentValues cv = setContentValues(
                webId, address, zipCode, city, country, email, phoneNumber, mobileNumber, isActive, isDeleted, isSynced, syncStatus, syncTime
        );

        cv.put(COMPANY_NAME, companyName);
        cv.put(SHORT_COMPANY_NAME, shortCompanyName);
        cv.put(TAX_NUMBER, taxNumber);
        cv.put(IDENTIFICATION_NUMBER, identificationNumber);
        // A null Integer or Boolean is put as SQL NULL. A Boolean is stored in the integer column
        // as 1 or 0.
        cv.put(IS_TAXABLE, isTaxable);
        cv.put(FAX_NUMBER, faxNumber);

        return cv;
    }
}
