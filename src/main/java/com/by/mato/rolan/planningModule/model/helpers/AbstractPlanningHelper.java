/*
 * Fills the planning fields of a data object from one cursor column, after the location helper has
 * handled the same column. The column name is returned unchanged, so callers can pass it on to
 * further column handlers.
 */
package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataSync.AbstractLocationDataObjectHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.AbstractPlanningDataObject;

public abstract class AbstractPlanningHelper extends AbstractLocationDataObjectHelper {

    private static final String TAG = AbstractPlanningHelper.class.getCanonicalName();

    protected static String getStandardPlanningDataObjectValues(final ContentResolver contentResolver, final AbstractPlanningDataObject dataObject, final String columnName, final Cursor cursor) {

        try {

            // The location helper's return value selects the case. Columns handled by neither
            // helper land in default and leave the object untouched. A null return would make the
            // String switch throw, and the catch below logs that.
            switch (getStandardLocationDataObjectValues(contentResolver, dataObject, columnName, cursor)) {
                case  "qr_number" :
                    dataObject.setQRNumber(cursor.getString(cursor.getColumnIndex("qr_number")));
                    break;
                case  "title" :
                    dataObject.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    break;
                case  "status_id" :
                    // status_id is read with getInt directly, while priority_id and duration go
                    // through setIntegerValue.
                    dataObject.setStatusId(cursor.getInt(cursor.getColumnIndex("status_id")));
                    break;
                case  "priority_id" :
                    dataObject.setPriorityId(AbstractPlanningHelper.setIntegerValue(cursor, "priority_id"));
                    break;
                case  "schedule_from" :
                    dataObject.setScheduleFrom(cursor.getString(cursor.getColumnIndex("schedule_from")));
                    break;
                case  "schedule_to" :
                    dataObject.setScheduleTo(cursor.getString(cursor.getColumnIndex("schedule_to")));
                    break;
                case  "duration" :
                    dataObject.setDuration(AbstractPlanningHelper.setIntegerValue(cursor, "duration"));
                    break;
                case  "description" :
                    dataObject.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    break;
                case  "assignee_id" :
                    // The stored assignee_id is resolved through EmployeeHelper to a full employee
                    // object instead of being kept as an id.
                    dataObject.setAssignee(EmployeeHelper.getEmployeeById(contentResolver, cursor.getInt(cursor.getColumnIndex("assignee_id"))));
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            // Errors here are logged but not rethrown, unlike in the sync classes. One bad column
            // therefore leaves its field unset, and the column name is still returned.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getStandardPlanningDataObjectValues", ex);
        }

        return columnName;
    }
}
