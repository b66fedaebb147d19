/*
 * Reads and writes project rows through the provider's project URI and turns cursor rows into
 * ProjectData objects. Lookups by id, web id and project number each go through getProjectByValue,
 * which builds a one-key "column=?" selection. getProjects then walks the cursor, closes it and
 * hands each row to getProjectData. getProjectData lets the base class's
 * getStandardPlanningDataObjectValues handle shared columns and handles project_number,
 * customer_id and due_date itself. Write methods forward to base-class helpers with the project
 * URI and ErrorGroup.HELPERS. Failures are reported to the error log rather than thrown, so
 * callers get null, an empty list or nothing.
 */
package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.planningModule.model.Project;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unused"})
public final class ProjectHelper extends AbstractPlanningHelper {
    // Passed as the source tag to every ErrorLogHelper.reportError call in this class and to the
    // base bulk insert.
    private static final String TAG = ProjectHelper.class.getSimpleName();//!< TAG of the class

    /*!
    *  \fn     public static Integer bulkInsertRows(ContentResolver contentResolver,
                                                 ContentValues[] contentValues)
    *  \brief  Function for bulk row insertion.
    *  \param  contentResolver A content resolver.
    *  \param  contentValues An array of the ContentValues objects - content values for bulk insertion.
    *  \return Number of the inserted rows.
    *  \sa     ProjectHelper
    */
    public static Integer bulkInsertRows(ContentResolver contentResolver,
                                                 ContentValues[] contentValues) {
        // Delegates to the base bulkInsertRows with the project URI, so the returned count and the
        // handling of a failed insert come from that method.
        return bulkInsertRows(contentResolver,
                StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                ErrorGroup.HELPERS,
                TAG,
                contentValues);
    }

    /*!
    *  \fn     public static int updateRowById(ContentResolver contentResolver,
                                            ContentValues mNewValues,
                                            int rowId)
    *  \brief  Function for row updating by the ID.
    *  \param  contentResolver A content resolver.
    *  \param  mNewValues A content values to be updated.
    *  \param  rowId A row identifier.
    *  \return Number of the updated rows.
    *  \sa     ProjectHelper
    */
    public static int updateRowById(ContentResolver contentResolver,
                                            ContentValues mNewValues,
                                            int rowId) {
        // Update keyed on the local id column of the project table; unlike the bulk insert, no tag
        // is passed to the base method.
        return updateRowById(contentResolver,
                StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                ErrorGroup.HELPERS,
                mNewValues,
                rowId);
    }

    /*!
    *  \fn     public static int updateRowByWebId(ContentResolver contentResolver,
                                               ContentValues mNewValues,
                                               int webId)
    *  \brief  Function for row updating by the WEB ID.
    *  \param  contentResolver A content resolver.
    *  \param  mNewValues A content values to be updated.
    *  \param  webId A row identifier from the web service.
    *  \return Number of the updated rows.
    *  \sa     ProjectHelper
    */
    public static int updateRowByWebId(ContentResolver contentResolver,
                                               ContentValues mNewValues,
                                               int webId) {
        // Keyed on the id the web service assigned rather than the local id; the rows matched are
        // decided by the base updateRowByWebId.
        return updateRowByWebId(contentResolver,
                StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                ErrorGroup.HELPERS,
                mNewValues,
                webId);
    }

