/*
 * Exposes one SQLite database through a content provider: sURIMatcher turns each URI under
 * AUTHORITY into a code, getTableFromUri turns the code into a table name, and query, insert,
 * update, delete and bulkInsert run against that table. The connection is opened on the first
 * request and then cached, with foreign keys switched on. insert, update and bulkInsert stamp
 * insert_time or update_time on the incoming values before writing. Writes report their URI to
 * notifyChanges, which notifies observers at once, or queues the URI while a transaction is open
 * so that applyBatch can send the queue once the whole batch has succeeded. URIs ending in a
 * numeric id are matched but have no table, so they are rejected.
 */
package com.by.mato.rolan.standard.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

@SuppressWarnings({"WeakerAccess", "PMD.NPathComplexity", "PMD.CyclomaticComplexity"})
public final class StandardContentProvider extends ContentProvider {

    // authorities are used to identify content provider (uri)
    public static final String AUTHORITY = "com.by.rolan.epro.contentprovider";
    // Relative path prefix, not used to build the URI that insert() returns.
    @SuppressWarnings("unused")
    private static final String BASE_PATH = "provider";
    private static final String TAG = "ContentProvider";
    // URIs
    public static final Uri CONTENT_URI_SQL_SEQUENCE = Uri.parse("content://" + AUTHORITY + "/sqlite_sequence");
    // Each URI's path segment is the key sURIMatcher is registered with; the table it reaches is
    // chosen in getTableFromUri, not taken from the path directly.
    public static final Uri CONTENT_URI_USER = Uri.parse("content://" + AUTHORITY + "/user");
    public static final Uri CONTENT_URI_USER_PERMISSION = Uri.parse("content://" + AUTHORITY + "/user_permission");
    public static final Uri CONTENT_URI_DELOVNA_ENOTA_DN = Uri.parse("content://" + AUTHORITY + "/delovna_enota_dn");
    public static final Uri CONTENT_URI_PACKAGE = Uri.parse("content://" + AUTHORITY + "/package");
    public static final Uri CONTENT_URI_EMPLOYEE = Uri.parse("content://" + AUTHORITY + "/employee");
    public static final Uri CONTENT_URI_BUSINESS_PARTNER = Uri.parse("content://" + AUTHORITY + "/business_partner");
    public static final Uri CONTENT_URI_STANDARD_PRIORITY = Uri.parse("content://" + AUTHORITY + "/standard_priority");
    // The constant name differs from its path: this URI points at the "task_status" path and
    // table.
    public static final Uri CONTENT_URI_TASK_STATUS_CODE = Uri.parse("content://" + AUTHORITY + "/task_status");
    public static final Uri CONTENT_URI_STROSKOVNO_MESTO = Uri.parse("content://" + AUTHORITY + "/stroskovno_mesto");
    public static final Uri CONTENT_URI_DELOVNI_NALOG_OBRACUN = Uri.parse("content://" + AUTHORITY + "/delovni_nalog_obracun");
    public static final Uri CONTENT_URI_POSNETE_SLIKE = Uri.parse("content://" + AUTHORITY + "/posneta_slika");
    public static final Uri CONTENT_URI_ACTIVITY = Uri.parse("content://" + AUTHORITY + "/activity");
    public static final Uri CONTENT_URI_HELP_DESK = Uri.parse("content://" + AUTHORITY + "/help_desk");
    public static final Uri CONTENT_URI_TASK = Uri.parse("content://" + AUTHORITY + "/task");
    public static final Uri CONTENT_URI_ACTIVITY_STATE = Uri.parse("content://" + AUTHORITY + "/activity_state");
    public static final Uri CONTENT_URI_KONTAKTNA_OSEBA = Uri.parse("content://" + AUTHORITY + "/kontaktna_oseba");
    public static final Uri CONTENT_URI_BREAK_INTERVAL = Uri.parse("content://" + AUTHORITY + "/break_interval");
    public static final Uri CONTENT_URI_WORK_INTERVAL = Uri.parse("content://" + AUTHORITY + "/work_interval");
    public static final Uri CONTENT_URI_PROJECT = Uri.parse("content://" + AUTHORITY + "/project");
    public static final Uri CONTENT_URI_SYNCED_TIME = Uri.parse("content://" + AUTHORITY + "/synced_time");
    public static final Uri CONTENT_URI_SERVICE_TASK = Uri.parse("content://" + AUTHORITY + "/service_task");
    public static final Uri CONTENT_URI_MACHINE = Uri.parse("content://" + AUTHORITY + "/machine");
    public static final Uri CONTENT_URI_AGREGAT_KONTAKT = Uri.parse("content://" + AUTHORITY + "/agregat_kontakt");
    public static final Uri CONTENT_URI_AGREGAT_KOMPONENTA = Uri.parse("content://" + AUTHORITY + "/agregat_komponenta");
    public static final Uri CONTENT_URI_SIGNATURE = Uri.parse("content://" + AUTHORITY + "/signature");
    public static final Uri CONTENT_URI_MATERIAL_CONSUMED = Uri.parse("content://" + AUTHORITY + "/material_consumed");
    public static final Uri CONTENT_URI_TRAVEL_ORDER = Uri.parse("content://" + AUTHORITY + "/travel_order");
    public static final Uri CONTENT_URI_MESSAGES = Uri.parse("content://" + AUTHORITY + "/messages");
    public static final Uri CONTENT_URI_QUANTITY_TYPE = Uri.parse("content://" + AUTHORITY + "/quantity_type");
    // Matched under the code STANDARD_TYPE, which getTableFromUri maps to the task_type_code
    // table.
    public static final Uri CONTENT_URI_TASK_TYPE_CODE = Uri.parse("content://" + AUTHORITY + "/task_type_code");
    public static final Uri CONTENT_URI_WAREHOUSE = Uri.parse("content://" + AUTHORITY + "/warehouse");
    public static final Uri CONTENT_URI_APPLICATION_DATA = Uri.parse("content://" + AUTHORITY + "/application_properties");
    public static final Uri CONTENT_URI_ERROR_LOG = Uri.parse("content://" + AUTHORITY + "/error_log");
    public static final Uri CONTENT_URI_VEHICLE = Uri.parse("content://" + AUTHORITY + "/vehicle");
    public static final Uri CONTENT_URI_ATTACHMENT = Uri.parse("content://" + AUTHORITY + "/attachment");
    public static final Uri CONTENT_URI_VEHICLE_ATTACHMENT = Uri.parse("content://" + AUTHORITY + "/vehicle_attachment");
    public static final Uri CONTENT_URI_VEHICLE_WORK_INTERVAL = Uri.parse("content://" + AUTHORITY + "/vehicle_work_interval");
    public static final Uri CONTENT_URI_ATTACHMENT_WORK_INTERVAL = Uri.parse("content://" + AUTHORITY + "/attachment_work_interval");
    public static final Uri CONTENT_URI_MECHANICAL_REPORT = Uri.parse("content://" + AUTHORITY + "/mechanical_report");
    public static final Uri CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE = Uri.parse("content://" + AUTHORITY + "/mechanical_report_break_code");
    public static final Uri CONTENT_URI_MECHANICAL_REPORT_BREAK_INTERVAL = Uri.parse("content://" + AUTHORITY + "/mechanical_report_break_interval");
    public static final Uri CONTENT_URI_LOCATION = Uri.parse("content://" + AUTHORITY + "/location");
    public static final Uri CONTENT_URI_TRANSPORTER = Uri.parse("content://" + AUTHORITY + "/transporter");
    public static final Uri CONTENT_URI_TRANSPORTER_SETTINGS = Uri.parse("content://" + AUTHORITY + "/transporter_settings");
    public static final Uri CONTENT_URI_TRANSPORTER_LOAD_TYPE_CODE = Uri.parse("content://" + AUTHORITY + "/transporter_load_type_code");
    public static final Uri CONTENT_URI_APP_SETTINGS = Uri.parse("content://" + AUTHORITY + "/app_settings");
    public static final Uri CONTENT_URI_TIME_INTERVAL_SETTINGS = Uri.parse("content://" + AUTHORITY + "/time_interval_settings");
    public static final Uri CONTENT_URI_DOCUMENT = Uri.parse("content://" + AUTHORITY + "/document");
    public static final Uri CONTENT_URI_IMAGE = Uri.parse("content://" + AUTHORITY + "/image");
    public static final Uri CONTENT_URI_SYNCED_ERROR = Uri.parse("content://" + AUTHORITY + "/synced_error");
    public static final Uri CONTENT_URI_ATTENDANCE_INTERVAL = Uri.parse("content://" + AUTHORITY + "/attendance_interval");
    public static final Uri CONTENT_URI_ATTENDANCE_SUB_INTERVAL = Uri.parse("content://" + AUTHORITY + "/attendance_sub_interval");
    public static final Uri CONTENT_URI_BREAK_INTERVAL_NEW = Uri.parse("content://" + AUTHORITY + "/break");
    // These four URIs have the same string as CONTENT_URI_ACTIVITY, CONTENT_URI_TASK,
    // CONTENT_URI_PACKAGE and CONTENT_URI_PROJECT. Uri.equals compares the string forms, so
    // notifyChanges treats either name as the same queue entry.
    public static final Uri CONTENT_URI_ACTIVITY_NEW = Uri.parse("content://" + AUTHORITY + "/activity");
    public static final Uri CONTENT_URI_TASK_NEW = Uri.parse("content://" + AUTHORITY + "/task");
    public static final Uri CONTENT_URI_PACKAGE_NEW = Uri.parse("content://" + AUTHORITY + "/package");
    public static final Uri CONTENT_URI_PROJECT_NEW = Uri.parse("content://" + AUTHORITY + "/project");

