/*
 * Adds web_id to the JSON built by AbstractJsonObject, placed between id and the is_active and
 * is_deleted flags.
 */
package com.by.mato.rolan.syncModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

import org.json.JSONObject;

public abstract class AbstractSyncJsonObject<TDataObject extends AbstractSyncDataObject> extends AbstractJsonObject<TDataObject> {

    private static final String TAG = AbstractSyncJsonObject.class.getName();

    public AbstractSyncJsonObject(ContentResolver contentResolver, TDataObject dataObject) {
        super(contentResolver, dataObject);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception {
        try {
            // A missing web id is written as JSONObject.NULL so the key still appears as null; put
            // with a plain null would leave it out.
            jsonObject.put(Constants.WEB_ID, this.getDataObject().getWebId() == null
                    ? JSONObject.NULL
                    : this.getDataObject().getWebId());
        } catch (Exception e) {
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);
            // Rethrown so the base constructor's catch also reports it and stops before the flags
            // are filled.
            throw e;
        }
    }

    public static class Constants extends AbstractJsonObject.JsonConstants {
        public static final String WEB_ID = "web_id";
    }
}
