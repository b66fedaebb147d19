package com.by.mato.rolan.permission.model.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.permission.model.UserPermission;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

public final class UserPermissionHelper extends AbstractHelper {

    private static final String TAG = UserPermissionHelper.class.getSimpleName();

    /**
     * Constants for quick checking if the user has access to or permission to some entities
     */
    public static class Permissions {

        public static final String MECHANICAL_REPORT = "mechanical_report";
    }

    /**
     * Retrieves the permissions for the current user and puts inside the UserPermissionSingleton
     * @param contentResolver Content resolver
     */
    public static void getUserPermissions(ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            // Only the row named mechanical_report is loaded; other permission rows are not read
            // here.
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_USER_PERMISSION,
                    UserPermission.getProjection(),
                    UserPermission.NAME + "=?",
                    new String[]{Permissions.MECHANICAL_REPORT},
                    null);

            // When no matching row exists, the singleton is left unchanged, so the flags keep
            // their previous values, which are false if they were never set. Only the first
            // matching row is read.
            if (cursor != null && cursor.moveToFirst())
                UserPermissionSingleton.getInstance()
                        .setMechanicalReportPermissions(
                                cursor.getInt(cursor.getColumnIndex(UserPermission.HAS_ACCESS)) != 0,
                                cursor.getInt(cursor.getColumnIndex(UserPermission.CAN_ADD)) != 0,
                                cursor.getInt(cursor.getColumnIndex(UserPermission.CAN_EDIT)) != 0,
                                cursor.getInt(cursor.getColumnIndex(UserPermission.CAN_DELETE)) != 0,
                                cursor.getInt(cursor.getColumnIndex(UserPermission.CAN_ACCEPT)) != 0);

        } catch (Exception e) {
            // Errors are logged, not rethrown, so a caller cannot tell a failed load from a
            // missing row.
            ErrorLogHelper.reportError(contentResolver,ErrorGroup.PERMISSIONS, TAG, "getUserPermissions:", e);
        } finally {
            // The cursor is released here even when the query or a read throws.
            closeCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Bulk insert rows into the user permission table
     *
     * @param contentResolver Content Resolver object
     * @param values Content values for bulk insert
     * @return Number of successful inserted rows
     */
    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] values) {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_USER_PERMISSION, ErrorGroup.HELPERS, TAG, values);
    }
}
