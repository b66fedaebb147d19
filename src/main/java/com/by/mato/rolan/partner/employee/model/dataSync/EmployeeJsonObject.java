/*
 * Builds the JSON sent to the server for one employee: the inherited sync fields come first, then
 * the names and contact details are added.
 */
package com.by.mato.rolan.partner.employee.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class EmployeeJsonObject extends AbstractSyncJsonObject<EmployeeData> {
    private final static String TAG = EmployeeJsonObject.class.getSimpleName();

    public EmployeeJsonObject(ContentResolver contentResolver, EmployeeData employeeData) {
        super(contentResolver, employeeData);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception {
        super.putCustomValues(jsonObject);

        try {
            // Each missing value is written as JSONObject.NULL so that the key is still sent with
            // an explicit null; putting a plain null would drop the key.
            jsonObject.put("first_name", getDataObject().getFirstName() != null ? getDataObject().getFirstName() : JSONObject.NULL)
                    .put("last_name", getDataObject().getLastName() != null ? getDataObject().getLastName() : JSONObject.NULL)
                    .put("email", getDataObject().getEmail() != null ? getDataObject().getEmail() : JSONObject.NULL)
                    .put("phone_number", getDataObject().getPhoneNumber() != null ? getDataObject().getPhoneNumber() : JSONObject.NULL)
                    .put("mobile_number", getDataObject().getMobileNumber() != null ? getDataObject().getMobileNumber() : JSONObject.NULL);
        } catch (Exception e) {
            // Failures are logged under the HELPERS group and rethrown unchanged, so the caller
            // still sees the original exception.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);

            throw e;
        }
    }
}
