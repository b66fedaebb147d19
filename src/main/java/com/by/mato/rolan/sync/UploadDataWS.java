/*
 * Uploads locally changed service tasks, consumed material, travel orders and signatures to a sync
 * server. Each public synchronise method follows the same path: it turns the given cursor into a
 * JSON array and Base64-encodes the UTF-8 text. It then POSTs the text as the sendData parameter,
 * parses the "rezultat" array from an OK reply, and passes each entry to a helper that updates the
 * local sync flags. Row builders resolve local foreign keys to server web ids through
 * content-provider lookups, and every builder closes the cursor it is given. Failures go to
 * reportError under the UPLOAD_DATA group.
 */
package com.by.mato.rolan.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.helpers.MaterialConsumedHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ServiceTaskHelper;
import com.by.mato.rolan.helpers.SignatureHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.helpers.TravelOrderHelper;
import com.by.mato.rolan.helpers.WarehouseHelper;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("CanBeFinal")
public final class UploadDataWS extends AbstractDataWS {

    /**
     * Log tag passed to every reportError call, so reported errors name this class.
     */
    private static final String TAG = UploadDataWS.class.getSimpleName();

    /**
     * Error group attached to every error this class reports.
     */
    public static final ErrorGroup ERROR_GROUP = ErrorGroup.UPLOAD_DATA;

    /**
     * The context is handed to the base class, and getContext() and getContentResolver() later
     * read it back for the REST client and all provider queries.
     */
    public UploadDataWS(Context context) {
        super(context);
    }


    /**
     * Takes ownership of the cursor, which is closed while the array is built, so the caller must
     * not read it afterwards. Nothing is sent when the cursor is null or has no rows.
     */
    public void synchroniseServiceTaskPackageData(Cursor opravilaCursor) {
        // This runs outside the try block, so an exception raised while building the array reaches
        // the caller instead of reportError.
        JSONArray opravilaArray = createTaskJsonObject(opravilaCursor);

        if (opravilaArray.length() > 0) {

            try {
                String data = opravilaArray.toString();
                byte[] dataB = data.getBytes(StandardCharsets.UTF_8);
                // Base64.DEFAULT pads the output and wraps it with newlines every 76 characters.
                // The wrapped text is sent as is.
                String base64 = Base64.encodeToString(dataB, Base64.DEFAULT);

                if (base64 != null && !base64.isEmpty()) {
                    // Every '/' in the encoded text becomes '_' before it is sent, so "ab/c" goes
                    // out as "ab_c". The other Base64 characters are left unchanged.
                    base64 = base64.replace('/', '_');

                    String serverURL = "https://sync.example/mobiledata/uploadservicestask";

                    RestClient restClient = new RestClient(getContext(), serverURL);
                    restClient.addHeader("Host", "sync.example");
                    // The instance id and the user's web id identify the device and the user to
                    // the server alongside the payload.
                    restClient.addParam("guid", ApplicationSingleton.getInstanceId());
                    restClient.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
                    restClient.addParam("sendData", base64);


                    restClient.execute(RestClient.RequestMethod.POST);

                    // Only an exact match with the OK code counts as success. Any other code,
                    // including other 2xx codes, goes to reportError with the code and the
                    // client's error message.
                    int ok = RestClient.HttpStatus.OK.getCode();
                    int response = restClient.getResponseCode();

                    if (ok == response) {
                        String jsonResponse = restClient.getResponse();

                        // This is only a substring test on the raw reply. If the text contains
                        // "rezultat" but has no such top-level array, getJSONArray throws, and the
                        // catch below reports the error.
                        if (jsonResponse != null && jsonResponse.contains("rezultat")) {
                            JSONObject json = new JSONObject(jsonResponse);
                            JSONArray rezultati = json.getJSONArray("rezultat");

                            for (int i = 0; i < rezultati.length(); i++) {
                                JSONObject jo = rezultati.getJSONObject(i);
                                // Entries are marked synced one at a time in reply order. On the
                                // first false result, the inner loop marks every entry in the
                                // reply as not synced, including entries already marked and ones
                                // not yet reached, and the method then returns.
                                boolean success = TaskHelper.setAsSync(getContentResolver(), jo);
                                if (!success) {
                                    // With a reply of three entries where the second fails, entry
                                    // one is set synced and then, together with entries two and
                                    // three, set not synced.
                                    for (int j = 0; j < rezultati.length(); j++) {
                                        JSONObject pro = rezultati.getJSONObject(j);
                                        TaskHelper.setAsNotSync(getContentResolver(), pro);
                                    }
                                    return;
                                }
                            }
                        }
                    } else
                        reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseServiceTaskPackageData", response + " " + restClient.getErrorMessage());
                }
            } catch (Exception de) {
                // Catches failures from parsing, the network client and the helpers, and records
                // the exception under this method's name. Rows already updated before the failure
                // keep their new state.
                reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseServiceTaskPackageData", de);
            }
        }
    }