    // integers used as return values in UriMatcher
    private static final int SQL_SEQUENCE = 0;
    // Each table has a collection code and an _ID code one higher. The values only have to differ
    // from one another among those used as case labels, because the switch in getTableFromUri
    // would not compile with duplicates. None may equal UriMatcher.NO_MATCH (-1), which is what
    // match returns for an unregistered URI.
    private static final int USER = 10;
    private static final int USER_ID = 11;
    private static final int USER_PERMISSION = 920;
    private static final int USER_PERMISSION_ID = 921;
    private static final int DELOVNA_ENOTA_DN = 80;
    private static final int DELOVNA_ENOTA_DN_ID = 81;
    private static final int PACKAGE = 20;
    private static final int PACKAGE_ID = 21;
    private static final int EMPLOYEE = 30;
    private static final int EMPLOYEE_ID = 31;
    private static final int BUSINESS_PARTNER = 160;
    private static final int BUSINESS_PARTNER_ID = 161;
    private static final int PLANSKA_POZICIJA = 40;
    private static final int PLANSKA_POZICIJA_ID = 41;
    private static final int STANDARD_PRIORITY = 50;
    private static final int STANDARD_PRIORITY_ID = 51;
    private static final int TASK_STATUS = 150;
    private static final int TASK_STATUS_ID = 151;
    private static final int STROSKOVNO_MESTO = 70;
    private static final int STROSKOVNO_MESTO_ID = 71;
    private static final int DELOVNI_NALOG_OBRACUN = 90;
    private static final int DELOVNI_NALOG_OBRACUN_ID = 91;
    private static final int POSNETE_SLIKE = 100;
    private static final int POSNETE_SLIKE_ID = 101;
    private static final int ACTIVITY = 110;
    private static final int ACTIVITY_ID = 111;
    private static final int HELP_DESK = 120;
    private static final int HELP_DESK_ID = 121;
    private static final int TASK = 130;
    private static final int TASK_ID = 131;
    private static final int ACTIVITY_STATE = 140;
    private static final int ACTIVITY_STATE_ID = 141;
    private static final int KONTAKTNA_OSEBA = 170;
    private static final int KONTAKTNA_OSEBA_ID = 171;
    private static final int BREAK_INTERVAL = 180;
    private static final int BREAK_INTERVAL_ID = 181;
    private static final int WORK_INTERVAL = 190;
    private static final int WORK_INTERVAL_ID = 191;
    private static final int PROJECT = 220;
    private static final int PROJECT_ID = 221;
    private static final int PREVOZNICA = 240;
    private static final int PREVOZNICA_ID = 241;
    private static final int SYNCED_TIME = 250;
    private static final int SYNCED_TIME_ID = 251;
    private static final int SERVICE_TASK = 260;
    private static final int SERVICE_TASK_ID = 261;
    private static final int AGREGAT = 270;
    private static final int AGREGAT_ID = 271;
    private static final int AGREGAT_KONTAKT = 280;
    private static final int AGREGAT_KONTAKT_ID = 281;
    private static final int AGREGAT_KOMPONENTA = 290;
    private static final int AGREGAT_KOMPONENTA_ID = 291;
    private static final int SIGNATURE = 300;
    private static final int SIGNATURE_ID = 301;
    private static final int MATERIAL_CONSUMED = 310;
    private static final int MATERIAL_CONSUMED_ID = 311;
    private static final int TRAVEL_ORDER = 320;
    private static final int TRAVEL_ORDER_ID = 321;
    private static final int MESSAGES = 330;
    private static final int MESSAGES_ID = 331;
    private static final int QUANTITY_TYPE = 350;
    private static final int QUANTITY_TYPE_ID = 351;
    private static final int STANDARD_TYPE = 370;
    private static final int STANDARD_TYPE_ID = 371;
    private static final int WAREHOUSE = 380;
    private static final int WAREHOUSE_ID = 381;
    private static final int APPLICATION_PROPERTIES = 390;
    private static final int APPLICATION_PROPERTIES_ID = 391;
    private static final int ERROR_LOG = 400;
    private static final int ERROR_LOG_ID = 401;
    private static final int VEHICLE = 930;
    private static final int VEHICLE_ID = 931;
    private static final int ATTACHMENT = 940;
    private static final int ATTACHMENT_ID = 941;
    private static final int VEHICLE_ATTACHMENT = 950;
    private static final int VEHICLE_ATTACHMENT_ID = 951;
    private static final int VEHICLE_WORK_INTERVAL = 800;
    private static final int VEHICLE_WORK_INTERVAL_ID = 801;
    private static final int ATTACHMENT_WORK_INTERVAL = 1800;
    private static final int ATTACHMENT_WORK_INTERVAL_ID = 1801;
    private static final int MECHANICAL_REPORT_BREAK_INTERVAL = 530;
    private static final int MECHANICAL_REPORT_BREAK_INTERVAL_ID = 531;
    private static final int MECHANICAL_REPORT = 600;
    private static final int MECHANICAL_REPORT_ID = 601;
    private static final int REPORT_BREAK_CODE = 520;
    private static final int REPORT_BREAK_CODE_ID = 521;
    private static final int LOCATION = 540;
    private static final int LOCATION_ID = 541;
    private static final int TRANSPORTER = 700;
    private static final int TRANSPORTER_ID = 701;
    private static final int TRANSPORTER_SETTINGS = 710;
    private static final int TRANSPORTER_SETTINGS_ID = 711;
    private static final int TRANSPORTER_LOAD_TYPE_CODE = 720;
    private static final int TRANSPORTER_LOAD_TYPE_CODE_ID = 721;
    @SuppressWarnings("unused")
    private static final int TRANSPORTER_ROUTE = 730;
    @SuppressWarnings("unused")
    private static final int TRANSPORTER_ROUTE_ID = 731;
    private static final int APP_SETTINGS = 740;
    private static final int APP_SETTINGS_ID = 741;
    private static final int TIME_INTERVAL_SETTINGS = 750;
    private static final int TIME_INTERVAL_SETTINGS_ID = 751;
    private static final int DOCUMENTS = 900;
    private static final int DOCUMENTS_ID = 901;
    private static final int PICTURES = 910;
    private static final int PICTURES_ID = 911;
    private static final int SYNCED_ERROR = 2000;
    private static final int SYNCED_ERROR_ID = 2001;
    private static final int WORK_INTERVAL_NEW = 2010;
    private static final int WORK_INTERVAL_NEW_ID = 2011;
    private static final int SUB_WORK_INTERVAL = 2020;
    private static final int SUB_WORK_INTERVAL_ID = 2021;
    private static final int BREAK_INTERVAL_NEW = 2030;
    private static final int BREAK_INTERVAL_NEW_ID = 2031;
    private static final int ACTIVITY_NEW = 2040;
    private static final int ACTIVITY_NEW_ID = 2041;
    private static final int TASK_NEW = 2050;
    private static final int TASK_NEW_ID = 2051;
    private static final int PACKAGE_NEW = 2060;
    private static final int PACKAGE_NEW_ID = 2061;
    private static final int PROJECT_NEW = 2070;
    private static final int PROJECT_NEW_ID = 2071;

