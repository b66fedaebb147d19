/*
 * Base for turning a sync data object into a JSONObject: the constructor fills id, then whatever
 * the subclass adds in putCustomValues, then is_active and is_deleted, and create returns the
 * result. Any exception during this is reported through ErrorLogHelper and swallowed, so create
 * can return a partly filled object.
 */
package com.by.mato.rolan.syncModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

import org.json.JSONObject;

public abstract class AbstractJsonObject<TDataObject extends AbstractSyncDataObject> {

    private static final String TAG = AbstractJsonObject.class.getName();

    private ContentResolver contentResolver;

    protected ContentResolver getContentResolver() {
        return contentResolver;
    }

    private JSONObject jsonObject;

    private JSONObject getJsonObject() {
        return jsonObject;
    }

    private TDataObject dataObject;

    protected TDataObject getDataObject() {
        return dataObject;
    }

    public AbstractJsonObject(ContentResolver contentResolver, TDataObject dataObject) {
        try {
            // Set before anything else so the error report in the catch has a resolver even if a
            // later step fails.
            this.contentResolver = contentResolver;
            this.jsonObject = new JSONObject();

            this.dataObject = dataObject;
            this.getJsonObject().put(JsonConstants.ID, this.getDataObject().getId());

            // Called from the constructor, so subclass overrides run before subclass fields are
            // initialised; only the data object and resolver are ready.
            this.putCustomValues(this.getJsonObject());

            this.getJsonObject().put(JsonConstants.IS_ACTIVE, this.getDataObject().isActive());
            this.getJsonObject().put(JsonConstants.IS_DELETED, this.getDataObject().isDeleted());
        } catch (Exception e) {
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.HELPERS, TAG,"AbstractJsonObject", e);
        }
    }

    public JSONObject create() {
        return this.getJsonObject();
    }

    protected abstract void putCustomValues(JSONObject jsonObject) throws Exception;

    public static class JsonConstants {
        public static final String ID = "id";
        public static final String IS_ACTIVE = "is_active";
        public static final String IS_DELETED = "is_deleted";
    }
}
