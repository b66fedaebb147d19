/*
 * Works on the table linking vehicles to attachments. It bulk-inserts link rows, which VehicleSync
 * uses for the relations it downloads, and it lists the attachment ids linked to one vehicle for
 * AttachmentHelper.getAttachmentsByVehicleId. Lookup errors are logged through ErrorLogHelper, and
 * the caller gets the ids gathered so far.
 */
package com.by.mato.rolan.vehicles.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

public final class VehicleAttachmentHelper extends AbstractHelper {

    private static final String TAG = "VehicleAttachmentHelper";

    public static Integer bulkInsertRows(ContentResolver resolver, ContentValues[] contentValuesArray) {
        return bulkInsertRows(resolver, StandardContentProvider.CONTENT_URI_VEHICLE_ATTACHMENT, ErrorGroup.HELPERS, TAG, contentValuesArray);
    }

    public static ArrayList<Integer> getAttachmentIdsByVehicleId(final ContentResolver resolver, int vehicleId) {
        ArrayList<Integer> attachmentIds = new ArrayList<>();
        Cursor c = null;
        int attachmentId;
        try {
            // Only links that are active and not deleted count. vehicleId is matched against the
            // stored vehicle_id column, and duplicate links give duplicate ids.
            c = resolver.query(StandardContentProvider.CONTENT_URI_VEHICLE_ATTACHMENT, new String[]{"attachment_id"}, "vehicle_id=? AND is_active=1 AND is_deleted=0", new String[]{String.valueOf(vehicleId)}, null);
            // A null cursor or no matching rows leaves the list empty, never null.
            if (c != null && c.moveToFirst()) {
                do {
                    attachmentId = c.getInt(c.getColumnIndex("attachment_id"));
                    attachmentIds.add(attachmentId);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAttachmentsByVehicleId", e);
        } finally {
            closeCursor(c);
        }

        return attachmentIds;
    }
}
