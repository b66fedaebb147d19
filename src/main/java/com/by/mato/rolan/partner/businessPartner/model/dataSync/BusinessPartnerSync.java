/*
 * Downloads business partners from a remote service and stores them in the local content provider,
 * through hooks that AbstractSync calls during its sync lifecycle. Before the request,
 * getAdditionalDownloadParams adds the caller's identity and the last sync time for the
 * business_partner table. It also adds a list of every local partner's web id together with its
 * sync time. saveNewData then turns each valid item of the response's rezultat array into
 * ContentValues and stores them all with one bulk insert.
 */
package com.by.mato.rolan.partner.businessPartner.model.dataSync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.partner.businessPartner.model.BusinessPartner;
import com.by.mato.rolan.partner.businessPartner.model.dataObjects.BusinessPartnerData;
import com.by.mato.rolan.partner.businessPartner.model.helpers.BusinessPartnerHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BusinessPartnerSync extends AbstractSync<AbstractSync.OnCompleteListener> {

    private static final String TAG = "BusinessPartnerSync";

    /**
     * The remote service name, handed to the base class through getDownloadServiceName.
     */
    private static final String DOWNLOAD_SERVICE = "getbusinesspartners";

    /**
     * Calls getSyncMandatoryFields first so that the inherited mandatoryFields list is prepared,
     * then adds naziv and returns the combined array. naziv is the name that saveNewData reads
     * with getString. saveNewData calls this method once for each response item.
     */
    public static String[] getBusinessPartnerMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add("naziv");
        return getMandatoryFields();
    }

    public BusinessPartnerSync() {

    }

    public BusinessPartnerSync(Context context) {
        super(context);
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient restClient) {
        restClient.removeHeader();
        restClient.addHeader("Host", "partners.example");
        restClient.addParam("guid", ApplicationSingleton.getInstanceId());
        restClient.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
        restClient.addParam("version", "");
        restClient.addParam("lastSync", SyncedTimeHelper.getSyncedTime(getContentResolver(),
                                                                       "business_partner"));
        // sendData covers every row the unfiltered query returns, reduced to web_id and sync_time;
        // each row becomes an {id, update} object before the array is encoded.
        restClient.addParam("sendData", encodeJSONArray(
                createBusinessPartnerJsonArray(getContentResolver(),
                                               BusinessPartnerHelper.getBusinessPartners(
                                                       getContentResolver(),
                                                       new String[]{"web_id", "sync_time"}))
        ));
    }

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    @Override
    protected void getAdditionalUploadParams(RestClient restClient) {

    }

    @Override
    protected JSONArray getNotSyncData() {
        return null;
    }

    @Override
    protected void markDataAsSynced(JSONObject result, ITaskListener listener) throws Exception {

    }

    /**
     * Items that fail isJsonObjectValid are skipped without logging. An item that throws during
     * conversion, for example because id or postna_stevilka is missing, is logged as e1 and
     * skipped, so one bad item does not stop the rest. active and deleted become booleans by a
     * nonzero test, so 1 and 2 both give true. Each stored row carries SyncStatus.SUCCESSFUL and
     * this run's getSyncTime().
     */
    @Override
    protected void saveNewData(JSONObject data, ITaskListener taskListener) {
        try {
            // A missing rezultat array throws here and lands in the outer catch as e2, so nothing
            // is inserted.
            JSONArray rezultat = data.getJSONArray("rezultat");
            ArrayList<ContentValues> contentValuesArrayList = new ArrayList<>();
            for (int i = 0; i < rezultat.length(); i++) {
                JSONObject item = rezultat.getJSONObject(i);
                if (isJsonObjectValid(item, getBusinessPartnerMandatoryFields())) {
                    try {
                        contentValuesArrayList.add(
                                BusinessPartner.setContentValues(
                                        item.getInt("id"),
                                        item.getString("naziv"),
                                        getNullableString(item, "kratek_naziv"),
                                        getNullableString(item, "davcna_stevilka"),
                                        null,
                                        null,
                                        getNullableString(item, "naslov_ulica"),
                                        item.getInt("postna_stevilka"),
                                        getNullableString(item, "posta"),
                                        null,
                                        getNullableString(item, "e_posta"),
                                        getNullableString(item, "telefon_centrala"),
                                        getNullableString(item, "telefon_prenosni"),
                                        null,
                                        item.getInt("active") != 0,
                                        item.getInt("deleted") != 0,
                                        true,
                                        SyncStatus.SUCCESSFUL,
                                        getSyncTime()));
                    } catch (Exception e) {
                        ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC,
                                TAG, "saveNewData: e1", e);
                    }
                }
            }

            // bulkInsert takes an array, so the collected values are copied over in order. An
            // empty or fully invalid response gives a zero-length array.
            ContentValues[] contentValues = new ContentValues[contentValuesArrayList.size()];
            for (int i = 0; i < contentValuesArrayList.size(); i++) {
                contentValues[i] = contentValuesArrayList.get(i);
            }

            ContentResolver cr = getContentResolver();
            // All converted items go in with a single bulkInsert call; if it throws, the error is
            // reported as e2.
            cr.bulkInsert(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, contentValues);

        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC,
                    TAG, "saveNewData: e2", e);
        }
    }

    @Override
    protected String getUploadServiceName() {
        return null;
    }

    /**
     * Returns the string value of key, or null when the value is JSON null. A missing key throws.
     */
    private static String getNullableString(JSONObject item, String key) throws Exception {
        return item.get(key) == JSONObject.NULL ? null : item.getString(key);
    }

    /**
     * Serialises one partner so that every key is present: a null field becomes JSONObject.NULL,
     * because put with a Java null would remove the key instead. Any failure is reported to the
     * error log and then rethrown wrapped in a new Exception, so callers still see it.
     */
    public JSONObject createBusinessPartnerJsonObject(BusinessPartnerData businessPartner)
            throws Exception {
        try {
            return new JSONObject()
                    .put("id", businessPartner.getId())
                    .put("web_id", businessPartner.getWebId() != null
                            ? businessPartner.getWebId() : JSONObject.NULL)
                    .put("company_name", businessPartner.getCompanyName() != null
                            ? businessPartner.getCompanyName() : JSONObject.NULL)
                    .put("short_company_name", businessPartner.getShortCompanyName() != null
                            ? businessPartner.getShortCompanyName() : JSONObject.NULL)
                    .put("tax_number", businessPartner.getTaxNumber() != null
                            ? businessPartner.getTaxNumber() : JSONObject.NULL)
                    .put("identification_number", businessPartner.getIdentificationNumber() != null
                            ? businessPartner.getIdentificationNumber() : JSONObject.NULL)
                    .put("is_taxable", businessPartner.isTaxable() != null
                            ? businessPartner.isTaxable() : JSONObject.NULL)
                    .put("city", businessPartner.getCity() != null
                            ? businessPartner.getCity() : JSONObject.NULL)
                    .put("country", businessPartner.getCountry() != null
                            ? businessPartner.getCountry() : JSONObject.NULL)
                    .put("email_address", businessPartner.getEmail() != null
                            ? businessPartner.getEmail() : JSONObject.NULL)
                    .put("phone_number", businessPartner.getPhoneNumber() != null
                            ? businessPartner.getPhoneNumber() : JSONObject.NULL)
                    .put("mobile_number", businessPartner.getMobileNumber() != null
                            ? businessPartner.getMobileNumber() : JSONObject.NULL)
                    .put("fax_number", businessPartner.getFaxNumber() != null
                            ? businessPartner.getFaxNumber() : JSONObject.NULL)
                    .put("is_active", businessPartner.isActive())
                    .put("is_deleted", businessPartner.isDeleted())
                    .put("insert_time", businessPartner.getInsertTime() != null
                            ? businessPartner.getInsertTime() : JSONObject.NULL)
                    .put("update_time", businessPartner.getUpdateTime() != null
                            ? businessPartner.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", businessPartner.getSyncedTime() != null
                            ? businessPartner.getSyncedTime() : JSONObject.NULL);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC,
                    TAG, "createBusinessPartnerJsonObject", e);
            throw new Exception(e);
        }
    }

    /**
     * Builds the sendData payload: one object per partner, with id holding the web id as text and
     * update holding its synced time. A null web id becomes the text "null", and a null synced
     * time leaves out the update key, since put with null removes the mapping. On an exception the
     * error is logged and the objects built so far are returned.
     */
    private JSONArray createBusinessPartnerJsonArray(ContentResolver cr,
                                                     ArrayList<BusinessPartnerData> businessPartners) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (BusinessPartnerData bp : businessPartners) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", String.valueOf(bp.getWebId()));
                jsonObject.put("update", bp.getSyncedTime());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.SYNC, TAG,
                    "createBusinessPartnerJsonArray", e);
        }
        return jsonArray;
    }
}
