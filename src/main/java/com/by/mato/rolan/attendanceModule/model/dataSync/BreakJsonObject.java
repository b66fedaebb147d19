/*
 * Turns a BreakData into the JSON sent during sync. The parent class's values go first, then break
 * number, type, status and the nested sub-interval JSON built by SubIntervalSyncHelper. Any
 * failure is logged and then thrown again to the caller.
 */
package com.by.mato.rolan.attendanceModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalSyncHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class BreakJsonObject extends AbstractSyncJsonObject<BreakData> {

    private static final String TAG = BreakJsonObject.class.getSimpleName();

    public BreakJsonObject(ContentResolver contentResolver, BreakData data) {
        super(contentResolver, data);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception {
        super.putCustomValues(jsonObject);

        try {
            // A missing value is written as JSONObject.NULL, not left out. In org.json, putting a
            // plain null removes the key, so this keeps each key present as an explicit JSON null.
            jsonObject.put(BreakSync.JsonConstants.BREAK_NUMBER, getDataObject().getBreakNumber() != null ? getDataObject().getBreakNumber() : JSONObject.NULL)
                    .put(BreakSync.JsonConstants.BREAK_TYPE, getDataObject().getBreakType() != null ? getDataObject().getBreakType().getValue() : JSONObject.NULL)
                    .put(BreakSync.JsonConstants.STATUS_ID, getDataObject().getStatus() != null ? getDataObject().getStatus().getValue() : JSONObject.NULL)
                    .put(BreakSync.JsonConstants.INTERVAL, getDataObject().getInterval() != null ? SubIntervalSyncHelper.createJsonObject(getContentResolver(), getDataObject().getInterval()) : JSONObject.NULL);
        } catch (Exception e) {
            // Logs under the HELPERS group with the method label "putCustom", then rethrows so the
            // sync caller still sees the failure.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);
            throw e;
        }
    }
}