    /**
     * Takes ownership of the cursor, which is closed while the array is built, and sends nothing
     * for an empty or null cursor.
     */
    public void synchroniseMaterialConsumedPackageData(Cursor cursor) {
        JSONArray materialArray = createMaterialConsumedJsonObject(cursor);

        if (materialArray.length() > 0) {
            try {
                String data = materialArray.toString();
                byte[] dataB = data.getBytes(StandardCharsets.UTF_8);
                String base64 = Base64.encodeToString(dataB, Base64.DEFAULT);

                if (base64 != null && !base64.isEmpty()) {
                    base64 = base64.replace('/', '_');

                    String serverURL = "https://sync.example/mobiledata/servicematerialdata";
                    RestClient restClient = new RestClient(getContext(), serverURL);
                    restClient.addHeader("Host", "sync.example");
                    restClient.addParam("guid", ApplicationSingleton.getInstanceId());
                    restClient.addParam("idUser", String.valueOf(UserSingleton.getUserData().getWebId()));
                    restClient.addParam("sendData", base64);
                    restClient.execute(RestClient.RequestMethod.POST);

                    // The reply body is read before the status check but is only used when the
                    // code is OK.
                    String jsonResponse = restClient.getResponse();
                    // The time is captured once, so every entry in the reply is stamped with the
                    // same formatted sync time.
                    Date now = new Date(System.currentTimeMillis());
                    if (RestClient.HttpStatus.OK.getCode() == restClient.getResponseCode()) {
                        if (jsonResponse != null && jsonResponse.contains("rezultat")) {
                            JSONObject json = new JSONObject(jsonResponse);
                            JSONArray rezultati = json.getJSONArray("rezultat");

                            for (int i = 0; i < rezultati.length(); i++) {
                                JSONObject jo = rezultati.getJSONObject(i);

                                // No rollback happens here. Each reply entry is passed to
                                // setAsSync regardless of the outcome for the other entries.
                                MaterialConsumedHelper.setAsSync(getContentResolver(), jo, DateTools.formatDateForSave(now));
                            }
                        }
                    } else {
                        // The code and error message are read again from the client for the
                        // report.
                        reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseMaterialConsumedPackageData", restClient.getResponseCode() + " " + restClient.getErrorMessage());
                    }
                }
            } catch (Exception de) {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseMaterialConsumedPackageData", de);
            }
        }
    }

