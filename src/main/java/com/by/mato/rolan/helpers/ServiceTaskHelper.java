/*
 * Builds, writes and reads service-task rows through the content provider at
 * StandardContentProvider.CONTENT_URI_SERVICE_TASK. setContentValues turns a long argument list
 * into a ContentValues that holds only the non-null arguments. insertRow, updateRowById,
 * updateRowByWebId and insertOrUpdateRowByWebId then pass those values to the ContentResolver.
 * Reads query by opravilo_id with PROJECTION and either return the raw Cursor or map its first row
 * to a ServiceTaskData through getOpraviloNapotiloData, which closes the cursor itself. Every
 * member is static, and the class keeps no state besides the PROJECTION array.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

public class ServiceTaskHelper {

    /**
     * Columns requested by both queries. The index comments are informational only, because rows
     * are read back by name with getColumnIndex, so order does not matter. A column left out of
     * this array would still not be found by getColumnIndex in getOpraviloNapotiloData.
     */
    private static String[] PROJECTION = new String[]{"id",//0
            "web_id",//1
            "package_id",//2
            "opravilo_id",//3
            "poslovni_partner_id",//4
            "poslovni_partner_enota_id",//5
            "agregat_id",//6
            "agregat_stevilo_ur",//7
            "kontaktna_oseba_id",//8
            "sporoca",//9
            "sporoca_telefonska",//10
            "opis_zahteve",//11
            "datum",//12
            "datum_sporoca",//13

            "delo_konec",//14
            "zakljucen",//15
            "opis_del",//16
            "opis_nedokoncanih_del",//17

            "potni_nalog_km",//18
            "potni_nalog_dodatki",//19
            "potni_nalog_dps",//20
            "potni_nalog_nocnina",//21
            "potni_nalog_st_nocnin",//22


            "opombe",//23
            "is_active",//24
            "is_deleted",//25
            "is_synced",//26
            "sync_status",//27
            "sync_time"};//28

    /**
     * Puts each non-null argument under its column name and skips nulls. An update built from this
     * changes only the columns actually supplied, and an insert leaves the rest to whatever the
     * provider or table assigns. The id column is never set here. Argument order does not follow
     * PROJECTION: opombe comes between opisDel and opisNedokoncanihDel, so positional calls must
     * be checked against this signature. Example: passing only webId=5 and isActive=true yields
     * {web_id=5, is_active=1}.
     */
    public static ContentValues setContentValues(Integer webId, Integer packageId, Integer opraviloId, Integer poslovniPartnerId, Integer poslovniPartnerEnotaId, Integer agregatId, Integer agregatSteviloUr, Integer kontaktnaOsebaId, String sporoca,
                                                 String sporocaTelefonska, String opisZahteve, String datum, String datumSporoca, Integer deloKonec, Integer zakljucen, String opisDel, String opombe, String opisNedokoncanihDel, String potniNalogKm, String potniNalogDodatki, String potniNalogDps,
                                                 String potniNalogNocnina, String potniNalogStNocnin, Boolean isActive, Boolean isDeleted, Synced synced, SyncStatus syncStatus, String syncTime) {

        ContentValues contentValues = new ContentValues();

        if (webId != null) {
            contentValues.put("web_id", webId);
        }
        if (packageId != null) {
            contentValues.put("package_id", packageId);
        }
        if (opraviloId != null) {
            contentValues.put("opravilo_id", opraviloId);
        }
        if (poslovniPartnerId != null) {
            contentValues.put("poslovni_partner_id", poslovniPartnerId);
        }
        if (poslovniPartnerEnotaId != null) {
            contentValues.put("poslovni_partner_enota_id", poslovniPartnerEnotaId);
        }
        if (agregatId != null) {
            contentValues.put("agregat_id", agregatId);
        }
        if (agregatSteviloUr != null) {
            contentValues.put("agregat_stevilo_ur", agregatSteviloUr);
        }
        if (kontaktnaOsebaId != null) {
            contentValues.put("kontaktna_oseba_id", kontaktnaOsebaId);
        }
        if (sporoca != null) {
            contentValues.put("sporoca", sporoca);
        }
        if (sporocaTelefonska != null) {
            contentValues.put("sporoca_telefonska", sporocaTelefonska);
        }
        if (opisZahteve != null) {
            contentValues.put("opis_zahteve", opisZahteve);
        }
        if (datum != null) {
            contentValues.put("datum", datum);
        }
        if (datumSporoca != null) {
            contentValues.put("datum_sporoca", datumSporoca);
        }
        if (deloKonec != null) {
            contentValues.put("delo_konec", deloKonec);
        }
        if (zakljucen != null) {
            contentValues.put("zakljucen", zakljucen);
        }

        if (opisDel != null) {
            contentValues.put("opis_del", opisDel);
        }
        if (opombe != null) {
            contentValues.put("opombe", opombe);
        }
        if (opisNedokoncanihDel != null) {
            contentValues.put("opis_nedokoncanih_del", opisNedokoncanihDel);
        }
        if (potniNalogKm != null) {
            contentValues.put("potni_nalog_km", potniNalogKm);
        }
        if (potniNalogDodatki != null) {
            contentValues.put("potni_nalog_dodatki", potniNalogDodatki);
        }
        if (potniNalogDps != null) {
            contentValues.put("potni_nalog_dps", potniNalogDps);
        }
        if (potniNalogNocnina != null) {
            contentValues.put("potni_nalog_nocnina", potniNalogNocnina);
        }
        if (potniNalogStNocnin != null) {
            contentValues.put("potni_nalog_st_nocnin", potniNalogStNocnin);
        }


        // Booleans are stored as 1 or 0, while the two sync enums are stored as their getValue()
        // codes.
        if (isActive != null) {
            contentValues.put("is_active", isActive ? 1 : 0);
        }
        if (isDeleted != null) {
            contentValues.put("is_deleted", isDeleted ? 1 : 0);
        }
        if (synced != null) {
            contentValues.put("is_synced", synced.getValue());
        }
        if (syncStatus != null) {
            contentValues.put("sync_status", syncStatus.getValue());
        }
        if (syncTime != null) {
            contentValues.put("sync_time", syncTime);
        }

        return contentValues;
    }


    /******
     * INSERT/UPDATE methods
     ******/

    public static Integer insertRow(ContentResolver contentResolver, ContentValues contentValues) {

        // Returns the new row's id, parsed from the last segment of the URI the provider returns;
        // for example, a URI ending in /42 gives 42. Null values, or a null URI from the provider,
        // give null.
        if (contentValues != null) {
            Uri uri = contentResolver.insert(StandardContentProvider.CONTENT_URI_SERVICE_TASK, contentValues);

            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                return Integer.valueOf(lastPathSegment);

            }
        }

        return null;
    }


    /**
     * Returns how many rows with this local id were changed, or null when no values were given.
     */
    public static Integer updateRowById(ContentResolver contentResolver, ContentValues contentValues, int id) {

        if (contentValues != null) {

            return contentResolver.update(StandardContentProvider.CONTENT_URI_SERVICE_TASK, contentValues, "id=?", new String[]{String.valueOf(id)});

        }

        return null;
    }

    /**
     * Matches on web_id, so the parameter named id is a web id here, not a local id. Returns the
     * changed-row count, or null for null values.
     */
    public static Integer updateRowByWebId(ContentResolver contentResolver, ContentValues contentValues, int id) {

        if (contentValues != null) {

            return contentResolver.update(StandardContentProvider.CONTENT_URI_SERVICE_TASK, contentValues, "web_id=?", new String[]{String.valueOf(id)});

        }

        return null;
    }

    /**
     * The update runs first, and an insert happens only when no row had this web_id. The two paths
     * return different things: after an insert it is the new local row id, and after an update it
     * is the count of rows changed, for example 1 when a single row matched. Unboxing into int
     * cannot hit null here, because updateRowByWebId returns null only for null values, which this
     * branch has already ruled out.
     */
    public static Integer insertOrUpdateRowByWebId(ContentResolver contentResolver, ContentValues contentValues, int webId) {
        if (contentValues != null) {
            int rowsUpdated = updateRowByWebId(contentResolver, contentValues, webId);

            if (rowsUpdated == 0) {
                return insertRow(contentResolver, contentValues);
            }
            return rowsUpdated;
        }
        return null;
    }

    /**
     * Returns the open cursor unpositioned, and the caller must close it. Every row with the given
     * opravilo_id is included, not just the first.
     */
    public static Cursor getOpraviloNapotilo(ContentResolver contentResolver, int taskId) {
        return contentResolver.query(StandardContentProvider.CONTENT_URI_SERVICE_TASK, PROJECTION, "opravilo_id=?", new String[]{String.valueOf(taskId)}, null);

    }


    /**
     * Hands ownership of the cursor to getOpraviloNapotiloData, which closes it. The result is
     * null when nothing matches or the query itself returns null.
     */
    public static ServiceTaskData getServiceTaskByTaskId(ContentResolver contentResolver, int taskId) {

        Cursor c = contentResolver.query(StandardContentProvider.CONTENT_URI_SERVICE_TASK, PROJECTION, "opravilo_id=?", new String[]{String.valueOf(taskId)}, null);

        return getOpraviloNapotiloData(c);

    }


    /**
     * Only the first row is read, so other rows with the same opravilo_id are ignored. The cursor
     * is closed whether or not moveToFirst succeeds. Flag and sync columns in
     * PROJECTION are not copied into ServiceTaskData.
     */
    private static ServiceTaskData getOpraviloNapotiloData(Cursor c) {

        if (c != null && c.moveToFirst()) {
            try {
                // Values are fetched by column name, but these arguments are positional and must
                // follow the ServiceTaskData constructor. As in setContentValues, opombe sits
                // between opis_del and opis_nedokoncanih_del.
                ServiceTaskData serviceTaskData = new ServiceTaskData(c.getInt(c.getColumnIndex("id")),

                        c.getInt(c.getColumnIndex("web_id")),
                        c.getInt(c.getColumnIndex("package_id")),
                        c.getInt(c.getColumnIndex("opravilo_id")),
                        c.getInt(c.getColumnIndex("poslovni_partner_id")),
                        c.getInt(c.getColumnIndex("poslovni_partner_enota_id")),

                        c.getInt(c.getColumnIndex("agregat_id")),
                        c.getInt(c.getColumnIndex("agregat_stevilo_ur")),
                        c.getInt(c.getColumnIndex("kontaktna_oseba_id")),
                        c.getString(c.getColumnIndex("sporoca")),
                        c.getString(c.getColumnIndex("sporoca_telefonska")),

                        c.getString(c.getColumnIndex("opis_zahteve")),
                        c.getString(c.getColumnIndex("datum")),
                        c.getString(c.getColumnIndex("datum_sporoca")),
                        c.getInt(c.getColumnIndex("delo_konec")),
                        c.getInt(c.getColumnIndex("zakljucen")),

                        c.getString(c.getColumnIndex("opis_del")),
                        c.getString(c.getColumnIndex("opombe")),
                        c.getString(c.getColumnIndex("opis_nedokoncanih_del")),

                        c.getString(c.getColumnIndex("potni_nalog_km")),
                        c.getString(c.getColumnIndex("potni_nalog_dodatki")),

                        c.getString(c.getColumnIndex("potni_nalog_dps")),
                        c.getString(c.getColumnIndex("potni_nalog_nocnina")),
                        c.getString(c.getColumnIndex("potni_nalog_st_nocnin")));


                return serviceTaskData;
            } finally {

                // The finally block closes the cursor after the return value is computed. It also
                // runs if reading a column or constructing the object throws.
                c.close();
            }
        }
        // Reached when the cursor exists but has no rows; it is closed here because the try block
        // never ran.
        if (c != null) {
            c.close();
        }
        return null;

    }


}