    /*!
    *  \fn     public static ProjectData getProjectById(ContentResolver contentResolver,
                                                     int rowId)
    *  \brief  Function for preparing ProjectData object.
    *  \param  contentResolver A content resolver.
    *  \param  rowId A row identifier.
    *  \return ProjectData object.
    *  \sa     ProjectHelper
    */
    public static ProjectData getProjectById(ContentResolver contentResolver,
                                                     int rowId) {
        ProjectData projectData = null;
        try {
            // Matches on the local id column, with the int passed as a string because selection
            // arguments are strings; when no row matches, getProjectByValue yields null and so
            // does this method.
            projectData = getProjectByValue(contentResolver,
                    Project.getProjection(),
                    "id",
                    new String[]{String.valueOf(rowId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectById",
                    e);
        }
        return projectData;
    }

    /*!
    *  \fn     public static ProjectData getProjectByWebId(ContentResolver contentResolver,
                                                        int webId)
    *  \brief  Function for preparing ProjectData object.
    *  \param  contentResolver A content resolver.
    *  \param  webId A row identifier from the web service.
    *  \return ProjectData object.
    *  \sa     ProjectHelper
    */
    public static ProjectData getProjectByWebId(ContentResolver contentResolver,
                                                    int webId) {
        ProjectData projectData = null;
        try {
            // Same lookup on web_id: for webId 42 the query is "web_id=?" with argument "42", and
            // if several rows share that web id the first row the cursor returns wins.
            projectData = getProjectByValue(contentResolver,
                    Project.getProjection(),
                    "web_id",
                    new String[]{String.valueOf(webId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectByWebId",
                    e);
        }
        return projectData;
    }

    public static HashMap<Integer, Integer> getProjectsByWebIds(ContentResolver contentResolver,
                                                                ArrayList<Integer> webIdList) {
        // Starts as an empty map, so a failure inside getHashmapByWebId still returns an empty map
        // rather than null.
        HashMap<Integer, Integer> ids = new HashMap<>();
        try {
            // Asks the base helper for the given web ids in the project table, naming web_id and
            // id as the two columns for the map.
            ids = getHashmapByWebId(contentResolver,
                    StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                    "web_id",
                    "id",
                    webIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectsByWebIds",
                    e);
        }
        return ids;
    }

    public static ProjectData getProjectByProjectNumber(ContentResolver contentResolver,
                                                        String projectNumber) {
        ProjectData project = null;
        try {
            // The project number goes in as the only selection argument, so its text is bound
            // rather than spliced into the SQL.
            project = getProjectByValue(contentResolver,
                    Project.getProjection(),
                    "project_number",
                    new String[]{projectNumber});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectByProjectNumber",
                    e);
        }
        return project;
    }

    public static ArrayList<ProjectData> getProjectList(ContentResolver contentResolver) {
        ArrayList<ProjectData> projects = new ArrayList<>();
        try {
            // Passes null keys and values, so which rows come back depends on the selection
            // getAndSelection builds from null; getProjectsByValues itself returns an empty list
            // on failure.
            projects = getProjectsByValues(contentResolver,
                    Project.getProjection(),
                    null,
                    null);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                   ErrorGroup.HELPERS,
                   TAG,
                   "getProjectList",
                   e);
        }

        return projects;
    }

    /*!
    *  \fn     public static ArrayList<ProjectData> getDataForSync(ContentResolver contentResolver)
    *  \brief  Function for getting Project data for the sync.
    *  \param  contentResolver A content resolver.
    *  \return ArrayList of the ProjectData objects.
    *  \sa     ProjectHelper
    */
    public static ArrayList<ProjectData> getDataForSync(ContentResolver contentResolver) {
        ArrayList<ProjectData> projects = new ArrayList<>();
        try {
            // One projection array feeds both the query and getProjects, so getProjectData reads
            // exactly the columns the cursor holds.
            String[] mColumns = Project.getProjection();
            // Which rows count as pending for sync is decided by the base getDataForSync; this
            // method only converts them.
            Cursor cursor = getDataForSync(contentResolver,
                    StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                    mColumns);
            projects = getProjects(contentResolver,
                    mColumns,
                    cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getDataForSync",
                    e);
        }
        return projects;
    }

    private static ProjectData getProjectByValue(ContentResolver contentResolver,
                                                         String[] mColumns,
                                                         String key,
                                                         String[] values) {
        ProjectData projectData = null;
        try {
            // Builds "key=?", so values must hold exactly one element; key is spliced into the
            // selection, and the callers shown pass only id, web_id and project_number.
            Cursor projectCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                    mColumns,
                    key + "=?",
                    values,
                    null);

            ArrayList<ProjectData> projects = getProjects(contentResolver,
                    mColumns,
                    projectCursor);
            // Only the first row is kept; an empty list, from no match or a null cursor, leaves
            // projectData null.
            if (!projects.isEmpty()) {
                projectData = projects.get(0);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectByValue",
                    e);
        }
        return projectData;
    }

    private static ArrayList<ProjectData> getProjectsByValues(ContentResolver contentResolver,
                                                                      String[] mColumns,
                                                                      String[] keys,
                                                                      String[] values) {
        ArrayList<ProjectData> projects;
        try {
            // values are the selection arguments for whatever selection getAndSelection builds
            // from keys.
            Cursor projectCursor = contentResolver.query(StandardContentProvider.CONTENT_URI_PROJECT_NEW,
                    mColumns,
                    getAndSelection(keys),
                    values,
                    null);
            projects = getProjects(contentResolver,
                    mColumns,
                    projectCursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectsByValues",
                    e);
            // Replaced with an empty list, so this method never returns null: it returns either
            // getProjects' new list or this one.
            projects = new ArrayList<>();
        }
        return projects;
    }

    private static ArrayList<ProjectData> getProjects(ContentResolver contentResolver,
                                                              String[] mColumns,
                                                              Cursor projectCursor) {
        ArrayList<ProjectData> projects = new ArrayList<>();
        // A null cursor, which a provider query may return, gives an empty list.
        if (projectCursor != null) {
            try {
                // moveToFirst is false on an empty cursor, so the do-while body runs only when
                // there is at least one row.
                if (projectCursor.moveToFirst()) {
                    do {
                        ProjectData projectData = getProjectData(contentResolver,
                                mColumns,
                                projectCursor);
                        // A row that getProjectData could not convert comes back as null and is
                        // skipped, so one bad row does not drop the others.
                        if (projectData != null) {
                            projects.add(projectData);
                        }
                    } while (projectCursor.moveToNext());
                }
            } catch (Exception e) {
                // An exception from the cursor stops the walk, but rows added before it are still
                // returned.
                ErrorLogHelper.reportError(contentResolver,
                        ErrorGroup.HELPERS,
                        TAG,
                        "getProjects",
                        e);
            } finally {
                // The cursor is closed here in every case, so it belongs to this method once
                // passed in and callers must not use it afterwards.
                closeCursor(projectCursor);
            }
        } else {
            closeCursor(projectCursor);
        }
        return projects;
    }

    private static ProjectData getProjectData(ContentResolver contentResolver,
                                                      String[] mColumns,
                                                      Cursor cursor) {
        // A fresh object per row; any exception while filling it turns the whole row into null.
        ProjectData projectData = new ProjectData();
        try {
            for (String mColumn : mColumns) {
                // Each column is first offered to getStandardPlanningDataObjectValues together
                // with projectData; the switch then matches the returned string against the three
                // project-only names, and any other value does nothing here.
                switch (getStandardPlanningDataObjectValues(contentResolver,
                        projectData,
                        mColumn,
                        cursor)) {
                    case "project_number":
                        projectData.setProjectNumber(setStringValue(cursor,
                                "project_number"));
                        break;
                    case "customer_id":
                        // The customer is set to null here; no customer lookup is made from
                        // customer_id.
                        projectData.setCustomer(null);
                        break;
                    case "due_date":
                        // due_date is read with getString directly, unlike project_number, which
                        // goes through setStringValue.
                        projectData.setDueDate(cursor.getString(
                                cursor.getColumnIndex("due_date")));
                        break;
                }
            }
        } catch (Exception e) {
            // Reset to null so getProjects leaves this row out rather than keeping a half-filled
            // object.
            projectData = null;
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getProjectData",
                    e);
        }
        return projectData;
    }