    /**
     * Same upload flow as the service-task method against the travel-order endpoint. It takes
     * ownership of the cursor and sends nothing for an empty or null cursor.
     */
    public void synchroniseTravelOrderData(Cursor cursor) {
        JSONArray travelOrderArray = createTravelOrderJsonObject(cursor);

        if (travelOrderArray.length() > 0) {
            try {
                String data = travelOrderArray.toString();
                byte[] dataB = data.getBytes(StandardCharsets.UTF_8);
                String base64 = Base64.encodeToString(dataB, Base64.DEFAULT);

                if (base64 != null && !base64.isEmpty()) {
                    base64 = base64.replace('/', '_');
                    String serverURL = "https://sync.example/mobiledata/servicestartend";
                    RestClient restClient = new RestClient(getContext(), serverURL);
                    restClient.addHeader("Host", "sync.example");
                    restClient.addParam("guid", ApplicationSingleton.getInstanceId());
                    restClient.addParam("idUser", String.valueOf(UserSingleton.getUserData().getWebId()));
                    restClient.addParam("sendData", base64);

                    restClient.execute(RestClient.RequestMethod.POST);
                    String jsonResponse = restClient.getResponse();

                    if (RestClient.HttpStatus.OK.getCode() == restClient.getResponseCode()) {
                        if (jsonResponse != null && jsonResponse.contains("rezultat")) {
                            JSONObject json = new JSONObject(jsonResponse);
                            JSONArray rezultati = json.getJSONArray("rezultat");

                            for (int i = 0; i < rezultati.length(); i++) {
                                JSONObject jo = rezultati.getJSONObject(i);
                                // On the first false result, every reply entry is marked not
                                // synced and the method returns, as in the service-task upload.
                                boolean success = TravelOrderHelper.setAsSync(getContentResolver(), jo);
                                if (!success) {
                                    for (int j = 0; j < rezultati.length(); j++) {
                                        JSONObject pro = rezultati.getJSONObject(j);
                                        TravelOrderHelper.setAsNotSync(getContentResolver(), pro);
                                    }
                                    return;
                                }
                            }
                        }
                    } else {
                        reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseTravelOrderData", restClient.getResponseCode() + " " + restClient.getErrorMessage());
                    }
                }
            } catch (Exception de) {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseTravelOrderData", de);
            }
        }
    }

