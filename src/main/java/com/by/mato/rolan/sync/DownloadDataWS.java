package com.by.mato.rolan.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.documentModule.document.enums.DocumetType;
import com.by.mato.rolan.documentModule.document.model.Document;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;
import com.by.mato.rolan.documentModule.image.enums.ImageType;
import com.by.mato.rolan.documentModule.image.model.Image;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.enums.Visibility;
import com.by.mato.rolan.helpers.AgregatKontaktHelper;
import com.by.mato.rolan.helpers.BusinessPartnerHelper;
import com.by.mato.rolan.helpers.MachineHelper;
import com.by.mato.rolan.helpers.MaterialConsumedHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.helpers.ServiceTaskHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.helpers.TravelOrderHelper;
import com.by.mato.rolan.helpers.WarehouseHelper;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.locationModule.model.Location;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.reports.enums.ReportType;
import com.by.mato.rolan.reports.model.MechanicalReportBreakCode;
import com.by.mato.rolan.reports.transporterReport.enums.TransporterBreakType;
import com.by.mato.rolan.reports.transporterReport.model.Transporter;
import com.by.mato.rolan.reports.transporterReport.model.TransporterLoadTypeCode;
import com.by.mato.rolan.reports.transporterReport.model.TransporterSettings;
import com.by.mato.rolan.reports.transporterReport.model.helpers.TransporterHelper;
import com.by.mato.rolan.reports.transporterReport.model.helpers.TransporterLoadTypeCodeHelper;
import com.by.mato.rolan.reports.transporterReport.model.helpers.TransporterSettingsHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.enums.TaskPriority;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.model.helpers.TaskStatusCodeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The getContentResolver, getContext, reportError and getErrorMessage calls are not defined here
 * and come through AbstractDataWS. The class keeps no instance state beyond the context handed up
 * in the constructor, since all its fields are static constants, so the data for a batch travels
 * only through method parameters and one instance can serve successive downloads.
 */
public final class DownloadDataWS extends AbstractDataWS {
    /* <editor-fold desc="Members"> */
    private static final String TAG = "DownloadDataWS";

    /**
     * Sentinel for a document whose file_extension equals none of the eight DocumetType extensions
     * compared in insertOrUpdateTask. A row is built only for entries whose value ends up
     * different from this sentinel.
     */
    private static final int UNKNOWN_TYPE = -1;

    /**
     * Error group used by most reports in this class. Several methods name
     * ErrorGroup.DOWNLOAD_DATA directly, which is the same value, and insertOrUpdateActivity alone
     * reports under ErrorGroup.SYNC_ADAPTER.
     */
    private static final ErrorGroup ERROR_GROUP = ErrorGroup.DOWNLOAD_DATA;
    /* </editor-fold> */

    /* ********************************************************************************************* */

    /* <editor-fold desc="Constructor"> */
    public DownloadDataWS(Context context) {
        // Hands the context to AbstractDataWS. The resolver and context used by every method below
        // are reached through the inherited accessors.
        super(context);
    }
    /* </editor-fold> */

    /* ********************************************************************************************* */

    /* <editor-fold desc="Get/Insert Data From Server"> */
    public Integer insertOrUpdateTask(JSONObject taskJSON) {
        // Single-task entry point that loads the five lookup maps itself before delegating. Each
        // load is a provider query, so code that handles many tasks should go through
        // insertOrUpdateTasks, which loads the maps once for the whole array. Returns the local
        // task id, or null when loading the maps or storing the task fails.
        try {
            return insertOrUpdateTask(taskJSON,
                    TaskStatusCodeHelper.getTaskStatus(getContentResolver()),
                    EmployeeHelper.getEmployeeData(getContentResolver()),
                    BusinessPartnerHelper.getBusinessPartners(getContentResolver()),
                    DocumentHelper.getDocumentsData(getContentResolver()),
                    ImageHelper.getImagesData(getContentResolver()));
        } catch (Exception e) {
            // Only failures while building the maps reach this catch. The delegate catches its own
            // exceptions and returns null instead of throwing.
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "insertOrUpdateTask", e);
        }

