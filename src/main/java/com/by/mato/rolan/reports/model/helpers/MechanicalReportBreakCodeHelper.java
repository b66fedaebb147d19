/*
 * Reads mechanical report break codes from the content provider's break-code table through static
 * lookups that share one URI. Single-value lookups go through the inherited getIntegerValue or
 * getStringValue. Every record lookup funnels into getReportBreakCodesByValues, which queries with
 * the model's projection and turns each cursor row into a ReportBreakCodeData via
 * getReportBreakCode. getIds instead returns a map from id to web_id. Failures are logged through
 * ErrorLogHelper rather than thrown, so callers see null, an empty list or a partial map.
 */
package com.by.mato.rolan.reports.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.enums.ReportType;
import com.by.mato.rolan.reports.model.MechanicalReportBreakCode;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.standard.model.helpers.AbstractCodeDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class MechanicalReportBreakCodeHelper extends AbstractCodeDataObjectHelper {

    /**
     * Passed to every error report so that logged failures point back to this helper.
     */
    private static final String TAG = "MechanicalReportBreakCodeHelper";

    /**
     * Builds a map from local id to web_id over the rows returned; a duplicate id keeps the last
     * row read. A null cursor, an empty table or an exception before the first row gives an empty
     * map, while an exception mid-way leaves the rows read so far.
     */
    public static HashMap<Integer,Integer> getIds (ContentResolver resolver){
        Cursor cursor = null;
        HashMap<Integer,Integer> ids = new HashMap<>();
        try {
            String[] projection = MechanicalReportBreakCode.getProjection();
            projection = new String[] { "id", "web_id" };
            // No selection or sort order is given, so all rows come back in the provider's default
            // order.
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, projection, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    ids.put(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("web_id")));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getIds", exception);
        } finally {
            // Runs in finally so the cursor is released on both the normal and the error path.
            closeCursor(cursor);
        }
        return ids;
    }

    /**
     * Translates a web id into the local id; for example, webId 12 queries web_id = "12" and reads
     * that row's id. The column-name and value arrays are matched by position.
     */
    public static Integer getReportBreakIdByWebId(ContentResolver resolver, int webId) {
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, "id", new String[] {
                "web_id" }, new String[] {String.valueOf(webId)});
    }

    /**
     * The reverse of getReportBreakIdByWebId: it matches the id column and reads web_id.
     */
    public static Integer getReportBreakWebIdById(ContentResolver resolver, int id) {
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, "web_id", new String[] {
                "id" }, new String[] {String.valueOf(id)});
    }

    /**
     * Matches both report_type and break_type. reportType must be non-null, because its getValue()
     * is read before the query.
     */
    public static Integer getReportBreakIdByValues(ContentResolver resolver, ReportType reportType, int breakCode) {
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, "id", new String[] {
                "report_type", "break_type" }, new String[] {
                String.valueOf(reportType.getValue()), String.valueOf(breakCode)});
    }

    /**
     * Matches break_type alone, without restricting report_type.
     */
    public static Integer getReportBreakIdByBreakType(ContentResolver resolver, int breakCode) {
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, "id", new String[] {
                "break_type" }, new String[] {String.valueOf(breakCode)});
    }

    /**
     * Reads the text column, and unlike the other lookups passes a literal "id=?" selection
     * instead of column-name arrays.
     */
    public static String getReportBreakNameById(ContentResolver resolver, int breakId) {
        return getStringValue(resolver, StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, "text",
                "id=?", new String[] { String.valueOf(breakId) });
    }

    public static ReportBreakCodeData getReportBreakCodeById(ContentResolver resolver, int breakId) {
        return getReportBreakCodeByValues(resolver, new String[] { "id" },
                new String[] { String.valueOf(breakId)});
    }

    /**
     * Queries the id column exactly as getReportBreakCodeById does.
     */
    public static ReportBreakCodeData getReportBreakCodeByBreakId(ContentResolver resolver, int breakId) {
        return getReportBreakCodeByValues(resolver, new String[] { "id" },
                new String[] { String.valueOf(breakId)});
    }

    public static ReportBreakCodeData getReportBreakCodeByWebId(ContentResolver resolver, int webId) {
        return getReportBreakCodeByValues(resolver, new String[] { "web_id" },
                new String[] { String.valueOf(webId) });
    }

    /**
     * The report type value is compared against the report_type column.
     */
    public static ArrayList<ReportBreakCodeData> getReportBreakCodesByReportType(ContentResolver resolver, int reportTypeValue) {
        return getReportBreakCodesByValues(resolver, new String[] { "report_type" },
                new String[] { String.valueOf(reportTypeValue) });
    }

    /**
     * Returns the first matching record, or null when none match. With no sort order, the provider
     * decides which of several matches comes first.
     */
    public static ReportBreakCodeData getReportBreakCodeByValues(ContentResolver resolver, String[] columnNames, String[] columnValues) {
        ArrayList<ReportBreakCodeData> breakCodes = getReportBreakCodesByValues(resolver, columnNames, columnValues);
        return !breakCodes.isEmpty() ? breakCodes.get(0) : null;
    }

    /**
     * getAndSelection builds the selection from columnNames, and columnValues fill its
     * placeholders in the same order, so both arrays must have equal length.
     */
    private static ArrayList<ReportBreakCodeData> getReportBreakCodesByValues(ContentResolver resolver, String[] columnNames, String[] columnValues) {
        ArrayList<ReportBreakCodeData> breakCodes = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = MechanicalReportBreakCode.getProjection();
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, projection, getAndSelection(columnNames), columnValues, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A row that fails to convert comes back as null and is skipped. The list
                    // therefore holds only rows with a non-zero id that converted without an
                    // exception.
                    ReportBreakCodeData breakCode = getReportBreakCode(resolver, projection, cursor);
                    if (breakCode != null) {
                        breakCodes.add(breakCode);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getReportBreakCodeByValue", exception);
        } finally {
            closeCursor(cursor);
        }
        return breakCodes;
    }

    /**
     * Fills the shared code fields from the id column first; a row whose id reads as 0 is treated
     * as absent.
     */
    private static ReportBreakCodeData getReportBreakCode(ContentResolver resolver, String[] projection, Cursor cursor) {
        try {
            ReportBreakCodeData breakCodeData = new ReportBreakCodeData();
            getCodeDataObjectValues(resolver, breakCodeData, "id", cursor);
            if(breakCodeData.getId() == 0) return null;
            for(String value : projection) {
                // getCodeDataObjectValues handles each projected column and returns a string that
                // picks the extra fields set here: break_type as an int, and report_type mapped
                // through ReportType.getByValue.
                switch(getCodeDataObjectValues(resolver, breakCodeData, value, cursor)) {
                    case "break_type":
                        breakCodeData.setBreakType(cursor.getInt(cursor.getColumnIndex("break_type")));
                        break;
                    case "report_type":
                        breakCodeData.setReportType(ReportType.getByValue(cursor.getInt(cursor.getColumnIndex("report_type"))));
                        break;
                }
            }
            return breakCodeData;
        } catch(Exception exception) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getReportBreakCode", exception);
        }
        // Reached only after an exception has been logged.
        return null;
    }
}