    /**
     * Builds one JSON object per cursor row and closes the cursor in finally, whether or not a row
     * fails. It returns an empty array for a null or empty cursor.
     */
    @SuppressLint("Range")
    private JSONArray createMaterialConsumedJsonObject(Cursor cursor) {
        JSONArray materialConsumedJsonArray = new JSONArray();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    JSONObject materialPackageJson = new JSONObject();

                    // All columns are read by name. getColumnIndex returns -1 for a missing
                    // column, and reading index -1 throws, which ends the build.
                    setValue(materialPackageJson, "id", cursor.getString(cursor.getColumnIndex("id")));
                    setValue(materialPackageJson, "web_id", cursor.getString(cursor.getColumnIndex("web_id")));
                    // The local task id and material id are swapped for their server web ids
                    // through the helper lookups. The result is sent as a string.
                    setValue(materialPackageJson, "id_opravilo", String.valueOf(TaskHelper.getTaskWebIdById(getContentResolver(), cursor.getInt(cursor.getColumnIndex("opravilo_id")))));
                    setValue(materialPackageJson, "material_id", String.valueOf(WarehouseHelper.getMaterialWebIdById(getContentResolver(), cursor.getInt(cursor.getColumnIndex("material_id")))));
                    // The quantity is sent as a JSON number. setValue swallows the JSONException
                    // that put throws for NaN or infinite doubles, so such a value leaves the key
                    // out.
                    setValue(materialPackageJson, "kolicina", cursor.getDouble(cursor.getColumnIndex("quantity")));
                    setValue(materialPackageJson, "footnote", cursor.getString(cursor.getColumnIndex("note")));
                    setValue(materialPackageJson, "active", cursor.getString(cursor.getColumnIndex("is_active")));
                    setValue(materialPackageJson, "deleted", cursor.getString(cursor.getColumnIndex("is_deleted")));
                    materialConsumedJsonArray.put(materialPackageJson);
                } while (cursor.moveToNext());
            }
        } finally {
            // The isClosed guard keeps this from closing a cursor a second time.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return materialConsumedJsonArray;
    }

    /**
     * Builds one object per travel-order row and closes the cursor in finally. Integer columns are
     * sent as numbers, not strings.
     */
    @SuppressLint("Range")
    private JSONArray createTravelOrderJsonObject(Cursor cursor) {
        JSONArray travelOrderJsonArray = new JSONArray();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    JSONObject travelOrderObject = new JSONObject();

                    setValue(travelOrderObject, "id", cursor.getInt(cursor.getColumnIndex("id")));
                    setValue(travelOrderObject, "id_opravilo", TaskHelper.getTaskWebIdById(getContentResolver(), cursor.getInt(cursor.getColumnIndex("task_id"))));
                    // A NULL web_id is passed as null, and JSONObject.put with a null value drops
                    // the key. A row with no server id is therefore sent without web_id.
                    setValue(travelOrderObject, "web_id", !cursor.isNull(cursor.getColumnIndex("web_id")) ? cursor.getInt(cursor.getColumnIndex("web_id")) : null);
                    setValue(travelOrderObject, "prihod_od", cursor.getString(cursor.getColumnIndex("departure_start_time")));
                    setValue(travelOrderObject, "prihod_do", cursor.getString(cursor.getColumnIndex("departure_stop_time")));
                    setValue(travelOrderObject, "prihod_km", cursor.getInt(cursor.getColumnIndex("departure_distance")));
                    setValue(travelOrderObject, "odhod_od", cursor.getString(cursor.getColumnIndex("arrival_start_time")));
                    setValue(travelOrderObject, "odhod_do", cursor.getString(cursor.getColumnIndex("arrival_stop_time")));
                    setValue(travelOrderObject, "odhod_km", cursor.getInt(cursor.getColumnIndex("arrival_distance")));
                    setValue(travelOrderObject, "active", cursor.getInt(cursor.getColumnIndex("is_active")));
                    setValue(travelOrderObject, "deleted", cursor.getInt(cursor.getColumnIndex("is_deleted")));
                    travelOrderJsonArray.put(travelOrderObject);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return travelOrderJsonArray;
    }

    /**
     * Uploads signature rows. Unlike the other uploads, it adds no guid parameter and sends the
     * Base64 text without replacing '/'.
     */
    public void synchroniseSignaturePackageData(Cursor signatureCursor) {
        JSONArray signatureArray = createSignatureJsonObject(signatureCursor);

        if (signatureArray.length() > 0) {
            try {
                String data = signatureArray.toString();
                byte[] dataB = data.getBytes(StandardCharsets.UTF_8);
                String base64 = Base64.encodeToString(dataB, Base64.DEFAULT);

                // Base64 of a non-empty array is never empty, so this test only matters if the
                // encoder returns null.
                if (base64 != null && !base64.isEmpty()) {
                    String serverURL = "https://sync.example/mobiledata/servicesignatureimage";
                    RestClient restClient = new RestClient(getContext(), serverURL);
                    restClient.addHeader("Host", "sync.example");
                    // Only the user's web id goes with the payload here. The same id is also
                    // written into each signature object.
                    restClient.addParam("idUser", String.valueOf(UserSingleton.getUserData().getWebId()));
                    restClient.addParam("sendData", base64);

                    restClient.execute(RestClient.RequestMethod.POST);

                    int ok = RestClient.HttpStatus.OK.getCode();
                    int response = restClient.getResponseCode();

                    if (ok == response) {
                        String jsonResponse = restClient.getResponse();

                        // This branch requires any reply longer than one character instead of
                        // testing for "rezultat". A reply without that key throws on the next line
                        // and is reported by the catch.
                        if (jsonResponse != null && jsonResponse.length() > 1) {
                            JSONObject json = new JSONObject(jsonResponse);
                            JSONArray rezultati = json.getJSONArray("rezultat");

                            for (int i = 0; i < rezultati.length(); i++) {
                                JSONObject jo = rezultati.getJSONObject(i);

                                // On the first false result, every reply entry is marked not
                                // synced and the method returns.
                                boolean success = SignatureHelper.setAsSync(getContentResolver(), jo);
                                if (!success) {
                                    for (int j = 0; j < rezultati.length(); j++) {
                                        JSONObject pro = rezultati.getJSONObject(j);
                                        SignatureHelper.setAsNotSync(getContentResolver(), pro);
                                    }
                                    return;
                                }
                            }
                        }
                    } else reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseSignaturePackageData", response + " " + restClient.getErrorMessage());
                }
            } catch (Exception de) {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "synchroniseSignaturePackageData", de);
            }
        }
    }

    /**
     * Builds one object per signature row and closes the cursor in finally.
     */
    @SuppressLint("Range")
    private JSONArray createSignatureJsonObject(Cursor cursor) {
        JSONArray signatureJsonArray = new JSONArray();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    JSONObject signatureJson = new JSONObject();

                    setValue(signatureJson, "id", cursor.getString(cursor.getColumnIndex("id")));
                    // The user id comes from the current user for every row, not from a cursor
                    // column.
                    setValue(signatureJson, "user_id", String.valueOf(UserSingleton.getUserData().getWebId()));
                    setValue(signatureJson, "datum_cas", cursor.getString(cursor.getColumnIndex("date_time")));
                    // The blob column is read with getString and sent as text inside the JSON, and
                    // the whole array is then Base64-encoded again.
                    setValue(signatureJson, "slika_blob", cursor.getString(cursor.getColumnIndex("blob")));
                    setValue(signatureJson, "opravilo_id", TaskHelper.getTaskWebIdById(getContentResolver(), cursor.getInt(cursor.getColumnIndex("opravilo_id"))));

                    signatureJsonArray.put(signatureJson);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return signatureJsonArray;
    }


    /**
     * Builds one object per task row and closes the cursor in finally. Each local reference
     * (employee, package, status, quantity type, priority) is replaced by the server web id read
     * from its lookup table.
     */
    @SuppressLint("Range")
    private JSONArray createTaskJsonObject(Cursor opraviloCursor) {
        JSONArray taskArray = new JSONArray();
        try {
            if (opraviloCursor != null && opraviloCursor.moveToFirst()) {
                do {
                    JSONObject taskJson = new JSONObject();

                    setValue(taskJson, "id", opraviloCursor.getString(opraviloCursor.getColumnIndex("id")));
                    setValue(taskJson, "id_web", opraviloCursor.getString(opraviloCursor.getColumnIndex("web_id")));
                    // getEmployeeWebID returns the string "null" when the id is empty or no
                    // employee row matches, so the key is then sent with the text "null" instead
                    // of being omitted.
                    setValue(taskJson, "nosilec_id", getEmployeeWebID(opraviloCursor.getString(opraviloCursor.getColumnIndex("nosilec_id"))));
                    setValue(taskJson, "naziv", opraviloCursor.getString(opraviloCursor.getColumnIndex("name")));
                    // The package id is parsed from the column text. A NULL or non-numeric value
                    // throws NumberFormatException, which ends the build and reaches the caller.
                    setValue(taskJson, "dn_id", String.valueOf(PackageHelper.getPackageWebIdById(getContentResolver(), Integer.parseInt(opraviloCursor.getString(opraviloCursor.getColumnIndex("package_id"))))));
                    setValue(taskJson, "datum_zacetka", opraviloCursor.getString(opraviloCursor.getColumnIndex("date_time_start")));
                    setValue(taskJson, "datum_rok", opraviloCursor.getString(opraviloCursor.getColumnIndex("dead_line_date")));
                    setValue(taskJson, "datum_zakljucek", opraviloCursor.getString(opraviloCursor.getColumnIndex("date_time_finish")));
                    setValue(taskJson, "status_id", opraviloCursor.getString(opraviloCursor.getColumnIndex("status_id")));
                    // vrsta_id is filled from the web_id of the status row found by the same
                    // status_id that is sent raw just above.
                    setValue(taskJson, "vrsta_id", getStatusWebID(opraviloCursor.getString(opraviloCursor.getColumnIndex("status_id"))));
                    setValue(taskJson, "has_quantity", opraviloCursor.getString(opraviloCursor.getColumnIndex("has_quantity")));
                    setValue(taskJson, "quantity", opraviloCursor.getString(opraviloCursor.getColumnIndex("quantity")));
                    setValue(taskJson, "quantity_type", getQuantityTypeWebID(opraviloCursor.getString(opraviloCursor.getColumnIndex("quantity_type"))));
                    setValue(taskJson, "prioriteta_id", getPrioritiesWebID(opraviloCursor.getString(opraviloCursor.getColumnIndex("priority_id"))));
                    setValue(taskJson, "type_o", opraviloCursor.getString(opraviloCursor.getColumnIndex("type")));
                    setValue(taskJson, "opomba", opraviloCursor.getString(opraviloCursor.getColumnIndex("comment")));
                    setValue(taskJson, "datum_nastanka", opraviloCursor.getString(opraviloCursor.getColumnIndex("creation_date")));
                    setValue(taskJson, "datum_popravek", opraviloCursor.getString(opraviloCursor.getColumnIndex("edit_date")));
                    setValue(taskJson, "opravljenje_ure", opraviloCursor.getString(opraviloCursor.getColumnIndex("working_hours")));
                    setValue(taskJson, "trajanje", opraviloCursor.getString(opraviloCursor.getColumnIndex("duration")));
                    setValue(taskJson, "stranka", opraviloCursor.getString(opraviloCursor.getColumnIndex("customer")));
                    setValue(taskJson, "updated", opraviloCursor.getString(opraviloCursor.getColumnIndex("sync_time")));
                    setValue(taskJson, "active", opraviloCursor.getString(opraviloCursor.getColumnIndex("is_active")));
                    setValue(taskJson, "deleted", opraviloCursor.getString(opraviloCursor.getColumnIndex("is_deleted")));

                    // The type column must be non-null here, because equals is called on it. It is
                    // compared with the service-task value as text, so a stored "3" matches only
                    // when that value prints as "3".
                    if (opraviloCursor.getString(opraviloCursor.getColumnIndex("type")).equals(String.valueOf(TaskType.SERVICE_TASK.getValue()))) {
                        // Service tasks get a nested service_data array built from the task's own
                        // service-instruction cursor, which createServiceTaskJsonObject closes.
                        setValue(taskJson, "service_data", createServiceTaskJsonObject(ServiceTaskHelper.getOpraviloNapotilo(getContentResolver(), opraviloCursor.getInt(opraviloCursor.getColumnIndex("id")))));
                    }
                    taskArray.put(taskJson);
                } while (opraviloCursor.moveToNext());
            }
        } finally {
            // Closes the task cursor even when a row throws partway through the loop.
            if (opraviloCursor != null && !opraviloCursor.isClosed())
                opraviloCursor.close();
        }


        return taskArray;
    }

    /**
     * Reads only the first row of the cursor, so the returned array holds at most one object. It
     * holds none when the cursor is null or empty.
     */
    @SuppressLint("Range")
    private JSONArray createServiceTaskJsonObject(Cursor napotiloCursor) {
        JSONArray serviceTaskArray = new JSONArray();

        try {
        // Nothing is added for a null or empty cursor, and the caller then nests an empty array.
        if (napotiloCursor != null && napotiloCursor.moveToFirst()) {
            JSONObject serviceTaskJson = new JSONObject();

            setValue(serviceTaskJson, "id", napotiloCursor.getString(napotiloCursor.getColumnIndex("id")));
            setValue(serviceTaskJson, "web_id", napotiloCursor.getString(napotiloCursor.getColumnIndex("web_id")));
            setValue(serviceTaskJson, "dn_web_id", String.valueOf(PackageHelper.getPackageWebIdById(getContentResolver(), Integer.parseInt(napotiloCursor.getString(napotiloCursor.getColumnIndex("package_id"))))));
            setValue(serviceTaskJson, "opravilo_web_id", String.valueOf(TaskHelper.getTaskWebIdById(getContentResolver(), napotiloCursor.getInt(napotiloCursor.getColumnIndex("opravilo_id")))));
            setValue(serviceTaskJson, "poslovni_partner_web_id", getBusinessPartnerWebID(napotiloCursor.getString(napotiloCursor.getColumnIndex("poslovni_partner_id"))));
            setValue(serviceTaskJson, "poslovni_partner_enota_id", napotiloCursor.getString(napotiloCursor.getColumnIndex("poslovni_partner_enota_id")));
            setValue(serviceTaskJson, "agregat_id", napotiloCursor.getString(napotiloCursor.getColumnIndex("agregat_id")));
            setValue(serviceTaskJson, "kontaktna_oseba_id", napotiloCursor.getString(napotiloCursor.getColumnIndex("kontaktna_oseba_id")));
            setValue(serviceTaskJson, "sporoca", napotiloCursor.getString(napotiloCursor.getColumnIndex("sporoca")));
            setValue(serviceTaskJson, "sporoca_telefonska", napotiloCursor.getString(napotiloCursor.getColumnIndex("sporoca_telefonska")));
            setValue(serviceTaskJson, "opis", napotiloCursor.getString(napotiloCursor.getColumnIndex("opis_zahteve")));
            setValue(serviceTaskJson, "datum", napotiloCursor.getString(napotiloCursor.getColumnIndex("datum")));
            setValue(serviceTaskJson, "datum_sporoca", napotiloCursor.getString(napotiloCursor.getColumnIndex("datum_sporoca")));
            setValue(serviceTaskJson, "delo_konec", napotiloCursor.getString(napotiloCursor.getColumnIndex("delo_konec")));
            setValue(serviceTaskJson, "pn_km", napotiloCursor.getString(napotiloCursor.getColumnIndex("potni_nalog_km")));
            setValue(serviceTaskJson, "pn_dodatki", napotiloCursor.getString(napotiloCursor.getColumnIndex("potni_nalog_dodatki")));
            setValue(serviceTaskJson, "pn_dps", napotiloCursor.getString(napotiloCursor.getColumnIndex("potni_nalog_dps")));
            setValue(serviceTaskJson, "pn_nocnina", napotiloCursor.getString(napotiloCursor.getColumnIndex("potni_nalog_nocnina")));
            setValue(serviceTaskJson, "st_nocnin", napotiloCursor.getString(napotiloCursor.getColumnIndex("potni_nalog_st_nocnin")));
            setValue(serviceTaskJson, "agregat_st_ur", napotiloCursor.getString(napotiloCursor.getColumnIndex("agregat_stevilo_ur")));
            setValue(serviceTaskJson, "opombe", napotiloCursor.getString(napotiloCursor.getColumnIndex("opombe")));
            setValue(serviceTaskJson, "zakljucen", napotiloCursor.getString(napotiloCursor.getColumnIndex("zakljucen")));
            setValue(serviceTaskJson, "opis_nedokoncan", napotiloCursor.getString(napotiloCursor.getColumnIndex("opis_nedokoncanih_del")));
            setValue(serviceTaskJson, "opis_del", napotiloCursor.getString(napotiloCursor.getColumnIndex("opis_del")));
            setValue(serviceTaskJson, "update", napotiloCursor.getString(napotiloCursor.getColumnIndex("sync_time")));
            setValue(serviceTaskJson, "sync_web", napotiloCursor.getString(napotiloCursor.getColumnIndex("is_synced")));
            setValue(serviceTaskJson, "deleted", napotiloCursor.getString(napotiloCursor.getColumnIndex("is_deleted")));
            serviceTaskArray.put(serviceTaskJson);

            // The cursor is closed here on success. The isClosed guard in finally then skips a
            // second close, and still closes the cursor when a row throws.
            napotiloCursor.close();
        }
        } finally {
            // Closes the cursor after a failure that happened before the close above.
            if (napotiloCursor != null && !napotiloCursor.isClosed())
                napotiloCursor.close();
        }


        return serviceTaskArray;
    }

    /**
     * Looks up a business partner's web id by local id and returns the string "null" when the id
     * is null or empty or no row matches. For example, an empty partnerID gives "null" without any
     * query. A matching row whose web_id is NULL gives a Java null instead, and setValue then
     * drops the key.
     */
    private String getBusinessPartnerWebID(String partnerID) {
        // The literal text "null", not a Java null, so the JSON key is still written with that
        // text.
        String result = "null";

        if (!TextUtils.isEmpty(partnerID)) {
            String[] projection = new String[]{
                    "id",
                    "web_id"};
            String selection = "id=?";
            String[] selectionArgs = new String[]{partnerID};
            Cursor partnerCursor = getContentResolver()
                    .query(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, projection, selection, selectionArgs, null);

            // With more than one match, only the first row's web_id is used.
            if (partnerCursor != null && partnerCursor.getCount() > 0) {

                if (partnerCursor.moveToFirst()) {
                    result = partnerCursor.getString(partnerCursor.getColumnIndex("web_id"));
                }
            }
            // Closes the cursor on every path that received one, whether or not a row matched.
            if (partnerCursor != null)
                partnerCursor.close();
        }
        return result;
    }

    /**
     * Same lookup as getBusinessPartnerWebID against the employee table. It returns "null" for an
     * empty id or no match, and the first row's web_id otherwise.
     */
    private String getEmployeeWebID(String employeeDatabaseID) {
        String result = "null";

        if (!TextUtils.isEmpty(employeeDatabaseID)) {
            String[] projection = new String[]{
                    "id",
                    "web_id"};
            String selection = "id=?";
            String[] selectionArgs = new String[]{employeeDatabaseID};
            Cursor employeeCursor = getContentResolver().
                    query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, selection, selectionArgs, null);


            if (employeeCursor != null && employeeCursor.getCount() > 0) {
                if (employeeCursor.moveToFirst()) {
                    result = employeeCursor.getString(employeeCursor.getColumnIndex("web_id"));
                }
            }
            if (employeeCursor != null)
                employeeCursor.close();
        }
        return result;
    }

    /**
     * Same lookup against the priority table. It returns "null" for an empty id or no match.
     */
    private String getPrioritiesWebID(String priorityDatabaseID) {

        String result = "null";

        if (!TextUtils.isEmpty(priorityDatabaseID)) {

            String[] projection = new String[]{
                    "id",
                    "web_id"};
            String selection = "id=?";
            String[] selectionArgs = new String[]{priorityDatabaseID};
            Cursor priorityCursor = getContentResolver().
                    query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, projection, selection, selectionArgs, null);


            if (priorityCursor != null && priorityCursor.getCount() > 0) {
                if (priorityCursor.moveToFirst()) {
                    result = priorityCursor.getString(priorityCursor.getColumnIndex("web_id"));
                }
            }
            if (priorityCursor != null)
                priorityCursor.close();
        }
        return result;
    }

    /**
     * Same lookup against the task status code table. It returns "null" for an empty id or no
     * match.
     */
    private String getStatusWebID(String statusDatabaseID) {

        String result = "null";

        if (!TextUtils.isEmpty(statusDatabaseID)) {

            String[] projection = new String[]{
                    "id",
                    "web_id"};
            String selection = "id=?";
            String[] selectionArgs = new String[]{statusDatabaseID};
            Cursor statusCursor = getContentResolver().
                    query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, selection, selectionArgs, null);


            if (statusCursor != null && statusCursor.getCount() > 0) {
                if (statusCursor.moveToFirst()) {
                    result = statusCursor.getString(statusCursor.getColumnIndex("web_id"));
                }
            }
            if (statusCursor != null)
                statusCursor.close();
        }
        return result;
    }

    /**
     * Same lookup against the quantity type table. It returns "null" for an empty id or no match.
     */
    private String getQuantityTypeWebID(String qunatityTypeDatabaseID) {

        String result = "null";

        if (!TextUtils.isEmpty(qunatityTypeDatabaseID)) {

            String[] projection = new String[]{
                    "id",
                    "web_id"};
            String selection = "id=?";
            String[] selectionArgs = new String[]{qunatityTypeDatabaseID};
            Cursor qunatityTypeCursor = getContentResolver().
                    query(StandardContentProvider.CONTENT_URI_QUANTITY_TYPE, projection, selection, selectionArgs, null);


            if (qunatityTypeCursor != null && qunatityTypeCursor.getCount() > 0) {
                if (qunatityTypeCursor.moveToFirst()) {
                    result = qunatityTypeCursor.getString(qunatityTypeCursor.getColumnIndex("web_id"));
                }
            }
            if (qunatityTypeCursor != null)
                qunatityTypeCursor.close();
        }
        return result;
    }

    /**
     * Writes a key into the JSON object and never throws. A null value goes to put, which removes
     * the key, so null fields are omitted from the upload rather than sent as JSON null.
     */
    private static void setValue(JSONObject jsonObject, String key, Object value) {

        try {
            if (value != null) {
                if (value instanceof String)
                    jsonObject.put(key, value);


                // Runs for every non-null value. For strings it writes the same key a second time
                // with the same value, so the result is unchanged.
                jsonObject.put(key, value);
            } else
                jsonObject.put(key, null);

        } catch (Exception de) {
            // Errors are only logged, and the key is then absent from the object while the build
            // goes on with the next field.
            Log.e("UDWS", "setValue " + de.getMessage());
        }
    }
}