        return null;
    }

    /**
     * Upserts the project, then the package, then the task, in that order, because each row needs
     * the local id of the one before it. It then stores the task's documents, images and service
     * data. A null id at any step stops the rest and returns null. statusHM turns server status
     * codes into stored status values and employeeHM turns employee web ids into local ids.
     * clientsHM is used only for service data. documentHM and imageHM give the local update time
     * for each web id, which the synced check uses.
     */
    public Integer insertOrUpdateTask(JSONObject taskJSON, HashMap<Integer, Integer> statusHM,
                                      HashMap<Integer, Integer> employeeHM, HashMap<Integer, Integer> clientsHM,
                                      HashMap<Integer, Date> documentHM, HashMap<Integer, Date> imageHM) {
        try {
            // The project object may sit at the top level of the task or inside workorder_data.
            // getJSONObject throws JSONException when a key is missing, which drops to the outer
            // catch and returns null, so a task with no project data in either place is not
            // stored.
            JSONObject projectJSON = taskJSON.has("project_data") ? taskJSON.getJSONObject("project_data") : taskJSON.getJSONObject("workorder_data").getJSONObject("project_data");
            // workorder_data is read whatever happened on the line above, so it must be present
            // even when project_data sits at the top level.
            JSONObject packageJSON = taskJSON.getJSONObject("workorder_data");

            if (projectJSON != null) {
                // Returns the local project id, which becomes the package's project_id.
                Integer projectId = insertOrUpdateProject(projectJSON, statusHM);

                if (projectId != null) {
                    // The package is written against the local projectId, and its own local id
                    // becomes the task's package_id.
                    Integer packageId = insertOrUpdatePackage(packageJSON, statusHM, projectId);

                    if (packageId != null) {
                        // The id is read as a string and passed through setIntegerValue, so a JSON
                        // null, an empty string or the text null all give null, and then no task
                        // is written. A value such as 12.5 throws NumberFormatException into the
                        // catch.
                        Integer taskWebId = !taskJSON.isNull("id") ? setIntegerValue(taskJSON.getString("id")) : null;

                        if (taskWebId != null) {
                            // Each optional field is null when its key is absent. Executor and
                            // status go through employeeHM and statusHM, so an unknown server id
                            // also becomes null. Priority and quantity type are looked up by
                            // web_id in their provider tables. active and deleted become true only
                            // for the value 1, so 0 or 2 both give false. The row is stamped
                            // SYNCED and SUCCESSFUL with the server update_at, or with the current
                            // time when that is missing.
                            ContentValues cv = TaskHelper.setContentValues(
                                    taskWebId,
                                    taskJSON.has("oznaka") ? setStringValue(taskJSON.getString("oznaka")) : null,         //signature
                                    taskJSON.has("naziv_op") ? setStringValue(taskJSON.getString("naziv_op")) : null,                   //name
                                    taskJSON.has("type_o") ? TaskType.getByValue(setIntegerValue(taskJSON.getString("type_o"))) : null,        //task_type
                                    packageId,                                                      //package_id
                                    taskJSON.has("id_nosilec_op") ? employeeHM.get(setIntegerValue(taskJSON.getString("id_nosilec_op"))) : null,         //executor
                                    null,                                                           //manager
                                    taskJSON.has("status_dn") ? statusHM.get(setIntegerValue(taskJSON.getString("status_dn"))) : null, //task_status
                                    taskJSON.has("priority") ? getPriorityId(taskJSON, "priority") : null,   //priority
                                    taskJSON.has("rok") ? setStringValue(taskJSON.getString("rok")) : null,          //deadline
                                    taskJSON.has("planiran_zacetek") ? setStringValue(taskJSON.getString("planiran_zacetek")) : null,         //date_from
                                    taskJSON.has("planiran_konec") ? setStringValue(taskJSON.getString("planiran_konec")) : null,            //date_to
                                    taskJSON.has("opis_op") ? setStringValue(taskJSON.getString("opis_op")) : null,                  //description
                                    taskJSON.has("has_quantity") ? setIntegerValue(taskJSON.getString("has_quantity")) : null,           //quantity_state
                                    taskJSON.has("quantity_type") ? getQuantityTypeId(setIntegerValue(taskJSON.getString("quantity_type"))) : null, //quantity_type
                                    taskJSON.has("quantity") ? setIntegerValue(taskJSON.getString("quantity")) : null,       //quantity
                                    taskJSON.has("create_at") ? setStringValue(taskJSON.getString("create_at")) : null,      //dateTime
                                    null,
                                    taskJSON.has("opravljeno_ur") ? setStringValue(taskJSON.getString("opravljeno_ur")) : null,             //duration
                                    taskJSON.has("predvideno_ur") ? setStringValue(taskJSON.getString("predvideno_ur")) : null,                //period
                                    null,                                                       //task_external_id
                                    taskJSON.has("active") ? (setIntegerValue(taskJSON.getString("active")) == 1) : null,    //is_active
                                    taskJSON.has("deleted") ? (setIntegerValue(taskJSON.getString("deleted")) == 1) : null, //is_deleted
                                    Synced.SYNCED,                                              //is_synced
                                    SyncStatus.SUCCESSFUL,                                      //sync_status
                                    setUpdateTime(taskJSON, "update_at"));    //update_time

                            // The upsert matches on taskWebId. Only a non-null result lets the
                            // child rows be written. The local id is then read back by web id
                            // rather than taken from what the upsert returned.
                            if (TaskHelper.insertOrUpdateRowByWebId(getContentResolver(), cv, taskWebId) != null) {
                                // This local id, not the server id, is the task_id for every
                                // document, image and service row written below.
                                Integer taskId = TaskHelper.getTaskIdByWebId(getContentResolver(), taskWebId);

                                /* <editor-fold desc="setDocumentToDB"> */
                                if (taskJSON.has("document_data") && !taskJSON.isNull("document_data")) {
                                    JSONArray responseArray = taskJSON.getJSONArray("document_data");
                                    // One slot per server entry, filled at the same index i, so
                                    // the array length matches the JSON array.
                                    ContentValues[] documentArray = new ContentValues[responseArray.length()];

                                    for (int i = 0; i < responseArray.length(); i++) {
                                        // The cast throws ClassCastException for an element that
                                        // is not an object, and that ends the whole task in the
                                        // outer catch.
                                        JSONObject object = (JSONObject) responseArray.get(i);
                                        int fileExtension = UNKNOWN_TYPE;

                                        // Extensions are compared with equals, so the match is
                                        // exact and case-sensitive. The first DocumetType whose
                                        // getExtension() equals file_extension supplies the stored
                                        // type value. Any other extension keeps UNKNOWN_TYPE.
                                        // file_extension must be present, or getString throws.
                                        if (object.getString("file_extension").equals(DocumetType.PDF.getExtension()))
                                            fileExtension = DocumetType.PDF.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.DOC.getExtension()))
                                            fileExtension = DocumetType.DOC.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.DOCX.getExtension()))
                                            fileExtension = DocumetType.DOCX.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.XLS.getExtension()))
                                            fileExtension = DocumetType.XLS.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.XLSX.getExtension()))
                                            fileExtension = DocumetType.XLSX.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.PPT.getExtension()))
                                            fileExtension = DocumetType.PPT.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.PPTX.getExtension()))
                                            fileExtension = DocumetType.PPTX.getValue();
                                        else if (object.getString("file_extension").equals(DocumetType.TXT.getExtension()))
                                            fileExtension = DocumetType.TXT.getValue();

                                        // Documents of an unrecognised type get no row built.
                                        if (fileExtension != UNKNOWN_TYPE) {
                                            int documentWebId = object.getInt("web_id");
                                            // A document counts as synced when a local copy exists
                                            // and its stored time is not earlier than the server
                                            // update_at, parsed as yyyy-MM-dd HH:mm:ss. For
                                            // example, equal times make before() false, so synced
                                            // is true. A local time one second older than the
                                            // server's makes before() true, so synced is false. A
                                            // web id missing from documentHM gives false.
                                            boolean documentIsSynched = documentHM.containsKey(documentWebId) && !documentHM.get(documentWebId).before(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", object.getString("update_at")));

                                            // name, create_at, update_at, file_size, active and
                                            // deleted are all read without a presence check, so a
                                            // document missing any of them throws and stops the
                                            // task. local_path and delete_time stay null, and the
                                            // row points at the local taskId read back above.
                                            ContentValues cvDoc = Document.setContentValues(
                                                    documentWebId,                                              //web_id
                                                    object.getString("name"),                                   //name
                                                    fileExtension,                                              //file_extencion
                                                    object.getLong("file_size"),                                //file_size
                                                    null,                                                       //local_path
                                                    object.getString("create_at"),                              //create_time
                                                    object.getString("update_at"),                              //update_time
                                                    null,                                                       //delete_time
                                                    taskId,                                                     //task_id
                                                    documentIsSynched,                                          //isSynched
                                                    object.getInt("active") != 0,                               //is_active
                                                    object.getInt("deleted") != 0);                             //is_deleted

                                            documentArray[i] = cvDoc;
                                        }
                                    }

                                    // All document rows for this task go to the provider in one
                                    // bulkInsert call, after the loop has finished.
                                    getContentResolver().bulkInsert(StandardContentProvider.CONTENT_URI_DOCUMENT, documentArray);
                                }
                                /* </editor-fold> */

                                /* <editor-fold desc="setImageToDB"> */
                                if (taskJSON.has("image_data") && !taskJSON.isNull("image_data")) {
                                    JSONArray responseArray = taskJSON.getJSONArray("image_data");
                                    ContentValues[] imageArray = new ContentValues[responseArray.length()];

                                    // Unlike documents, images have no type filter, so every entry
                                    // fills its slot i.
                                    for (int i = 0; i < responseArray.length(); i++) {
                                        JSONObject object = (JSONObject) responseArray.get(i);
                                        int imageWebId = object.getInt("web_id");
                                        // Same rule as for documents: an image is synced when the
                                        // local time for this web id exists and is not before the
                                        // server update_at.
                                        boolean imageIsSynched = imageHM.containsKey(imageWebId) && !imageHM.get(imageWebId).before(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", object.getString("update_at")));

                                        // The server entry supplies only id, name, the two times
                                        // and the two flags. The type is fixed to JPEG and the
                                        // size to 0.0. base64, local_path, title, user and
                                        // reference table stay null.
                                        ContentValues cv_image = Image.setContentValues(
                                                imageWebId,                                                 //web_id
                                                object.getString("name"),                                   //name
                                                ImageType.JPEG.getValue(),                                  //image_type
                                                0.0,                                                        //size
                                                null,                                                       //base64
                                                null,                                                       //local_path
                                                null,                                                       //title
                                                taskId,                                                     //task_id
                                                null,                                                       //user_id
                                                null,                                                       //reference_table
                                                object.getString("create_at"),                              //create_time
                                                object.getString("update_at"),                              //update_time
                                                null,                                                       //delete_time
                                                imageIsSynched,                                             //isSynched
                                                object.getInt("active") != 0,                               //is_active
                                                object.getInt("deleted") != 0);                             //is_deleted


                                        imageArray[i] = cv_image;
                                    }

                                    // All image rows for this task go in one bulkInsert call.
                                    getContentResolver().bulkInsert(StandardContentProvider.CONTENT_URI_IMAGE, imageArray);
                                }
                                /* </editor-fold> */

                                if (taskJSON.has("type_o") && Integer.valueOf(TaskType.SERVICE_TASK.getValue()).equals(setIntegerValue(taskJSON.getString("type_o")))) {
                                    // get throws when service_data is absent. The instanceof test
                                    // skips a JSON null, or any value that is not an object,
                                    // without failing the task.
                                    if (taskJSON.get("service_data") instanceof JSONObject) {
                                        JSONObject serviceTaskJSONObj = taskJSON.getJSONObject("service_data");
                                        // Receives the local task and package ids, plus clientsHM
                                        // to map the service location.
                                        insertOrUpdateServiceTask(serviceTaskJSONObj, taskId, packageId, clientsHM);
                                    }
                                }

                                // The local id is read back once more and returned.
                                // insertOrUpdateActivity uses it as the task id for its activity
                                // rows.
                                return TaskHelper.getTaskIdByWebId(getContentResolver(), taskWebId);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here returns null, including one raised after the task row was
            // written. Rows already written before the failure stay in the database.
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "insertOrUpdateTask", e);
        }

        return null;
    }

    /**
     * Builds and upserts the service-task row by its server id, turning each referenced server id
     * into a local one. The location goes through clientsHM, the location unit through a
     * business-partner web-id lookup, the machine through getAgregatID (which can call the server
     * when there is no local match), and the contact through the first id of the id_kont list.
     * Material and travel rows follow only once the service row is stored. Errors are reported,
     * not rethrown, so insertOrUpdateTask still returns the task id.
     */
    private void insertOrUpdateServiceTask(JSONObject serviceTaskJSONObj, Integer taskId, int packageId, HashMap<Integer, Integer> clientsHM) {
        try {
            // isNull is true both for a missing key and for a JSON null, so one check guards
            // getInt in either case.
            Integer locationUnitId =    !serviceTaskJSONObj.isNull("id_location_unit") ? serviceTaskJSONObj.getInt("id_location_unit") : null;
            Integer agregatId =         !serviceTaskJSONObj.isNull("id_agregat") ? serviceTaskJSONObj.getInt("id_agregat") : null;
            // id_kont may hold a comma-separated list, and only its first id is kept. For example,
            // 12,15 gives 12, which is then mapped to a local contact id below.
            Integer agregatContactId =  serviceTaskJSONObj.has("id_kont") ? getFirstContactId(setStringValue(serviceTaskJSONObj.getString("id_kont"))) : null;

            // is_active and is_deleted are set to true and false here and are not read from the
            // JSON. The update time falls back to now when update_at is missing.
            ContentValues servicetaskCV = ServiceTaskHelper.setContentValues(
                    !serviceTaskJSONObj.isNull("id") ? serviceTaskJSONObj.getInt("id") : null,         //web_id
                    packageId,                                                                                                                              //work_order_id
                    taskId,                                                                                                                                 //task_id
                    serviceTaskJSONObj.has("id_location") ? clientsHM.get(setIntegerValue(serviceTaskJSONObj.getString("id_location"))) : null,             //client_location_id
                    locationUnitId != null ? BusinessPartnerHelper.getBusinessPartnerIdByWebId(getContentResolver(), locationUnitId) : null,               //location_unit_id
                    agregatId != null ? getAgregatID(agregatId) : null,                                                                                     //agregat_id
                    serviceTaskJSONObj.has("agregat_st_ur") ? setIntegerValue(serviceTaskJSONObj.getString("agregat_st_ur")) : null, //agregat_st_ur
                    agregatContactId != null ? AgregatKontaktHelper.getAgregatKontaktIdByWebId(getContentResolver(), agregatContactId) : null,              //contact_id
                    serviceTaskJSONObj.has("sporoca_ime") ? setStringValue(serviceTaskJSONObj.getString("sporoca_ime")) : null,       //sporoca_ime
                    serviceTaskJSONObj.has("sporoca_tel") ? setStringValue(serviceTaskJSONObj.getString("sporoca_tel")) : null,       //sporoca_tel
                    serviceTaskJSONObj.has("opis") ? setStringValue(serviceTaskJSONObj.getString("opis")) : null,                   //opis
                    serviceTaskJSONObj.has("datum") ? setStringValue(serviceTaskJSONObj.getString("datum")) : null,                 //datum
                    serviceTaskJSONObj.has("sporoca_datum") ? setStringValue(serviceTaskJSONObj.getString("sporoca_datum")) : null,   //sporoca_datum
                    !serviceTaskJSONObj.isNull("delo_konc") ? serviceTaskJSONObj.getInt("delo_konc") : null,           //delo_konc
                    !serviceTaskJSONObj.isNull("zakljucen") ? serviceTaskJSONObj.getInt("zakljucen") : null,           //zakljucen
                    serviceTaskJSONObj.has("opis_del") ? setStringValue(serviceTaskJSONObj.getString("opis_del")) : null,                   //opis_del
                    serviceTaskJSONObj.has("opis_nedokoncan") ? setStringValue(serviceTaskJSONObj.getString("opis_nedokoncan")) : null,   //opis_nedokoncan
                    serviceTaskJSONObj.has("pn_km") ? setStringValue(serviceTaskJSONObj.getString("pn_km")) : null,                     //pn_km
                    serviceTaskJSONObj.has("pn_dodatki") ? setStringValue(serviceTaskJSONObj.getString("pn_dodatki")) : null,               //pn_dodatki
                    serviceTaskJSONObj.has("pn_dps") ? setStringValue(serviceTaskJSONObj.getString("pn_dps")) : null,                     //pn_dps
                    serviceTaskJSONObj.has("pn_nocnina") ? setStringValue(serviceTaskJSONObj.getString("pn_nocnina")) : null,             //pn_nocnina
                    serviceTaskJSONObj.has("pn_st_nocnin") ? setStringValue(serviceTaskJSONObj.getString("pn_st_nocnin")) : null,         //pn_st_nocnin
                    serviceTaskJSONObj.has("opombe") ? setStringValue(serviceTaskJSONObj.getString("opombe")) : null,                     //opombe
                    true,                                                                                                                                   //is_active
                    false,                                                                                                                                  //is_deleted
                    Synced.SYNCED,                                                                                                                          //is_synced
                    SyncStatus.SUCCESSFUL,                                                                                                                  //sync_status
                    setUpdateTime(serviceTaskJSONObj, "update_at"));                                                                                    //update_time

            // getInt("id") throws when id is null, which ends in the catch before anything is
            // written. getJSONArray throws when material_data or travel_data is missing. A missing
            // material_data therefore also skips the travel rows, while one missing only
            // travel_data still leaves the material rows stored.
            if (ServiceTaskHelper.insertOrUpdateRowByWebId(getContentResolver(), servicetaskCV, serviceTaskJSONObj.getInt("id")) != null) {
                setMaterialConsumedToDB(taskId, serviceTaskJSONObj.getJSONArray("material_data"));
                setTravelOrderToDB(taskId, serviceTaskJSONObj.getJSONArray("travel_data"));
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ERROR_GROUP, TAG, "insertOrUpdateServiceTask", e);
        }
    }

    /**
     * Upserts the project by its server id and returns the helper's result, which
     * insertOrUpdateTask uses as the local project id. Returns null when id is missing or null, or
     * when any field fails to parse.
     */
    private Integer insertOrUpdateProject(JSONObject projectJSON, HashMap<Integer, Integer> statusHM) {
        try {
            Integer projectWebId = !projectJSON.isNull("id") ? projectJSON.getInt("id") : null;
            if (projectWebId != null) {
                // duration is the one field read with getInt, so it is guarded by both has and
                // isNull. Status goes through statusHM and the carrier through an employee web-id
                // lookup, while stranka_id and lokacija_id are stored as the raw server numbers.
                ContentValues projectCV = ProjectHelper.setContentValues(
                        projectWebId,                                                                                                       //web_id
                        projectJSON.has("naziv") ? setStringValue(projectJSON.getString("naziv")) : null,                        //name
                        projectJSON.has("start_date") ? setStringValue(projectJSON.getString("start_date")) : null,              //start_date
                        projectJSON.has("end_date") ? setStringValue(projectJSON.getString("end_date")) : null,                  //end_date
                        projectJSON.has("duration") && !projectJSON.isNull("duration") ? projectJSON.getInt("duration") : null,   //duration
                        projectJSON.has("rok") ? setStringValue(projectJSON.getString("rok")) : null,                //deadline
                        projectJSON.has("status") ? statusHM.get(setIntegerValue(projectJSON.getString("status"))) : null,               //status
                        getCarrierId(projectJSON, "id_nosilec"),                                                                            //carrier_id
                        projectJSON.has("stranka_id") ? setIntegerValue(projectJSON.getString("stranka_id")) : null,     //customer_id_web
                        projectJSON.has("lokacija_id") ? setIntegerValue(projectJSON.getString("lokacija_id")) : null,     //location_id_web
                        projectJSON.has("active") ? (setIntegerValue(projectJSON.getString("active")) == 1) : null,     //is_active
                        projectJSON.has("deleted") ? (setIntegerValue(projectJSON.getString("deleted")) == 1) : null,   //is_deleted
                        Synced.SYNCED,                                                                                                      //is_synced
                        SyncStatus.SUCCESSFUL,                                                                                              //sync_status
                        setUpdateTime(projectJSON, "update_at"));                                                                      //update_time

                // The returned value must be non-null for the package and task to be written at
                // all.
                return ProjectHelper.insertOrUpdateRowByWebId(getContentResolver(), projectCV, projectWebId);
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ERROR_GROUP, TAG, "insertOrUpdateProject", e);
        }

        return null;
    }

    /**
     * Upserts the work order as a package row tied to the local projectId and returns the helper's
     * result, which becomes the task's package_id. Returns null when the server id is null or a
     * field fails to parse.
     */
    private Integer insertOrUpdatePackage(JSONObject workOrderJSON, HashMap<Integer, Integer> statusHM, int projectId) {
        try {
            Integer packageWebId = !workOrderJSON.isNull("id") ? workOrderJSON.getInt("id") : null;

            if (packageWebId != null) {
                // work_order_type_id and tracking_mode are fixed to 1, and the external ids are
                // null. id_nosilec_dn is stored as the raw server number rather than being mapped
                // through employeeHM as the task's executor is. The priority comes from a lookup
                // in the priority table.
                ContentValues cv = PackageHelper.setContentValues(
                        packageWebId,                                                                           //web_id
                        workOrderJSON.has("oznaka") ? setStringValue(workOrderJSON.getString("oznaka")) : null,    //signature
                        workOrderJSON.has("naziv") ? setStringValue(workOrderJSON.getString("naziv")) : null,              //name
                        workOrderJSON.has("create_at") ? setStringValue(workOrderJSON.getString("create_at")) : null, //create_time
                        null,                                                                                   //project_external_id
                        null,                                                                                   //customer_extnal_id
                        null,                                                                                   //location_external_id
                        workOrderJSON.has("description") ? setStringValue(workOrderJSON.getString("description")) : null,         //description
                        workOrderJSON.has("id_nosilec_dn") ? setIntegerValue(workOrderJSON.getString("id_nosilec_dn")) : null,       //id_nosilec_dn
                        projectId,                                                                              //project_id
                        1,                                                                                      //work_order_type_id
                        getPriorityId(workOrderJSON, "priority"),                                               //priority_id
                        workOrderJSON.has("status_dn") ? statusHM.get(setIntegerValue(workOrderJSON.getString("status_dn"))) : null,                 //status
                        null,                                                                                   //note
                        null,                                                                                   //additional_data
                        1,                                                                                      //tracking_mode
                        workOrderJSON.has("active") ? (setIntegerValue(workOrderJSON.getString("active")) == 1) : null,        //is_active
                        workOrderJSON.has("deleted") ? (setIntegerValue(workOrderJSON.getString("deleted")) == 1) : null,      //is_deleted
                        Synced.SYNCED,                                                                          //is_synced
                        SyncStatus.SUCCESSFUL,                                                                  //sync_status
                        setUpdateTime(workOrderJSON, "update_at"));                                                                //update_time

                return PackageHelper.insertOrUpdateRowByWebId(getContentResolver(), cv, packageWebId);
            }
        } catch (Exception e) {
            // Reported under the label insertOrUpdateWorkOrder, which is the name to search the
            // error log for.
            reportError(getContentResolver(), ERROR_GROUP, TAG, "insertOrUpdateWorkOrder", e);
        }

        return null;
    }

    /**
     * Turns the server priority id held in column into the local id of the priority row with that
     * web_id. Returns null when the key is absent, the value is empty or the text null, no row
     * matches, or the lookup throws. A non-numeric value throws NumberFormatException, which is
     * reported.
     */
    private Integer getPriorityId(JSONObject object, String column) {
        Cursor cursor = null;
        Integer priorityId = null;
        try {
            Integer priorityWebId = object.has(column) ? setIntegerValue(object.getString(column)) : null;
            if (priorityWebId != null) {
                String[] projection = new String[]{"id"};
                String selection = "web_id=?";
                String[] selectionArgs = new String[]{String.valueOf(priorityWebId)};

                // Only the id column is requested, and the web id is passed as a selection
                // argument rather than placed into the selection text.
                cursor = getContentResolver().query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, projection, selection, selectionArgs, null);

                // moveToFirst is false on an empty result, which leaves null. If several rows
                // share the web_id, only the first is used.
                if (cursor != null && cursor.moveToFirst()) {
                    priorityId = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ERROR_GROUP, TAG, "getPriorityId", e);
        } finally {
            // The finally block closes the cursor on every path, including after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return priorityId;
    }

    /**
     * Same web_id-to-local-id lookup as getPriorityId, but against the quantity-type table and
     * taking a web id that is already parsed. A null web id skips the query and returns null.
     */
    private Integer getQuantityTypeId(Integer quantityTypeWebId) {
        Cursor cursor = null;
        try {
            if (quantityTypeWebId != null) {
                String[] projection = new String[]{"id"};
                String selection = "web_id=?";
                String[] selectionArgs = new String[]{String.valueOf(quantityTypeWebId)};

                cursor = getContentResolver().query(StandardContentProvider.CONTENT_URI_QUANTITY_TYPE, projection, selection, selectionArgs, null);

                if (cursor != null && cursor.moveToFirst()) {
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed before the value reaches the caller.
                    return cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "getQuantityTypeId", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;
    }




    public void downloadTransporterSettings(JSONObject transporterSettingsObj) {
        try {
            transporterSettingsObj = new JSONObject()
                                                .put("web_id", 100)
                                                .put("multiple_active_transpotres", 0)
                                                .put("multiple_active_routes", 0)
                                                .put("asign_for_close_status", 0)
                                                .put("enable_editing", 1)
                                                .put("manual_time_set", 1)
                                                .put("manual_location_set", 1)
                                                .put("require_preset_locations", 0)
                                                .put("manual_odometer_set", 0)
                                                .put("sync_time", DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis())));

            // isJsonObjectValid only checks that each mandatory key exists. The getInt calls below
            // still throw JSONException for a value that is not a number, and that is logged.
            if (isJsonObjectValid(transporterSettingsObj, TransporterSettings.mandatoryFields)) {
                ContentValues values = TransporterSettingsHelper.setContentValues(
                        transporterSettingsObj.getInt("web_id"),
                        transporterSettingsObj.getInt("multiple_active_transpotres"),
                        transporterSettingsObj.getInt("multiple_active_routes"),
                        transporterSettingsObj.getInt("asign_for_close_status"),
                        transporterSettingsObj.getInt("enable_editing"),
                        transporterSettingsObj.getInt("manual_time_set"),
                        transporterSettingsObj.getInt("manual_location_set"),
                        transporterSettingsObj.getInt("require_preset_locations"),
                        transporterSettingsObj.getInt("manual_odometer_set"),
                        Synced.SYNCED,
                        SyncStatus.SUCCESSFUL,
                        transporterSettingsObj.getString("sync_time"));

                TransporterSettingsHelper.insertOrUpdateSettingsRow(getContentResolver(), values);
            } else {
                Log.e(TAG, "downloadTransporterSettings JSONObject NOT VALID");
            }
        } catch (JSONException e) {
            Log.e(TAG, "downloadTransporterSettings", e);
        }
    }

    /**
     * Turns load-type codes into rows and inserts them in one call. The put calls below change the
     * array that was passed in.
     */
    public void downloadLoadTypeCodes(JSONArray loadTypeCodesJSArr) {
        try {
            ArrayList<JSONObject> rejectedEntries = new ArrayList<>();
            // One timestamp, formatted once before the array is filled, is shared as sync_time by
            // every entry built here.
            String syncTime = DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis()));

            loadTypeCodesJSArr.put(
                    new JSONObject()
                            .put("web_id", 100)
                            .put("value", 1)
                            .put("text", "Kipen")
                            .put("value_text", "01")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 102)
                            .put("value", 2)
                            .put("text", "Nekipen")
                            .put("value_text", "02")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 103)
                            .put("value", 3)
                            .put("text", "Prazna vožnja")
                            .put("value_text", "03")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 104)
                            .put("value", 4)
                            .put("text", "Stroji")
                            .put("value_text", "04")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 105)
                            .put("value", 5)
                            .put("text", "Dodatno za prikolico")
                            .put("value_text", "05")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 106)
                            .put("value", 6)
                            .put("text", "Osebe")
                            .put("value_text", "06")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            );

            // Sized after the put calls, so it covers the caller's entries and the appended ones,
            // with entry a written to slot a.
            ContentValues[] loadTypeCodesCVArr = new ContentValues[loadTypeCodesJSArr.length()];
            JSONObject jsonObject = null;

            try {
                // Fetched once before the loop and used to check every entry.
                String[] mandatoryFields = TransporterLoadTypeCode.getMandatoryFields();

                for (int a = 0; a < loadTypeCodesJSArr.length(); a++) {
                    jsonObject = loadTypeCodesJSArr.getJSONObject(a);

                    // An entry missing a mandatory key is logged with opt("web_id"), which returns
                    // null instead of throwing when even web_id is missing, and its slot stays
                    // unset.
                    if (isJsonObjectValid(jsonObject, mandatoryFields)) {
                            // value_text is optional. The fifth argument is null and the synced
                            // flag true for every row, whatever the JSON holds, while is_active
                            // and is_deleted map any non-zero number to true.
                            loadTypeCodesCVArr[a] = TransporterLoadTypeCode.setContentValues(
                                    jsonObject.getInt("web_id"),
                                    jsonObject.getInt("value"),
                                    jsonObject.getString("text"),
                                    jsonObject.has("value_text") ? jsonObject.getString("value_text") : null,
                                    null,
                                    jsonObject.getInt("is_active") != 0,
                                    jsonObject.getInt("is_deleted") != 0,
                                    true,
                                    SyncStatus.SUCCESSFUL,
                                    jsonObject.getString("sync_time"));
                    } else {
                        rejectedEntries.add(jsonObject);
                        Log.e(TAG, "downloadLoadTypeCodes JSONObject " + jsonObject.opt("web_id") + " NOT VALID");
                    }
                }

                // The rows go to bulkInsertRows in a single call after the loop, so an exception
                // during the loop stores none of them.
                TransporterLoadTypeCodeHelper.bulkInsertRows(getContentResolver(), loadTypeCodesCVArr);
            } catch (Exception e) {
                // Records the entry that was being read when the exception was raised, and no rows
                // from this array are inserted.
                rejectedEntries.add(jsonObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadLoadTypeCodes", e);
        }
    }

    /**
     * Same flow as downloadLoadTypeCodes, but for break codes. Fixed codes are appended, each
     * entry is checked against MechanicalReportBreakCode's mandatory fields, rows are built by
     * index, and all of them are inserted in one bulkInsert.
     */
    public void downloadTransporterBreakCodes(JSONArray transporterBreakCodesJSArr) {
        try {
            ArrayList<JSONObject> rejectedEntries = new ArrayList<>();
            String syncTime = DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis()));

            transporterBreakCodesJSArr.put(
                    new JSONObject()
                            .put("web_id", 100)
                            .put("value", 1)
                            .put("text", "V breme naročnika")
                            .put("value_text", "01")
                            .put("break_type", TransporterBreakType.CUSTOMER_BILL.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 101)
                            .put("value", 3)
                            .put("text", "Popravilo v delavnici")
                            .put("value_text", "03")
                            .put("break_type", TransporterBreakType.MAINTENANCE_IN_WORKSHOP.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 102)
                            .put("value", 4)
                            .put("text", "Popravilo na terenu")
                            .put("value_text", "04")
                            .put("break_type", TransporterBreakType.MAINTENANCE.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 103)
                            .put("value", 5)
                            .put("text", "Malica")
                            .put("value_text", "05")
                            .put("break_type", TransporterBreakType.MEAL.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 104)
                            .put("value", 6)
                            .put("text", "Tankanje")
                            .put("value_text", "06")
                            .put("break_type", TransporterBreakType.REFUEL.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 105)
                            .put("value", 7)
                            .put("text", "Pranje")
                            .put("value_text", "07")
                            .put("break_type", TransporterBreakType.VEHICLE_CLEAN.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 106)
                            .put("value", 9)
                            .put("text", "Dopust")
                            .put("value_text", "09")
                            .put("break_type", TransporterBreakType.VACATION.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 107)
                            .put("value", 10)
                            .put("text", "Bolniška")
                            .put("value_text", "10")
                            .put("break_type", TransporterBreakType.SICK_LEAVE.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 108)
                            .put("value", 11)
                            .put("text", "Praznik")
                            .put("value_text", "11")
                            .put("break_type", TransporterBreakType.HOLIDAY.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 109)
                            .put("value", 12)
                            .put("text", "Zastoj na gradbišču")
                            .put("value_text", "12")
                            .put("break_type", TransporterBreakType.WAIT_ON_BUILDING_SITE.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 110)
                            .put("value", 15)
                            .put("text", "Stojnica ZVCP")
                            .put("value_text", "15")
                            .put("break_type", TransporterBreakType.ZVCP.getValue())
                            .put("report_type", ReportType.TRANSPORTER)
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            );

            ContentValues[] breakCodesCVArr = new ContentValues[transporterBreakCodesJSArr.length()];
            JSONObject jsonObject = null;

            try {
                // The mandatory keys come from MechanicalReportBreakCode, the same class whose
                // setContentValues builds the rows below.
                String[] mandatoryFields = MechanicalReportBreakCode.getMandatoryFields();

                for (int a = 0; a < transporterBreakCodesJSArr.length(); a++) {
                    jsonObject = transporterBreakCodesJSArr.getJSONObject(a);

                    if (isJsonObjectValid(jsonObject, mandatoryFields)) {
                        // report_type is stored as ReportType.TRANSPORTER's value whatever the
                        // JSON holds. break_type is read with getInt, so a non-numeric value
                        // throws and stops the batch.
                        breakCodesCVArr[a] = MechanicalReportBreakCode.setContentValues(
                                jsonObject.getInt("web_id"),
                                jsonObject.getInt("value"),
                                jsonObject.getString("text"),
                                jsonObject.has("value_text") ? jsonObject.getString("value_text") : null,
                                jsonObject.getInt("break_type"),
                                ReportType.TRANSPORTER.getValue(),
                                jsonObject.getInt("is_active") != 0,
                                jsonObject.getInt("is_deleted") != 0,
                                true,
                                SyncStatus.SUCCESSFUL,
                                jsonObject.getString("sync_time"));
                    } else {
                        rejectedEntries.add(jsonObject);
                        Log.e(TAG, "downloadBreakCodes JSONObject " + jsonObject.opt("web_id") + " NOT VALID");
                    }
                }

                // Inserted straight through the provider URI rather than through a helper. An
                // exception before this line stores none of the codes.
                getContentResolver().bulkInsert(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE, breakCodesCVArr);
            } catch (Exception e) {
                // Keeps the entry being read when the batch failed, so nothing from this array is
                // stored.
                rejectedEntries.add(jsonObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadBreakCodes", e);
        }
    }

    public void downloadTruckData(JSONArray truckDataJSArr) {
        try {
            ArrayList<JSONObject> rejectedEntries = new ArrayList<>();
            String syncTime = DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis()));

            truckDataJSArr.put(
                    new JSONObject()
                            .put("web_id", 100)
                            .put("vehicle_name", "Prekucnik")
                            .put("registration_number", "MB TEST 555")
                            .put("inventory_number", "15091")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 101)
                            .put("vehicle_name", "Vlačilec")
                            .put("registration_number", "CE XX-89")
                            .put("inventory_number", "15871")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 102)
                            .put("vehicle_name", "Hiab")
                            .put("registration_number", "CE XX-78")
                            .put("inventory_number", "15087")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 103)
                            .put("vehicle_name", "Mikser")
                            .put("registration_number", "CE XX-81")
                            .put("inventory_number", "15885")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            ).put(
                    new JSONObject()
                            .put("web_id", 104)
                            .put("vehicle_name", "Trailer")
                            .put("registration_number", "CE XX-98")
                            .put("inventory_number", "15522")
                            .put("is_active", 1)
                            .put("is_deleted", 0)
                            .put("is_synced", true)
                            .put("sync_status", SyncStatus.SUCCESSFUL)
                            .put("sync_time", syncTime)
            );

            ContentValues[] truckDataCVArr = new ContentValues[truckDataJSArr.length()];
            JSONObject jsonObject = null;

            try {
                for (int a = 0; a < truckDataJSArr.length(); a++) {
                    jsonObject = truckDataJSArr.getJSONObject(a);
                }
            } catch (Exception e) {
                rejectedEntries.add(jsonObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadTruckData", e);
        }
    }

    /**
     * Returns the entries it could not store: those missing a mandatory Transporter field, a
     * vehicle object or the vehicle's web_id, and those whose applyBatch threw. An exception
     * outside the per-entry try, such as an array element that is not an object, stops the loop.
     * Only the entry being read is then added, so later entries are neither stored nor returned.
     */
    public ArrayList<JSONObject> downloadTransporers(JSONArray transportersJSArr) {
        ArrayList<JSONObject> rejectedEntries = new ArrayList<>();
        String syncTime = DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis()));
        DateTools.formatDate("yyyy-MM-dd", new Date(System.currentTimeMillis()));

        JSONObject jsonObject = null;

        try {
            for (int a = 0; a < transportersJSArr.length(); a++) {
                jsonObject = transportersJSArr.getJSONObject(a);

                // The vehicle object must exist and carry web_id, because applyBatch below needs
                // the vehicle's web id.
                if (isJsonObjectValid(jsonObject, Transporter.MANDATORY_FIELDS) && jsonObject.has("vehicle") && jsonObject.getJSONObject("vehicle").has("web_id")) {
                    // tarvel_order_number, operator_signature_id and is_signed are optional, and a
                    // missing is_signed gives false. status, is_active, is_deleted and sync_time
                    // are read directly, so they have to be present and of the right type.
                    ContentValues transporter = Transporter.setContentValues(
                            jsonObject.getInt("web_id"),
                            null,
                            null,
                            null,
                            jsonObject.has("tarvel_order_number") ? jsonObject.getString("tarvel_order_number") : null,
                            jsonObject.has("operator_signature_id") ? jsonObject.getInt("operator_signature_id") : null,
                            jsonObject.getInt("status"),
                            -1,
                            jsonObject.has("is_signed") && jsonObject.getInt("is_signed") != 0,
                            jsonObject.getInt("is_active") != 0,
                            jsonObject.getInt("is_deleted") != 0,
                            true,
                            SyncStatus.SUCCESSFUL,
                            jsonObject.getString("sync_time"));

                    // Each transporter is written by its own applyBatch call, so a failing entry
                    // is rejected and the loop moves on. supervisor_id is optional and is passed
                    // as null when absent.
                    try {
                        TransporterHelper.applyBatch(getContentResolver(), transporter,
                                jsonObject.has("supervisor_id") ? jsonObject.getInt("supervisor_id") : null,
                                jsonObject.getJSONObject("vehicle").getInt("web_id"));
                    } catch (Exception e) {
                        rejectedEntries.add(jsonObject);
                        Log.e(TAG, "downloadTransporers " + jsonObject.get("web_id") + " VEHICLE_ID NOT VALID");
                    }
                } else {
                    // Entries that fail the checks above are collected and logged by web_id using
                    // opt, which does not throw when the key is missing.
                    rejectedEntries.add(jsonObject);
                    Log.e(TAG, "downloadTransporers " + jsonObject.opt("web_id") + " NOT VALID");
                }
            }
        } catch (Exception e) {
            rejectedEntries.add(jsonObject);
        }

        return rejectedEntries;
    }

    /**
     * Checks only that each key is present. A key holding JSON null counts as present, and values
     * are not type-checked. An empty mandatoryFields array accepts any object.
     */
    private boolean isJsonObjectValid(JSONObject jsonObject, String[] mandatoryFields) {
        for (String fieldName : mandatoryFields) {
            if (!jsonObject.has(fieldName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first id of a comma-separated list, or the whole string as one id. For example,
     * 7,9 gives 7, 7 gives 7 and null gives null. A leading comma, as in ,9, leaves an empty first
     * part, so Integer.valueOf throws NumberFormatException, which the caller's catch reports.
     */
    private Integer getFirstContactId(String contact_id) {
        if (contact_id != null && contact_id.contains(",")) {
            String[] contact = contact_id.split(",");
            return (contact.length > 0) ? Integer.valueOf(contact[0]) : null;
        }

        return contact_id != null ? Integer.valueOf(contact_id) : null;
    }

    /**
     * Each material entry has its own try, so a bad entry is logged and the rest still go in. An
     * entry needs a non-null id and material_id. The material's server id is mapped to a local one
     * through WarehouseHelper, and the row is upserted by its own web id under the local taskId.
     */
    private void setMaterialConsumedToDB(Integer taskId, JSONArray workReportMaterialArray) {
        for (int x = 0; x < workReportMaterialArray.length(); x++) {
            try {
                JSONObject jsonObject = workReportMaterialArray.getJSONObject(x);

                Integer webId = !jsonObject.isNull("id") ? jsonObject.getInt("id") : null;

                if (webId != null && jsonObject.has("material_id") && !jsonObject.isNull("material_id")) {
                    // kolicina, active and deleted use isNull guards because getDouble and getInt
                    // would throw on a JSON null. footnote and update_at are optional strings.
                    ContentValues mcCV = MaterialConsumedHelper.setContentValues(
                            webId,
                            taskId,
                            WarehouseHelper.getMaterialIdByWebId(getContentResolver(), jsonObject.getInt("material_id")),
                            jsonObject.has("footnote") ? setStringValue(jsonObject.getString("footnote")) : null,
                            !jsonObject.isNull("kolicina") ? jsonObject.getDouble("kolicina") : null,
                            !jsonObject.isNull("active") ? jsonObject.getInt("active") : null,
                            !jsonObject.isNull("deleted") ? jsonObject.getInt("deleted") : null,
                            Synced.SYNCED.getValue(),
                            SyncStatus.SUCCESSFUL.getValue(),
                            jsonObject.has("update_at") ? setStringValue(jsonObject.getString("update_at")) : null);

                    // Upserting by the entry's own web id means a repeated download updates the
                    // same row instead of adding another.
                    MaterialConsumedHelper.insertOrUpdateRowByWebId(getContentResolver(), mcCV, webId);
                }
            } catch (Exception e) {
                Log.e(TAG, "setMaterialConsumedToDB: " + e.getMessage());
            }
        }
    }

    /**
     * Same per-entry pattern as setMachineConsumedToDB uses for materials, here for travel rows.
     * An entry needs a non-null id. prihod_km and odhod_km use isNull guards because getInt would
     * throw on a JSON null. The row is upserted by web id under the local taskId.
     */
    private void setTravelOrderToDB(Integer taskId, JSONArray travelArray) {
        for (int x = 0; x < travelArray.length(); x++) {
            try {
                JSONObject travelObject = travelArray.getJSONObject(x);

                Integer webId = !travelObject.isNull("id") ? travelObject.getInt("id") : null;

                if (webId != null) {
                    // The third and seventh arguments are null for every row, and the date strings
                    // pass through setStringValue, so an empty value or the text null is stored as
                    // null.
                    ContentValues travelCV = TravelOrderHelper.setContentValues(
                            webId,
                            taskId,
                            null,
                            travelObject.has("prihod_od") ? setStringValue(travelObject.getString("prihod_od")) : null,
                            travelObject.has("prihod_do") ? setStringValue(travelObject.getString("prihod_do")) : null,
                            !travelObject.isNull("prihod_km") ? travelObject.getInt("prihod_km") : null,
                            null,
                            travelObject.has("odhod_od") ? setStringValue(travelObject.getString("odhod_od")) : null,
                            travelObject.has("odhod_do") ? setStringValue(travelObject.getString("odhod_do")) : null,
                            !travelObject.isNull("odhod_km") ? travelObject.getInt("odhod_km") : null,
                            !travelObject.isNull("active") ? travelObject.getInt("active") : null,
                            !travelObject.isNull("deleted") ? travelObject.getInt("deleted") : null,
                            Synced.SYNCED.getValue(),
                            SyncStatus.SUCCESSFUL.getValue(),
                            travelObject.has("update_at") ? setStringValue(travelObject.getString("update_at")) : null);

                    TravelOrderHelper.insertOrUpdateRowByWebId(getContentResolver(), travelCV, webId);
                }
            } catch (Exception e) {
                Log.e(TAG, "setTravelOrderToDB: " + e.getMessage());
            }
        }
    }

    private String getQuantityTypeID(String quantity_type_webId) {
        if (!quantity_type_webId.equals("null") && !quantity_type_webId.equals("0")) {
            String[] projection = new String[]{"id"};
            String selection = "web_id=?";
            String[] selectionArgs = new String[]{quantity_type_webId};

            Cursor c = getContentResolver().query(StandardContentProvider.CONTENT_URI_QUANTITY_TYPE, projection, selection, selectionArgs, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String quantityTypeId = c.getString(c.getColumnIndex("id"));
                c.close();
                return quantityTypeId;
            } else if (c != null) {
                c.close();
            }
        }

        return null;
    }
    /* </editor-fold> */




    /* ********************************************************************************************* */

    /* <editor-fold desc="ACTIVITY"> */
    public void insertOrUpdateBreakIntervals(JSONObject workIntervalObj, int employeeId, Integer workIntervalId) {
        // Stores the work interval's break, private_exit and work_exit lists as break intervals of
        // type MEAL, PRIVATE and WORK. After each non-empty list, the id of its last still-open
        // interval is written to the work interval. Because the lists run in that order, when more
        // than one list has an open interval, the work_exit one is written last. All three keys
        // must exist, since a missing one throws and stops the rest. A null workIntervalId skips
        // everything.
        try {
            if (workIntervalId != null) {
                if (workIntervalObj.getJSONArray("break").length() > 0) {
                    Integer lastBreakId = insertBreakIntervals(workIntervalObj.getJSONArray("break"), BreakType.MEAL, employeeId, workIntervalId);
                    // Runs only when the list produced an open interval. A list holding only
                    // closed or deleted intervals leaves the work interval unchanged.
                    if (lastBreakId != null) { WorkIntervalHelper.setBreakIntervalId(getContentResolver(), workIntervalId, lastBreakId, SyncStatus.SUCCESSFUL); }
                }
                if (workIntervalObj.getJSONArray("private_exit").length() > 0) {
                    Integer lastPrivateExitId = insertBreakIntervals(workIntervalObj.getJSONArray("private_exit"), BreakType.PRIVATE, employeeId, workIntervalId);
                    if (lastPrivateExitId != null) { WorkIntervalHelper.setBreakIntervalId(getContentResolver(), workIntervalId, lastPrivateExitId, SyncStatus.SUCCESSFUL); }
                }
                if (workIntervalObj.getJSONArray("work_exit").length() > 0) {
                    Integer lastWorkExitId = insertBreakIntervals(workIntervalObj.getJSONArray("work_exit"), BreakType.WORK, employeeId, workIntervalId);
                    if (lastWorkExitId != null) { WorkIntervalHelper.setBreakIntervalId(getContentResolver(), workIntervalId, lastWorkExitId, SyncStatus.SUCCESSFUL); }
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "insertOrUpdateBreakIntervals", e);
        }
    }

    /**
     * Upserts each activity of the employee. For every activity whose raw server status is 0, it
     * calls setActivityId on lastWorkIntervalId, one call per such activity in array order. A
     * non-object element ends the loop through the outer catch.
     */
    public void insertOrUpdateActivities(JSONArray actJSArr, int employeeId, Integer lastWorkIntervalId, Integer defaultTaskId,
                                         HashMap<Integer, Integer> statusHM, HashMap<Integer, Integer> employeeHM,
                                         HashMap<Integer, Integer> clientsHM, HashMap<Integer, Date> documentHM, HashMap<Integer, Date> imageHM) {
        try {
            for (int x = 0; x < actJSArr.length(); x++) {
                JSONObject actObj = actJSArr.getJSONObject(x);

                // A fresh list is passed for every activity, so the task of each activity is
                // upserted again even when an earlier activity in the same array had the same
                // task. defaultTaskId is passed as activeTaskId.
                Integer insetedActivityId = insertOrUpdateActivity(actObj, employeeId, defaultTaskId, new ArrayList<>(), statusHM, employeeHM, clientsHM, documentHM, imageHM);

                // The raw status is read here, before getActivityFromJson swaps 0 and 1 for
                // storage, so the 0 tested below is the server's value.
                Integer activityStatus = !actObj.isNull("status") ? actObj.getInt("status") : null;

                // Nothing is linked when the activity was not stored, when there is no work
                // interval, or when the status is missing or not 0.
                if (insetedActivityId != null && lastWorkIntervalId != null && activityStatus != null && activityStatus == 0) {
                    WorkIntervalHelper.setActivityId(getContentResolver(), lastWorkIntervalId, insetedActivityId, true);
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "insertOrUpdateActivities", e);
        }
    }

    /**
     * Loads the five lookup maps once and reuses them for every task in the array. documentHM and
     * imageHM are not refreshed between tasks. A failing task returns null inside
     * insertOrUpdateTask and the loop continues, while an element that is not an object ends the
     * loop through the outer catch.
     */
    public void insertOrUpdateTasks(JSONArray tasksJSArr) {
        try {
            HashMap<Integer, Integer> statusHM = TaskStatusCodeHelper.getTaskStatus(getContentResolver());
            HashMap<Integer, Integer> employeeHM = EmployeeHelper.getEmployeeData(getContentResolver());
            HashMap<Integer, Integer> clientsHM = BusinessPartnerHelper.getBusinessPartners(getContentResolver());
            HashMap<Integer, Date> documentHM = DocumentHelper.getDocumentsData(getContentResolver());
            HashMap<Integer, Date> imageHM = ImageHelper.getImagesData(getContentResolver());

            for (int x = 0; x < tasksJSArr.length(); x++) {
                insertOrUpdateTask(tasksJSArr.getJSONObject(x), statusHM, employeeHM, clientsHM, documentHM, imageHM);
                logDownloadStatus(x, tasksJSArr.length(), "Task");
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "insertTasks", e);
        }
    }

    /**
     * Makes sure the activity's task exists locally, then writes the activity row and returns its
     * local id, or null on any failure. The caller shares insertedTaskIds across calls. A task
     * already upserted in this pass is not upserted again, while a task that is unknown locally or
     * not yet in the list is upserted from task_data and added to it.
     */
    public Integer insertOrUpdateActivity(JSONObject activityJSON, int employeeId, Integer activeTaskId, ArrayList<Integer> insertedTaskIds,
                                          HashMap<Integer, Integer> statusHM, HashMap<Integer, Integer> employeeHM,
                                          HashMap<Integer, Integer> clientsHM, HashMap<Integer, Date> documentHM, HashMap<Integer, Date> imageHM) {
        try {
            // insertedTaskIds holds local task ids, so the task's web id is turned into its local id
            // first.
            Integer taskId = TaskHelper.getTaskIdByWebId(getContentResolver(), activityJSON.getJSONObject("task_data").getInt("id"));

            // taskId is null when the task is not stored yet. Otherwise, contains on the list of
            // local ids decides whether this pass has already refreshed it.
            if (taskId == null || !insertedTaskIds.contains(taskId)) {
                taskId = insertOrUpdateTask(activityJSON.getJSONObject("task_data"), statusHM, employeeHM, clientsHM, documentHM, imageHM);

                // A failed task upsert leaves taskId null, so no activity row is written for it.
                if (taskId != null) {
                    insertedTaskIds.add(taskId);
                }
            }

            if (taskId != null) {
                ContentValues activityCV = getActivityFromJson(activityJSON, taskId, employeeId, activeTaskId);

                if (activityCV != null) {
                    // An activity with a null server id has no web id to match on, so it is
                    // inserted as a new row each time it is downloaded.
                    if (activityJSON.isNull("id")) {
                        return ActivityHelper.insertRow(getContentResolver(), activityCV);
                    }

                    // Both the web id and the name of the default task are compared below, so a
                    // server activity counts as the default one only when its task and its title
                    // both match.
                    TaskData defaultTask = TaskHelper.getTaskById(getContentResolver(), UserSingleton.getDefaultTaskId().intValue());

                    // An activity from the server replaces the unused local default activity of the same task
                    if (activityJSON.getJSONObject("task_data").getInt("id") == defaultTask.getWebId().intValue()
                            && activityJSON.getString("title").equals(defaultTask.getName())) {
                        ActivityHelper.deleteUnusedDefaultActivity(getContentResolver());
                    }

                    // Upserted by the activity's server id, so a re-download updates the same row.
                    return ActivityHelper.insertOrUpdateRowByWebId(getContentResolver(), activityCV, activityJSON.getInt("id"));
                }
            }
        } catch (Exception e) {
            // Reported under SYNC_ADAPTER, unlike the other download methods in this class.
            reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "insertOrUpdateActivity", e);
        }

        return null;
    }
    /* </editor-fold> */






    /* ********************************************************************************************* */

    /* <editor-fold desc="BUSINESS PARTNER"> */
    private ContentValues[] getBusinessPartnerContentValues(JSONArray partnersJSArr) {
        ContentValues[] partnersCVArr = new ContentValues[partnersJSArr.length()];

        for (int x = 0; x < partnersJSArr.length(); x++) {
            try {
                JSONObject object = partnersJSArr.getJSONObject(x);

                // id, active and deleted use getInt, so a value that is not a number throws for
                // that entry. The text fields pass through setStringValue, so empty strings and
                // the text null are stored as null.
                partnersCVArr[x] = BusinessPartnerHelper.setContentValues(
                        object.has("id") ? Integer.valueOf(object.getInt("id")) : null,
                        object.has("naziv") ? setStringValue(object.getString("naziv")) : null,
                        object.has("kratek_naziv") ? setStringValue(object.getString("kratek_naziv")) : null,
                        null,
                        object.has("e_posta") ? setStringValue(object.getString("e_posta")) : null,
                        null,
                        null,
                        object.has("davcna_stevilka") ? setStringValue(object.getString("davcna_stevilka")) : null,
                        null,
                        object.has("telefon_centrala") ? setStringValue(object.getString("telefon_centrala")) : null,
                        object.has("telefon_prenosni") ? setStringValue(object.getString("telefon_prenosni")) : null,
                        null,
                        object.has("naslov_ulica") ? setStringValue(object.getString("naslov_ulica")) : null,
                        object.has("postna_stevilka") ? setStringValue(object.getString("postna_stevilka")) : null,
                        object.has("posta") ? setStringValue(object.getString("posta")) : null,
                        null,
                        object.has("active") ? Integer.valueOf(object.getInt("active")) : null,
                        object.has("deleted") ? Integer.valueOf(object.getInt("deleted")) : null,
                        Synced.SYNCED.getValue(),
                        SyncStatus.SUCCESSFUL.getValue(),
                        object.has("update_at") ? setStringValue(object.getString("update_at")) : null);
            } catch (Exception e) {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "getBusinessPartnerContentValues", e);
            }
        }

        return partnersCVArr;
    }

    /**
     * Sends the web_id and sync_time of every local business partner, Base64 encoded, and stores
     * the partners returned under rezultat with bulkInsertRows. The business_partner synced time
     * is set to now only when at least one partner came back. A non-OK response is reported with
     * the client's error message.
     */
    public void fullBusinessPartnerData() {
        try {
            String[] projection = new String[]{"web_id", "sync_time"};
            Cursor c = getContentResolver().query(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, projection, null, null, null);

            JSONArray jArray = new JSONArray();

            if (c != null && c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    try {
                        // Local web_id and sync_time are renamed to id and update_at in the list
                        // that is sent. A row that fails here is reported and left out while the
                        // loop goes on.
                        obj.put("id", c.getString(c.getColumnIndex("web_id")));
                        obj.put("update_at", c.getString(c.getColumnIndex("sync_time")));

                        jArray.put(obj);
                    } catch (JSONException e) {
                        reportError(getContentResolver(), ERROR_GROUP, TAG, "fullBusinessPartnerData", e);
                    }
                } while (c.moveToNext());
            }

            // The cursor is closed once the list is built, before the network call.
            if (c != null) {
                c.close();
            }

            // Base64.DEFAULT inserts line breaks into long output, and the encoded list goes out
            // as sendData. Even an empty table yields an encoded empty array, so the request is
            // still sent.
            String jsonString_base64 = Base64.encodeToString(jArray.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            if (jsonString_base64 != null && !jsonString_base64.isEmpty()) {
                RestClient client = new RestClient(getContext(), "https://backend.example/mobiledata/fullbusinesspartnerdata");

                // guid carries ApplicationSingleton's instance id and idUser carries
                // UserSingleton's web id, both sent as request parameters.
                client.addHeader("Host", "backend.example");
                client.addParam("guid", ApplicationSingleton.getInstanceId());
                client.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
                client.addParam("sendData", jsonString_base64);
                client.execute(RestClient.RequestMethod.POST);

                if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                    String responseBody = client.getResponse();

                    // A body of length 0 or 1 is treated as no data. Otherwise it must be an
                    // object with a rezultat array, or the JSONException lands in the outer catch.
                    if (responseBody != null && responseBody.length() > 1) {
                        JSONArray jArray1 = new JSONObject(responseBody).getJSONArray("rezultat");

                        if (jArray1 != null && jArray1.length() > 0) {
                            // All returned partners are converted first and then handed to the
                            // helper in one call.
                            BusinessPartnerHelper.bulkInsertRows(getContentResolver(), getBusinessPartnerContentValues(jArray1));

                            // Set only after rows were inserted, so an empty result leaves the
                            // previous synced time in place.
                            SyncedTimeHelper.setSyncedTime(getContentResolver(), "business_partner", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
                        }
                    }
                } else {
                    reportError(getContentResolver(), ERROR_GROUP, TAG, "fullBusinessPartnerData", getErrorMessage(client));
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ERROR_GROUP, TAG, "fullBusinessPartnerData", e);
        }
    }
    /* </editor-fold> */


    /* ********************************************************************************************* */

    /* <editor-fold desc="GET BASIC SYNC DATA"> */
    public void downloadBasicTaskData() {
        try {
            RestClient client = new RestClient(getContext(), "https://backend.example/mobiledata/initdata");
            client.addHeader("Host", "backend.example");
            client.addParam("guid", ApplicationSingleton.getInstanceId());
            client.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
            client.execute(RestClient.RequestMethod.POST);
            String responseBody = client.getResponse();

            if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                if (responseBody != null && responseBody.length() > 1) {
                    JSONObject jObj1 = new JSONObject(responseBody);
                    JSONArray jArr1 = jObj1.getJSONArray("rezultat");

                    if (jArr1 != null && jArr1.length() > 0) {
                        for (int x = 0; x < jArr1.length(); x++) {
                            // The single-task overload returns null on failure without throwing,
                            // so one bad task does not stop the loop.
                            insertOrUpdateTask(jArr1.getJSONObject(x));
                            logDownloadStatus(x, jArr1.length(), "Basic task");
                        }

                        SyncedTimeHelper.setSyncedTime(getContentResolver(), "task", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
                    }
                }
            } else {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "downloadBasicTaskData", getErrorMessage(client));
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ERROR_GROUP, TAG, "downloadBasicTaskData", e);
        }
    }
    /* </editor-fold> */


    /* ********************************************************************************************* */

    /* <editor-fold desc="AGREGAT"> */
    private Integer getAgregatID(Integer agregatWebId) {
        Integer machineId = MachineHelper.getMachineIdByWebId(getContentResolver(), agregatWebId);

        if (machineId != null) {
            return machineId;
        }

        return getAgregatWebData(agregatWebId);
    }

    /**
     * Fetches the agregat from the server, stores each returned row with insertAgregatDataDB, and
     * then looks the id up locally again. The result is therefore null when the server sent
     * nothing matching or the call failed. Errors are only logged, and the final local lookup runs
     * after them as well.
     */
    private Integer getAgregatWebData(Integer agregatWebId) {
        RestClient client = new RestClient(getContext(), "https://backend.example/ws/getAgregatData");
        client.addHeader("Host", "backend.example");
        client.addParam("guid", ApplicationSingleton.getInstanceId());
        client.addParam("agregatid", String.valueOf(agregatWebId));

        try {
            client.execute(RestClient.RequestMethod.POST);
            String readResponse = client.getResponse();

            if (readResponse != null && readResponse.length() > 1) {
                JSONArray jArray1 = new JSONObject(readResponse).getJSONArray("rezultat");

                // Every row in rezultat is stored, not only the one asked for, and each is matched
                // by its own id.
                for (int x = 0; x < jArray1.length(); x++) {
                    insertAgregatDataDB(jArray1.getJSONObject(x));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getAgregatWebData: " + e.getMessage());
        }

        return MachineHelper.getMachineIdByWebId(getContentResolver(), agregatWebId);
    }

    /**
     * Resolves legal_owner to a local business-partner id and id_employed_list to a local employee
     * id. When either has no local match, the text null is stored in lastnik_id or skrbnik_id. The
     * row is upserted by first updating where web_id matches and inserting only when no row was
     * updated.
     */
    private void insertAgregatDataDB(JSONObject object) {
        try {
            String[] projection1 = new String[]{"id"};
            Cursor c1 = getContentResolver().query(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, projection1, "web_id=?", new String[]{object.getString("legal_owner")}, null);
            String holderId = "null";
            String ownerId;

            // getCount above zero is tested before moveToFirst, so an empty cursor falls to the
            // else branch and sets ownerId to the text null.
            if (c1 != null && c1.getCount() > 0) {
                c1.moveToFirst();
                ownerId = c1.getString(c1.getColumnIndex("id"));
            } else {
                ownerId = "null";
            }
            if (c1 != null) {
                c1.close();
            }

            String[] projection2 = new String[]{"id"};
            Cursor c2 = getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection2, "web_id=?", new String[]{object.getString("id_employed_list")}, null);

            if (c2 != null && c2.getCount() > 0) {
                c2.moveToFirst();
                holderId = c2.getString(c2.getColumnIndex("id"));
            }
            if (c2 != null) {
                c2.close();
            }

            ContentValues values = new ContentValues();
            values.put("web_id", object.getString("id"));
            values.put("naziv", object.getString("name"));
            values.put("registerska_stevilka", object.getString("registration_number"));
            values.put("inventary_number", object.getString("inventory_number"));
            values.put("skrbnik_id", holderId);
            values.put("lastnik_id", ownerId);
            values.put("komponente_list", object.getString("components"));
            // active and deleted are read with getInt, so a value that is not a number throws and
            // the machine is not stored. That failure is only logged.
            values.put("is_active", Integer.valueOf(object.getInt("active")));
            values.put("is_deleted", Integer.valueOf(object.getInt("deleted")));
            values.put("is_synced", Integer.valueOf(Synced.SYNCED.getValue()));
            values.put("sync_status", Integer.valueOf(SyncStatus.SUCCESSFUL.getValue()));
            values.put("sync_time", object.getString("update_at"));

            //if row exsist, update, else insert
            int updateCount = getContentResolver().update(StandardContentProvider.CONTENT_URI_MACHINE, values, "web_id=?", new String[]{object.getString("id")});
            // Update-then-insert: an update count of zero means no row with this web_id exists
            // yet.
            if (updateCount == 0) {
                getContentResolver().insert(StandardContentProvider.CONTENT_URI_MACHINE, values);
            }
        } catch (Exception e) {
            Log.e(TAG, "insertAgregatDataDB: " + e.getMessage());
        }
    }

    /**
     * Downloads machine components changed since the last synced time for agregat_komponenta and
     * upserts each one by web_id. String.valueOf turns a null synced time into the text null
     * before Base64 encoding, so that encoded text is what the server receives in that case.
     * Errors raised here are only logged, while a non-OK response is reported.
     */
    public void setMachineComponentToDB() {
        try {
            String sync_time_base64 = Base64.encodeToString(String.valueOf(SyncedTimeHelper.getSyncedTime(getContentResolver(), "agregat_komponenta")).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            String endpoint = "https://backend.example/ws/getAgregatKomponenta";
            RestClient client = new RestClient(getContext(), endpoint);
            client.addHeader("Host", "backend.example");
            client.addParam("guid", ApplicationSingleton.getInstanceId());
            client.addParam("zadnjapos", sync_time_base64);
            // Called with GET, like the contact download, while the other requests in this class
            // use POST.
            client.execute(RestClient.RequestMethod.GET);

            if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                String readResponse = client.getResponse();

                if (readResponse != null && readResponse.length() > 1) {
                    JSONObject jObj1 = new JSONObject(readResponse);
                    JSONArray jArray1 = jObj1.getJSONArray("rezultat");

                    if (jArray1 != null && jArray1.length() > 0) {
                        for (int x = 0; x < jArray1.length(); x++) {
                            JSONObject object = jArray1.getJSONObject(x);

                            ContentValues values = new ContentValues();
                            values.put("web_id", object.getString("id"));
                            values.put("naziv", object.getString("title"));
                            values.put("opis", object.getString("description"));
                            values.put("is_synced", 1);
                            values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                            values.put("opis", object.getString("description"));

                            String selection = "web_id=?";
                            String[] selectionArgs = new String[]{object.getString("id")};

                            // Update-then-insert by web_id, so repeated downloads refresh the same
                            // component row.
                            int updateCount = getContentResolver().update(StandardContentProvider.CONTENT_URI_AGREGAT_KOMPONENTA, values, selection, selectionArgs);
                            if (updateCount == 0) {
                                getContentResolver().insert(StandardContentProvider.CONTENT_URI_AGREGAT_KOMPONENTA, values);
                            }

                            logDownloadStatus(x, jArray1.length(), "Machine Component");
                        }

                        // Set only when the result held at least one component.
                        SyncedTimeHelper.setSyncedTime(getContentResolver(), "agregat_komponenta", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
                    }
                }
            } else {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "setMachineComponentToDB", getErrorMessage(client));
            }

        } catch (Exception e) {
            Log.e(TAG, "setMachineComponentToDB: " + e.getMessage());
        }
    }

    /**
     * Same flow as setMachineComponentToDB, here for machine contacts, keyed by the
     * agregat_kontakt synced time. Every returned contact is written with is_deleted set to 0 and
     * is_synced set to 1.
     */
    public void setMachineContactToDB() {
        try {
            //get last sync time
            String sync_time_base64 = Base64.encodeToString(String.valueOf(SyncedTimeHelper.getSyncedTime(getContentResolver(), "agregat_kontakt")).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            String endpoint = "https://backend.example/ws/getAgregatKontakt";
            RestClient client = new RestClient(getContext(), endpoint);
            client.addHeader("Host", "backend.example");
            client.addParam("guid", ApplicationSingleton.getInstanceId());
            client.addParam("zadnjapos", sync_time_base64);
            client.execute(RestClient.RequestMethod.GET);

            if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                String readResponse = client.getResponse();

                if (readResponse != null && readResponse.length() > 1) {
                    JSONObject jObj1 = new JSONObject(readResponse);
                    JSONArray jArray1 = jObj1.getJSONArray("rezultat");

                    if (jArray1 != null && jArray1.length() > 0) {
                        for (int x = 0; x < jArray1.length(); x++) {
                            JSONObject object = jArray1.getJSONObject(x);

                            ContentValues values = new ContentValues();
                            values.put("web_id", object.getString("id"));
                            values.put("naziv", object.getString("contact"));
                            values.put("telefon", object.getString("telephone"));
                            values.put("gsm", object.getString("gsm"));
                            values.put("email", object.getString("email"));
                            values.put("is_deleted", 0);
                            values.put("is_synced", 1);
                            values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());

                            //if row exsist, update, else insert
                            String selection = "web_id=?";
                            String[] selectionArgs = new String[]{object.getString("id")};

                            // Update-then-insert by web_id, so a contact already stored is
                            // refreshed instead of duplicated.
                            int updateCount = getContentResolver().update(StandardContentProvider.CONTENT_URI_AGREGAT_KONTAKT, values, selection, selectionArgs);
                            if (updateCount == 0) {
                                getContentResolver().insert(StandardContentProvider.CONTENT_URI_AGREGAT_KONTAKT, values);
                            }

                            logDownloadStatus(x, jArray1.length(), "Machine Contact");
                        }

                        // Set only when at least one contact was returned and written.
                        SyncedTimeHelper.setSyncedTime(getContentResolver(), "agregat_kontakt", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
                    }
                }
            } else {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "setMachineContactToDB", getErrorMessage(client));
            }

        } catch (Exception e) {
            Log.e(TAG, "setMachineContactToDB: " + e.getMessage());
        }
    }

    /**
     * Sends the web_id and sync_time of every local machine and upserts the machines the server
     * returns. legal_owner is resolved to a local business-partner id and id_employed_list to a
     * local employee id, and the text null is stored when either has no match. is_deleted and
     * is_active are stored as the server's strings. The machine synced time is set only when rows
     * came back.
     */
    public void setMachineToDB() {
        try {
            String[] projection = new String[]{"web_id", "sync_time"};
            Cursor c = getContentResolver().query(StandardContentProvider.CONTENT_URI_MACHINE, projection, null, null, null);

            JSONArray jArray = new JSONArray();

            if (c != null && c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("id", c.getString(c.getColumnIndex("web_id")));
                        obj.put("update_at", c.getString(c.getColumnIndex("sync_time")));

                        jArray.put(obj);
                    } catch (Exception e) {
                        // A failing local row is reported and left out of the list, and the
                        // remaining rows are still sent.
                        reportError(getContentResolver(), ERROR_GROUP, TAG, "setMachineToDB", e);
                    }
                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }

            String jsonString_base64 = Base64.encodeToString(jArray.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            if (jsonString_base64 != null && !jsonString_base64.isEmpty()) {
                RestClient client = new RestClient(getContext(), "https://backend.example/mobiledata/machinedata");

                client.addHeader("Host", "backend.example");
                client.addParam("guid", ApplicationSingleton.getInstanceId());
                client.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
                client.addParam("sendData", jsonString_base64);
                client.execute(RestClient.RequestMethod.POST);

                if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                    String responseBody = client.getResponse();

                    if (responseBody != null && responseBody.length() > 1) {
                        JSONObject jObj1 = new JSONObject(responseBody);
                        JSONArray jArray1 = jObj1.getJSONArray("rezultat");

                        if (jArray1 != null && jArray1.length() > 0) {
                            for (int x = 0; x < jArray1.length(); x++) {
                                JSONObject object = jArray1.getJSONObject(x);

                                String[] projection2 = new String[]{"id"};
                                String selection1 = "web_id=?";
                                String[] selectionArgs1 = new String[]{object.getString("legal_owner")};
                                Cursor c2 = getContentResolver().query(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, projection2, selection1, selectionArgs1, null);
                                String ownerId = "null";

                                // moveToFirst alone guards the read here, so an empty cursor keeps
                                // the default text null.
                                if (c2 != null && c2.moveToFirst()) {
                                    ownerId = c2.getString(c2.getColumnIndex("id"));
                                }
                                if (c2 != null) {
                                    c2.close();
                                }

                                String[] eProjection1 = new String[]{"id"};
                                String eSelection1 = "web_id=?";
                                String[] eSelectionArgs1 = new String[]{object.getString("id_employed_list")};
                                Cursor c3 = getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, eProjection1, eSelection1, eSelectionArgs1, null);
                                String holderId = "null";

                                if (c3 != null && c3.moveToFirst()) {
                                    holderId = c3.getString(c3.getColumnIndex("id"));
                                }
                                if (c3 != null) {
                                    c3.close();
                                }

                                ContentValues values = new ContentValues();

                                values.put("web_id", object.getString("id"));
                                values.put("naziv", object.getString("name"));
                                values.put("registerska_stevilka", object.getString("registration_number"));
                                values.put("skrbnik_id", holderId);
                                values.put("lastnik_id", ownerId);
                                values.put("komponente_list", object.getString("components"));
                                values.put("inventary_number", object.getString("inventory_number"));
                                values.put("is_deleted", object.getString("deleted"));
                                values.put("is_active", object.getString("active"));
                                values.put("is_synced", 1);
                                values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                                values.put("sync_time", object.getString("update_at"));

                                //if row exsist, update, else insert
                                String selection = "web_id=?";
                                String[] selectionArgs = new String[]{object.getString("id")};

                                // Same update-then-insert as insertAgregatDataDB, matching the
                                // machine by its server id.
                                int updateCount = getContentResolver().update(StandardContentProvider.CONTENT_URI_MACHINE, values, selection, selectionArgs);
                                if (updateCount == 0) {
                                    getContentResolver().insert(StandardContentProvider.CONTENT_URI_MACHINE, values);
                                }

                                logDownloadStatus(x, jArray1.length(), "Machine");
                            }

                            SyncedTimeHelper.setSyncedTime(getContentResolver(), "machine", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
                        }
                    }
                } else {
                    reportError(getContentResolver(), ERROR_GROUP, TAG, "setMachineToDB", getErrorMessage(client));
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ERROR_GROUP, TAG, "setMachineToDB", e);
        }
    }

    /**
     * Requests material items changed since the last warehouse synced time, Base64 encoded, and
     * bulk-inserts them through WarehouseHelper. A JSON null rezultat means there is nothing to
     * store and leaves the synced time unchanged. Exceptions are only logged, while a non-OK
     * response is reported.
     */
    public void setWarehouseDataToDB() {
        try {
            //Get last warehouse sync time
            String last_sync = Base64.encodeToString(String.valueOf(SyncedTimeHelper.getSyncedTime(getContentResolver(), "warehouse")).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            //Build post request object, add header, parameters and execute
            RestClient client = new RestClient(getContext(), "https://backend.example/mobiledata/materialitemslist");

            client.addHeader("Host", "backend.example");
            client.addParam("guid", ApplicationSingleton.getInstanceId());
            client.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
            client.addParam("lastSync", last_sync);
            client.execute(RestClient.RequestMethod.POST);

            if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
                String readResponse = client.getResponse();

                if (readResponse != null && readResponse.length() > 1) {
                    JSONObject jObj1 = new JSONObject(readResponse);

                    if (!jObj1.isNull("rezultat")) {
                        JSONArray materialItems = jObj1.getJSONArray("rezultat");

                        if (materialItems != null && materialItems.length() > 0) {
                            ContentValues[] rowsValuesArray = new ContentValues[materialItems.length()];

                            for (int x = 0; x < materialItems.length(); x++) {
                                JSONObject object = materialItems.getJSONObject(x);

                                // Items without an id get no row, and their slot in
                                // rowsValuesArray stays unset.
                                if (object.has("id") && !object.isNull("id")) {
                                    // warehouse_id, stock, active and deleted are read with getInt
                                    // when present, so a non-numeric value throws and ends the
                                    // whole download in the catch.
                                    rowsValuesArray[x] = WarehouseHelper.setContentValues(
                                            object.getInt("id"),
                                            object.has("warehouse_id") ? object.getInt("warehouse_id") : null,
                                            object.has("name") ? setStringValue(object.getString("name")) : null,
                                            object.has("stock") ? object.getInt("stock") : null,
                                            object.has("unit") ? setStringValue(object.getString("unit")) : null,
                                            object.has("ean_code") ? setStringValue(object.getString("ean_code")) : null,
                                            object.has("qr_code") ? setStringValue(object.getString("qr_code")) : null,
                                            object.has("active") ? object.getInt("active") : null,
                                            object.has("deleted") ? object.getInt("deleted") : null,
                                            Synced.SYNCED, SyncStatus.SUCCESSFUL,
                                            object.has("update_at") ? setStringValue(object.getString("update_at")) : null);
                                }
                            }

                            WarehouseHelper.bulkInsertRows(getContentResolver(), rowsValuesArray);

                            // Set only after the bulk insert of a non-empty list.
                            SyncedTimeHelper.setSyncedTime(getContentResolver(), "warehouse", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
                        }
                    }
                }
            } else {
                reportError(getContentResolver(), ERROR_GROUP, TAG, "setWarehouseDataToDB", getErrorMessage(client));
            }
        } catch (Exception e) {
            Log.e(TAG, "setWarehouseDataToDB: " + e.getMessage());
        }
    }

    /**
     * Maps the server employee id found in column to a local employee id. Returns null when the
     * key is absent, the value is empty or the text null, or the lookup throws. Errors are
     * reported under the label getHolderId.
     */
    private Integer getCarrierId(JSONObject object, String column) {
        try {
            Integer carrierId = object.has(column) ? setIntegerValue(object.getString(column)) : null;

            return carrierId != null ? EmployeeHelper.getEmployeeIdByWebId(getContentResolver(), carrierId) : null;
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "getHolderId", e);
        }

        return null;
    }

    /**
     * Writes each break interval that passes BreakIntervalHelper.checkBreakIntervalJson and
     * returns the local id of the last one, in array order, that has no real_stop, meaning it is
     * still open. Returns null when none is open. A deleted entry is only marked deleted by web id
     * and does not count as open. An exception stops the loop, but the id found so far is still
     * returned.
     */
    private Integer insertBreakIntervals(JSONArray jsonArray, BreakType breakType, int activeEmployeeId, Integer lastWorkIntervalId) {
        Integer lastInsertedId = null;

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject breakIntervalJSONObj = jsonArray.getJSONObject(i);

                if (BreakIntervalHelper.checkBreakIntervalJson(breakIntervalJSONObj)) {
                    int breakIntervalWebId = breakIntervalJSONObj.getInt("web_id");

                    // Any non-zero deleted value takes this branch, so no ContentValues are built
                    // for a deleted interval.
                    if (breakIntervalJSONObj.getInt("deleted") != 0) {
                        BreakIntervalHelper.markRowAsDeletedByWebId(getContentResolver(), breakIntervalWebId);
                    } else {
                        ContentValues cv = getBreakIntervalFromJson(jsonArray.getJSONObject(i), breakType, activeEmployeeId, lastWorkIntervalId);

                        // cv is null when getBreakIntervalFromJson fails, and that entry is then
                        // skipped.
                        if (cv != null) {
                            Integer id = BreakIntervalHelper.insertOrUpdateRowByWebId(getContentResolver(), cv, breakIntervalWebId);

                            // Only an interval without real_stop updates lastInsertedId. If
                            // several are open, the later one replaces the earlier one.
                            if (breakIntervalJSONObj.isNull("real_stop")) {
                                lastInsertedId = id;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "insertBreakIntervals", e);
        }

        return lastInsertedId;
    }

    /**
     * Turns one break interval into a row. Each gps string is split on ; and stored as a new
     * location row, and the interval references that row's id. An open interval (real_stop null)
     * gets CLOCK_IN and the lastWorkIntervalId link, while a closed one gets CLOCK_OUT and no
     * link. Returns null after reporting any error.
     */
    private ContentValues getBreakIntervalFromJson(JSONObject breakIntervalObj, BreakType breakType, int activeEmployeeId, Integer lastWorkIntervalId) {
        try {
            // Each call inserts new location rows, so downloading the same interval again adds new
            // locations rather than reusing the earlier ones.
            String[] arrayStart = !breakIntervalObj.isNull("gps_location_start") ? breakIntervalObj.getString("gps_location_start").split(";") : null;
            Integer startLocationId = insertLocation(arrayStart);

            String[] arrayStop = !breakIntervalObj.isNull("gps_location_stop") ? breakIntervalObj.getString("gps_location_stop").split(";") : null;
            Integer stopLocationId = insertLocation(arrayStop);

            // start_by, real_start, web_id and deleted are read without null guards, so a missing
            // value throws and the method returns null. stop_by and real_stop are optional and
            // stay null on an open interval.
            return BreakIntervalHelper.setContentValues(
                    setIntegerValue(breakIntervalObj.getString("web_id")),
                    BreakType.getByValue(breakType.getValue()),
                    breakIntervalObj.isNull("real_stop") ? ClockStatus.CLOCK_IN : ClockStatus.CLOCK_OUT,
                    DeviceId.getByValue(setIntegerValue(breakIntervalObj.getString("start_by"))),
                    null,
                    breakIntervalObj.getString("real_start"),
                    startLocationId,
                    !breakIntervalObj.isNull("stop_by") ? DeviceId.getByValue(setIntegerValue(breakIntervalObj.getString("stop_by"))) : null,
                    null,
                    !breakIntervalObj.isNull("real_stop") ? breakIntervalObj.getString("real_stop") : null,
                    stopLocationId,
                    breakIntervalObj.isNull("real_stop") ? lastWorkIntervalId : null,
                    activeEmployeeId,
                    true,
                    setIntegerValue(breakIntervalObj.getString("deleted")) != 0,
                    null,
                    null,
                    Synced.SYNCED,
                    SyncStatus.SUCCESSFUL,
                    setUpdateTime(breakIntervalObj, "update_at"));
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "getBreakIntervalFromJson", e);
        }

        return null;
    }

    /**
     * Builds the activity row and returns null on any error. The package is looked up from the
     * task's local id. The row is marked active only when activeTaskId equals taskId.
     */
    private ContentValues getActivityFromJson(JSONObject activityJSON, int taskId, int employeeId, Integer activeTaskId) {
        try {
            // todayStatus uses the raw server value, before the 0 and 1 swap below, and only
            // decides whether the actual dates are kept.
            TaskStatus todayStatus = (activityJSON.has("status") && !activityJSON.isNull("status")) ? TaskStatus.getByValue(setIntegerValue(activityJSON.getString("status"))) : null;

            String fromDateDejansko = null;
            String toDateDejansko = null;

            // from_date_dejansko and to_date_dejansko are kept only for a known status other than
            // SCHEDULED. Otherwise both stay null.
            if (todayStatus != null && !todayStatus.equals(TaskStatus.SCHEDULED)) {
                fromDateDejansko = activityJSON.has("from_date_dejansko") ? setStringValue(activityJSON.getString("from_date_dejansko")) : null;
                toDateDejansko = activityJSON.has("to_date_dejansko") ? setStringValue(activityJSON.getString("to_date_dejansko")) : null;
            }

            // Both gps strings are split here, but only the dates and status below go into the
            // activity row.
            String[] _array_start = (activityJSON.has("gps_location_start") && !activityJSON.isNull("gps_location_start")) ? activityJSON.getString("gps_location_start").split(";") : null;

            String[] _array_stop = (activityJSON.has("gps_location_stop") && !activityJSON.isNull("gps_location_stop")) ? activityJSON.getString("gps_location_stop").split(";") : null;

            Integer activity_status = (activityJSON.has("status") && !activityJSON.isNull("status")) ? setIntegerValue(activityJSON.getString("status")) : null;

            // With no status, an activity without a server id becomes PRIORITY and one with an id
            // becomes DAILY. Otherwise 0 and 1 are swapped and any other value is kept, so 0 is
            // stored as 1, 1 as 0 and 3 as 3.
            if (activity_status == null) {
                if (activityJSON.isNull("id")) {
                    activity_status = TaskStatus.PRIORITY.getValue();
                } else {
                    activity_status = TaskStatus.DAILY.getValue();
                }
            } else {
                // The server uses 0 and 1 the other way round
                if (activity_status == 0) {
                    activity_status = 1;
                } else if (activity_status == 1) {
                    activity_status = 0;
                }
            }

            // The title falls back to naziv_op when title is empty or the text null. The result
            // passes through setStringValue again, so an empty naziv_op also gives null, and
            // getString throws when naziv_op is needed but absent. from_date and to_date are
            // dropped for PRIORITY activities. hide 0 means VISIBLE and any other value means
            // HIDDEN. The package comes from a lookup on the local taskId.
            return ActivityHelper.setContentValues(
                    activityJSON.has("id") ? setIntegerValue(activityJSON.getString("id")) : null,                   //web_id
                    setStringValue(setStringValue(activityJSON.getString("title")) != null ? activityJSON.getString("title") : activityJSON.getString("naziv_op")),  //title
                    null,                                                                                                                                                               //signature
                    (activity_status != TaskStatus.PRIORITY.getValue() && activityJSON.has("from_date")) ? setStringValue(activityJSON.getString("from_date")) : null,       //from_date
                    (activity_status != TaskStatus.PRIORITY.getValue() && activityJSON.has("to_date")) ? setStringValue(activityJSON.getString("to_date")) : null,           //to_date
                    null,                                                                                                                                                               //relative_time
                    (activityJSON.has("order") && !activityJSON.isNull("order")) ? activityJSON.getInt("order") : null,              //order
                    activityJSON.has("planned_hours") ? setDoubleValue(activityJSON.getString("planned_hours")) : null,                                     //planned_hours
                    activityJSON.has("alarm") ? setIntegerValue(activityJSON.getString("alarm")) : null,                                                       //alarm
                    null,                                                                                                                                                               //repetition
                    activityJSON.has("has_quantity") ? (setIntegerValue(activityJSON.getString("has_quantity")) == 1) : null,                                   //has_quantity
                    activityJSON.has("quantity_type") ? setIntegerValue(activityJSON.getString("quantity_type")) : null,                                         //quantity_type
                    activityJSON.has("quantity") ? setIntegerValue(activityJSON.getString("quantity")) : null,                                                   //quantity
                    activityJSON.has("description") ? setStringValue(activityJSON.getString("description")) : null,                                              //description
                    TaskStatus.getByValue(activity_status),                                                                                                                             //status_id
                    null,                                                                                                                                                               //trcking_mode
                    null,                                                                                                                                                               //inventory_count_id
                    fromDateDejansko,                                                                                                                                                   //from_date_dejansko
                    null,                                                                                                                                                               //from_date_dejansko_edit_time
                    null,                                                                                                                                                               //from_date_dejansko_status
                    null,                                                                                                                                                               //from_date_dejansko_sync_status
                    toDateDejansko,                                                                                                                                                     //to_date_dejansko
                    null,                                                                                                                                                               //to_date_dejansko_edit_time
                    TaskHelper.getWorkorderIdByTaskId(getContentResolver(), taskId),                                                                                              //package
                    taskId,                                                                                                                                                             //task
                    null,                                                                                                                                                               //address
                    employeeId,                                                                                                                                                         //user
                    null,                                                                                                                                                               //manager
                    null,                                                                                                                                                               //activity_shcedule
                    activityJSON.has("hide") ? ((activityJSON.getInt("hide") == 0) ? Visibility.VISIBLE : Visibility.HIDDEN) : null,                          //visibility
                    activeTaskId != null && activeTaskId == taskId,                                                                                                                     //active
                    activityJSON.has("active") ? setIntegerValue(activityJSON.getString("active")) != 0 : null,                                                   //is_active
                    activityJSON.has("deleted") ? (setIntegerValue(activityJSON.getString("deleted")) != 0) : null,                                       //is_deleted
                    Synced.SYNCED,                                                                                                                                                      //is_synced
                    SyncStatus.SUCCESSFUL,                                                                                                                                              //sync_status
                    setUpdateTime(activityJSON, "update_at"));                                                                                                                //update_time
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "getActivityFromJson", e);
        }

        return null;
    }

    /**
     * Parses the first two ;-separated parts as doubles and inserts them as a new location row,
     * returning its id. For example, 1.5;2.5 gives 1.5 and 2.5. Returns null for a null array, or
     * after reporting a parse error.
     */
    private Integer insertLocation(String[] locationString) {
        try {
            if (locationString != null && locationString.length > 0) {
                ContentValues cv = Location.setContentValues(
                        locationString[0] != null ? Double.valueOf(locationString[0]) : null,
                        locationString[1] != null ? Double.valueOf(locationString[1]) : null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null);

                // The remaining location fields are null, so the row carries only the two parsed
                // numbers.
                return LocationHelper.insertRow(getContentResolver(), cv);
            }
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "getLocationId", e);
        }

        return null;
    }

    /**
     * org.json's getString returns the text null for a JSON null value, so that literal is treated
     * like an empty or missing string and mapped to null.
     */
    private String setStringValue(String value) {
        return !(value == null || value.isEmpty() || value.equals("null")) ? value : null;
    }

    /**
     * Same null mapping as setStringValue, then Integer.valueOf, which throws
     * NumberFormatException for text such as 1.5 or a number with spaces around it. Callers rely
     * on their own catch for that case.
     */
    private Integer setIntegerValue(String value) {
        return !(value == null || value.isEmpty() || value.equals("null")) ? Integer.valueOf(value) : null;
    }

    /**
     * Same null mapping, then Double.valueOf, so 2.5 gives 2.5 and 2 gives 2.0.
     */
    private Double setDoubleValue(String value) {
        return !(value == null || value.isEmpty() || value.equals("null")) ? Double.valueOf(value) : null;
    }

    /**
     * Returns the server's update time from columnName, or the current time formatted by
     * formatDateForSave when the key is missing or JSON null. A value that is present but empty,
     * or the text null, gives null instead of the current time.
     */
    private String setUpdateTime(JSONObject jsonObject, String columnName) {
        try {
            return (jsonObject.has(columnName) && !jsonObject.isNull(columnName)) ? setStringValue(jsonObject.getString(columnName)) : DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "setUpdateTime", e);
        }

        return DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
    }

    private void logDownloadStatus(int index, int count, String dataType) {}
    /* </editor-fold> */
}
