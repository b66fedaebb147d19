/*
 * Reads and writes rows of the attachment table through the content provider. It offers a bulk
 * insert, lookups between local id and web_id, and two list queries. One query takes the
 * attachments used by a mechanical report through its work intervals. The other takes the
 * attachments linked to a vehicle through VehicleAttachmentHelper. Both build a selection with one
 * "id" entry per wanted attachment, query with Attachment.getProjection(), and turn rows into
 * AttachmentData through getAttachments and getAttachmentData, which fills the shared columns
 * through AbstractVehicleHelper and sets cost_center here. Errors are logged through
 * ErrorLogHelper and not thrown, so callers get null or an empty or partial list.
 */
package com.by.mato.rolan.vehicles.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.AttachmentWorkIntervalHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.vehicles.model.Attachment;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;
import java.util.HashMap;

public final class AttachmentHelper extends AbstractVehicleHelper {

    private static final String TAG = "AttachmentHelper";

    public static Integer bulkInsertRows(ContentResolver resolver, ContentValues[] contentValuesArray) {
        return bulkInsertRows(resolver, StandardContentProvider.CONTENT_URI_ATTACHMENT, ErrorGroup.HELPERS, TAG, contentValuesArray);
    }

    /**
     * Returns null, not an empty map, when the lookup throws; the error is logged.
     */
    public static HashMap<Integer, Integer> getAttachmentByWebId(final ContentResolver resolver, ArrayList<Integer> attachmentIds) {
        HashMap<Integer, Integer> attachments = null;
        try {
            attachments = getHashmapByWebId(resolver, StandardContentProvider.CONTENT_URI_ATTACHMENT, "web_id", "id", attachmentIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAttachmentByWebId", e);
        }
        return attachments;
    }

    public static Integer getAttachmentWebIdById(final ContentResolver resolver, int id) {
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_ATTACHMENT, "web_id", new String[] {"id"}, new String[] {String.valueOf(id)});
    }

    /**
     * VehicleSync uses this map to turn the server attachment ids in relations into local
     * attachment ids.
     */
    public static HashMap<Integer, Integer> getAttachmentIdsByWebId(final ContentResolver resolver) {
        return getHashMap(resolver, StandardContentProvider.CONTENT_URI_ATTACHMENT, new String[]{"id", "web_id"}, "web_id", "id");
    }

