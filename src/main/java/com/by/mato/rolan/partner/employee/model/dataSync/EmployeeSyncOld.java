/*
 * Runs the older download sync for employees. getAdditionalDownloadParams sends the instance, the
 * user, the last sync time and the local employee list to the employeesdata service by POST.
 * saveNewData turns the returned rows into employee rows. The upload service name and the unsynced
 * data both return null. The synced time is stored under the employee table name and read back as
 * the next request's lastSync.
 */
package com.by.mato.rolan.partner.employee.model.dataSync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.partner.employee.model.Employee;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.sync.UploadDataWS;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmployeeSyncOld extends AbstractSync<AbstractSync.OnCompleteListener> {
    private final static String DOWNLOAD_SERVICE = "employeesdata";
    private final static String TAG = "EmployeeSync";

    public EmployeeSyncOld(){}

    public EmployeeSyncOld(Context context) {
        super(context);
    }

    @Override
    protected void saveNewData(JSONObject new_data, ITaskListener iTaskListener) {
        // Fallback sync time, used for a row whose update_at is present but null.
        final String lastUpdate = DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis()));
        JSONObject jsonObject;
        ArrayList<JSONObject> notSavedData = new ArrayList<JSONObject>();
        try {
            // A response without a rezultat array throws here and ends in onFail.
            JSONArray dataArray = new_data.getJSONArray("rezultat");

            if (dataArray.length() > 0) {
                // Sized to every returned row; the slots for rows rejected or failing conversion
                // below remain null when the array is handed to bulkInsertRows.
                ContentValues[] employeeValues = new ContentValues[dataArray.length()];

                for (int i = 0; i < dataArray.length(); i ++) {
                    jsonObject = dataArray.getJSONObject(i);
                    // A row is accepted only if id, ime, priimek, deleted and active are present
                    // and non-null; update_at only needs to be present and may be null.
                    if (jsonObject.has("id") && !jsonObject.isNull("id") &&
                            jsonObject.has("ime") && !jsonObject.isNull("ime") &&
                            jsonObject.has("priimek") && !jsonObject.isNull("priimek") &&
                            jsonObject.has("update_at") &&
                            jsonObject.has("deleted") && !jsonObject.isNull("deleted") &&
                            jsonObject.has("active") && !jsonObject.isNull("active")) {
                        try {
                            // The names come from ime and priimek. Contact, address, insert time
                            // and default task are passed as null. Any nonzero active or deleted
                            // value counts as true, so active 2 gives an active employee. The row
                            // is marked synced with SUCCESSFUL status.
                            employeeValues[i] = Employee.setContentValues(
                                    jsonObject.getInt("id"),
                                    jsonObject.getString("ime"),
                                    jsonObject.getString("priimek"),
                                    null, null, null, null, null, null, null, null,
                                    jsonObject.getInt("active") != 0,
                                    jsonObject.getInt("deleted") != 0,
                                    true, SyncStatus.SUCCESSFUL, (!jsonObject.isNull("update_at")) ? jsonObject.getString("update_at") : lastUpdate
                            );
                        } catch (Exception e1) {
                            // A row that fails to convert is logged and skipped, and the loop goes
                            // on with the next row.
                            ErrorLogHelper.reportError(getContentResolver(), UploadDataWS.ERROR_GROUP, TAG, "saveNewData e1", e1);
                        }
                    } else {
                        notSavedData.add(jsonObject);
                        // The log text holds the row's id, or the word null when no id was sent.
                        ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData e1", jsonObject.opt("id") + " NOT VALID");
                    }
                }
                EmployeeHelper.bulkInsertRows(getContentResolver(), employeeValues);
                // Stored only after the insert returns, so a failed insert leaves the previous
                // synced time for the next lastSync.
                SyncedTimeHelper.setSyncedTime(getContentResolver(), Employee.TABLE_NAME, getSyncTime());
            }

            // Also reached when the array is empty; then nothing is written and the synced time
            // stays as it was.
            iTaskListener.onComplete();

        } catch (Exception ex) {
            // Any exception from parsing, inserting or storing the time lands here and reports
            // onFail instead of onComplete.
            ErrorLogHelper.reportError(getContentResolver(), UploadDataWS.ERROR_GROUP, TAG, "saveNewData e2", ex);
            iTaskListener.onFail();
        }
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient client) {
        // Replace the default headers with an explicit Host header
        client.removeHeader();
        client.addHeader("Host", "server.example");
        client.addParam("guid", ApplicationSingleton.getInstanceId());
        client.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
        client.addParam("lastSync", SyncedTimeHelper.getSyncedTime(getContentResolver(), Employee.TABLE_NAME));
        // Every employee returned by EmployeeHelper.getEmployeeList is sent as a web id and synced
        // time pair.
        client.addParam("employe", encodeJSONArray(createEmployeeJsonArray(getContentResolver(), EmployeeHelper.getEmployeeList(getContentResolver()))));
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void getAdditionalUploadParams(RestClient client) {

    }

    /**
     * Builds a full JSON record of one employee, turning null strings into JSONObject.NULL. A null
     * clockBySupervisor goes through put(String, Object), which removes the key, so
     * clock_by_supervisor is then absent. default_task is always sent as null. Any failure is
     * logged and rethrown wrapped.
     */
    public JSONObject createEmployeeJsonObject(EmployeeData employeeData) throws Exception {
        try {
            return new JSONObject()
                    .put("id", employeeData.getId())
                    .put("web_id", employeeData.getWebId() != null ? employeeData.getWebId() : JSONObject.NULL)
                    .put("first_name", employeeData.getFirstName() != null ? employeeData.getFirstName() : JSONObject.NULL)
                    .put("last_name", employeeData.getLastName() != null ? employeeData.getLastName() : JSONObject.NULL)
                    .put("city", employeeData.getCity() != null ? employeeData.getCity() : JSONObject.NULL)
                    .put("country", employeeData.getCountry() != null ? employeeData.getCountry() : JSONObject.NULL)
                    .put("email_address", employeeData.getEmail() != null ? employeeData.getEmail() : JSONObject.NULL)
                    .put("phone_number", employeeData.getPhoneNumber() != null ? employeeData.getPhoneNumber() : JSONObject.NULL)
                    .put("mobile_number", employeeData.getMobileNumber() != null ? employeeData.getMobileNumber() : JSONObject.NULL)
                    .put("clock_by_supervisor", employeeData.clockBySupervisor())
                    .put("default_task", JSONObject.NULL)
                    .put("is_active", employeeData.isActive())
                    .put("is_deleted", employeeData.isDeleted())
                    .put("insert_time", employeeData.getInsertTime() != null ? employeeData.getInsertTime() : JSONObject.NULL)
                    .put("update_time", employeeData.getUpdateTime() != null ? employeeData.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", employeeData.getSyncedTime() != null ? employeeData.getSyncedTime() : JSONObject.NULL);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createEmployeeJsonObject", ex);

            throw new Exception(ex);
        }
    }

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    @Override
    protected String getUploadServiceName() {
        return null;
    }

    @Override
    protected JSONArray getNotSyncData() {
        return null;
    }

    @Override
    protected void markDataAsSynced(JSONObject response, ITaskListener iTaskListener) throws Exception {
// SKIPPED
    }

    /**
     * Builds the employee list sent with the download request; each entry holds the web id as a
     * string and the synced time.
     */
    private JSONArray createEmployeeJsonArray(ContentResolver contentResolver, ArrayList<EmployeeData> employeeDataList) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (EmployeeData employeeData : employeeDataList) {
                JSONObject jsonObject = new JSONObject();
                // A null web id becomes the string null through String.valueOf.
                jsonObject.put("id", String.valueOf(employeeData.getWebId()));
                // A null synced time makes put remove the key, so that entry holds only an id.
                jsonObject.put("update", employeeData.getSyncedTime());
                jsonArray.put(jsonObject);
            }
        } catch (Exception ex) {
            // On failure the array keeps only the entries fully added before the error, and it is
            // still returned.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.SYNC_ADAPTER, TAG, "createEmployeeJsonObject", ex);
        }

        return jsonArray;
    }
}
