/*
 * Reads and writes business-partner rows in the local content provider, using generic query
 * helpers inherited from AbstractPartnerHelper. createBatchOperation turns one partner JSON object
 * into an insert or update operation and records its batch position by web id. The list path runs
 * a query and walks the cursor in the private getBusinessPartners overload, which fills one
 * BusinessPartnerData per row through getBusinessPartnerData. Only the requested columns are set
 * on each object. Most lookups log failures and return null, 0 or an empty list instead of
 * throwing, while createBatchOperation rethrows.
 */
package com.by.mato.rolan.partner.businessPartner.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.businessPartner.model.dataObjects.BusinessPartnerData;
import com.by.mato.rolan.partner.model.helpers.AbstractPartnerHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BusinessPartnerHelper extends AbstractPartnerHelper{

    private static final String TAG = "BusinessPartnerHelper";

    /**
     * Delegates to the inherited bulk insert, supplying this table's URI and this helper's error
     * group and tag.
     */
    public static Integer bulkInsertRows(ContentResolver cr, ContentValues[] contentValuesArray) {
        return bulkInsertRows(
                cr,
                StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                ErrorGroup.HELPERS,
                TAG,
                contentValuesArray
        );
    }

    /**
     * Every key read below must exist in jsonObject, and the numeric ones must parse as int, or
     * getString/getInt throws. Such an exception is logged and rethrown wrapped, and hashMap stays
     * unchanged because its put comes last. The row is always stamped as synced, with
     * SyncStatus.SUCCESSFUL and the given syncTime. id is the local row id: null builds an insert,
     * while 7 builds an update with the selection id=7. hashMap collects web_id to batchId so the
     * caller can match each operation back to its partner.
     */
    public static ContentProviderOperation createBatchOperation(ContentResolver cr,
                                                                HashMap<Integer, Integer> hashMap,
                                                                JSONObject jsonObject,
                                                                String syncTime,
                                                                int batchId,
                                                                Integer id)
            throws Exception {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("web_id", jsonObject.getInt("web_id"));
            contentValues.put("company_name", jsonObject.getString("company_name"));
            contentValues.put("short_company_name", jsonObject.getString("short_company_name"));
            contentValues.put("tax_number", jsonObject.getString("tax_number"));
            contentValues.put("identification_number", jsonObject.getInt("identification_number"));
            // is_taxable is copied as text, and the JSON key email_address is stored in the email
            // column.
            contentValues.put("is_taxable", jsonObject.getString("is_taxable"));
            contentValues.put("address", jsonObject.getString("address"));
            contentValues.put("zip_code", jsonObject.getInt("zip_code"));
            contentValues.put("city", jsonObject.getString("city"));
            contentValues.put("country", jsonObject.getString("country"));
            contentValues.put("email", jsonObject.getString("email_address"));
            contentValues.put("phone_number", jsonObject.getString("phone_number"));
            contentValues.put("mobile_number", jsonObject.getString("mobile_number"));
            contentValues.put("fax_number", jsonObject.getString("fax_number"));
            contentValues.put("is_active", jsonObject.getInt("is_active"));
            contentValues.put("is_deleted", jsonObject.getInt("is_deleted"));

            contentValues.put("is_synced", 1);
            contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            contentValues.put("sync_time", syncTime);

            ContentProviderOperation operation;

            if (id == null) {
                operation = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER)
                        .withValues(contentValues)
                        .build();
            } else {
                operation = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER)
                        .withValues(contentValues)
                        .withSelection("id=?", new String[]{String.valueOf(id)})
                        .build();
            }

            hashMap.put(jsonObject.getInt("web_id"), batchId);

            return operation;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS,
                    TAG, "createBatchOperation", e);
            throw new Exception(e);
        }
    }

    /**
     * Returns the local id for a web id; null comes back when the lookup throws, so callers must
     * handle null.
     */
    public static Integer getBusinessPartnerIdByWebId(ContentResolver cr, int webId) {
        try {
            return getIntegerValue(cr, StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                    "id", "web_id=?",
                    new String[]{String.valueOf(webId)}
            );
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS,
                    TAG, "getBusinessPartnerIdByWebId", e);
        }
        return null;
    }

    /**
     * Counts rows by the id column. A failure also returns 0, so an error looks the same as an
     * empty table.
     */
    public static int countBusinessPartners(ContentResolver cr) {
        try {
            return getNumberOfItems(
                    cr,
                    StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                    ErrorGroup.HELPERS,
                    new String[]{"id"});
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
                    "countBusinessPartners", e);
        }
        return 0;
    }

    /**
     * The query passes no selection and no sort order, so this call itself does not filter or
     * order rows. The cursor is handed to the private overload, which closes it. The empty list
     * returned on failure looks the same as a table with no rows.
     */
    public static ArrayList<BusinessPartnerData> getBusinessPartners(ContentResolver cr,
                                                                        String[] columns) {
        try {
            return getBusinessPartners(
                    cr,
                    columns,
                    cr.query(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                            columns,
                            null,
                            null,
                            null
                    )
            );
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
                    "getBusinessPartners", e);
        }
        return new ArrayList<>();
    }

    /**
     * The caller owns the returned cursor and must close it; null comes back when the query
     * throws. The bound value 1 makes the condition is_deleted = NOT 1, which keeps rows whose
     * flag is 0, and the results are sorted by short company name. The trailing null is the
     * cancellation signal.
     */
    public static Cursor getCursor(ContentResolver cr, String[] columns) {
        try {
            return cr.query(
                    StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                    columns,
                    "is_deleted= NOT ?",
                    new String[] {"1"},
                    "short_company_name ASC",
                    null
            );
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
                    "getBusinessPartner", e);
        }
        return null;
    }

    /**
     * Builds an id/web_id map over the whole table through the inherited getHashMap. This overload
     * shares its name with the list-returning methods and differs only in taking no columns.
     */
    public static HashMap<Integer, Integer> getBusinessPartners(ContentResolver cr) {
        return getHashMap(
                cr,
                StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                new String[]{"id", "web_id"},
                "web_id",
                "id"
        );
    }

    /**
     * A null or empty cursor gives an empty list, and rows that getBusinessPartnerData returns as
     * null are skipped. The finally block closes the cursor on every path. If an exception stops
     * the walk partway, the rows read so far are returned.
     */
    private static ArrayList<BusinessPartnerData> getBusinessPartners(
            ContentResolver cr,
            String[] columns,
            Cursor cursor) {
        ArrayList<BusinessPartnerData> businessPartners = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        BusinessPartnerData businessPartner = getBusinessPartnerData(
                                cr,
                                columns,
                                cursor);
                        if (businessPartner != null) {
                            businessPartners.add(businessPartner);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, AbstractClock.CLOCKING_MODULE, TAG,
                    "getMechanicalReports", e);
        } finally {
            closeCursor(cursor);
        }
        return businessPartners;
    }

    /**
     * For each requested column the switch acts on the string that getSyncDataObjectValues
     * returns. The cases cover the partner-specific columns, and any other result leaves bpd
     * unchanged. With the sync's columns web_id and sync_time, none of these cases match. Any
     * exception yields null, which the caller drops.
     */
    private static BusinessPartnerData getBusinessPartnerData(ContentResolver cr, String[] columns, Cursor cursor) {
        try {
            BusinessPartnerData bpd = new BusinessPartnerData();

            for (String column : columns) {
                switch (getSyncDataObjectValues(cr, bpd, column, cursor)) {
                    case "company_name": {
                        bpd.setCompanyName(cursor.getString(cursor.getColumnIndex("company_name")));
                        break;
                    }
                    case "short_company_name": {
                        bpd.setShortCompanyName(cursor.getString(cursor.getColumnIndex("short_company_name")));
                        break;
                    }
                    case "tax_number": {
                        bpd.setTaxNumber(cursor.getString(cursor.getColumnIndex("tax_number")));
                        break;
                    }
                    case "identification_number": {
                        bpd.setIdentificationNumber(cursor.getLong(cursor.getColumnIndex("identification_number")));
                        break;
                    }
                    case "is_taxable": {
                        // is_taxable is stored as an integer: any nonzero value reads as true and
                        // 0 reads as false.
                        bpd.setIsTaxable(cursor.getInt(cursor.getColumnIndex("is_taxable")) != 0);
                        break;
                    }
                    case "city": {
                        bpd.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        break;
                    }
                    case "country": {
                        bpd.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        break;
                    }
                    case "email": {
                        bpd.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                        break;
                    }
                    case "phone_number": {
                        bpd.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                        break;
                    }
                    case "mobile_number": {
                        bpd.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
                        break;
                    }
                    case "fax_number": {
                        bpd.setFaxNumber(cursor.getString(cursor.getColumnIndex("fax_number")));
                        break;
                    }
                }
            }

            return bpd;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
                    "getBusinessPartner", e);
        }
        return null;
    }

    /**
     * Unlike getBusinessPartners, this method returns null rather than an empty result when the
     * lookup throws, so callers must check for null.
     */
    public static HashMap<Integer, Integer> getBusinessPartnersByWebIds(
            ContentResolver cr,
            ArrayList<Integer> webIds) {
       try {
           return getHashmapByWebId(
                   cr, StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                   "web_id", "id", webIds
           );
       } catch (Exception e) {
           ErrorLogHelper.reportError(
                   cr, ErrorGroup.HELPERS, TAG,
                   "getBusinessPartnersByWebId",  e
           );
       }
       return null;
    }
}