    /**
     * Reads attachmentData from database by mechanicalReportId
     *
     * @param resolver                       Conten Resolver
     * @param mechanicalReportId             mechanicalReportId
     * @return attachmentDataArrayList or empty attachment data array list.
     */
    public static ArrayList<AttachmentData> getAttachmentsByMechanicalReportId(final ContentResolver resolver, int mechanicalReportId) {
        ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
        ArrayList<AttachmentData.WorkInterval> workIntervals;
        ArrayList<AttachmentData> attachmentDataList = new ArrayList<>();
        Cursor c = null;

        try {
            // When this returns null the whole block is skipped and the empty list from the start
            // of the method is returned.
            workIntervals = AttachmentWorkIntervalHelper.getWorkIntervalsByReportId(resolver, mechanicalReportId);
            if (workIntervals != null) {
                // The selection gets one "id" entry and one argument for each work interval, so an
                // attachment used by several intervals is named more than once.
                String[] selectionArgs = new String[workIntervals.size()];
                String[] selection = new String[workIntervals.size()];
                for (int i = 0; i < workIntervals.size(); i++) {
                    selection[i] = "id";
                    selectionArgs[i] = String.valueOf(workIntervals.get(i).getAttachmentId());
                }
                String[] attaProjection = Attachment.getProjection();
                c = resolver.query(StandardContentProvider.CONTENT_URI_ATTACHMENT, attaProjection, getOrSelection(selection), selectionArgs, null);
                // getAttachments closes c in its own finally block; the outer finally also closes
                // it, which covers an exception thrown before getAttachments is reached.
                attachmentDataList = getAttachments(resolver, attaProjection, c);
                // The outer loop runs over the intervals, not the rows, so the result follows
                // interval order and each interval gets its own entry. For example, intervals for
                // attachments 4, 4 and 9 with rows 4 and 9 give three entries, two of them for
                // attachment 4 with different intervals. An interval whose attachment has no row
                // adds nothing.
                for (int i = 0; i < workIntervals.size(); i++) {
                    for (AttachmentData attachmentData : attachmentDataList) {
                        if (workIntervals.get(i).getAttachmentId().equals(attachmentData.getId())) {
                            // A new object is made for each interval, so that two intervals on the
                            // same attachment don't share one work-interval field.
                            AttachmentData data = new AttachmentData();
                            data.setId(attachmentData.getId());
                            data.setWebId(attachmentData.getWebId());
                            data.setName(attachmentData.getName());
                            data.setInventoryNumber(attachmentData.getInventoryNumber());
                            data.setCostCenter(attachmentData.getCostCenter());
                            data.setWorkInterval(workIntervals.get(i));
                            data.setIsActive(attachmentData.isActive());
                            data.setIsDeleted(attachmentData.isDeleted());
                            attachmentDatas.add(data);
                            // Ids are unique in the query result, so the search stops at the first
                            // match.
                            break;
                        }
                    }
                }
                // Only reached on success. If something throws after getAttachments returns, the
                // plain query rows without work intervals are returned instead.
                attachmentDataList = attachmentDatas;

            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAttachmentsByVehicleId", e);
        } finally {
            closeCursor(c);
        }

        return attachmentDataList;

    }

    /**
     * Reads attachmentData from database by vehicleId
     *
     * @param resolver                       Conten Resolver
     * @param vehicleId                      vehicleId
     * @return attachmentDataArrayList or empty attachment data array list.
     */
    public static ArrayList<AttachmentData> getAttachmentsByVehicleId(final ContentResolver resolver, int vehicleId) {
        ArrayList<AttachmentData> attachmentDataArrayList = new ArrayList<>();
        ArrayList<Integer> attachmentIds;
        Cursor c = null;
        try {
            // This gives only attachments whose relation is active and not deleted; the attachment
            // rows' own flags are checked below.
            attachmentIds = VehicleAttachmentHelper.getAttachmentIdsByVehicleId(resolver, vehicleId);
            String[] selectionArgs = new String[attachmentIds.size()];
            String[] selection = new String[attachmentIds.size()];
            for (int i = 0; i < attachmentIds.size(); i++) {
                selection[i] = "id";
                selectionArgs[i] = String.valueOf(attachmentIds.get(i));
            }
            // Sorted by name, descending.
            c = resolver.query(StandardContentProvider.CONTENT_URI_ATTACHMENT, Attachment.getProjection(), getOrSelection(selection), selectionArgs, "name DESC");
            attachmentDataArrayList = getAttachments(resolver, Attachment.getProjection(), c);
            // Drops only attachments that are both inactive and deleted; a row that is just
            // inactive or just deleted stays. i-- makes the next pass look at the element that
            // moved into the freed index. If indexes 0 and 1 both match, 0 is removed, i goes back
            // to 0 and the former 1 is removed as well.
            for (int i=0; i<attachmentDataArrayList.size();i++){
                if (!attachmentDataArrayList.get(i).isActive() && attachmentDataArrayList.get(i).isDeleted()){
                    attachmentDataArrayList.remove(i);
                    i--;
                }
            }

        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAttachmentsByVehicleId", e);
        } finally {
            closeCursor(c);
        }

        return attachmentDataArrayList;
    }

    /**
     * Returns an empty list for a null cursor. A row for which getAttachmentData returns null is
     * skipped, and an exception during the walk keeps the rows read up to that point. The cursor
     * is always closed here.
     */
    private static ArrayList<AttachmentData> getAttachments(final ContentResolver resolver, final String[] projection, final Cursor c) {
        ArrayList<AttachmentData> attachments = new ArrayList<>();
        AttachmentData attachmentData;

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        attachmentData = getAttachmentData(resolver, projection, c);
                        if (attachmentData != null) {
                            attachments.add(attachmentData);
                        }
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAttachments", e);
            } finally {
                closeCursor(c);
            }
        }
        return attachments;
    }

    /**
     * Goes through the projection column by column. The base helper fills the shared fields and
     * logs its own errors, so this method returns null only when cost_center or its own setup
     * throws. A null result makes getAttachments skip the row.
     */
    private static AttachmentData getAttachmentData(final ContentResolver resolver, final String[] projection, final Cursor c) {

        AttachmentData data = null;
        try {
            data = new AttachmentData();

            for (String column : projection) {
                column = getAbstractVehicleDataObjectValues(resolver, data, column, c);

                //noinspection SwitchStatementWithTooFewBranches
                switch (column) {
                    case "cost_center":
                        data.setCostCenter(c.getInt(c.getColumnIndex(column)));
                        break;
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAttachmentData", e);
            data = null;
        }
        return data;
    }
}
