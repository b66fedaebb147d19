/*
 * Soft-deletes mechanical report break intervals and reads them back as
 * MechanicalReportBreakIntervalData, with their locations and break code. markAsDeleted flags the
 * interval and marks its report as changed in one provider batch. getBreakIntervalsByReportId
 * queries active, undeleted rows and hands the cursor to getBreakIntervals, which calls
 * getDataObject for each row and closes the cursor. getDataObject loads locations through
 * LocationHelper and the break code through MechanicalReportBreakCodeHelper, and the two map
 * lookups delegate to the AbstractTimeIntervalHelper base.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.helpers.AbstractTimeIntervalHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReportBreakInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.Location;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.ArrayList;
import java.util.HashMap;

public final class MechanicalReportBreakIntervalHelper extends AbstractTimeIntervalHelper {
	private final static String TAG = "MechanicalReportBreakIntervalHelper";

    /**
     * Deletion is soft: the interval keeps its row with is_deleted set to 1, which
     * getBreakIntervalsByReportId filters out. The parent report's sync_status is set to
     * DATA_HAS_CHANGED in the same batch, so the report is flagged together with the interval.
     */
    public static boolean markAsDeleted(ContentResolver contentResolver, int reportId, int breakIntervalId) {
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL)
					.withValue("is_deleted", 1)
					.withSelection("id=?", new String[]{String.valueOf(breakIntervalId)})
					.build());

			operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
					.withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
					.withSelection("id=?", new String[]{String.valueOf(reportId)})
					.build());

			ContentProviderResult[] result = contentResolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
			// applyBatch returns one result per operation, so with two operations this is true
			// whenever the batch runs without throwing. It does not check that either update
			// matched a row.
			return result.length != 0;
		} catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "markAsDeleted", ex);
		}
		return false;
	}


	// ---------------------------------------------------------- Queries ---------------------------------------------------------
	public static ArrayList<MechanicalReportBreakIntervalData> getBreakIntervalsByReportId(ContentResolver contentResolver, int reportId) {
		try {
			String[] projection = MechanicalReportBreakInterval.getProjection();
			// Only active, undeleted intervals are returned, newest start first. On failure this
			// returns an empty list, unlike the map lookups below, which return null.
			Cursor cursor = contentResolver.query(
					StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL,
					projection,
					"mechanical_report_id=? AND is_active=1 AND is_deleted=0",
					new String[]{String.valueOf(reportId)},
					"start_event_time DESC");
			return getBreakIntervals(contentResolver, projection, cursor);
		} catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalByReportId", ex);
		}
		return new ArrayList<>();
	}

	// ---------------------------------------------------------- Parse ---------------------------------------------------------
    private static ArrayList<MechanicalReportBreakIntervalData> getBreakIntervals(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        ArrayList<MechanicalReportBreakIntervalData> array = new ArrayList<MechanicalReportBreakIntervalData>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A null from getDataObject, for a row with id 0 or one that failed to parse,
                    // is added as it is, so callers can meet null entries in the list.
                    array.add(getDataObject(contentResolver, projection, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervals",ex);
        } finally {
            closeCursor(cursor);
        }

        return array;
    }

    public static HashMap<Integer, Integer> getBreakIntervals(ContentResolver contentResolver) {
        try {
            // Reads the id and mechanical_report_id of every row, since no selection is given, and
            // leaves the pairing of the two named columns to the base getHashMap.
            String[] projection = new String[] {"id", "mechanical_report_id"};
            return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL, projection, "mechanical_report_id", "id");
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervals", ex);
        }
        return null;
    }

    /**
     * Returns null, not an empty map, when the lookup throws.
     */
    public static HashMap<Integer, Integer> getBreakIntervalsByWebId(ContentResolver contentResolver, ArrayList<Integer> webIds) {
        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL, "web_id", "id", webIds);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getBreakIntervalsByWebId", ex);
        }
        return null;
    }

	private static MechanicalReportBreakIntervalData getDataObject(ContentResolver contentResolver, String[] projection, Cursor cursor) {
		try {
			String[] columns = projection;
			// An empty projection falls back to the full break interval projection, so the loop
			// still has columns to read.
			if (projection.length == 0) {
				columns = MechanicalReportBreakInterval.getProjection();
			}

			MechanicalReportBreakIntervalData dataObject = new MechanicalReportBreakIntervalData();
			// The id is read on its own first, so a row whose id comes back as 0 is rejected
			// before any location or break code lookup runs.
			getTimeIntervalValues(contentResolver, dataObject, "id", cursor);
			if (dataObject.getId() == 0) {
				return null;
			}
			for (String column : columns) {
				column = getTimeIntervalValues(contentResolver, dataObject, column, cursor);
				switch (column) {
				case "start_device_location_id":
					// Each location column costs a separate LocationHelper query. A null id leaves
					// that location unset on the data object.
					Integer locationId = setIntegerValue(cursor, "start_device_location_id");
					if (locationId != null) {
						Location startLocation = new Location();
						startLocation.setDeviceLocation(LocationHelper.getLocationById(contentResolver, locationId));
						dataObject.setStartLocations(startLocation);
					}
					break;
				case "stop_device_location_id":
					locationId = setIntegerValue(cursor, "stop_device_location_id");
					if (locationId != null) {
						Location stopLocation = new Location();
						stopLocation.setDeviceLocation(LocationHelper.getLocationById(contentResolver, locationId));
						dataObject.setStopLocations(stopLocation);
					}
					// falls through: the break id is read as well
				case "break_id":
					dataObject.setBreakId(cursor.getInt(cursor.getColumnIndex("break_id")));
					break;
				// The report link is copied as a plain int with no further lookup.
				case "mechanical_report_id":
					dataObject.setMechanicalReportId(cursor.getInt(cursor.getColumnIndex("mechanical_report_id")));
					break;
				}
			}
			// Must run after the loop because it needs the break id set by the break_id case,
			// which the stop location case also falls through to.
			dataObject.setReportBreakCode(MechanicalReportBreakCodeHelper.getReportBreakCodeByBreakId(contentResolver, dataObject.getBreakId()));
			return dataObject;
		} catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataObject", ex);
		}
		return null;
	}


}
