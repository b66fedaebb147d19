/*
 * Moves mechanical reports and the rows linked to them between the server and the local content
 * provider, in both directions. On upload, getNotSyncData turns each pending report into a nested
 * JSON object through the create…JsonObject builders and flags the fetched reports IN_PROGRESS.
 * markDataAsSynced then writes the server's web ids and synced flags back onto the report,
 * employee work interval, attachment work interval and break interval rows. On download,
 * saveNewData gathers the distinct web ids of every referenced entity, resolves them to local ids,
 * and has MechanicalReportHelper build operations for each valid report. These operations are
 * applied through executeBatch once more than 1000 have gathered, and the response's web_sync_time
 * is appended to the final batch so the next download request can send it back.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataSync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.Location;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.AttachmentWorkIntervalHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportBreakIntervalHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.VehicleWorkIntervalHelper;
import com.by.mato.rolan.reports.model.dataObjects.AbstractReportDataObject;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.vehicles.model.Vehicle;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;
import com.by.mato.rolan.vehicles.model.dataSync.VehicleSync;
import com.by.mato.rolan.vehicles.model.helpers.AttachmentHelper;
import com.by.mato.rolan.vehicles.model.helpers.VehicleHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mechanical report sync class.
 * <br />
 * Class is used for mechanical report data synchronization between server and local DB.
 * This class handles all mechanical report related data (work intervals, attachments, break intervals,
 * vehicles, locations, supervisor, employee etc.). <br />
 * Data consistency is validated before it is saved to local database.
 * Manually added mechanical report is sent to server with all its related data.
 *
 * @see AbstractSync
 */
public final class MechanicalReportSync extends AbstractSync<AbstractSync.OnCompleteListener> {

    /**
     * Tag under which every failure in this class is written to the error log through
     * ErrorLogHelper, together with the name of the step that failed.
     */
    private static final String TAG = "MechanicalReportSync";

    /** Name of the download service. */
    private static final String DOWNLOAD_SERVICE = "getmechanicalreports";

    /** Name of the upload service. */
    private static final String UPLOAD_SERVICE = "setmechanicalreports";


    /** No args constructor. */
    public MechanicalReportSync() {
    }

    /**
     * Constructor without complete listener.
     *
     * @param context Application context.
     */
    public MechanicalReportSync(Context context) {
        // Delegates to the two-argument base constructor with null as the listener. Use the other
        // constructor when a caller needs an OnCompleteListener.
        super(context, null);
    }

    /**
     * Constructor with complete listener.
     *
     * @param context  Application context.
     * @param listener OnCompleteListener.
     */
    public MechanicalReportSync(Context context, OnCompleteListener listener) {
        super(context, listener);
    }

    /** Vehicles with their attachments and the break codes come first: the reports refer to them. */
    @Override
    public void executeSync(SyncType syncType) {
        // Both prerequisite syncs run as DOWNLOAD whatever syncType was asked for, so an
        // upload-only request also refreshes vehicles and break codes. Break interval upload looks
        // up break code web ids in local rows, and download resolves vehicle web ids against local
        // rows, so both directions depend on these tables.
        new VehicleSync(getContext()).executeSync(SyncType.DOWNLOAD);
        new MechanicalReportBreakCodeSync(getContext()).executeSync(SyncType.DOWNLOAD);
        // Hands the requested sync type to the base class, which this class shapes only through
        // the overridden hooks below.
        super.executeSync(syncType);
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        // Used for both the download and the upload service; this class has no per-direction
        // switch.
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient client) {
        // Sends the time last stored for the download service. executeBatch stores each applied
        // response's web_sync_time under the same service name, so each request carries the value
        // from the previous stored download.
        client.addParam("web_sync_time", getLastServiceSyncTime(getDownloadServiceName()));
    }

    /**
     * Upload adds no request parameters here; the report data comes from getNotSyncData.
     */
    @Override
    protected void getAdditionalUploadParams(RestClient client) {
        // empty implementation
    }

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    @Override
    protected String getUploadServiceName() {
        return UPLOAD_SERVICE;
    }

    /**
     * Builds the upload array and flags the fetched reports as in progress. A report whose JSON
     * could not be built is left out of the array, but it is still in the status batch, because
     * changeSyncStatus receives the whole fetched list. If the status batch itself fails, the
     * array is still returned, but the reports keep their old status, so markDataAsSynced will not
     * move them to SUCCESSFUL.
     */
    @Override
    protected JSONArray getNotSyncData() {
        JSONArray notSyncData = new JSONArray();
        try {
            ArrayList<MechanicalReportData> mechanicalReports =
                    MechanicalReportHelper.getDataForSync(getContentResolver());

            // The isEmpty check only skips the loop; the status batch below runs even for an empty
            // list.
            if (!mechanicalReports.isEmpty()) {
                JSONObject jsonObject;
                for (MechanicalReportData mechanicalReport : mechanicalReports) {
                    // createJsonObject logs its own errors and returns null; such reports are
                    // filtered out here rather than sent half-built.
                    jsonObject = createJsonObject(mechanicalReport);
                    if (jsonObject != null) {
                        notSyncData.put(jsonObject);
                    }
                }
            }

            // IN_PROGRESS is the status markDataAsSynced checks. A report that still has it when
            // the response arrives is moved to SUCCESSFUL, while a report whose status was changed
            // meanwhile keeps that status.
            getContentResolver().applyBatch("com.by.rolan.epro.contentprovider",
                    MechanicalReportHelper.changeSyncStatus(SyncStatus.IN_PROGRESS, mechanicalReports));

        } catch (Exception error) {
            // Failures are logged under the SYNC group and swallowed, so the caller always gets an
            // array, filled as far as the loop got.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getNotSyncData", error);
        }

        return notSyncData;
    }

