/*
 * Creates, drops and rebuilds the service_task table through static hooks, with no seed row. Each
 * row links to a package_id and an opravilo_id and carries further partner, contact, date,
 * description and POTNI_NALOG_* columns. The usual activity and sync columns complete the row.
 * onUpgrade drops the table before recreating it, so the rows are lost.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class ServiceTask extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "service_task";

    /**
     * The Java names differ from the stored strings (TASK_ID stores opravilo_id), so SQL must use
     * the constant values, not the field names.
     */
    public static final String TASK_ID = "opravilo_id";
    public static final String POSOVNI_PARTNER_ID = "poslovni_partner_id";
    public static final String POSOVNI_PARTNER_ENOTA_ID = "poslovni_partner_enota_id";
    public static final String AGREGAT_ID = "agregat_id";
    public static final String AGREGAT_STEVILO_UR = "agregat_stevilo_ur";
    public static final String KONTAKTNA_OSEBA_ID = "kontaktna_oseba_id";
    public static final String SPOROCA = "sporoca";
    public static final String SPOROCA_TELEFONSKA = "sporoca_telefonska";
    public static final String OPIS_ZAHTEVE = "opis_zahteve";
    public static final String DATUM = "datum";
    public static final String DATUM_SPOROCA = "datum_sporoca";
    public static final String DELO_KONEC = "delo_konec";
    public static final String ZAKLJUCEN = "zakljucen";
    public static final String OPIS_DEL = "opis_del";
    public static final String OPOMBE = "opombe";
    public static final String OPIS_NEDOKONCANIH_DEL = "opis_nedokoncanih_del";
    public static final String POTNI_NALOG_KM = "potni_nalog_km";
    public static final String POTNI_NALOG_DODATKI = "potni_nalog_dodatki";
    public static final String POTNI_NALOG_DPS = "potni_nalog_dps";
    public static final String POTNI_NALOG_NOCNINA = "potni_nalog_nocnina";
    public static final String POTNI_NALOG_ST_NOCNIN = "potni_nalog_st_nocnin";

    /**
     * package_id has no constant, so code referring to it must spell the string itself. The
     * POTNI_NALOG_* columns have text affinity, while DELO_KONEC and ZAKLJUCEN are integer. SQLite
     * converts bound values toward these affinities where it can.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + "package_id integer, "
            + TASK_ID + " integer, "
            + POSOVNI_PARTNER_ID + " integer, "
            + POSOVNI_PARTNER_ENOTA_ID + " integer, "
            + AGREGAT_ID + " integer, "
            + AGREGAT_STEVILO_UR + " integer, "
            + KONTAKTNA_OSEBA_ID + " integer, "
            + SPOROCA + " text, "
            + SPOROCA_TELEFONSKA + " text, "
            + OPIS_ZAHTEVE + " text, "
            + DATUM + " text, "
            + DATUM_SPOROCA + " text, "
            + DELO_KONEC + " integer, "
            + ZAKLJUCEN + " integer, "
            + OPIS_DEL + " text, "
            + OPOMBE + " text, "
            + OPIS_NEDOKONCANIH_DEL + " text, "
            + POTNI_NALOG_KM + " text, "
            + POTNI_NALOG_DODATKI + " text, "
            + POTNI_NALOG_DPS + " text, "
            + POTNI_NALOG_NOCNINA + " text, "
            + POTNI_NALOG_ST_NOCNIN + " text, "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * A failed CREATE is logged under DatabaseHelper.TAG and rethrown wrapped in a plain
     * Exception, with the original exception kept as cause.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(ServiceTask.CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    /**
     * The version numbers are only logged. A failure in either step is logged as an update failure
     * and rethrown, and a failed drop leaves the old table in place.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception exc) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(exc);
        }
    }

    /**
     * The drop is logged only after it succeeds; IF EXISTS keeps it from failing on a missing
     * table.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(ServiceTask.DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exc) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(exc);
        }
    }

}
