package com.by.mato.rolan.reports.mechanicalReport.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.AttachmentWorkInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReport;
import com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReportBreakInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.VehicleWorkInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.model.helpers.AbstractReportHelper;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.vehicles.model.Attachment;
import com.by.mato.rolan.vehicles.model.Vehicle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the mechanical report table. They build the batch operations that store
 * reports received from sync, record break starts and stops, and run the report queries.
 */
public final class MechanicalReportHelper extends AbstractReportHelper {

    private static final String TAG = MechanicalReportHelper.class.getSimpleName();

    /**
     * Method changeSyncStatus : update sync_status to new value for all data in batch
     *
     * @param newSyncStatus - new value for sync_status
     * @param reports - list of Mechanical Reports
     * @return sync operations
     */
    public static ArrayList<ContentProviderOperation> changeSyncStatus(final SyncStatus newSyncStatus,
                                                                       final ArrayList<MechanicalReportData> reports) {
        // One update per report is built, matched by local id, and nothing is applied here. An
        // empty list gives an empty operation list.
        ArrayList<ContentProviderOperation> syncOperationList = new ArrayList<>();
        for (MechanicalReportData mechanicalReport : reports) {
            ContentProviderOperation.Builder builder =
                    ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT);
            builder.withValue("sync_status", newSyncStatus.getValue());
            builder.withSelection("id=?",
                    new String[]{String.valueOf(mechanicalReport.getId())});
            syncOperationList.add(builder.build());
        }
        return syncOperationList;
    }

    /**
     * Method changeReportStatus : update mechanical report status and change sync_status
     *
     * @param resolver of app
     * @param newReportStatus new report status
     * @param id of report for change status
     * @return number of updated rows
     */
    public static Integer changeReportStatus(final ContentResolver resolver,
                                             final ReportStatus newReportStatus,
                                             final int id) {
        try {
            ContentValues values = new ContentValues();
            values.put("status_id",
                    newReportStatus.getValue());
            // set sync status to DATA_HAS_CHANGED after change status
            values.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
            // Returns the number of rows updated. ERROR means the update threw, which keeps it apart
            // from 0, where no row matched.
            return resolver.update(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT, values,
                    "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "changeReportStatus", ex);
            return ERROR;
        }
    }

    /**
     * Method createBatchOperations : creates operations for insert or update Mechanical Report data to database
     *
     * @param resolver of app
     * @param operations array list
     * @param data json object
     * @param taskWebIds map of task web ids to task screen ids
     * @param taskImportOrders task import orders in batch operations
     * @param packageWebIds map of package web ids to package screen ids
     * @param packageImportOrders package import orders in batch operations
     * @param projectWebIds map of project web ids to project screen ids
     * @param projectImportOrders project import orders in batch operations
     * @param employeeWebIds map of employee web ids to employee screen ids
     * @param employeeImportOrders employee import orders in batch operations
     * @param clockingWebIds map of employee working time interval web ids to screen ids
     * @param startLocationWebIds map of employee working time interval start location web ids to screen ids
     * @param stopLocationWebIds map of employee working time interval stop location web ids to screen ids
     * @param supervisorWebIds map of supervisor web ids to supervisor screen ids
     * @param supervisorImportOrders supervisor import orders in batch operations
     * @param vehicleWebIds map of vehicle web ids to vehicle screen ids
     * @param vehicleImportOrders vehicle import orders in batch operations
     * @param vehicleWorkIntervalIdByReportId map of local mechanical report ids to their vehicle work interval ids
     * @param attachmentWebIds map of attachment web ids to attachment screen ids
     * @param attachmentImportOrders attachment import orders in batch operations
     * @param attachmentClockingWebIds map of attachment working time interval web ids to screen ids
     * @param breakIntervalWebIds map of employee break interval web ids to break interval screen ids
     * @param mechanicalReportWebIds map of mechanical report web ids to mechanical report screen ids
     * @param mechanicalReportImportOrders mechanical report import orders in batch operations
     * @param dateForSyncTime date for set in sync time
     * @throws Exception throws exception to log in
     */
    @SuppressWarnings("checkstyle:ParameterNumber")
    public static void createBatchOperations(final ContentResolver resolver,
                                             final ArrayList<ContentProviderOperation> operations,
                                             final JSONObject data,
                                             final HashMap<Integer, Integer> taskWebIds,
                                             final HashMap<Integer, Integer> taskImportOrders,
                                             final HashMap<Integer, Integer> packageWebIds,
                                             final HashMap<Integer, Integer> packageImportOrders,
                                             final HashMap<Integer, Integer> projectWebIds,
                                             final HashMap<Integer, Integer> projectImportOrders,
                                             final HashMap<Integer, Integer> employeeWebIds,
                                             final HashMap<Integer, Integer> employeeImportOrders,
                                             final HashMap<Integer, Integer> clockingWebIds,
                                             final HashMap<Integer, Integer> startLocationWebIds,
                                             final HashMap<Integer, Integer> stopLocationWebIds,
                                             final HashMap<Integer, Integer> supervisorWebIds,
                                             final HashMap<Integer, Integer> supervisorImportOrders,
                                             final HashMap<Integer, Integer> vehicleWebIds,
                                             final HashMap<Integer, Integer> vehicleImportOrders,
                                             final HashMap<Integer, Integer> vehicleWorkIntervalIdByReportId,
                                             final HashMap<Integer, Integer> attachmentWebIds,
                                             final HashMap<Integer, Integer> attachmentImportOrders,
                                             final HashMap<Integer, Integer> attachmentClockingWebIds,
                                             final HashMap<Integer, Integer> breakIntervalWebIds,
                                             final HashMap<Integer, Integer> mechanicalReportWebIds,
                                             final HashMap<Integer, Integer> mechanicalReportImportOrders,
                                             final String dateForSyncTime) throws Exception {
        try {
            int taskApiId = data.getJSONObject("task").getInt("web_id");
            Integer taskScreenId = taskWebIds.get(taskApiId);
            // One sync batch can carry several reports that share a task. A task already present
            // in taskImportOrders was queued by an earlier report in this batch, so it is not
            // added again. Its insert index in that map is reused as the back reference below.
            if (!taskImportOrders.containsKey(taskApiId)) {
                // operations.size() is passed as the starting index, so the task helper can record
                // where its own inserts will land in this batch.
                operations.addAll(TaskHelper.createBatchOperations(resolver,
                        data.getJSONObject("task"),
                        dateForSyncTime,
                        operations.size(),
                        taskScreenId,
                        taskImportOrders,
                        packageWebIds.get(data.getJSONObject("task")
                                .getJSONObject("package").getInt("web_id")),
                        packageImportOrders,
                        projectWebIds.get(data.getJSONObject("task").getJSONObject("package")
                                .getJSONObject("project").getInt("web_id")),
                        projectImportOrders));
            }
            int employeeApiId = data.getJSONObject("employee").getInt("web_id");
            Integer employeeScreenId = employeeWebIds.get(employeeApiId);
            // An employee is queued at most once per batch. If employeeImportOrders already holds
            // this web id, the existing insert is back-referenced instead.
            if (!employeeImportOrders.containsKey(employeeApiId)) {
                // operations.size() is passed as the import order and the operation is added right
                // after. The recorded order therefore equals the index the operation will occupy.
                operations.add(addOperationsForEmployee(
                        resolver,
                        data.getJSONObject("employee"),
                        operations.size(),
                        employeeScreenId,
                        employeeImportOrders,
                        dateForSyncTime));
            }
            // The supervisor is optional. Both ids stay null when the JSON supervisor is null, and
            // in that case supervisor_id is not set on the report row below.
            Integer supervisorApiId = null;
            Integer supervisorScreenId = null;
            if (!data.isNull("supervisor")) {
                supervisorApiId = data.getJSONObject("supervisor").getInt("web_id");
                supervisorScreenId = supervisorWebIds.get(supervisorApiId);
                // Supervisors are stored as employee rows through the same helper. A separate
                // import-order map keeps them from being queued twice in one batch.
                if (!supervisorImportOrders.containsKey(supervisorApiId)) {
                    operations.add(addOperationsForEmployee(
                            resolver,
                            data.getJSONObject("supervisor"),
                            operations.size(),
                            supervisorScreenId,
                            supervisorImportOrders,
                            dateForSyncTime));
                }
            }
            int vehicleApiId = data.getJSONObject("vehicle").getInt("web_id");
            Integer vehicleScreenId = vehicleWebIds.get(vehicleApiId);
            // The vehicle is queued at most once per batch, keyed by its web id in
            // vehicleImportOrders.
            if (!vehicleImportOrders.containsKey(vehicleApiId)) {
                operations.add(addOperationsForVehicle(
                        resolver,
                        data.getJSONObject("vehicle"),
                        operations.size(),
                        vehicleScreenId,
                        vehicleImportOrders,
                        dateForSyncTime));
            }

            ContentValues contentValues = MechanicalReport.setContentValues(
                    !data.isNull("web_id") ? Integer.valueOf(data.getInt("web_id")) : null,
                    data.getString("schedule_from"),
                    data.getString("schedule_to"),
                    !data.isNull("comment") && !data.getString("comment").isEmpty()
                            ? data.getString("comment") : null,
                    null,
                    ReportStatus.getStatusByValue(data.getInt("status_id")).getValue(), // by status_id to avoid an invalid status
                    data.has("is_signed") && data.getInt("is_signed") != 0,
                    data.getInt("is_active") != 0,
                    data.getInt("is_deleted") != 0,
                    true,
                    SyncStatus.SUCCESSFUL,
                    dateForSyncTime);

            int mechanicalReportApiId = data.getInt("web_id");
            ContentProviderOperation.Builder rowBuilder;
            // A report whose web id is already mapped to a local id is updated in place. Any other
            // report is inserted.
            if (mechanicalReportWebIds.containsKey(mechanicalReportApiId)) {
                // update
                rowBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT);
                rowBuilder.withSelection("id=?",
                        new String[]{String.valueOf(mechanicalReportWebIds.get(mechanicalReportApiId))});
            } else {
                // insert
                mechanicalReportImportOrders.put(mechanicalReportApiId, operations.size());
                rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT);
            }
            rowBuilder.withValues(contentValues);
            // A null screen id means the task row does not exist locally yet. The report then
            // takes task_id from the result of the task insert queued earlier in this batch.
            // Otherwise the existing local id is written directly.
            if (taskScreenId == null) {
                rowBuilder.withValueBackReference("task_id", taskImportOrders.get(taskApiId));
            } else {
                rowBuilder.withValue("task_id", taskScreenId);
            }
            // The employee link follows the same rule as the task: use the local id when one
            // exists, otherwise back-reference the queued insert.
            if (employeeScreenId == null) {
                rowBuilder.withValueBackReference("employee_id",
                        employeeImportOrders.get(employeeApiId));
            } else {
                rowBuilder.withValue("employee_id", employeeScreenId);
            }
            if (!data.isNull("supervisor")) {
                if (supervisorScreenId == null) {
                    rowBuilder.withValueBackReference("supervisor_id",
                            supervisorImportOrders.get(supervisorApiId));
                } else {
                    rowBuilder.withValue("supervisor_id", supervisorScreenId);
                }
            }
            // The vehicle link follows the same rule: use the local id when one exists, otherwise
            // back-reference the queued insert.
            if (vehicleScreenId == null) {
                rowBuilder.withValueBackReference("vehicle_id",
                        vehicleImportOrders.get(vehicleApiId));
            } else {
                rowBuilder.withValue("vehicle_id", vehicleScreenId);
            }

            Integer mechanicalReportScreenId = mechanicalReportWebIds.get(mechanicalReportApiId);
            // This stays 0 unless a new work interval is inserted in this batch.
            int clockingImportOrder = 0;
            Integer clockingWebId = null;
            // The employee's work interval is optional. When it is absent, no work_interval_id is
            // set and no link-back update is queued.
            if (!data.getJSONObject("employee").isNull("work_interval")) {
                // add work interval
                JSONObject clocking = data.getJSONObject("employee")
                        .getJSONObject("work_interval");
                clockingWebId = clocking.getInt("web_id");
                operations.addAll(WorkIntervalHelper.addOperationsForWorkInterval(
                        resolver,
                        clocking,
                        operations.size(),
                        clockingWebIds.get(clockingWebId),
                        mechanicalReportScreenId,
                        startLocationWebIds.get(clockingWebId),
                        stopLocationWebIds.get(clockingWebId),
                        employeeScreenId,
                        employeeApiId,
                        employeeImportOrders,
                        dateForSyncTime));
                // A work interval that already exists locally is linked by its stored id. A new
                // one is linked by back reference to the insert just appended.
                if (clockingWebIds.containsKey(clockingWebId)) {
                    rowBuilder.withValue("work_interval_id", clockingWebIds.get(clockingWebId));
                } else {
                    // This assumes the work interval row is the last operation WorkIntervalHelper
                    // appended. Its index is size minus one. For example, if the batch held 7
                    // operations after that call, the report's work_interval_id back-references
                    // index 6.
                    clockingImportOrder = operations.size() - 1;
                    rowBuilder.withValueBackReference("work_interval_id", clockingImportOrder);
                }
            }

            // The index is read before the add, so it is the report's own position in the batch.
            // Every later operation for this report uses it as a back reference when the report
            // has no local id yet: the clocking link, the vehicle interval, the attachment
            // intervals and the break intervals.
            int mechanicalReportImportOrder = operations.size();
            operations.add(rowBuilder.build());

            // link the employee work interval to the mechanical report
            if (!data.getJSONObject("employee").isNull("work_interval")) {
                ContentProviderOperation.Builder clockingBuilder =
                        ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_WORK_INTERVAL);
                // A report without a local id is only known by its batch index. Both the new
                // report id and the interval id are then taken from earlier results. An existing
                // report gets its id written directly on the known interval row.
                if (mechanicalReportScreenId == null) {
                    // The selection holds the local interval id when one exists. For a new interval,
                    // withSelectionBackReference below replaces argument 0 with the id returned by
                    // the operation at clockingImportOrder, so the update targets the interval row
                    // inserted earlier in this same batch.
                    clockingBuilder.withSelection("id=?",
                            new String[]{String.valueOf(clockingWebIds.get(clockingWebId))});
                    clockingBuilder.withValueBackReference("mechanical_report_id", mechanicalReportImportOrder);
                    if (!clockingWebIds.containsKey(clockingWebId)) {
                        clockingBuilder.withSelectionBackReference(0, clockingImportOrder);
                    }
                } else {
                    clockingBuilder.withValue("mechanical_report_id", mechanicalReportScreenId);
                    clockingBuilder.withSelection("id=?",
                            new String[]{String.valueOf(clockingWebIds.get(clockingWebId))});
                }
                operations.add(clockingBuilder.build());
            }

            // add work interval for vehicle for update mechanical report id for this work interval
            if (!data.getJSONObject("vehicle").isNull("work_interval")) {
                JSONObject clocking = data.getJSONObject("vehicle")
                        .getJSONObject("work_interval");
                // The vehicle work interval is appended after the report, so its back reference to
                // mechanicalReportImportOrder points backwards as back references must.
                operations.add(addOperationsForVehicleWorkInterval(
                        resolver,
                        clocking,
                        mechanicalReportScreenId,
                        mechanicalReportImportOrder,
                        vehicleWorkIntervalIdByReportId));
            }
            // add attachment work interval for update mechanical report id and clocking id for this attachment
            if (data.has("attachments") && !data.isNull("attachments")) {
                JSONArray attachments = data.getJSONArray("attachments");
                for (int i = 0; i < attachments.length(); i++) {
                    JSONObject attachment = attachments.getJSONObject(i);
                    int attachmentApiId = attachment.getInt("web_id");
                    // The local id is captured before the attachment operation is queued. A null
                    // here makes the interval back-reference the attachment operation instead of
                    // using a stored id.
                    Integer attachmentId = attachmentWebIds.get(attachmentApiId);
                    // The attachment operation takes this index. Its interval is appended right
                    // after and back-references it when the attachment is new.
                    int attachmentImportOrder = operations.size();
                    operations.add(addOperationsForAttachment(
                            resolver,
                            attachment,
                            attachmentImportOrder,
                            attachmentWebIds.get(attachmentApiId),
                            attachmentImportOrders,
                            dateForSyncTime));
                    // attachment interval
                    JSONObject attachmentIntervalData = attachment.getJSONObject("work_interval");
                    // Every attachment must carry a non-null work_interval. getJSONObject throws
                    // otherwise, and the whole report import fails.
                    int attachmentIntervalApiId = attachmentIntervalData.getInt("web_id");
                    operations.add(addOperationsForAttachmentInterval(
                            resolver,
                            attachmentIntervalData,
                            attachmentId,
                            attachmentImportOrder,
                            mechanicalReportScreenId,
                            mechanicalReportImportOrder,
                            attachmentClockingWebIds.get(attachmentIntervalApiId),
                            dateForSyncTime));
                }
            }

            // add break intervals for update mechanical report id
            if (!data.isNull("break_intervals")) {
                JSONArray breakIntervals = data.getJSONArray("break_intervals");
                if (breakIntervals.length() > 0)  {
                    for (int i = 0; i < breakIntervals.length(); i++) {
                        operations.add(addOperationsForBreakInterval(
                                resolver,
                                breakIntervals.getJSONObject(i),
                                mechanicalReportScreenId,
                                mechanicalReportImportOrder,
                                breakIntervalWebIds.get(breakIntervals.getJSONObject(i).getInt("web_id"))));
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and rethrown wrapped. The caller can then drop the whole batch
            // instead of applying a partial report. Nested helpers also log before rethrowing, so
            // one failure may show up more than once in the error log.
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Method addOperationsForEmployee : creates operations for insert or update employee data in database
     *
     * @param resolver of app
     * @param employee object
     * @param importOrder import order in batch operations
     * @param screenId id in database
     * @param employeeImportOrders map of employees orders
     * @param dateForSyncTime date for set in sync time
     * @return content provider operation for add data to employee
     * @throws Exception throws exception to log in
     */
    private static ContentProviderOperation addOperationsForEmployee(final ContentResolver resolver,
                                                                     final JSONObject employee,
                                                                     final int importOrder,
                                                                     final Integer screenId,
                                                                     final HashMap<Integer, Integer> employeeImportOrders,
                                                                     final String dateForSyncTime) throws Exception {
        try {
            ContentValues values = new ContentValues();
            values.put("web_id", employee.getInt("web_id"));
            values.put("first_name",
                    employee.getString("first_name"));
            values.put("last_name",
                    employee.getString("last_name"));
            values.put("email",
                    employee.getString("email_address"));
            values.put("phone_number",
                    employee.getString("phone_number"));
            values.put("is_active",
                    employee.getInt("is_active"));
            values.put("is_deleted",
                    employee.getInt("is_deleted"));
            // Rows coming from the server are marked as synced so they are not sent back in the
            // next upload.
            values.put("is_synced", 1);
            values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            values.put("sync_time", dateForSyncTime);
            // Only an insert records its import order, since only inserted rows need to be
            // back-referenced by later operations in the batch.
            if (screenId == null) {
                employeeImportOrders.put(employee.getInt("web_id"), importOrder);
                /*
                 * Insert -> clock by supervisor is false (0)
                 */
                return ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_EMPLOYEE)
                        .withValue("clock_by_supervisor", 0)
                        .withValues(values)
                        .build();
            } else { // update
                return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_EMPLOYEE)
                        .withValues(values)
                        .withSelection("id=?",
                                new String[]{String.valueOf(screenId)})
                        .build();
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(
                    resolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "addOperationsForInsertOrUpdateEmployee",
                    e);
            throw new Exception(e);
        }
    }

    /**
     * Method addOperationsForVehicle : creates operations for insert or update vehicle data in database
     *
     * @param resolver of app
     * @param vehicle object
     * @param importOrder import order in batch operations
     * @param screenId id in database
     * @param vehicleImportOrders import orders for vehicles
     * @param dateForSyncTime date for set in sync time
     * @return content provider operation for add data to vehicle
     * @throws Exception throws exception to log in
     */
    private static ContentProviderOperation addOperationsForVehicle(final ContentResolver resolver,
                                                                    final JSONObject vehicle,
                                                                    final int importOrder,
                                                                    final Integer screenId,
                                                                    final HashMap<Integer, Integer> vehicleImportOrders,
                                                                    final String dateForSyncTime) throws Exception {
        try {
            ContentValues values = Vehicle.setContentValues(vehicle.getInt("web_id"),
                    vehicle.getString("vehicle_name"),
                    vehicle.getString("registration_number"),
                    vehicle.isNull("inventory_number") ? null : vehicle.getString("inventory_number"),
                    vehicle.isNull("odometer_status") ? null : vehicle.getDouble("odometer_status"),
                    vehicle.isNull("run_hours_status") ? null : vehicle.getDouble("run_hours_status"),
                    vehicle.getInt("is_active") != 0,
                    vehicle.getInt("is_deleted") != 0,
                    true,
                    SyncStatus.SUCCESSFUL,
                    dateForSyncTime);
            // Only a new vehicle records its batch index for later back references.
            if (screenId == null) {
                vehicleImportOrders.put(vehicle.getInt("web_id"), importOrder);
                return ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_VEHICLE)
                        .withValues(values)
                        .build();
            } else { // update
                return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_VEHICLE)
                        .withValues(values)
                        .withSelection("id=?",
                                new String[]{String.valueOf(screenId)})
                        .build();
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(
                    resolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "addOperationsForVehicle",
                    e);
            throw new Exception(e);
        }
    }

    /**
     * Method addOperationsForVehicleWorkInterval : creates operations for insert or update vehicle work interval
     *
     * @param resolver of app
     * @param workInterval object
     * @param mechanicalReportId screen id of report, null if report not exists yet
     * @param mechanicalReportImportOrder import order of mechanical report (import order if report not exists yet)
     * @param vehicleWorkIntervalIdByReportId - map of local mechanical report ids to their vehicle work interval ids
     * @return content provider operation for add update vehicle  work interval data
     * @throws Exception throws exception to log in
     */
    private static ContentProviderOperation addOperationsForVehicleWorkInterval(final ContentResolver resolver,
                                                                                final JSONObject workInterval,
                                                                                final Integer mechanicalReportId,
                                                                                final int mechanicalReportImportOrder,
                                                                                final HashMap<Integer, Integer> vehicleWorkIntervalIdByReportId) throws Exception {
        try {
            ContentValues values = VehicleWorkInterval.setContentValues(
                    workInterval.getString("start_event_time"),
                    workInterval.isNull("run_hours_start_tracker") ?
                            null : workInterval.getString("run_hours_start_tracker"),
                    workInterval.isNull("run_hours_start_employee") ?
                            null : workInterval.getString("run_hours_start_employee"),
                    null,
                    null,
                    workInterval.isNull("stop_event_time") ?
                            null : workInterval.getString("stop_event_time"),
                    workInterval.isNull("run_hours_stop_tracker") ?
                            null : workInterval.getString("run_hours_stop_tracker"),
                    workInterval.isNull("run_hours_stop_employee") ?
                            null : workInterval.getString("run_hours_stop_employee"),
                    null,
                    null,
                    mechanicalReportId,
                    workInterval.getInt("is_active") != 0,
                    workInterval.getInt("is_deleted") != 0);
            ContentProviderOperation.Builder rowBuilder;
            // With no local report, the interval is inserted and takes mechanical_report_id from
            // the report's operation in this batch.
            if (mechanicalReportId == null) {
                rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL);
                rowBuilder.withValueBackReference("mechanical_report_id", mechanicalReportImportOrder);
            } else if (vehicleWorkIntervalIdByReportId != null && vehicleWorkIntervalIdByReportId.containsKey(mechanicalReportId)) { // update
                rowBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL);
                rowBuilder.withSelection("id=?",
                        new String[]{String.valueOf(vehicleWorkIntervalIdByReportId.get(mechanicalReportId))});
            } else {
                // Here the report already exists locally. The insert relies on the report id
                // already placed in the content values.
                rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL);
            }
            rowBuilder.withValues(values);
            return rowBuilder.build();
        } catch (Exception e) {
            ErrorLogHelper.reportError(
                    resolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "addOperationsForVehicle",
                    e);
            throw new Exception(e);
        }
    }

    /**
     * method addOperationsForAttachment : add new attachment or update existing attachment
     *
     * @param resolver of app
     * @param attachment object
     * @param importOrder of attachment
     * @param screenId id of attachment
     * @param attachmentImportOrders attachment import orders
     * @param dateForSyncTime date for set in sync time
     * @return insert or update operation
     * @throws Exception throws exception to log in
     */
    private static ContentProviderOperation addOperationsForAttachment(final ContentResolver resolver,
                                                                       final JSONObject attachment,
                                                                       final int importOrder,
                                                                       final Integer screenId,
                                                                       final HashMap<Integer, Integer> attachmentImportOrders,
                                                                       final String dateForSyncTime) throws Exception {
        try {
            ContentValues values = Attachment.setContentValues(
                    attachment.getInt("web_id"),
                    attachment.getString("name"),
                    attachment.getString("inventory_number"),
                    attachment.getInt("strm"),
                    attachment.getInt("is_active") != 0,
                    attachment.getInt("is_deleted") != 0,
                    true,
                    SyncStatus.SUCCESSFUL,
                    dateForSyncTime);
            // Only a new attachment records its import order.
            if (screenId == null) {
                attachmentImportOrders.put(attachment.getInt("web_id"), importOrder);

                return ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTACHMENT)
                        .withValues(values)
                        .build();
            } else { // update attachment
                return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTACHMENT)
                        .withValues(values)
                        .withSelection("id=?",
                                new String[]{String.valueOf(screenId)})
                        .build();
            }
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "addOperationsForAttachment", ex);
            throw new Exception(ex);
        }
    }

    /**
     * method addOperationsForAttachmentInterval : add new attachment interval or update existing attachment interval
     *
     * @param resolver of app
     * @param attachmentInterval object
     * @param attachmentId id of attachment
     * @param importOrder of attachment
     * @param mechanicalReportId id of report
     * @param reportImportOrder import order of mechanical report
     * @param screenId of attachment interval
     * @param dateForSyncTime date for set in sync time
     * @return insert or update operation
     * @throws Exception throws exception to log in
     */
    private static ContentProviderOperation addOperationsForAttachmentInterval(final ContentResolver resolver,
                                                                               final JSONObject attachmentInterval,
                                                                               final Integer attachmentId,
                                                                               final int importOrder,
                                                                               final Integer mechanicalReportId,
                                                                               final int reportImportOrder,
                                                                               final Integer screenId,
                                                                               final String dateForSyncTime) throws Exception {
        try {
            ContentValues values = AttachmentWorkInterval.setContentValues(
                    attachmentInterval.getInt("web_id"),
                    attachmentInterval.getInt("status_id"),
                    attachmentInterval.getString("start_event_time"),
                    attachmentInterval.getString("start_time"),
                    attachmentInterval.getInt("start_employee_id"),
                    attachmentInterval.getInt("start_device_id"),
                    attachmentInterval.getString("start_application_id"),
                    null,
                    attachmentInterval.isNull("stop_event_time") ?
                            null : attachmentInterval.getString("stop_event_time"),
                    attachmentInterval.isNull("stop_time") ?
                            null : attachmentInterval.getString("stop_time"),
                    attachmentInterval.isNull("stop_employee_id") ?
                            null : attachmentInterval.getInt("stop_employee_id"),
                    attachmentInterval.isNull("stop_device_id") ?
                            null : attachmentInterval.getInt("stop_device_id"),
                    attachmentInterval.isNull("stop_application_id") ?
                            null : attachmentInterval.getString("stop_application_id"),
                    null,
                    null,
                    null,
                    attachmentInterval.getInt("is_active") != 0,
                    attachmentInterval.getInt("is_deleted") != 0,
                    dateForSyncTime);
            ContentProviderOperation.Builder rowBuilder;
            // add new attachment interval
            if (screenId == null) {
                rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL);
            } else { // update attachment interval
                rowBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTACHMENT_WORK_INTERVAL);
                rowBuilder.withSelection("id=?",
                        new String[]{String.valueOf(screenId)});
            }
            rowBuilder.withValues(values);
            // A null attachment id means the attachment was queued as an insert in this batch at
            // importOrder. The interval links to that result.
            if (attachmentId == null) {
                rowBuilder.withValueBackReference("attachment_id", importOrder);
            } else {
                rowBuilder.withValue("attachment_id", attachmentId);
            }
            // A null report id means the report is inserted in this same batch, so its id is taken
            // from reportImportOrder.
            if (mechanicalReportId == null) {
                rowBuilder.withValueBackReference("mechanical_report_id", reportImportOrder);
            } else {
                rowBuilder.withValue("mechanical_report_id", mechanicalReportId);
            }
            return rowBuilder.build();
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "addOperationsForAttachmentInterval", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Method addOperationsForBreakInterval : creates operation for insert or update break interval
     *
     * @param resolver of app
     * @param breakInterval object
     * @param mechanicalReportId id of report
     * @param mechanicalReportImportOrder of report
     * @param screenId of break interval
     * @return content provider operation for insert or update break interval
     * @throws Exception throws exception to log in
     */
    private static ContentProviderOperation addOperationsForBreakInterval(final ContentResolver resolver,
                                                                          final JSONObject breakInterval,
                                                                          final Integer mechanicalReportId,
                                                                          final int mechanicalReportImportOrder,
                                                                          final Integer screenId) throws Exception {
        try {
            ContentValues values = MechanicalReportBreakInterval.setContentValues(
                    breakInterval.getInt("web_id"),
                    breakInterval.getInt("status_id"),
                    breakInterval.getString("start_event_time"),
                    breakInterval.getString("start_time"),
                    null,
                    null,
                    null,
                    null,
                    null,
                    breakInterval.isNull("stop_event_time") ?
                            null : breakInterval.getString("stop_event_time"),
                    breakInterval.isNull("stop_time") ?
                            null : breakInterval.getString("stop_time"),
                    null,
                    null,
                    null,
                    null,
                    null,
                    MechanicalReportBreakCodeHelper.getReportBreakIdByWebId(resolver, breakInterval.getInt("break_id")),
                    null,
                    breakInterval.getInt("is_active") != 0,
                    breakInterval.getInt("is_deleted") != 0,
                    null);
            ContentProviderOperation.Builder rowBuilder;
            // A null screen id means this break interval is not stored locally, so it is inserted.
            if (screenId == null) {
                rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL);
            } else { // update break interval
                rowBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL);
                rowBuilder.withSelection("id=?",
                        new String[]{String.valueOf(screenId)});
            }
            rowBuilder.withValues(values);
            // A null report id means the report is inserted in this same batch, so its id comes
            // from the report's operation result.
            if (mechanicalReportId == null) {
                rowBuilder.withValueBackReference("mechanical_report_id",
                        mechanicalReportImportOrder);
            } else {
                rowBuilder.withValue("mechanical_report_id", mechanicalReportId);
            }
            return rowBuilder.build();
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "addOperationsForBreakInterval", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Method addOperationsForDuplicateReport : creates operations for duplicate report to database
     *
     * @param resolver of app
     * @param mechanicalReport object for duplicate
     * @return duplicated MechanicalReport, or an empty report data on error
     */
    public static MechanicalReportData addOperationsForDuplicateReport(final ContentResolver resolver,
                                                    final MechanicalReportData mechanicalReport) {
        // The copy keeps only the report's links and resets everything else. Both schedule bounds
        // take the current moment and the status becomes NEW. It is marked as not synced so it
        // will be uploaded. Comment, intervals and attachments are not carried over.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContentValues values = new ContentValues();
            values.put("schedule_from",
                    DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis())));
            values.put("schedule_to",
                    DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis())));
            values.put("status_id", ReportStatus.NEW.getValue());
            // Task, employee and vehicle must be present on the source report; a missing one
            // throws and ends in the catch. The supervisor alone may be null.
            values.put("task_id", mechanicalReport.getTask().getId());
            values.put("employee_id", mechanicalReport.getEmployee().getId());
            values.put("supervisor_id", mechanicalReport.getSupervisor() != null ?
                    Integer.valueOf(mechanicalReport.getSupervisor().getId()) : null);
            values.put("vehicle_id", mechanicalReport.getVehicle().getId());
            values.put("is_signed", false);
            values.put("is_active", true);
            values.put("is_deleted", false);
            values.put("is_synced", Synced.NOT_SYNCED.getValue());
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            ContentProviderOperation.Builder rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT);
            rowBuilder.withValues(values);
            operations.add(rowBuilder.build());
            ContentProviderResult[] result = resolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
            // The batch holds exactly one insert, so result 0 is that insert. Its URI ends in the
            // new row id, which is parsed and used to reload the full report.
            Uri mechanicalReportUri = result[0].uri;
            return getMechanicalReportById(resolver,
                    Integer.parseInt(String.valueOf(mechanicalReportUri.getLastPathSegment())));
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "addOperationsForDuplicateReport", e);
            // On failure an empty report object is returned instead of null.
            return new MechanicalReportData();
        }
    }

    /**
     * method startBreakInterval : call to database for start new break interval
     *
     * @param resolver of app
     * @param startEventTime time of start event
     * @param startTime update time
     * @param startDeviceLocation location of device
     * @param startTrackerLocation location of tracker (if there is connection with tracker)
     * @param breakId id of break
     * @param mechanicalReportId id of mechanical report
     * @return result
     */
    public static boolean startBreakInterval(final ContentResolver resolver,
                                             final Date startEventTime,
                                             final Date startTime,
                                             final Location startDeviceLocation,
                                             final Location startTrackerLocation,
                                             final int breakId,
                                             final int mechanicalReportId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            // nextOpIndex counts the operations queued so far, so each location insert learns its own batch
            // index. With both locations present the device gets 0 and the tracker gets 1. With
            // only the tracker present, the tracker gets 0.
            int nextOpIndex = 0; // import order
            // The zero defaults are never used as back references: the branches below only
            // reference a location that was actually inserted.
            int startDeviceLocationOpIndex = 0;
            int startTrackerLocationOpIndex = 0;
            // location insert
            if (startDeviceLocation != null) {
                ContentValues locationContentValuesDevice = getContentValuesForLocation(startDeviceLocation);
                operations.add(ContentProviderOperation
                        .newInsert(StandardContentProvider.CONTENT_URI_LOCATION)
                        .withValues(locationContentValuesDevice)
                        .build());
                startDeviceLocationOpIndex = nextOpIndex++;
            }
            // tracker location
            if (startTrackerLocation != null) {
                ContentValues locationContentValuesTracker = getContentValuesForLocation(startTrackerLocation);
                operations.add(ContentProviderOperation
                        .newInsert(StandardContentProvider.CONTENT_URI_LOCATION)
                        .withValues(locationContentValuesTracker)
                        .build());
                startTrackerLocationOpIndex = nextOpIndex++;
            }
            ContentValues contentValues = MechanicalReportBreakInterval.setContentValuesForStartInterval(
                    startEventTime,
                    startTime,
                    UserSingleton.getId(),
                    ApplicationSingleton.getInstanceId(),
                    null,
                    null,
                    breakId,
                    mechanicalReportId);
            ContentProviderOperation.Builder rowBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL);
            rowBuilder.withValues(contentValues);
            // location back references
            if (startDeviceLocation != null && startTrackerLocation != null) {
                rowBuilder.withValueBackReference("start_device_location_id",
                        startDeviceLocationOpIndex);
                rowBuilder.withValueBackReference("start_tracker_location_id",
                        startTrackerLocationOpIndex);
            } else if (startDeviceLocation != null) {
                rowBuilder.withValueBackReference("start_device_location_id",
                        startDeviceLocationOpIndex);
            } else if (startTrackerLocation != null) {
                rowBuilder.withValueBackReference("start_tracker_location_id",
                        startTrackerLocationOpIndex);
            }
            operations.add(rowBuilder.build());
            // Starting a break changes the report's data, so the report is flagged
            // DATA_HAS_CHANGED to be uploaded again.
            operations.add(ContentProviderOperation
                    .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                    .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                    .withSelection("id=?",
                            new String[]{String.valueOf(mechanicalReportId)})
                    .build());
            ContentProviderResult[] result = resolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
            // applyBatch returns one result per operation and this batch is never empty. A true
            // result therefore means applyBatch returned without throwing.
            return result.length != 0;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "startBreakInterval", ex);
            return false;
        }
    }

    /**
     * method updateStartBreakIntervalTime : update start time for break interval
     *
     * @param resolver of app
     * @param startTime date of start item
     * @param breakIntervalId id of break interval
     * @param mechanicalReportId of mechanical report
     * @return result
     */
    public static boolean updateStartBreakIntervalTime(final ContentResolver resolver,
                                                       final Date startTime,
                                                       final int breakIntervalId,
                                                       final int mechanicalReportId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL);
            builder.withValue("start_time", DateTools.formatDateForSaveOldFormat(startTime));
            builder.withSelection("id=?",
                    new String[]{String.valueOf(breakIntervalId)});
            operations.add(builder.build());

            // Changing a break's start also flags the owning report as DATA_HAS_CHANGED, so the
            // next sync picks it up.
            operations.add(ContentProviderOperation
                    .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                    .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                    .withSelection("id=?",
                            new String[]{String.valueOf(mechanicalReportId)})
                    .build());

            ContentProviderResult[] result = resolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
            return result.length != 0;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "updateStartBreakIntervalTime", ex);
            return false;
        }
    }

    /**
     * call to database for stop break interval
     *
     * @param resolver of app
     * @param stopEventTime event time for stop
     * @param stopTime update time for stop
     * @param stopDeviceLocation device location for stop
     * @param stopTrackerLocation tracker location for stop tracker
     * @param breakIntervalId id of break interval
     * @param mechanicalReportId id of report
     * @return result
     */
    public static boolean stopBreakInterval(final ContentResolver resolver,
                                            final Date stopEventTime,
                                            final Date stopTime,
                                            final Location stopDeviceLocation,
                                            final Location stopTrackerLocation,
                                            final int breakIntervalId,
                                            final int mechanicalReportId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            // This uses the same index counting as starting a break. Locations are inserted first,
            // so the break update can back-reference 0 or 1.
            int nextOpIndex = 0;
            int stopDeviceLocationOpIndex = 0;
            int stopTrackerLocationOpIndex = 0;
            // location insert
            if (stopDeviceLocation != null) {
                ContentValues locationContentValuesDevice = getContentValuesForLocation(stopDeviceLocation);
                operations.add(ContentProviderOperation
                        .newInsert(StandardContentProvider.CONTENT_URI_LOCATION)
                        .withValues(locationContentValuesDevice)
                        .build());
                stopDeviceLocationOpIndex = nextOpIndex++;
            }
            // tracker location
            if (stopTrackerLocation != null) {
                ContentValues locationContentValuesTracker = getContentValuesForLocation(stopTrackerLocation);
                operations.add(ContentProviderOperation
                        .newInsert(StandardContentProvider.CONTENT_URI_LOCATION)
                        .withValues(locationContentValuesTracker)
                        .build());
                stopTrackerLocationOpIndex = nextOpIndex++;
            }
            ContentValues contentValues = MechanicalReportBreakInterval.setContentValuesForStopInterval(
                    stopEventTime,
                    stopTime,
                    UserSingleton.getId(),
                    ApplicationSingleton.getInstanceId(),
                    null,
                    null);
            // Unlike starting a break, this updates the existing break row selected by
            // breakIntervalId. The stop fields and any new location ids are written onto it.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL);
            builder.withValues(contentValues);
            if (stopDeviceLocation != null && stopTrackerLocation != null) {
                builder.withValueBackReference("stop_device_location_id",
                        stopDeviceLocationOpIndex);
                builder.withValueBackReference("stop_tracker_location_id",
                        stopTrackerLocationOpIndex);
            } else if (stopDeviceLocation != null) {
                builder.withValueBackReference("stop_device_location_id",
                        stopDeviceLocationOpIndex);
            } else if (stopTrackerLocation != null) {
                builder.withValueBackReference("stop_tracker_location_id",
                        stopTrackerLocationOpIndex);
            }
            builder.withSelection("id=?", new String[]{String.valueOf(breakIntervalId)});
            operations.add(builder.build());

            // Stopping a break flags the owning report as DATA_HAS_CHANGED.
            operations.add(ContentProviderOperation
                    .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                    .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                    .withSelection("id=?",
                            new String[]{String.valueOf(mechanicalReportId)})
                    .build());

            ContentProviderResult[] result = resolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
            return result.length != 0;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "stopBreakInterval", ex);
            return false;
        }
    }

    /**
     * method getContentValuesForLocation : create location content value for insert to database
     *
     * @param location object for add values
     * @return content values with new location
     * @throws Exception throws exception to log in
     */
    private static ContentValues getContentValuesForLocation(final Location location) throws Exception {
        try {
            // Location.getTime() is in milliseconds since the epoch, which is what the Date
            // constructor expects. The provider name is stored with the fix.
            return com.by.mato.rolan.locationModule.model.Location.setContentValues(location.getLatitude(),
                    location.getLongitude(),
                    location.getAccuracy(),
                    location.getAltitude(),
                    location.getBearing(),
                    location.getSpeed(),
                    DateTools.formatDateForSave(new Date(location.getTime())),
                    location.getProvider());
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    /**
     * Method updateComment : shorthand method which updateRowById this report
     *
     * @param resolver of application
     * @param comment text to update
     * @param id of report
     * @return true if the process ended successfully, otherwise false
     */
    public static boolean updateComment(final ContentResolver resolver, final String comment, final int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("comment", comment);
        int updatedRows = updateRowById(
                resolver,
                StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                ErrorGroup.HELPERS,
                contentValues,
                id);
        // updateRowById reports an error as ERROR. Both ERROR and NOT_SUCCESS (0 rows updated) count as failure.
        return updatedRows != ERROR && updatedRows != NOT_SUCCESS;
    }

    /**
     * Method getMechanicalReportById : query to db for a particular id
     *
     * @param resolver of app
     * @param mechanicalReportId of id
     * @return mechanical report object
     */
    public static MechanicalReportData getMechanicalReportById(final ContentResolver resolver, final int mechanicalReportId) {
        String[] projection = com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReport.getProjection();
        return getMechanicalReportByValue(resolver,
                projection,
                new String[]{"id"},
                new String[]{String.valueOf(mechanicalReportId)});
    }

    /**
     * Method getMechanicalReportStatusById : get status from database
     *
     * @param resolver of app
     * @param mechanicalReportId of report
     * @return report status
     */
    public static ReportStatus getMechanicalReportStatusById(final ContentResolver resolver, final int mechanicalReportId) {
        try {
            String[] projection = {"status_id"};
            String selection = "id=?";
            String[] selectionArgs = {String.valueOf(mechanicalReportId)};
            Cursor cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT, projection, selection, selectionArgs, null);
            // Only the first matching row is read. Null is returned when no row matches or the
            // query fails.
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    // A stored status_id is mapped back through ReportStatus, so an unknown value
                    // follows whatever getStatusByValue returns for it.
                    return ReportStatus.getStatusByValue(cursor.getInt(cursor.getColumnIndex("status_id")));
                } finally {
                    cursor.close();
                }
            }
            closeCursor(cursor);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getMechanicalReportStatusById", ex);
        }
        return null;
    }

    /**
     * Method getMechanicalReportsByEmployeeId : retrieve row(s) from the MechanicalReport table for the employee id
     *
     * @param resolver of app
     * @param employeeId of employee
     * @return array list of report for employee
     */
    public static ArrayList<MechanicalReportData> getMechanicalReportsByEmployeeId(final ContentResolver resolver, final int employeeId) {
        try {
            String[] projection = {
                    "id",
                    "schedule_from",
                    "comment",
                    "status_id",
                    "task_id",
                    "employee_id",
                    "vehicle_id"};
            // Only closed reports are returned: finished, accepted, refused or signed, and also
            // active and not deleted. Unlike the employee id, the status values are written into
            // the SQL and not bound as arguments.
            String selection = "employee_id=? AND status_id IN ('" + ReportStatus.FINISHED.getValue() + "', '"
                    + ReportStatus.ACCEPTED.getValue() + "', '" + ReportStatus.REFUSED.getValue() + "', '"
                    + ReportStatus.SIGNED.getValue() + "') AND is_active=1 AND is_deleted=0";
            String[] selectionArgs = {String.valueOf(employeeId)};
            // The LIMIT is appended to the sort order because ContentResolver.query has no
            // separate limit argument. It only takes effect because the provider places the order
            // text at the end of the SQL.
            String orderBy = "schedule_to DESC LIMIT 150";

            return getMechanicalReports(resolver, projection, selection, selectionArgs, orderBy, false);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "getMechanicalReportsByEmployeeId", ex);
            return new ArrayList<>();
        }
    }

    /**
     * Method getMechanicalReportsForAcceptByTaskIdListAndStatus : retrieve row(s) from the MechanicalReport table for
     * internal accept data
     *
     * @param resolver of app
     * @param taskIdList list of tasks id
     * @param statusIdList list of allowed report statuses
     * @return array list of reports for accept
     */
    public static ArrayList<MechanicalReportData> getMechanicalReportsForAcceptByTaskIdListAndStatus(final ContentResolver resolver,
                                                                                                     final Integer[] taskIdList,
                                                                                                     final Integer[] statusIdList) {
        try {
            String[] projection = {
                    "id",
                    "web_id",
                    "comment",
                    "status_id",
                    "vehicle_id"};
            StringBuilder builder = new StringBuilder();
            // A null or empty task list drops the task filter, so reports of every task match.
            if (taskIdList != null && taskIdList.length > 0) {
                builder.append("task_id")
                        .append(" IN ")
                        .append(convertArrayToString(taskIdList))
                        .append(" AND ");
            }
            builder.append("status_id")
                    .append(" IN ");
            // An empty status list falls back to the four closed statuses. A null list throws and
            // ends in the catch with an empty result.
            if (statusIdList.length == 0) { // default statuses
                builder.append(convertArrayToString(new Integer[]{
                        ReportStatus.FINISHED.getValue(),
                        ReportStatus.ACCEPTED.getValue(),
                        ReportStatus.REFUSED.getValue(),
                        ReportStatus.SIGNED.getValue()}));
            } else {
                builder.append(convertArrayToString(statusIdList));
            }
            builder.append(" AND is_active=1 AND is_deleted=0");
            String selection = builder.toString();

            String orderBy = "schedule_to DESC";
            return getMechanicalReports(resolver, projection, selection, null, orderBy, false);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "getMechanicalReportsForAcceptByTaskIdList", ex);
            return new ArrayList<>();
        }
    }

    /**
     * Method getMechanicalReportsByDate : queries the database for a reports for the employee on date
     *
     * @param resolver of app
     * @param date for search reports on this date
     * @return array of mechanical reports
     */
    public static ArrayList<MechanicalReportData> getMechanicalReportsByDate(final ContentResolver resolver, final Date date) {
        try {
            // A null date means today.
            Date searchDate = date == null ?
                    new Date(System.currentTimeMillis()) : date;
            // The bounds cover the whole calendar day of the search date. Day D gives "D 00:00:00"
            // through "D 23:59:59". BETWEEN compares these as text, so this only works while
            // schedule_from is stored in the same "yyyy-MM-dd HH:mm:ss" layout.
            String dateFrom = DateTools.formatDate("yyyy-MM-dd", searchDate) + " 00:00:00";
            String dateTo = DateTools.formatDate("yyyy-MM-dd", searchDate) + " 23:59:59";

            String[] projection = {
                    "id",
                    "schedule_from",
                    "schedule_to",
                    "comment",
                    "status_id",
                    "task_id",
                    "employee_id",
                    "vehicle_id"};
            // An in-progress report is listed whatever its date. All other reports must have
            // schedule_from inside the chosen day. The bound parameters follow the order of the
            // placeholders: employee, day start, day end.
            String selection = "employee_id=? AND (schedule_from BETWEEN ? AND ? OR status_id="
                    + ReportStatus.IN_PROGRESS.getValue() + ") AND is_active=1 AND is_deleted=0";
            String[] selectionArgs = {String.valueOf(UserSingleton.getId()), dateFrom, dateTo};
            // Each CASE yields the schedule only for rows of one status and NULL for all others.
            // SQLite sorts NULL last in a DESC key. The result is in-progress reports first, then
            // new, finished, accepted and refused, each newest first. Rows of any other status
            // fall to the end in no defined order.
            String orderBy = "CASE WHEN status_id=" + ReportStatus.IN_PROGRESS.getValue()
                    + " THEN schedule_from END DESC, "
                    + "CASE WHEN status_id=" + ReportStatus.NEW.getValue()
                    + " THEN schedule_from END DESC, "
                    + "CASE WHEN status_id=" + ReportStatus.FINISHED.getValue()
                    + " THEN schedule_from END DESC, "
                    + "CASE WHEN status_id=" + ReportStatus.ACCEPTED.getValue()
                    + " THEN schedule_from END DESC, "
                    + "CASE WHEN status_id=" + ReportStatus.REFUSED.getValue()
                    + " THEN schedule_from END DESC";
            return getMechanicalReports(resolver, projection, selection, selectionArgs, orderBy, true);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "getMechanicalReportsByDate", ex);
            return new ArrayList<>();
        }
    }

    /**
     * Method getMechanicalReports : retrieve row(s) from the MechanicalReport table and
     * return list data
     *
     * @param resolver of app
     * @param projection of columns
     * @param selection for query
     * @param selectionArgs for query
     * @param orderBy sort order
     * @param isComplete if complete set true otherwise false
     * @return array list of mechanical reports
     */
    public static ArrayList<MechanicalReportData> getMechanicalReports(final ContentResolver resolver,
                                                                       final String[] projection,
                                                                       final String selection,
                                                                       final String[] selectionArgs,
                                                                       final String orderBy,
                                                                       final boolean isComplete) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    projection, selection, selectionArgs, orderBy);
            return getMechanicalReports(resolver, projection, cursor, isComplete);
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG,
                    "getMechanicalReports", e);
        } finally {
            closeCursor(cursor);
        }
        return new ArrayList<>();
    }

    /**
     * method openMechanicalReportExist : check if opened mechanical report exists
     *
     * @param resolver of app
     * @return true if exist otherwise false
     */
    public static boolean openMechanicalReportExist(final ContentResolver resolver) {
        // The three columns are matched, in order, against the three values: reports in progress
        // for the current user that are not deleted.
        try {
            Cursor cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    new String[]{"id"},
                    getAndSelection(new String[]{"status_id", "employee_id",
                            "is_deleted"}),
                    new String[]{String.valueOf(ReportStatus.IN_PROGRESS.getValue()),
                            String.valueOf(UserSingleton.getId()), String.valueOf(0)},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            closeCursor(cursor);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "openMechanicalReportExist", ex);
        }
        return false;
    }

    /**
     * Method getMechanicalReportIdsByWebId : retrieve mechanical report ids from the MechanicalReport table for the web ids
     *
     * @param resolver of app
     * @param webIds list of web ids
     * @return array list of mechanical report ids
     */
    public static ArrayList<Integer> getMechanicalReportIdsByWebId(final ContentResolver resolver,
                                                                   final ArrayList<Integer> webIds) {
        // Each web id is paired with a "web_id" attribute at the same position. An empty list
        // passes empty arrays.
        String[] attributes = new String[webIds.size()];
        String[] values = new String[webIds.size()];
        for (int i = 0; i < webIds.size(); i++) {
            attributes[i] = "web_id";
            values[i] = String.valueOf(webIds.get(i));
        }
        return getIntegerValues(resolver,
                StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                "id",
                attributes, values);
    }

    /**
     * Method getMechanicalReportForAccept : retrieve row(s) from the MechanicalReport table for
     * internal accept data
     *
     * @param resolver of app
     * @return array list of mechanical reports for accept
     */
    public static ArrayList<MechanicalReportData> getMechanicalReportForAccept(final ContentResolver resolver) {
        ArrayList<MechanicalReportData> mechanicalReports = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = {"id",
                    "status_id",
                    "task_id",
                    "employee_id",
                    "vehicle_id"};
            String selection = "status_id"
                    + " IN ('" + ReportStatus.FINISHED.getValue()
                    + "', '" + ReportStatus.ACCEPTED.getValue()
                    + "', '" + ReportStatus.REFUSED.getValue()
                    + "', '" + ReportStatus.SIGNED.getValue() + "')"
                    + " AND is_active=1 AND is_deleted=0";
            // At most 100 reports are returned, newest schedule_to first. The cap travels in the
            // order argument because query has no limit parameter.
            String orderBy = "schedule_to DESC LIMIT 100";
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT, projection, selection, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MechanicalReportData mechanicalReport = getMechanicalReportData(resolver, projection, cursor, false);
                    if (mechanicalReport != null) {
                        mechanicalReports.add(mechanicalReport);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "getMechanicalReportForAccept", e);
        } finally {
            closeCursor(cursor);
        }
        return mechanicalReports;
    }

    /**
     * Method getMechanicalReportTaskIdForAccept : retrieve task id from the MechanicalReport table for
     * internal accept data
     *
     * @param resolver of app
     * @return array list of task ids for mechanical report for accept
     */
    public static ArrayList<Integer> getMechanicalReportTaskIdForAccept(final ContentResolver resolver) {
        ArrayList<Integer> taskIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = "status_id"
                    + " IN ('" + ReportStatus.FINISHED.getValue()
                    + "', '" + ReportStatus.ACCEPTED.getValue()
                    + "', '" + ReportStatus.REFUSED.getValue()
                    + "', '" + ReportStatus.SIGNED.getValue() + "')"
                    + " AND is_active=1 AND is_deleted=0"
                    + " GROUP BY task_id";
            String orderBy = "schedule_to DESC LIMIT 100";
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    new String[]{"task_id"}, selection, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    taskIdList.add(cursor.getInt(cursor.getColumnIndex("task_id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
                    "getMechanicalReportTaskIdForAccept", e);
        } finally {
            closeCursor(cursor);
        }
        return taskIdList;
    }

    /**
     * Method getMechanicalReportIds : get mechanical report ids with sync status in progress from the database
     *
     * @param resolver of app
     * @return a hashmap of report ids to sync status
     */
    public static HashMap<Integer, Integer> getMechanicalReportIds(final ContentResolver resolver) {
        // This selects reports whose sync_status is IN_PROGRESS and maps each local id to its sync
        // status.
        return getHashMap(resolver,
                StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                new String[]{"id", "sync_status"},
                "id",
                "sync_status",
                getOrSelection(new String[]{"sync_status"}),
                new String[]{String.valueOf(SyncStatus.IN_PROGRESS.getValue())});
    }

    /**
     * method getMechanicalReportsByWebIds : get mechanical report ids by web ids from database
     *
     * @param resolver of app
     * @param webIds - array list of web ids
     * @return map of web ids to screen ids
     */
    public static HashMap<Integer, Integer> getMechanicalReportsByWebIds(final ContentResolver resolver,
                                                                         final ArrayList<Integer> webIds) {
        try {
            return getHashmapByWebId(resolver,
                    StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    "web_id",
                    "id",
                    webIds);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getMechanicalReportsByWebIds", ex);
            // Unlike the list getters, this returns null on error, so callers must check for null
            // before using the map.
            return null;
        }
    }

    /**
     * Method getMechanicalReportByValue : queries the database for a match on the where statement
     *
     * @param resolver of app
     * @param projection of columns
     * @param attributes for query
     * @param values for query
     * @return a MechanicalReport object
     */
    public static MechanicalReportData getMechanicalReportByValue(final ContentResolver resolver,
                                                                  final String[] projection,
                                                                  final String[] attributes,
                                                                  final String[] values) {
        try {
            ArrayList<MechanicalReportData> mechanicalReports = getMechanicalReportsByValues(resolver, projection, attributes, values);
            // Rows come sorted by schedule_from DESC, so when several match, the report with the
            // latest schedule wins. Null from the query is treated like no match.
            return mechanicalReports == null || mechanicalReports.isEmpty() ? null : mechanicalReports.get(0);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getMechanicalReportByValue", ex);
            return null;
        }
    }

    /**
     * Method : getMechanicalReportsByValues : get list of mechanical report by selected values
     *
     * @param resolver of app
     * @param projection of columns
     * @param attributes  selection columns
     * @param values selection values for columns
     * @return array list of mechanical reports by selection
     */
    public static ArrayList<MechanicalReportData> getMechanicalReportsByValues(final ContentResolver resolver,
                                                                                final String[] projection,
                                                                                final String[] attributes,
                                                                                final String[] values) {
        try {
            Cursor cursor = resolver.query(
                    StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    projection,
                    getAndSelection(attributes), // we will use only equal
                    values,
                    "schedule_from DESC");
            return getMechanicalReports(resolver, projection, cursor, true);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getMechanicalReportsByValues", ex);
            // Null on error. The single-row getter above accepts this and returns null itself.
            return null;
        }
    }

    /**
     * Method hasUnsyncedData : check if some data is not synced
     *
     * @param resolver of app
     * @return true if some data is not synced, otherwise false
     */
    public static boolean hasUnsyncedData(final ContentResolver resolver) {
        return !allDataSynced(resolver,
                StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                AbstractClock.CLOCKING_MODULE);
    }

    /**
     * Method getDataForSync : queries the database for mechanical reports to sync
     *
     * @param resolver of application
     * @return array list of mechanical reports for sync
     */
    public static ArrayList<MechanicalReportData> getDataForSync(final ContentResolver resolver) {
        try {
            String[] projections = com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReport.getProjection();
            // The full projection is used so that rows read for upload carry every column.
            Cursor cursor = getDataForSync(resolver,
                    StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT,
                    projections);
            return getMechanicalReports(resolver, projections, cursor, true);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getDataForSync", ex);
            return new ArrayList<>();
        }
    }

    /**
     * Method getMechanicalReports : retrieve row(s) from the MechanicalReport table and
     * return list data
     *
     * @param resolver of application
     * @param projection of columns
     * @param cursor which contain data by query
     * @param isComplete if complete set true otherwise false
     * @return array list of mechanical reports
     */
    private static ArrayList<MechanicalReportData> getMechanicalReports(final ContentResolver resolver,
                                                                        final String[] projection,
                                                                        final Cursor cursor,
                                                                        final boolean isComplete) {
        ArrayList<MechanicalReportData> mechanicalReportDataList = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MechanicalReportData report = getMechanicalReportData(resolver, projection, cursor, isComplete);
                    if (report != null) {
                        mechanicalReportDataList.add(report);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE, TAG,
                    "getMechanicalReports", e);
        } finally {
            closeCursor(cursor);
        }
        return mechanicalReportDataList;
    }

    /**
     * method getMechanicalReportData : get mechanical report data from cursor
     *
     * @param resolver of application
     * @param projection of columns
     * @param cursor which contain data
     * @param isComplete if complete set true otherwise false
     * @return mechanical report
     */
    private static MechanicalReportData getMechanicalReportData(final ContentResolver resolver,
                                                                final String[] projection,
                                                                final Cursor cursor,
                                                                final boolean isComplete) {
        MechanicalReportData mechanicalReport = new MechanicalReportData();
        try {
            // The id is read first, whatever the projection holds.
            getStandardReportValue(resolver, mechanicalReport, "id", cursor);
            for (String columnName : projection) {
                // vehicle_id goes onto the nested vehicle object and not onto a report field.
                // Every other column is handled by the shared report reader.
                if (columnName.equals("vehicle_id")) {
                    mechanicalReport.getVehicle().setId(
                            cursor.getInt(cursor.getColumnIndex("vehicle_id")));
                } else {
                    getStandardReportValue(resolver, mechanicalReport, columnName, cursor);
                }
            }
            // The related data is attached after the columns are read, because the append helpers
            // work from the ids just set. isComplete is passed through, and the supervisor is
            // attached in every case.
            appendTaskData(resolver, mechanicalReport, isComplete);
            appendEmployeeData(resolver, mechanicalReport, isComplete);
            appendVehicleData(resolver, "mechanical_report_id",
                    mechanicalReport, isComplete);
            appendSupervisorData(resolver, mechanicalReport);
            appendAttachmentData(resolver, mechanicalReport, isComplete);
            appendBreakIntervals(resolver, mechanicalReport, isComplete);
            return mechanicalReport;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getMechanicalReportData", ex);
            // A row that fails to load returns null, and the callers skip it without failing the
            // whole list.
            return null;
        }
    }
}