    /**
     * Applies the server's answer to an upload. Each result entry carries a local id and the web
     * id the server assigned, for the report and optionally for its employee work interval,
     * attachment work intervals and break intervals. All of these become update operations in one
     * batch. On any failure onFail runs first and the error is rethrown wrapped, so the caller
     * sees it too. onComplete runs only after the batch succeeded, or when there was nothing to
     * update.
     */
    @Override
    protected void markDataAsSynced(JSONObject response, ITaskListener listener) throws Exception {
        try {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
            ContentValues cv = new ContentValues();
            // is_synced and sync_time are the same for every row touched by this response;
            // sync_status is the only key that varies per result.
            cv.put("is_synced", Synced.SYNCED.getValue());
            cv.put("sync_time", getSyncTime());

            // Read once before the loop. Judging by the comparison below, each value is a sync
            // status code keyed by the report's local id, so the check sees the statuses as they
            // stood when the response arrived.
            HashMap<Integer, Integer> mechanicalReports =
                    MechanicalReportHelper.getMechanicalReportIds(getContentResolver());

            // A missing or non-array result key throws here; the catch below logs it, calls onFail
            // and rethrows.
            for (int i = 0; i < response.getJSONArray("result").length(); i++) {
                JSONObject result = response.getJSONArray("result").getJSONObject(i);
                // sync status of a previous result must not carry over to this one
                cv.remove("sync_status");
                // set sync status to successful if not previously changed
                if (!mechanicalReports.isEmpty() &&
                        mechanicalReports.get(result.getInt("id")) == SyncStatus.IN_PROGRESS.getValue()) {
                    // Example: map {5 → IN_PROGRESS} and result id 5 give SUCCESSFUL on report row
                    // 5 and on every child row updated for that result. If row 5 held any other
                    // status, the key stays absent and the stored status is left alone.
                    cv.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                }

                // mark mechanical report as synced and set webId
                contentProviderOperations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                        .withValues(cv)
                        .withValue("web_id", result.getInt("web_id"))
                        .withSelection("id=?", new String[]{String.valueOf(result.getInt("id"))}).build());

                // The employee's work interval is written to the work interval table. It is
                // matched by its own local id and gets the same flags as its report.
                if (!result.isNull("employee")) {
                    JSONObject employee = result.getJSONObject("employee");
                    if (!employee.isNull("work_interval")) {
                        JSONObject workInterval = employee.getJSONObject("work_interval");

                        // mark work interval as synced and set webId
                        contentProviderOperations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_WORK_INTERVAL)
                                .withValues(cv)
                                .withValue("web_id", workInterval.getInt("web_id"))
                                .withSelection("id=?", new String[]{String.valueOf(workInterval.getInt("id"))}).build());
                    }
                }