    /*!
    *  \fn     public static void addProject(ContentResolver contentResolver,
                                          ProjectData data)
    *  \brief  Function for adding project to the database.
    *  \param  contentResolver A content resolver.
    *  \param  data A ProjectData object.
    *  \sa     ProjectHelper
    */
    public static void addProject(ContentResolver contentResolver,
                                          ProjectData data) {
        // All operations are collected first and sent in one applyBatch call, with the optional
        // location operation first and the project insert last.
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            data.getCustomer();
            data.getAssignee();
            // The location is optional; when LocationHelper returns no operation for it, only the
            // project insert is sent.
            if (data.getLocation() != null) {
                ContentProviderOperation locationOperation = LocationHelper.addOperationForLocation(contentResolver, data.getLocation());
                if (locationOperation != null) {
                    operations.add(locationOperation);
                }
            }

            // The sync fields are copied from data as they stand, so the caller sets sync status,
            // synced flag and time before calling.
            ContentValues mNewValues = new ContentValues();
            mNewValues.put("web_id", data.getWebId());
            mNewValues.put("project_number", data.getProjectNumber());
            mNewValues.put("qr_number", data.getQrNumber());
            mNewValues.put("title", data.getTitle());
            mNewValues.put("status_id", data.getStatusId());
            mNewValues.put("priority_id", data.getPriorityId());
            mNewValues.put("schedule_from", data.getScheduleFrom());
            mNewValues.put("schedule_to", data.getScheduleTo());
            mNewValues.put("duration", data.getDuration());
            mNewValues.put("due_date", data.getDueDate());
            mNewValues.put("description", data.getDescription());
            // Booleans are stored as 1 or 0; for example, isActive true becomes is_active=1.
            mNewValues.put("is_active", data.isActive() ? 1 : 0);
            mNewValues.put("is_deleted", data.isDeleted() ? 1 : 0);
            mNewValues.put("is_synced", data.isSynced() ? 1 : 0);
            // getSyncStatus must not be null: a null here throws, the exception is caught below,
            // and nothing is written.
            mNewValues.put("sync_status", data.getSyncStatus().getValue());
            mNewValues.put("sync_time", data.getSyncedTime());

            // The project insert is built after any location operation, so it is the last entry in
            // the list.
            ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_PROJECT_NEW);
            operationBuilder.withValues(mNewValues);
            data.getCustomer();
            data.getAssignee();
            data.getLocation();
            operations.add(operationBuilder.build());
            // applyBatch runs the whole list against the named provider authority; the method
            // returns nothing, so a failure shows up only in the error log.
            contentResolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "addProject",
                    e);
        }
    }
}