    // Used both as the matcher path and as the table name. sqlite_sequence is SQLite's own table
    // holding the last AUTOINCREMENT value of each table.
    private static final String SQLITE_SEQUENCE = "sqlite_sequence";

    // used for getting information about Uri
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The "#" segment in the id patterns matches digits only: user/12 gives USER_ID, while
        // user/abc gives no match.
        sURIMatcher.addURI(AUTHORITY, SQLITE_SEQUENCE, SQL_SEQUENCE);
        sURIMatcher.addURI(AUTHORITY, "user", USER);
        sURIMatcher.addURI(AUTHORITY, "user/#", USER_ID);
        sURIMatcher.addURI(AUTHORITY, "delovna_enota_dn", DELOVNA_ENOTA_DN);
        sURIMatcher.addURI(AUTHORITY, "delovna_enota_dn/#", DELOVNA_ENOTA_DN_ID);
        sURIMatcher.addURI(AUTHORITY, "package", PACKAGE);
        sURIMatcher.addURI(AUTHORITY, "package/#", PACKAGE_ID);
        sURIMatcher.addURI(AUTHORITY, "employee", EMPLOYEE);
        sURIMatcher.addURI(AUTHORITY, "employee/#", EMPLOYEE_ID);
        sURIMatcher.addURI(AUTHORITY, "business_partner", BUSINESS_PARTNER);
        sURIMatcher.addURI(AUTHORITY, "business_partner/#", BUSINESS_PARTNER_ID);
        sURIMatcher.addURI(AUTHORITY, "planska_pozicija", PLANSKA_POZICIJA);
        sURIMatcher.addURI(AUTHORITY, "planska_pozicija/#", PLANSKA_POZICIJA_ID);
        sURIMatcher.addURI(AUTHORITY, "standard_priority", STANDARD_PRIORITY);
        sURIMatcher.addURI(AUTHORITY, "standard_priority/#", STANDARD_PRIORITY_ID);
        sURIMatcher.addURI(AUTHORITY, "task_status", TASK_STATUS);
        sURIMatcher.addURI(AUTHORITY, "task_status/#", TASK_STATUS_ID);
        sURIMatcher.addURI(AUTHORITY, "stroskovno_mesto", STROSKOVNO_MESTO);
        sURIMatcher.addURI(AUTHORITY, "stroskovno_mesto/#", STROSKOVNO_MESTO_ID);
        sURIMatcher.addURI(AUTHORITY, "delovni_nalog_obracun", DELOVNI_NALOG_OBRACUN);
        sURIMatcher.addURI(AUTHORITY, "delovni_nalog_obracun/#", DELOVNI_NALOG_OBRACUN_ID);
        sURIMatcher.addURI(AUTHORITY, "posneta_slika", POSNETE_SLIKE);
        sURIMatcher.addURI(AUTHORITY, "posneta_slika/#", POSNETE_SLIKE_ID);
        sURIMatcher.addURI(AUTHORITY, "activity", ACTIVITY);
        sURIMatcher.addURI(AUTHORITY, "activity/#", ACTIVITY_ID);
        sURIMatcher.addURI(AUTHORITY, "help_desk", HELP_DESK);
        sURIMatcher.addURI(AUTHORITY, "help_desk/#", HELP_DESK_ID);
        sURIMatcher.addURI(AUTHORITY, "task", TASK);
        sURIMatcher.addURI(AUTHORITY, "task/#", TASK_ID);
        sURIMatcher.addURI(AUTHORITY, "activity_state", ACTIVITY_STATE);
        sURIMatcher.addURI(AUTHORITY, "activity_state/#", ACTIVITY_STATE_ID);
        sURIMatcher.addURI(AUTHORITY, "kontaktna_oseba", KONTAKTNA_OSEBA);
        sURIMatcher.addURI(AUTHORITY, "kontaktna_oseba/#", KONTAKTNA_OSEBA_ID);
        sURIMatcher.addURI(AUTHORITY, "break_interval", BREAK_INTERVAL);
        sURIMatcher.addURI(AUTHORITY, "break_interval/#", BREAK_INTERVAL_ID);
        sURIMatcher.addURI(AUTHORITY, "work_interval", WORK_INTERVAL);
        sURIMatcher.addURI(AUTHORITY, "work_interval/#", WORK_INTERVAL_ID);
        sURIMatcher.addURI(AUTHORITY, "project", PROJECT);
        sURIMatcher.addURI(AUTHORITY, "project/#", PROJECT_ID);
        sURIMatcher.addURI(AUTHORITY, "transporter", PREVOZNICA);
        sURIMatcher.addURI(AUTHORITY, "transporter/#", PREVOZNICA_ID);
        sURIMatcher.addURI(AUTHORITY, "synced_time", SYNCED_TIME);
        sURIMatcher.addURI(AUTHORITY, "synced_time/#", SYNCED_TIME_ID);
        sURIMatcher.addURI(AUTHORITY, "service_task", SERVICE_TASK);
        sURIMatcher.addURI(AUTHORITY, "service_task/#", SERVICE_TASK_ID);
        sURIMatcher.addURI(AUTHORITY, "machine", AGREGAT);
        sURIMatcher.addURI(AUTHORITY, "machine/#", AGREGAT_ID);
        sURIMatcher.addURI(AUTHORITY, "agregat_kontakt", AGREGAT_KONTAKT);
        sURIMatcher.addURI(AUTHORITY, "agregat_kontakt/#", AGREGAT_KONTAKT_ID);
        sURIMatcher.addURI(AUTHORITY, "agregat_komponenta", AGREGAT_KOMPONENTA);
        sURIMatcher.addURI(AUTHORITY, "agregat_komponenta/#", AGREGAT_KOMPONENTA_ID);
        sURIMatcher.addURI(AUTHORITY, "signature", SIGNATURE);
        sURIMatcher.addURI(AUTHORITY, "signature/#", SIGNATURE_ID);
        sURIMatcher.addURI(AUTHORITY, "material_consumed", MATERIAL_CONSUMED);
        sURIMatcher.addURI(AUTHORITY, "material_consumed/#", MATERIAL_CONSUMED_ID);
        sURIMatcher.addURI(AUTHORITY, "travel_order", TRAVEL_ORDER);
        sURIMatcher.addURI(AUTHORITY, "travel_order/#", TRAVEL_ORDER_ID);
        sURIMatcher.addURI(AUTHORITY, "messages", MESSAGES);
        sURIMatcher.addURI(AUTHORITY, "messages/#", MESSAGES_ID);
        sURIMatcher.addURI(AUTHORITY, "quantity_type", QUANTITY_TYPE);
        sURIMatcher.addURI(AUTHORITY, "quantity_type/#", QUANTITY_TYPE_ID);
        sURIMatcher.addURI(AUTHORITY, "task_type_code", STANDARD_TYPE);
        sURIMatcher.addURI(AUTHORITY, "task_type_code/#", STANDARD_TYPE_ID);
        sURIMatcher.addURI(AUTHORITY, "warehouse", WAREHOUSE);
        sURIMatcher.addURI(AUTHORITY, "warehouse/#", WAREHOUSE_ID);
        sURIMatcher.addURI(AUTHORITY, "application_properties", APPLICATION_PROPERTIES);
        sURIMatcher.addURI(AUTHORITY, "application_properties/#", APPLICATION_PROPERTIES_ID);
        sURIMatcher.addURI(AUTHORITY, "error_log", ERROR_LOG);
        sURIMatcher.addURI(AUTHORITY, "error_log/#", ERROR_LOG_ID);
        sURIMatcher.addURI(AUTHORITY, "vehicle", VEHICLE);
        sURIMatcher.addURI(AUTHORITY, "vehicle/#", VEHICLE_ID);
        sURIMatcher.addURI(AUTHORITY, "attachment", ATTACHMENT);
        sURIMatcher.addURI(AUTHORITY, "attachment/#", ATTACHMENT_ID);
        sURIMatcher.addURI(AUTHORITY, "vehicle_attachment", VEHICLE_ATTACHMENT);
        sURIMatcher.addURI(AUTHORITY, "vehicle_attachment/#", VEHICLE_ATTACHMENT_ID);
        sURIMatcher.addURI(AUTHORITY, "vehicle_work_interval", VEHICLE_WORK_INTERVAL);
        sURIMatcher.addURI(AUTHORITY, "vehicle_work_interval/#", VEHICLE_WORK_INTERVAL_ID);
        sURIMatcher.addURI(AUTHORITY, "attachment_work_interval", ATTACHMENT_WORK_INTERVAL);
        sURIMatcher.addURI(AUTHORITY, "attachment_work_interval/#", ATTACHMENT_WORK_INTERVAL_ID);
        sURIMatcher.addURI(AUTHORITY, "mechanical_report_break_code", REPORT_BREAK_CODE);
        sURIMatcher.addURI(AUTHORITY, "mechanical_report_break_code/#", REPORT_BREAK_CODE_ID);
        sURIMatcher.addURI(AUTHORITY, "mechanical_report", MECHANICAL_REPORT);
        sURIMatcher.addURI(AUTHORITY, "mechanical_report/#", MECHANICAL_REPORT_ID);
        sURIMatcher.addURI(AUTHORITY, "mechanical_report_break_interval", MECHANICAL_REPORT_BREAK_INTERVAL);
        sURIMatcher.addURI(AUTHORITY, "mechanical_report_break_interval/#", MECHANICAL_REPORT_BREAK_INTERVAL_ID);
        sURIMatcher.addURI(AUTHORITY, "location", LOCATION);
        sURIMatcher.addURI(AUTHORITY, "location/#", LOCATION_ID);
        sURIMatcher.addURI(AUTHORITY, "transporter", TRANSPORTER);
        sURIMatcher.addURI(AUTHORITY, "transporter/#", TRANSPORTER_ID);
        sURIMatcher.addURI(AUTHORITY, "transporter_settings", TRANSPORTER_SETTINGS);
        sURIMatcher.addURI(AUTHORITY, "transporter_settings/#", TRANSPORTER_SETTINGS_ID);
        sURIMatcher.addURI(AUTHORITY, "transporter_load_type_code", TRANSPORTER_LOAD_TYPE_CODE);
        sURIMatcher.addURI(AUTHORITY, "transporter_load_type_code/#", TRANSPORTER_LOAD_TYPE_CODE_ID);
        sURIMatcher.addURI(AUTHORITY, "transporter_route", TRANSPORTER_ROUTE);
        sURIMatcher.addURI(AUTHORITY, "transporter_route/#", TRANSPORTER_ROUTE_ID);
        sURIMatcher.addURI(AUTHORITY, "app_settings", APP_SETTINGS);
        sURIMatcher.addURI(AUTHORITY, "app_settings/#", APP_SETTINGS_ID);
        sURIMatcher.addURI(AUTHORITY, "time_interval_settings", TIME_INTERVAL_SETTINGS);
        sURIMatcher.addURI(AUTHORITY, "time_interval_settings/#", TIME_INTERVAL_SETTINGS_ID);
        sURIMatcher.addURI(AUTHORITY, "document", DOCUMENTS);
        sURIMatcher.addURI(AUTHORITY, "document/#", DOCUMENTS_ID);
        sURIMatcher.addURI(AUTHORITY, "image", PICTURES);
        sURIMatcher.addURI(AUTHORITY, "image/#", PICTURES_ID);
        sURIMatcher.addURI(AUTHORITY, "user_permission", USER_PERMISSION);
        sURIMatcher.addURI(AUTHORITY, "user_permission/#", USER_PERMISSION_ID);
        sURIMatcher.addURI(AUTHORITY, "synced_error", SYNCED_ERROR);
        sURIMatcher.addURI(AUTHORITY, "synced_error/#", SYNCED_ERROR_ID);
        // The attendance paths and "break" map to the *_NEW codes, which have their own tables in
        // getTableFromUri.
        sURIMatcher.addURI(AUTHORITY, "attendance_interval", WORK_INTERVAL_NEW);
        sURIMatcher.addURI(AUTHORITY, "attendance_interval/#", WORK_INTERVAL_NEW_ID);
        sURIMatcher.addURI(AUTHORITY, "attendance_sub_interval", SUB_WORK_INTERVAL);
        sURIMatcher.addURI(AUTHORITY, "attendance_sub_interval/#", SUB_WORK_INTERVAL_ID);
        sURIMatcher.addURI(AUTHORITY, "break", BREAK_INTERVAL_NEW);
        sURIMatcher.addURI(AUTHORITY, "break/#", BREAK_INTERVAL_NEW_ID);
        // These four paths repeat earlier registrations under a second code. Both codes of each
        // pair lead to the same table in getTableFromUri, so the result does not depend on which
        // code the matcher reports.
        sURIMatcher.addURI(AUTHORITY, "activity", ACTIVITY_NEW);
        sURIMatcher.addURI(AUTHORITY, "activity/#", ACTIVITY_NEW_ID);
        sURIMatcher.addURI(AUTHORITY, "task", TASK_NEW);
        sURIMatcher.addURI(AUTHORITY, "task/#", TASK_NEW_ID);
        sURIMatcher.addURI(AUTHORITY, "package", PACKAGE_NEW);
        sURIMatcher.addURI(AUTHORITY, "package/#", PACKAGE_NEW_ID);
        sURIMatcher.addURI(AUTHORITY, "project", PROJECT_NEW);
        sURIMatcher.addURI(AUTHORITY, "project/#", PROJECT_NEW_ID);
    }

    // Created in onCreate and used only to open the connection in getWritableDatabase.
    private DatabaseHelper databaseHelper;
    // Null until the first call to getWritableDatabase, then reused for every later request.
    private SQLiteDatabase writableDatabase;
    // URIs queued by notifyChanges while a transaction is open. applyBatch sends every entry
    // present and clears the queue when the batch ends.
    private final ArrayList<Uri> notifications = new ArrayList<>();

    private DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    // Returns the cached connection without opening it, so it is null before the first request.
    // notifyChanges relies on its callers having opened the connection already.
    private SQLiteDatabase getDatabase() {
        return writableDatabase;
    }

    private ArrayList<Uri> getNotifications() {
        return notifications;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (getDatabase() == null) {
            writableDatabase = getDatabaseHelper().getWritableDatabase();
            // SQLite leaves foreign key enforcement off on each new connection. Because the
            // connection is cached, this runs once, and later deletes or inserts that break a
            // reference fail.
            writableDatabase.execSQL("PRAGMA foreign_keys = ON;");
        }
        return getDatabase();
    }


    @Override
    public boolean onCreate() {
        // Only builds the helper. The database is not opened until the first query or write, which
        // keeps provider start-up cheap.
        databaseHelper = new DatabaseHelper(getContext());
        // Returning true reports that the provider loaded. A failure to open the database surfaces
        // later, at the first request.
        return true;
    }

    // Resolves the table from the URI, so an id URI or an unregistered one throws
    // IllegalArgumentException to the caller. No grouping or having clause is supported.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Reads also go through the writable connection, so queries and writes share the one
        // cached connection and its transaction state.
        SQLiteDatabase sqlDB = getWritableDatabase();

        String tableName = getTableFromUri(uri);

        // The selection and its arguments are passed straight to SQLite, with each "?" bound from
        // selectionArgs in order.
        Cursor cursor = sqlDB.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);

        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase sqlDB = getWritableDatabase();
        long id;

        String tableName = getTableFromUri(uri);

        // This writes into the caller's ContentValues object, so the caller sees insert_time added
        // afterwards. With null values nothing is stamped.
        if (values != null) {
            values.put("insert_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
        }
        // The null column hack is null, so an empty value set cannot be inserted.
        // SQLiteDatabase.insert reports an error as -1 instead of throwing.
        id = sqlDB.insert(tableName, null, values);

        // Runs whether or not the row was added. Inside an applyBatch transaction the URI is
        // queued, otherwise observers are told at once.
        notifyChanges(uri);

        // Built from the request URI and the new row id. A failed insert, where
        // SQLiteDatabase.insert returns -1, gives null.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    // Returns the number of rows SQLite changed. A null selection updates every row of the table.
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase sqlDB = getWritableDatabase();
        int rowsUpdated;

        String tableName = getTableFromUri(uri);

        // Stamps update_time in the caller's object, so the table must have that column for the
        // update to succeed.
        if (values != null) {
            values.put("update_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
        }
        rowsUpdated = sqlDB.update(tableName, values, selection, selectionArgs);

        // Observers are notified even when no row matched and rowsUpdated is 0.
        notifyChanges(uri);

        return rowsUpdated;

    }

    // Returns the number of deleted rows. A null selection removes every row of the table. Because
    // foreign keys are on, deleting a row that others still reference can fail.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase sqlDB = getWritableDatabase();
        int rowsDeleted;

        String tableName = getTableFromUri(uri);

        rowsDeleted = sqlDB.delete(tableName, selection, selectionArgs);

        // Called after the delete whatever the count, including 0.
        notifyChanges(uri);

        return rowsDeleted;

    }

    // Upserts each value by web_id inside one transaction. The result counts values that were
    // updated or inserted, and it is -1 when anything threw, in which case nothing is kept.
    // Example: values {null, web_id 7 matching a row, no web_id} give 0 + 1 + 1 = 2.
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Resolved before the transaction opens, so an unknown or id URI throws to the caller with
        // no transaction started.
        String tableName = getTableFromUri(uri);
        int valuesinserted = 0;

        // Starts the transaction explicitly to avoid the overhead of creating independent transactions for each update operation.
        getWritableDatabase().beginTransaction();
        try {
            // One timestamp for the whole call, so every row written in this batch carries the
            // same insert_time or update_time.
            String dateTime = DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
            for (ContentValues value : values) {
                if (value == null) { // Skip null values
                    continue;
                }

                // Try to update record
                Integer valueId = (Integer) value.get("web_id");
                // The cast above needs web_id stored as an Integer. A Long or String there throws
                // ClassCastException, which the catch turns into -1 with every row rolled back.
                int rowsUpdated = 0;
                if (valueId != null) {
                    // Put into the same object that may be inserted below, so a value whose web_id
                    // matches no row is inserted with both update_time and insert_time.
                    value.put("update_time", dateTime);
                    // An update that matches several rows with the same web_id still adds only 1
                    // to the count.
                    rowsUpdated = getWritableDatabase().update(tableName, value, "web_id=?", new String[]{String.valueOf(valueId)});

                    if (rowsUpdated > 0) {
                        valuesinserted++;
                    }
                }

                // Otherwise insert it
                if (rowsUpdated == 0) {
                    // Reached when there is no web_id or when no row has that web_id. A null
                    // web_id never goes through the update step.
                    value.put("insert_time", dateTime);
                    // A failed insert returns -1 without throwing, so it is simply not counted and
                    // the loop goes on with the next value.
                    long insertId = getWritableDatabase().insert(tableName, null, value);
                    if (insertId != -1) {
                        valuesinserted++;
                    }
                }
            }
            // Only reached when every value was handled without an exception, which lets
            // endTransaction commit.
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception rolls back every row of this call and returns -1, including a null
            // values array failing in the loop. The exception is logged.
            Log.e(TAG, "bulkInsert:" + e.getMessage(), e);
            valuesinserted = -1;
        } finally {
            // Commits if the transaction was marked successful, otherwise rolls back every update
            // and insert of this call.
            getWritableDatabase().endTransaction();
        }
        // No notification for a count of 0 or for -1. Because the transaction has already ended,
        // notifyChanges sends this one at once unless an outer transaction is still open.
        if (valuesinserted > 0) {
            notifyChanges(uri);
        }
        return valuesinserted;
    }

    // Runs all operations in one transaction. An empty list returns an empty array without opening
    // a transaction. On any exception the work is rolled back, the exception is logged rather than
    // thrown, and an empty array is returned, so a caller detects failure by comparing the result
    // length with the operation count.
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        if (!operations.isEmpty()) {
            getWritableDatabase().beginTransaction();
            try {
                // The base class applies each operation by calling this provider's insert, update
                // or delete on this thread. Those calls join the open transaction, and their
                // notifyChanges calls queue URIs instead of sending them.
                ContentProviderResult[] results = super.applyBatch(operations);
                // Must come before the notifications, so that the queue is only sent for a batch
                // that will commit.
                getWritableDatabase().setTransactionSuccessful();
                // send notifications only when transaction was set successful
                synchronized (getNotifications()) {
                    for (Uri notification : getNotifications()) {
                        Objects.requireNonNull(getContext()).getContentResolver().notifyChange(notification, null);
                    }
                }
                // The finally block still runs after this return and ends the transaction.
                return results;
            } catch (Exception e) {
                // Example: with three operations where the second throws, the first is rolled back
                // too and the method falls through to the empty array at the end.
                Log.e(TAG, "applyBatch:" + e.getMessage());
            } finally {
                // Without setTransactionSuccessful, as in the failure path, this rolls back
                // everything the batch wrote.
                getWritableDatabase().endTransaction();
                synchronized (getNotifications()) {
                    // Cleared on success and on failure, so URIs from a rolled-back batch are
                    // dropped and are never sent later.
                    getNotifications().clear();
                }
            }
        }
        return new ContentProviderResult[0];
    }

    // Sends a change notification for uri, or defers it while the connection is inside a
    // transaction. getDatabase is non-null here because each caller has already opened the
    // connection.
    private void notifyChanges(final Uri uri) {
        // add notifications uri
        // notifications are send from applyBatch() when all operations are finished
        if (getDatabase().inTransaction()) {
            // Duplicate check by Uri.equals, so a batch of five inserts into task queues a single
            // entry and observers are notified once.
            for (Uri notification : getNotifications()) {
                if (notification.equals(uri)) {
                    return;
                }
            }
            getNotifications().add(uri);
        } else {
            // Outside a transaction the write is already final, so observers can be told
            // immediately.
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        }
    }

    // Maps a matcher code to a table name. Several codes use a table name that differs from their
    // constant's name, such as AGREGAT for machine.
    @SuppressWarnings({"PMD.CyclomaticComplexity", "PMD.NPathComplexity"})
    private String getTableFromUri(Uri uri) {

        String tableName;

        // match returns UriMatcher.NO_MATCH (-1) for a URI with an unregistered path or another
        // authority, which falls to the default branch.
        switch (sURIMatcher.match(uri)) {
            case SQL_SEQUENCE:
                tableName = SQLITE_SEQUENCE;
                break;
            case USER:
                tableName = "user";
                break;
            case USER_PERMISSION:
                tableName = "user_permission";
                break;
            case DELOVNA_ENOTA_DN:
                tableName = "delovna_enota_dn";
                break;
            case PACKAGE:
                tableName = "package";
                break;
            case EMPLOYEE:
                tableName = "employee";
                break;
            case BUSINESS_PARTNER:
                tableName = "business_partner";
                break;
            case STANDARD_PRIORITY:
                tableName = "standard_priority";
                break;
            case TASK_STATUS:
                tableName = "task_status";
                break;
            case STROSKOVNO_MESTO:
                tableName = "stroskovno_mesto";
                break;
            case DELOVNI_NALOG_OBRACUN:
                tableName = "delovni_nalog_obracun";
                break;
            case POSNETE_SLIKE:
                tableName = "posneta_slika";
                break;
            case ACTIVITY:
                tableName = "activity";
                break;
            case HELP_DESK:
                tableName = "help_desk";
                break;
            case TASK:
                tableName = "task";
                break;
            case ACTIVITY_STATE:
                tableName = "activity_state";
                break;
            case KONTAKTNA_OSEBA:
                tableName = "kontaktna_oseba";
                break;
            case BREAK_INTERVAL:
                tableName = "break_interval";
                break;
            case WORK_INTERVAL:
                tableName = "work_interval";
                break;
            case PROJECT:
                tableName = "project";
                break;
            case SYNCED_TIME:
                tableName = "synced_time";
                break;
            case SERVICE_TASK:
                tableName = "service_task";
                break;
            // The path and the table are both "machine", under the code AGREGAT.
            case AGREGAT:
                tableName = "machine";
                break;
            case AGREGAT_KONTAKT:
                tableName = "agregat_kontakt";
                break;
            case AGREGAT_KOMPONENTA:
                tableName = "agregat_komponenta";
                break;
            case SIGNATURE:
                tableName = "signature";
                break;
            case MATERIAL_CONSUMED:
                tableName = "material_consumed";
                break;
            case TRAVEL_ORDER:
                tableName = "travel_order";
                break;
            case MESSAGES:
                tableName = "messages";
                break;
            case QUANTITY_TYPE:
                tableName = "quantity_type";
                break;
            // STANDARD_TYPE is the code registered for the "task_type_code" path.
            case STANDARD_TYPE:
                tableName = "task_type_code";
                break;
            case WAREHOUSE:
                tableName = "warehouse";
                break;
            case APPLICATION_PROPERTIES:
                tableName = "application_properties";
                break;
            case ERROR_LOG:
                tableName = "error_log";
                break;
            case VEHICLE:
                tableName = "vehicle";
                break;
            case ATTACHMENT:
                tableName = "attachment";
                break;
            case VEHICLE_ATTACHMENT:
                tableName = "vehicle_attachment";
                break;
            case VEHICLE_WORK_INTERVAL:
                tableName = "vehicle_work_interval";
                break;
            case ATTACHMENT_WORK_INTERVAL:
                tableName = "attachment_work_interval";
                break;
            case REPORT_BREAK_CODE:
                tableName = "mechanical_report_break_code";
                break;
            case MECHANICAL_REPORT:
                tableName = "mechanical_report";
                break;
            case MECHANICAL_REPORT_BREAK_INTERVAL:
                tableName = "mechanical_report_break_interval";
                break;
            case LOCATION:
                tableName = "location";
                break;
            case TRANSPORTER:
                tableName = "transporter";
                break;
            case TRANSPORTER_ROUTE:
                tableName = "transporter_route";
                break;
            case TRANSPORTER_SETTINGS:
                tableName = "transporter_settings";
                break;
            case TRANSPORTER_LOAD_TYPE_CODE:
                tableName = "transporter_load_type_code";
                break;
            case APP_SETTINGS:
                tableName = "app_settings";
                break;
            case TIME_INTERVAL_SETTINGS:
                tableName = "time_interval_settings";
                break;
            case DOCUMENTS:
                tableName = "document";
                break;
            case PICTURES:
                tableName = "image";
                break;
            case SYNCED_ERROR:
                tableName = "synced_error";
                break;
            // The attendance and break codes registered last in the static block each have their
            // own table here.
            case WORK_INTERVAL_NEW:
                tableName = "attendance_interval";
                break;
            case SUB_WORK_INTERVAL:
                tableName = "attendance_sub_interval";
                break;
            case BREAK_INTERVAL_NEW:
                tableName = "break";
                break;
            // Same table as the ACTIVITY case. The same holds for the task, package and project
            // cases below, matching the duplicate paths in the static block.
            case ACTIVITY_NEW:
                tableName = "activity";
                break;
            case TASK_NEW:
                tableName = "task";
                break;
            case PACKAGE_NEW:
                tableName = "package";
                break;
            case PROJECT_NEW:
                tableName = "project";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return tableName;
    }

    // No MIME type is reported for any URI, whether matched or not.
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