                // Attachment entries in the response describe attachment work intervals: their id
                // and web_id are written to the attachment work interval table, not to the
                // attachment table.
                if (!result.isNull("attachments")) {
                    JSONArray attachments = result.getJSONArray("attachments");
                    for (int k = 0; k < attachments.length(); k++) {
                        JSONObject attachment = attachments.getJSONObject(k);
                        // Each attachment work interval row gets the same flags and sync_status as
                        // the report it came with.
                        contentProviderOperations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL)
                                .withValues(cv)
                                .withValue("web_id", attachment.getInt("web_id"))
                                .withSelection("id=?", new String[]{String.valueOf(attachment.getInt("id"))}).build());
                    }
                }

                // isNull is true for an absent key as well as a null one, so either case skips the
                // break intervals of this result.
                if (!result.isNull("break_intervals")) {
                    JSONArray breakIntervals = result.getJSONArray("break_intervals");
                    for (int k = 0; k < breakIntervals.length(); k++) {
                        contentProviderOperations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL)
                                .withValues(cv)
                                .withValue("web_id", breakIntervals.getJSONObject(k).getInt("web_id"))
                                .withSelection("id=?", new String[]{String.valueOf(breakIntervals.getJSONObject(k).getInt("id"))}).build());
                    }
                }
            }

            // update data in database
            if (!contentProviderOperations.isEmpty()
                    && MechanicalReportHelper.applyBatch(getContentResolver(), contentProviderOperations) == MechanicalReportHelper.NOT_SUCCESS) {
                // A NOT_SUCCESS result is turned into an exception so it takes the same logging
                // and onFail path as a parsing error.
                throw new Exception("The batch was not applied");
            }
            // Also reached with an empty result array: then no operations exist and the batch is
            // skipped.
            listener.onComplete();
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "markDataAsSynced", error);
            listener.onFail();
            // Rethrown after onFail, so both the listener and the caller learn of the failure.
            throw new Exception(error);
        }
    }

    /**
     * Stores a download response. The first loop only collects the distinct web ids of every
     * entity a report refers to. Those lists are resolved to local ids with one helper call per
     * type, and the second loop hands each valid report with these maps to createBatchOperations.
     * Any failure, including a batch executeBatch could not apply, ends in the catch, which logs
     * it and calls onFail. Rows from batches already applied stay in the database.
     */
    @Override
    protected void saveNewData(JSONObject syncResults, ITaskListener listener) {

        try {
            // getJSONArray throws when result is missing or is not an array; the catch then
            // reports the failure and calls onFail.
            JSONArray mechanicalReportsArray = syncResults.getJSONArray("result");
            // check if data array is empty
            if (mechanicalReportsArray.length() <= 0) {
                // An empty result completes without touching the database, so the web_sync_time of
                // this response is not stored.
                listener.onComplete();
                return;
            }

            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

            // Each web id list holds an id once. The lists drive the lookups before the second
            // loop and again after every flush.
            ArrayList<Integer> mechanicalReportWebIds = new ArrayList<>();
            // The import-order maps declared here are handed to createBatchOperations and cleared on
            // every flush, so they only relate to the pending batch.
            HashMap<Integer, Integer> mechanicalReportImportOrders = new HashMap<>();
            // lists for saving tasks web and local ids
            ArrayList<Integer> taskWebIds = new ArrayList<>();
            HashMap<Integer, Integer> taskImportOrders = new HashMap<>();
            // lists for saving package web and local ids
            ArrayList<Integer> packageWebIds = new ArrayList<>();
            HashMap<Integer, Integer> packageImportOrders = new HashMap<>();
            // lists for saving project web and local ids
            ArrayList<Integer> projectWebIds = new ArrayList<>();
            HashMap<Integer, Integer> projectImportOrders = new HashMap<>();
            // lists for saving employee web and local ids
            ArrayList<Integer> employeeWebIds = new ArrayList<>();
            HashMap<Integer, Integer> employeeImportOrders = new HashMap<>();
            // lists for saving work interval web and local ids
            ArrayList<Integer> workIntervalWebIds = new ArrayList<>();
            // Start and stop location ids stay empty unless at least one report carries an
            // employee work interval; they are filled from the work interval web ids further down.
            HashMap<Integer, Integer> startLocationIds = new HashMap<>();
            HashMap<Integer, Integer> stopLocationIds = new HashMap<>();
            // lists for saving supervisor web and local ids
            ArrayList<Integer> supervisorWebIds = new ArrayList<>();
            HashMap<Integer, Integer> supervisorImportOrders = new HashMap<>();
            // lists for saving vehicle web and local ids
            ArrayList<Integer> vehicleWebIds = new ArrayList<>();
            HashMap<Integer, Integer> vehicleImportOrders = new HashMap<>();
            // lists for saving attachment web and local ids
            ArrayList<Integer> attachmentWebIds = new ArrayList<>();
            HashMap<Integer, Integer> attachmentImportOrders = new HashMap<>();
            // Attachment work interval web ids are kept apart from attachment web ids, because
            // each attachment entry names both the attachment and its interval.
            ArrayList<Integer> attachmentWorkIntervalWebIds = new ArrayList<>();
            // lists for saving break interval web and local ids
            ArrayList<Integer> breakIntervalWebIds = new ArrayList<>();

            // First pass, read-only: gathers ids without validating. These reads run before
            // isJsonObjectValid, so a report lacking a task, package, project, employee or vehicle
            // object throws a JSONException here and ends the whole call through the outer catch.
            for (int i = 0; i < mechanicalReportsArray.length(); i++) {
                final JSONObject jsonObject = mechanicalReportsArray.getJSONObject(i);

                // Report web ids show which incoming reports already exist locally; the lookup
                // after this loop maps them to local ids.
                int mechanicalReportWebId = jsonObject.getInt("web_id");
                if (!mechanicalReportWebIds.contains(mechanicalReportWebId)) {
                    mechanicalReportWebIds.add(mechanicalReportWebId);
                }
                int taskWebId = jsonObject.getJSONObject("task").getInt("web_id");
                // Example: three reports sharing task 7 and vehicle 3 leave taskWebIds as [7] and
                // vehicleWebIds as [3], so each lookup below sees every id once.
                if (!taskWebIds.contains(taskWebId)) {
                    taskWebIds.add(taskWebId);
                }
                int packageWebId = jsonObject.getJSONObject("task").getJSONObject("package").getInt("web_id");
                if (!packageWebIds.contains(packageWebId)) {
                    packageWebIds.add(packageWebId);
                }
                int projectWebId = jsonObject.getJSONObject("task").getJSONObject("package").getJSONObject("project").getInt("web_id");
                if (!projectWebIds.contains(projectWebId)) {
                    projectWebIds.add(projectWebId);
                }
                JSONObject employee = jsonObject.getJSONObject("employee");
                int employeeWebId = employee.getInt("web_id");
                if (!employeeWebIds.contains(employeeWebId)) {
                    employeeWebIds.add(employeeWebId);
                }
                // A report without an employee work interval adds nothing here; its employee is
                // still collected.
                if (!employee.isNull("work_interval")) {
                    int workIntervalWebId = employee.getJSONObject("work_interval").getInt("web_id");
                    if (!workIntervalWebIds.contains(workIntervalWebId)) {
                        workIntervalWebIds.add(workIntervalWebId);
                    }
                }
                if (!employeeWebIds.contains(employeeWebId)) {
                    employeeWebIds.add(employeeWebId);
                }
                // The supervisor is optional. Its web ids go into their own list but are resolved
                // by the same employee helper as employees.
                if (!jsonObject.isNull("supervisor")) {
                    int supervisorWebId = jsonObject.getJSONObject("supervisor").getInt("web_id");
                    if (!supervisorWebIds.contains(supervisorWebId)) {
                        supervisorWebIds.add(supervisorWebId);
                    }
                }

                int vehicleWebId = jsonObject.getJSONObject("vehicle").getInt("web_id");
                if (!vehicleWebIds.contains(vehicleWebId)) {
                    vehicleWebIds.add(vehicleWebId);
                }

                // An absent or null attachments key adds nothing. Every attachment entry that is
                // present must carry a work_interval object, or getJSONObject throws.
                if (jsonObject.has("attachments") &&
                        !jsonObject.isNull("attachments")) {

                    JSONArray attachmentArray = jsonObject.getJSONArray("attachments");

                    for (int k = 0; k < attachmentArray.length(); k++) {
                        int attachmentWebId = attachmentArray.getJSONObject(k).getInt("web_id");
                        if (!attachmentWebIds.contains(attachmentWebId)) {
                            attachmentWebIds.add(attachmentWebId);
                        }
                        int attachmentWorkIntervalWebId = attachmentArray.getJSONObject(k).getJSONObject("work_interval").getInt("web_id");
                        if (!attachmentWorkIntervalWebIds.contains(attachmentWorkIntervalWebId)) {
                            attachmentWorkIntervalWebIds.add(attachmentWorkIntervalWebId);
                        }
                    }
                }

                // Break intervals are optional in the same way; only their own web ids are
                // gathered.
                if (!jsonObject.isNull("break_intervals")) {
                    JSONArray breakIntervalArray = jsonObject.getJSONArray("break_intervals");
                    for (int k = 0; k < breakIntervalArray.length(); k++) {
                        int breakIntervalWebId = breakIntervalArray.getJSONObject(k).getInt("web_id");
                        if (!breakIntervalWebIds.contains(breakIntervalWebId)) {
                            breakIntervalWebIds.add(breakIntervalWebId);
                        }
                    }
                }
            }

            // get mech report ids using web ids for checking if vehicle work interval exists
            HashMap<Integer, Integer> mechanicalReports =
                    MechanicalReportHelper.getMechanicalReportsByWebIds(getContentResolver(), mechanicalReportWebIds);
            // Local ids of reports that are already stored; a null or empty lookup falls back to
            // an empty list. Vehicle work intervals are looked up by these ids, so a report that
            // is new in this response contributes no id there.
            ArrayList<Integer> mechanicalReportLocalIds =
                    mechanicalReports != null && !mechanicalReports.isEmpty() ?
                            new ArrayList<>(mechanicalReports.values()) : new ArrayList<Integer>();

            // get ids for tasks, packages, projects, employee, vehicle and attachments
            // using webIds from received data
            HashMap<Integer, Integer> tasks = TaskHelper.getTasksByWebId(getContentResolver(), taskWebIds);
            HashMap<Integer, Integer> packages = PackageHelper.getPackagesByWebId(getContentResolver(), packageWebIds);
            HashMap<Integer, Integer> projects = ProjectHelper.getProjectsByWebId(getContentResolver(), projectWebIds);
            HashMap<Integer, Integer> employees = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), employeeWebIds);
            HashMap<Integer, Integer> workIntervals = WorkIntervalHelper.getWorkIntervalsByWebId(getContentResolver(), workIntervalWebIds);
            // Uses the same employee helper as employees, but the result is kept in a separate map
            // for createBatchOperations.
            HashMap<Integer, Integer> supervisors = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), supervisorWebIds);
            HashMap<Integer, Integer> vehicles = VehicleHelper.getVehiclesByWebId(getContentResolver(), vehicleWebIds);
            // Keyed by local report ids rather than web ids, unlike the other lookups.
            HashMap<Integer, Integer> vehicleWorkIntervals = VehicleWorkIntervalHelper.getWorkIntervalsById(getContentResolver(), mechanicalReportLocalIds);
            HashMap<Integer, Integer> attachmentsByWebId = AttachmentHelper.getAttachmentByWebId(getContentResolver(), attachmentWebIds);
            HashMap<Integer, Integer> attachmentWorkIntervalsByWebId = AttachmentWorkIntervalHelper.getAttachmentIntervalsByWebId(getContentResolver(), attachmentWorkIntervalWebIds);
            // Break intervals are looked up by their own web ids only; one that is not stored yet
            // has no entry in this map.
            HashMap<Integer, Integer> breakIntervalsByWebId = MechanicalReportBreakIntervalHelper.getBreakIntervalsByWebId(getContentResolver(), breakIntervalWebIds);

            // Location lookups run only when some work interval web id was gathered; otherwise the
            // empty maps created above are passed on.
            if (!workIntervalWebIds.isEmpty()) {
                startLocationIds = WorkIntervalHelper.getStartLocationIdByWorkIntervalWebId(getContentResolver(), workIntervalWebIds);
                stopLocationIds = WorkIntervalHelper.getStopLocationIdByWorkIntervalWebId(getContentResolver(), workIntervalWebIds);
            }

            // Second pass: the same reports in the same order, now turned into operations. The
            // index i also tells whether the report is the last one when a flush happens.
            for (int i = 0; i < mechanicalReportsArray.length(); i++) {

                final JSONObject jsonObject = mechanicalReportsArray.getJSONObject(i);
                // Checks the report's own mandatory keys and those of its nested vehicle. A report
                // failing either check is skipped, adding no operations, with nothing logged here.
                // getReportMandatoryFields is rebuilt for every report.
                if (!isJsonObjectValid(jsonObject, getReportMandatoryFields()) || !isJsonObjectValid(jsonObject.getJSONObject("vehicle"), Vehicle.getMandatoryFields())) {
                    // if data json object is not valid skip that object saving
                    continue;
                }

                // create batch operations for current mechanical report object
                MechanicalReportHelper.createBatchOperations(getContentResolver(), contentProviderOperations, jsonObject,
                        tasks, taskImportOrders, packages, packageImportOrders, projects, projectImportOrders, employees, employeeImportOrders, workIntervals, startLocationIds, stopLocationIds, supervisors, supervisorImportOrders, vehicles,
                        vehicleImportOrders, vehicleWorkIntervals, attachmentsByWebId, attachmentImportOrders, attachmentWorkIntervalsByWebId,
                        breakIntervalsByWebId, mechanicalReports, mechanicalReportImportOrders, getSyncTime());

                // The count is checked after each whole report, so a batch can pass 1000 by the
                // operations of one report, and a report is never split between batches. Example:
                // 990 pending operations plus a report adding 15 are applied together as 1005.
                if (contentProviderOperations.size() > 1000) {
                    // execute collected batch operations; only the batch holding the last report
                    // carries the download sync time
                    executeBatch(contentProviderOperations,
                            i == mechanicalReportsArray.length() - 1 ? syncResults : new JSONObject());
                    // reset array lists and hash maps for batch operations
                    contentProviderOperations.clear();
                    // After a flush, the rows that batch inserted exist in the database. The
                    // per-batch import-order maps are therefore emptied and every lookup below is run again.
                    // The web id lists still cover the whole response, so later reports can
                    // resolve rows created by earlier batches.
                    mechanicalReportImportOrders.clear();
                    taskImportOrders.clear();
                    packageImportOrders.clear();
                    projectImportOrders.clear();
                    employeeImportOrders.clear();
                    supervisorImportOrders.clear();
                    vehicleImportOrders.clear();
                    attachmentImportOrders.clear();
                    // The reports map is refreshed so that reports inserted by the flushed batch
                    // are found by web id. The local id list is read from the database rather than
                    // taken from the map's values.
                    mechanicalReports = MechanicalReportHelper.getMechanicalReportsByWebIds(getContentResolver(), mechanicalReportWebIds);
                    mechanicalReportLocalIds = MechanicalReportHelper.getMechanicalReportIdsByWebId(getContentResolver(), mechanicalReportWebIds);
                    tasks = TaskHelper.getTasksByWebId(getContentResolver(), taskWebIds);
                    packages = PackageHelper.getPackagesByWebId(getContentResolver(), packageWebIds);
                    projects = ProjectHelper.getProjectsByWebId(getContentResolver(), projectWebIds);
                    employees = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), employeeWebIds);
                    workIntervals = WorkIntervalHelper.getWorkIntervalsByWebId(getContentResolver(), workIntervalWebIds);
                    supervisors = EmployeeHelper.getEmployeesByWebIdList(getContentResolver(), supervisorWebIds);
                    vehicles = VehicleHelper.getVehiclesByWebId(getContentResolver(), vehicleWebIds);
                    // Re-read with the refreshed local report ids, so intervals created by the
                    // flushed batch are visible to later reports.
                    vehicleWorkIntervals = VehicleWorkIntervalHelper.getWorkIntervalsById(getContentResolver(), mechanicalReportLocalIds);
                    attachmentsByWebId = AttachmentHelper.getAttachmentByWebId(getContentResolver(), attachmentWebIds);
                    attachmentWorkIntervalsByWebId = AttachmentWorkIntervalHelper.getAttachmentIntervalsByWebId(getContentResolver(), attachmentWorkIntervalWebIds);
                    breakIntervalsByWebId = MechanicalReportBreakIntervalHelper.getBreakIntervalsByWebId(getContentResolver(), breakIntervalWebIds);
                }
            }

            // execute remaining batch operations
            if (contentProviderOperations.size() > 0) {
                // Holds the operations gathered since the last flush. syncResults is passed
                // unconditionally, so web_sync_time goes into this final apply. If the last report
                // itself triggered a flush, the list is empty here and the time was already stored
                // with that flush.
                executeBatch(contentProviderOperations, syncResults);
            }

            // executeBatch logs and rethrows its failures, so completion is reported here only
            // when every batch was applied.
            listener.onComplete();
        } catch (Exception e2) {
            // Reached by lookup, JSON and executeBatch failures alike; batches applied earlier are
            // not undone.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData e2", e2);
            listener.onFail();
        }
    }

    /**
     * Execute batch operations for mechanical reports, add mechanical report sync time operation
     * to sent operations.
     *
     * @param contentProviderOperations Batch operations.
     * @param syncResults               Received sync data.
     */
    private void executeBatch(ArrayList<ContentProviderOperation> contentProviderOperations, JSONObject syncResults) {
        // A NOT_SUCCESS result or any exception inside the try is logged here and rethrown as a
        // RuntimeException. saveNewData catches it, logs it a second time under its own name and
        // calls onFail.
        try {
            // An empty list does nothing, and no sync time is stored either.
            if (!contentProviderOperations.isEmpty()) {
                // The download sync time is appended to the batch it is passed with, so it is stored
                // in the same apply as the data it came with. A response whose reports are all skipped never
                // stores it, and the next download sends the old web_sync_time again.
                if (syncResults.has("web_sync_time")) {
                    // web_sync_time is read as a string and stored under the download service
                    // name, the same name getAdditionalDownloadParams uses when reading it back.
                    ContentProviderOperation serviceOperation = getSyncTimeOperation(getDownloadServiceName(),
                            syncResults.getString("web_sync_time"));
                    // When getSyncTimeOperation gives null, the data batch is applied without the
                    // sync time.
                    if (serviceOperation != null) {
                        contentProviderOperations.add(serviceOperation);
                    }
                }
                // Data and sync time go in one call. A failure is logged and rethrown.
                if (MechanicalReportHelper.applyBatch(getContentResolver(), contentProviderOperations) == MechanicalReportHelper.NOT_SUCCESS) {
                    // Thrown inside the try, so it is caught just below, logged and converted to a
                    // RuntimeException.
                    throw new Exception("The batch was not applied");
                }
            }
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "executeBatch", error);
            throw new RuntimeException(error);
        }
    }

    /**
     * Create JSON object from mechanical report manual entry data.
     * <br />
     * JSON object contains all the data from database (id, start, stop, comment,
     * status, employee and vehicle). Data is added to JSON object with JSON key pair
     * value e.g.: "web_id":"1".
     *
     * @param mechanicalReport Mechanical report entry data.
     * @return JSON object, or null if it could not be created.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public JSONObject createJsonObject(MechanicalReportData mechanicalReport) {

        // Builds the upload form of one report. A nullable field becomes JSONObject.NULL, so its
        // key is always present. Task, package and project getters are called without checks, so a
        // null anywhere in that chain ends in the catch. Any exception, including those rethrown
        // by the nested builders, is logged and null is returned, which getNotSyncData treats as a
        // report to leave out.
        JSONObject jsonObject = null;
        try {
            // is_signed keeps three states: null stays null, true becomes 1 and false becomes 0.
            // An empty attachment list is sent as null, whereas an empty break interval list is
            // sent as an empty array; only a null list becomes null. The employee's web id is
            // passed down to attachments and break intervals, which use it as both start and stop
            // employee.
            jsonObject = new JSONObject()
                    .put("id", mechanicalReport.getId())
                    .put("web_id", mechanicalReport.getWebId() != null ? mechanicalReport.getWebId() : JSONObject.NULL)
                    .put("schedule_from", mechanicalReport.getScheduleFrom() != null ? mechanicalReport.getScheduleFrom() : JSONObject.NULL)
                    .put("schedule_to", mechanicalReport.getScheduleTo() != null ? mechanicalReport.getScheduleTo() : JSONObject.NULL)
                    .put("comment", mechanicalReport.getComment() != null ? mechanicalReport.getComment() : JSONObject.NULL)
                    .put("status_id", mechanicalReport.getReportStatusId() != null ? mechanicalReport.getReportStatusId() : JSONObject.NULL)
                    .put("task", new JSONObject()
                            .put("web_id", mechanicalReport.getTask().getWebId())
                            .put("name", mechanicalReport.getTask().getName())
                            .put("package", new JSONObject()
                                    .put("web_id", mechanicalReport.getTask().getPackageData().getWebId())
                                    .put("name", mechanicalReport.getTask().getPackageData().getOpis())
                                    .put("project", new JSONObject()
                                            .put("web_id", mechanicalReport.getTask().getPackageData().getProjectData().getWebId())
                                            .put("name", mechanicalReport.getTask().getPackageData().getProjectData().getNaziv())
                                    )

                            )
                    )
                    .put("employee", createEmployeeJsonObject(mechanicalReport.getEmployee()))
                    .put("supervisor", mechanicalReport.getSupervisor() != null ? createSupervisorJsonObject(mechanicalReport.getSupervisor()) : JSONObject.NULL)
                    .put("vehicle", createVehicleJsonObject(mechanicalReport.getVehicle()))
                    .put("attachments", !mechanicalReport.getAttachments().isEmpty() ? createAttachmentsJsonObject(mechanicalReport.getAttachments(), mechanicalReport.getEmployee().getWebId()) : JSONObject.NULL)
                    .put("break_intervals", mechanicalReport.getBreakIntervals() != null ? createBreakIntervalJsonObject(mechanicalReport.getBreakIntervals(), mechanicalReport.getEmployee().getWebId()) : JSONObject.NULL)
                    .put("is_signed", mechanicalReport.isSigned() != null ? (mechanicalReport.isSigned() ? 1 : 0) : JSONObject.NULL)
                    .put("is_active", mechanicalReport.isActive() ? 1 : 0)
                    .put("is_deleted", mechanicalReport.isDeleted() ? 1 : 0)
                    .put("insert_time", mechanicalReport.getInsertTime() != null ? mechanicalReport.getInsertTime() : JSONObject.NULL)
                    .put("update_time", mechanicalReport.getUpdateTime() != null ? mechanicalReport.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", mechanicalReport.getSyncedTime() != null ? mechanicalReport.getSyncedTime() : JSONObject.NULL);
        } catch (Exception error) {
            // Logged under SYNC_ADAPTER rather than the SYNC group of the sync steps. jsonObject
            // is still null here, because the assignment happens only after the whole put chain
            // completes.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createJsonObject", error);
        }

        // null whenever any put or nested builder failed.
        return jsonObject;
    }

    /**
     * Create list of break intervals json object.
     *
     * @param breakIntervals array list break intervals.
     * @param employeeWebId employee web id to set for start/stop employee.
     * @return json array with all intervals.
     */
    private JSONArray createBreakIntervalJsonObject(ArrayList<MechanicalReportBreakIntervalData> breakIntervals,
            Integer employeeWebId) throws Exception {

        // Every interval is sent with the report employee's web id as both start and stop
        // employee. break_id is turned from the local break code id into its web id by a lookup
        // for each interval, while mechanical_report_id is the local report id stored in the
        // interval.
        JSONArray breakIntervalsArray = null;
        try {
            breakIntervalsArray = new JSONArray();

            // An empty list yields an empty array, which createJsonObject sends as it is.
            for (MechanicalReportBreakIntervalData breakInterval : breakIntervals) {
                breakIntervalsArray.put(new JSONObject()
                        .put("id", breakInterval.getId())
                        .put("web_id", breakInterval.getWebId() != null ? breakInterval.getWebId() : JSONObject.NULL)
                        .put("status_id", breakInterval.getStatus() != null ? breakInterval.getStatus().getValue() : JSONObject.NULL)
                        .put("start_event_time", breakInterval.getStartEventTime() != null ? breakInterval.getStartEventTime() : JSONObject.NULL)
                        .put("start_time", breakInterval.getStartTime() != null ? breakInterval.getStartTime() : JSONObject.NULL)
                        .put("start_employee_id", employeeWebId != null ? employeeWebId : JSONObject.NULL)
                        .put("start_device_id", breakInterval.getStartDeviceId() != null ? breakInterval.getStartDeviceId() : JSONObject.NULL)
                        .put("start_application_id", breakInterval.getStartApplicationId() != null ? breakInterval.getStartApplicationId() : JSONObject.NULL)
                        .put("start_locations", breakInterval.getStartLocations() != null ? createLocationsJsonObject(breakInterval.getStartLocations()) : JSONObject.NULL)
                        .put("stop_event_time", breakInterval.getStopEventTime() != null ? breakInterval.getStopEventTime() : JSONObject.NULL)
                        .put("stop_time", breakInterval.getStopTime() != null ? breakInterval.getStopTime() : JSONObject.NULL)
                        .put("stop_employee_id", employeeWebId != null ? employeeWebId : JSONObject.NULL)
                        .put("stop_device_id", breakInterval.getStopDeviceId() != null ? breakInterval.getStopDeviceId() : JSONObject.NULL)
                        .put("stop_application_id", breakInterval.getStopApplicationId() != null ? breakInterval.getStopApplicationId() : JSONObject.NULL)
                        .put("stop_locations", breakInterval.getStopLocations() != null ? createLocationsJsonObject(breakInterval.getStopLocations()) : JSONObject.NULL)
                        .put("break_id", MechanicalReportBreakCodeHelper.getReportBreakWebIdById(getContentResolver(), breakInterval.getBreakId()))
                        .put("mechanical_report_id", breakInterval.getMechanicalReportId())
                        .put("is_active", breakInterval.isActive() ? 1 : 0)
                        .put("is_deleted", breakInterval.isDeleted() ? 1 : 0)
                        .put("insert_time", breakInterval.getInsertTime() != null ? breakInterval.getInsertTime() : JSONObject.NULL)
                        .put("update_time", breakInterval.getUpdateTime() != null ? breakInterval.getUpdateTime() : JSONObject.NULL)
                        .put("sync_time", breakInterval.getSyncedTime() != null ? breakInterval.getSyncedTime() : JSONObject.NULL)
                );
            }
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createEmployeeJsonObject", error);
            // Rethrown so that createJsonObject drops the whole report rather than sending it
            // without its break intervals.
            throw new Exception(error);
        }

        return breakIntervalsArray;
    }

    /**
     * Create employee JSON object.
     *
     * @param employee Employee data.
     * @return Employee JSON object.
     * @see AbstractReportDataObject.Employee
     */
    private JSONObject createEmployeeJsonObject(AbstractReportDataObject.Employee employee) throws Exception {

        // The employee fields come from putStandardEmployeeValues, and the work interval is added
        // on top with the employee's own web id as its start and stop employee. A failure is
        // logged and rethrown, so createJsonObject drops the report.
        JSONObject employeeJsonObject = null;
        try {
            employeeJsonObject = putStandardEmployeeValues(employee)
                    .put("work_interval", employee.getWorkInterval() != null ? createWorkIntervalJsonObject(employee.getWorkInterval(), employee.getWebId()) : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createEmployeeJsonObject", error);
            throw new Exception(error);
        }

        return employeeJsonObject;
    }

    /**
     * Create supervisor JSON object.
     *
     * @param supervisor Supervisor data.
     * @return Employee JSON object, or an empty object if it could not be created.
     */
    private JSONObject createSupervisorJsonObject(EmployeeData supervisor) {

        // Unlike the other builders, this one does not rethrow. On failure the supervisor is sent
        // as an empty object and the report still goes out.
        JSONObject supervisorJsonObject = null;
        try {
            supervisorJsonObject = putStandardEmployeeValues(supervisor);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createSupervisorJsonObject", error);
            supervisorJsonObject = new JSONObject();
        }

        return supervisorJsonObject;
    }

    /**
     * Add standard employee based object values to json object.
     *
     * @param employee Employee data.
     * @return Employee json object.
     */
    private JSONObject putStandardEmployeeValues(EmployeeData employee) throws Exception {

        // Shared by employee and supervisor: five identity and contact keys, each sent as null
        // when unset. A null argument throws inside the try and is logged and rethrown.
        JSONObject employeeJsonObject = null;
        try {
            employeeJsonObject = new JSONObject()
                    .put("web_id", employee.getWebId() != null ? employee.getWebId() : JSONObject.NULL)
                    .put("first_name", employee.getFirstName() != null ? employee.getFirstName() : JSONObject.NULL)
                    .put("last_name", employee.getLastName() != null ? employee.getLastName() : JSONObject.NULL)
                    .put("phone_number", employee.getPhoneNumber() != null ? employee.getPhoneNumber() : JSONObject.NULL)
                    .put("email_address", employee.getEmail() != null ? employee.getEmail() : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "putStandardEmployeeValues", error);
            throw new Exception(error);
        }

        return employeeJsonObject;
    }

    /**
     *
     * Create mechanical report employee work interval JSON object.
     *
     * @param workInterval Employee work interval
     * @param employeeWebId employee web id to set for start/stop employee.
     * @return JSON object with all values.
     */
    private JSONObject createWorkIntervalJsonObject(AbstractReportDataObject.Employee.WorkInterval workInterval,
            Integer employeeWebId) throws Exception {

        // The employee work interval carries a single start_location and stop_location built by
        // LocationSyncHelper. Vehicle and break intervals instead send start_locations and
        // stop_locations with tracker and device parts. status_id is the enum's value, or null
        // when no status is set.
        JSONObject workIntervalJsonObject = null;
        try {
            workIntervalJsonObject = new JSONObject()
                    .put("id", workInterval.getId())
                    .put("web_id", workInterval.getWebId() != null ? workInterval.getWebId() : JSONObject.NULL)
                    .put("status_id", workInterval.getStatus() != null ? workInterval.getStatus().getValue() : JSONObject.NULL)
                    .put("start_event_time", workInterval.getStartEventTime() != null ? workInterval.getStartEventTime() : JSONObject.NULL)
                    .put("start_time", workInterval.getStartTime() != null ? workInterval.getStartTime() : JSONObject.NULL)
                    .put("start_location", workInterval.getStartLocation() != null ? LocationSyncHelper.createLocationJsonObject(workInterval.getStartLocation()) : JSONObject.NULL)
                    .put("start_employee_id", employeeWebId != null ? employeeWebId : JSONObject.NULL)
                    .put("start_device_id", workInterval.getStartDeviceId() != null ? workInterval.getStartDeviceId() : JSONObject.NULL)
                    .put("start_application_id", workInterval.getStartApplicationId() != null ? workInterval.getStartApplicationId() : JSONObject.NULL)
                    .put("stop_event_time", workInterval.getStopEventTime() != null ? workInterval.getStopEventTime() : JSONObject.NULL)
                    .put("stop_time", workInterval.getStopTime() != null ? workInterval.getStopTime() : JSONObject.NULL)
                    .put("stop_location", workInterval.getStopLocation() != null ? LocationSyncHelper.createLocationJsonObject(workInterval.getStopLocation()) : JSONObject.NULL)
                    .put("stop_employee_id", employeeWebId != null ? employeeWebId : JSONObject.NULL)
                    .put("stop_device_id", workInterval.getStopDeviceId() != null ? workInterval.getStopDeviceId() : JSONObject.NULL)
                    .put("stop_application_id", workInterval.getStopApplicationId() != null ? workInterval.getStopApplicationId() : JSONObject.NULL)
                    .put("is_active", workInterval.isActive() ? 1 : 0)
                    .put("is_deleted", workInterval.isDeleted() ? 1 : 0)
                    .put("insert_time", workInterval.getInsertTime() != null ? workInterval.getInsertTime() : JSONObject.NULL)
                    .put("update_time", workInterval.getUpdateTime() != null ? workInterval.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", workInterval.getSyncedTime() != null ? workInterval.getSyncedTime() : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createWorkIntervalJsonObject", error);
            throw new Exception(error);
        }

        return workIntervalJsonObject;
    }

    /**
     * Create mechanical report entry vehicle JSON object.
     *
     * @param vehicle Manually added vehicle data.
     * @return JSON object with all values.
     */
    private JSONObject createVehicleJsonObject(MechanicalReportData.Vehicle vehicle) throws Exception {

        // A null vehicle still produces an object with every key set to null, so the report always
        // has a vehicle key. The hour meter is sent under run_hours_status.
        JSONObject vehicleJsonObject = null;
        try {
            vehicleJsonObject = new JSONObject()
                    .put("web_id", vehicle != null && vehicle.getWebId() != null ? vehicle.getWebId() : JSONObject.NULL)
                    .put("vehicle_name", vehicle != null && vehicle.getName() != null ? vehicle.getName() : JSONObject.NULL)
                    .put("registration_number", vehicle != null && vehicle.getRegistrationNumber() != null ? vehicle.getRegistrationNumber() : JSONObject.NULL)
                    .put("inventory_number", vehicle != null && vehicle.getInventoryNumber() != null ? vehicle.getInventoryNumber() : JSONObject.NULL)
                    .put("run_hours_status", vehicle != null && vehicle.getHourMeter() != null ? vehicle.getHourMeter() : JSONObject.NULL)
                    .put("work_interval", vehicle != null && vehicle.getWorkInterval() != null ? createVehicleWorkIntervalJsonObject(vehicle.getWorkInterval()) : JSONObject.NULL)
                    .put("is_active", vehicle != null ? vehicle.isActive() ? 1 : 0 : JSONObject.NULL)
                    .put("is_deleted", vehicle != null ? vehicle.isDeleted() ? 1 : 0 : JSONObject.NULL)
                    .put("insert_time", vehicle != null && vehicle.getInsertTime() != null ? vehicle.getInsertTime() : JSONObject.NULL)
                    .put("update_time", vehicle != null && vehicle.getUpdateTime() != null ? vehicle.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", vehicle != null && vehicle.getSyncedTime() != null ? vehicle.getSyncedTime() : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createVehicleJsonObject", error);
            throw new Exception(error);
        }

        return vehicleJsonObject;
    }

    /**
     * Create JSON object array from complementing attachment data.
     * <br />
     * Attachments are complemented with work interval data.
     *
     * @param complementingAttachments Complementing attachments data.
     * @param employeeWebId employee web id to set for start/stop employee.
     * @return JSON object array with all values.
     */
    private JSONArray createAttachmentsJsonObject(ArrayList<AttachmentData> complementingAttachments, Integer employeeWebId) throws Exception {

        // Each attachment is sent with its work interval nested inside, and the cost centre goes
        // under the key strm. The employee web id is only passed through to the interval.
        JSONArray attachmentsArray = null;
        try {
            attachmentsArray = new JSONArray();

            for (AttachmentData attachment : complementingAttachments) {
                attachmentsArray.put(new JSONObject()
                        .put("id", attachment.getId())
                        .put("web_id", attachment.getWebId() != null ? attachment.getWebId() : JSONObject.NULL)
                        .put("name", attachment.getName() != null ? attachment.getName() : JSONObject.NULL)
                        .put("inventory_number", attachment.getInventoryNumber() != null ? attachment.getInventoryNumber() : JSONObject.NULL)
                        .put("strm", attachment.getCostCenter() != null ? attachment.getCostCenter() : JSONObject.NULL)
                        .put("work_interval", attachment.getWorkInterval() != null ? createAttachmentIntervalJsonObject(attachment.getWorkInterval(), employeeWebId) : JSONObject.NULL)
                        .put("is_active", attachment.isActive() ? 1 : 0)
                        .put("is_deleted", attachment.isDeleted() ? 1 : 0)
                        .put("insert_time", attachment.getInsertTime() != null ? attachment.getInsertTime() : JSONObject.NULL)
                        .put("update_time", attachment.getUpdateTime() != null ? attachment.getUpdateTime() : JSONObject.NULL)
                        .put("sync_time", attachment.getSyncedTime() != null ? attachment.getSyncedTime() : JSONObject.NULL)
                );
            }
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createEmployeeJsonObject", error);
            // Rethrown so that createJsonObject leaves the whole report out.
            throw new Exception(error);
        }

        return attachmentsArray;
    }

    /**
     * Create attachment interval json object.
     *
     * @param workInterval attachment work interval.
     * @param employeeWebId employee web id.
     * @return json object with all values.
     */
    private JSONObject createAttachmentIntervalJsonObject(AttachmentData.WorkInterval workInterval,
            Integer employeeWebId) throws Exception {


        // Attachment intervals send no locations: both location keys are always null.
        // attachment_id is looked up as the attachment's web id from its local id, so
        // getAttachmentId must be set. A null there fails in intValue, and the report is dropped.
        JSONObject attachmentIntervalJsonObject = null;
        try {
            attachmentIntervalJsonObject = new JSONObject()
                    .put("id", workInterval.getId())
                    .put("web_id", workInterval.getWebId() != null ? workInterval.getWebId() : JSONObject.NULL)
                    .put("status_id", workInterval.getStatus() != null ? workInterval.getStatus().getValue() : JSONObject.NULL)
                    .put("start_event_time", workInterval.getStartEventTime() != null ? workInterval.getStartEventTime() : JSONObject.NULL)
                    .put("start_time", workInterval.getStartTime() != null ? workInterval.getStartTime() : JSONObject.NULL)
                    .put("start_employee_id", employeeWebId != null ? employeeWebId : JSONObject.NULL)
                    .put("start_device_id", workInterval.getStartDeviceId() != null ? workInterval.getStartDeviceId() : JSONObject.NULL)
                    .put("start_application_id", workInterval.getStartApplicationId() != null ? workInterval.getStartApplicationId() : JSONObject.NULL)
                    .put("start_locations", JSONObject.NULL)
                    .put("stop_event_time", workInterval.getStopEventTime() != null ? workInterval.getStopEventTime() : JSONObject.NULL)
                    .put("stop_time", workInterval.getStopTime() != null ? workInterval.getStopTime() : JSONObject.NULL)
                    .put("stop_employee_id", employeeWebId != null ? employeeWebId : JSONObject.NULL)
                    .put("stop_device_id", workInterval.getStopDeviceId() != null ? workInterval.getStopDeviceId() : JSONObject.NULL)
                    .put("stop_application_id", workInterval.getStopApplicationId() != null ? workInterval.getStopApplicationId() : JSONObject.NULL)
                    .put("stop_locations", JSONObject.NULL)
                    .put("attachment_id", AttachmentHelper.getAttachmentWebIdById(getContentResolver(), workInterval.getAttachmentId().intValue()))
                    .put("mechanical_report_id", workInterval.getMechanicalReportId())
                    .put("is_active", workInterval.isActive() ? 1 : 0)
                    .put("is_deleted", workInterval.isDeleted() ? 1 : 0)
                    .put("insert_time", workInterval.getInsertTime() != null ? workInterval.getInsertTime() : JSONObject.NULL)
                    .put("update_time", workInterval.getUpdateTime() != null ? workInterval.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", workInterval.getSyncedTime() != null ? workInterval.getSyncedTime() : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createAttachmentIntervalJsonObject", error);
            throw new Exception(error);
        }

        return attachmentIntervalJsonObject;
    }

    /**
     * Create JSON object from vehicle work interval data.
     * <br />
     * Vehicle work interval contains data about vehicle run hours and work interval locations.
     *
     * @param workInterval Vehicle work interval.
     * @return Vehicle work interval JSON object.
     * @see MechanicalReportData.Vehicle.WorkInterval
     */
    private JSONObject createVehicleWorkIntervalJsonObject(MechanicalReportData.Vehicle.WorkInterval workInterval) throws Exception {

        // Every field is guarded against a null interval, so a null argument would give an object
        // of nulls, although createVehicleJsonObject only calls this with a non-null interval. Run
        // hours are sent in tracker and employee variants at both start and stop.
        JSONObject workIntervalJsonObject = null;
        try {
            workIntervalJsonObject = new JSONObject()
                    .put("id", workInterval != null ? workInterval.getId() : JSONObject.NULL)
                    .put("web_id", workInterval != null && workInterval.getWebId() != null ? workInterval.getWebId() : JSONObject.NULL)
                    .put("start_event_time", workInterval != null && workInterval.getStartEventTime() != null ? workInterval.getStartEventTime() : JSONObject.NULL)
                    .put("run_hours_start_tracker", workInterval != null && workInterval.getRunHoursStartTracker() != null ? workInterval.getRunHoursStartTracker() : JSONObject.NULL)
                    .put("run_hours_start_employee", workInterval != null && workInterval.getRunHoursStartEmployee() != null ? workInterval.getRunHoursStartEmployee() : JSONObject.NULL)
                    .put("start_locations", workInterval != null && workInterval.getStartLocation() != null ? createLocationsJsonObject(workInterval.getStartLocation()) : JSONObject.NULL)
                    .put("stop_event_time", workInterval != null && workInterval.getStopEventTime() != null ? workInterval.getStopEventTime() : JSONObject.NULL)
                    .put("run_hours_stop_tracker", workInterval != null && workInterval.getRunHoursStopTracker() != null ? workInterval.getRunHoursStopTracker() : JSONObject.NULL)
                    .put("run_hours_stop_employee", workInterval != null && workInterval.getRunHoursStopEmployee() != null ? workInterval.getRunHoursStopEmployee() : JSONObject.NULL)
                    .put("stop_locations", workInterval != null && workInterval.getStopLocation() != null ? createLocationsJsonObject(workInterval.getStopLocation()) : JSONObject.NULL)
                    .put("is_active", workInterval != null ? workInterval.isActive() ? 1 : 0 : JSONObject.NULL)
                    .put("is_deleted", workInterval != null ? workInterval.isDeleted() ? 1 : 0 : JSONObject.NULL)
                    .put("insert_time", workInterval != null && workInterval.getInsertTime() != null ? workInterval.getInsertTime() : JSONObject.NULL)
                    .put("update_time", workInterval != null && workInterval.getUpdateTime() != null ? workInterval.getUpdateTime() : JSONObject.NULL)
                    .put("sync_time", workInterval != null && workInterval.getSyncedTime() != null ? workInterval.getSyncedTime() : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createVehicleWorkIntervalJsonObject", error);
            throw new Exception(error);
        }

        return workIntervalJsonObject;
    }

    /**
     * Create JSON object from locations data (tracker and device location).
     *
     * @param locations Tracker and device location.
     * @return Locations JSON object.
     */
    private JSONObject createLocationsJsonObject(Location locations) throws Exception {

        // Tracker and device locations are independent: either may be null while the other is
        // sent. A null locations argument throws and is rethrown, so callers check for null before
        // calling.
        JSONObject locationsJsonObject = null;
        try {
            locationsJsonObject = new JSONObject()
                    .put("tracker_location", locations.getTrackerLocation() != null ? LocationSyncHelper.createLocationJsonObject(locations.getTrackerLocation()) : JSONObject.NULL)
                    .put("device_location", locations.getDeviceLocation() != null ? LocationSyncHelper.createLocationJsonObject(locations.getDeviceLocation()) : JSONObject.NULL);
        } catch (Exception error) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createLocationsJsonObject", error);
            throw new Exception(error);
        }

        return locationsJsonObject;
    }

    /**
     * Get array of mandatory fields that have to be set in received data.
     *
     * @return Mandatory fields string array.
     */
    public static String[] getReportMandatoryFields() {

        // getSyncMandatoryFields runs first, and its return value is discarded; it is called only
        // for its effect on the static mandatoryFields list, which is not declared in this class.
        // The additions below extend that list, and getMandatoryFields returns the resulting
        // array. Because the list is shared static state, the call order matters, and saveNewData
        // rebuilds it once for each report.
        getSyncMandatoryFields();
        mandatoryFields.add("schedule_from");
        mandatoryFields.add("schedule_to");
        mandatoryFields.add("status_id");
        mandatoryFields.add("task");
        mandatoryFields.add("employee");
        mandatoryFields.add("vehicle");
        mandatoryFields.add("is_signed");

        return getMandatoryFields();
    }
}
