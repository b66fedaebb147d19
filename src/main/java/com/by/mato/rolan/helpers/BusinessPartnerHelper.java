/*
 * Maps business-partner rows to and from the content provider at CONTENT_URI_BUSINESS_PARTNER.
 * setContentValues prepares values for writing, while bulkInsertRows, countBusinessPartners and
 * the two map builders delegate to AbstractHelper. The remaining methods query the table directly.
 * Lookups by id or web_id read only the first row and close their cursor on every path.
 * getBusinessPartner returns an open cursor over the rows not marked deleted, sorted by short
 * name, which the caller must close.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.listadapters.BusinessPartnerData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.HashMap;

public class BusinessPartnerHelper extends AbstractHelper {

    /**
     * Passed as the tag argument, together with ErrorGroup.HELPERS, to the inherited
     * bulkInsertRows.
     */
    private static final String TAG = "BusinessPartnerHelper";
    /**
     * Column list shared by every direct query here; getBusinessPartnerData reads only some of
     * these columns.
     */
    private static final String[] PROJECTION = new String[] {
            "id",
            "web_id",
            "naziv",
            "kratek_naziv",
            "prikazi_kot",
            "eposta",
            "spletna_stran",
            "maticna_stevilka",
            "davcna_stevilka",
            "davcni_zavezanec",
            "podjetje_centrala",
            "prenosni_telefon",
            "fax",
            "ulica",
            "postna_stevilka",
            "mesto",
            "drzava",
            "is_active",
            "is_deleted",
            "is_synced",
            "sync_status",
            "sync_time" };

    public static ContentValues setContentValues(Integer webId,
                                                 String name,
                                                 String shortName,
                                                 String prikaziKot,
                                                 String email,
                                                 String spletnaStran,
                                                 String maticnaStevilka,
                                                 String davcnaStevilka,
                                                 Integer davcniZavezanec,
                                                 String podjetjeCentrala,
                                                 String prenosniTelefon,
                                                 String fax,
                                                 String ulica,
                                                 String postnaStevilka,
                                                 String mesto,
                                                 String drzava,
                                                 Integer isActive,
                                                 Integer isDeleted,
                                                 Integer isSynced,
                                                 Integer syncStatus,
                                                 String syncTime) {
        ContentValues contentValues = new ContentValues();

        // Each argument is copied only when non-null, so a caller updating one field can pass null
        // for the rest and those columns are left out; for example setContentValues(3, "Name",
        // null, ...) holds only web_id and naziv.
        if (webId != null) { contentValues.put("web_id", webId); }
        if (name != null) { contentValues.put("naziv", name); }
        if (shortName != null) { contentValues.put("kratek_naziv", shortName); }
        if (prikaziKot != null) { contentValues.put("prikazi_kot", prikaziKot); }
        if (email != null) { contentValues.put("eposta", email); }
        if (spletnaStran != null) { contentValues.put("spletna_stran", spletnaStran); }
        if (maticnaStevilka != null) { contentValues.put("maticna_stevilka", maticnaStevilka); }
        if (davcnaStevilka != null) { contentValues.put("davcna_stevilka", davcnaStevilka); }
        // The flag-like fields take Integers, so 0 and 1 are stored as numbers while null leaves
        // the column out.
        if (davcniZavezanec != null) { contentValues.put("davcni_zavezanec", davcniZavezanec); }
        if (podjetjeCentrala != null) { contentValues.put("podjetje_centrala", podjetjeCentrala); }
        if (prenosniTelefon != null) { contentValues.put("prenosni_telefon", prenosniTelefon); }
        if (fax != null) { contentValues.put("fax", fax); }
        if (ulica != null) { contentValues.put("ulica", ulica); }
        if (postnaStevilka != null) { contentValues.put("postna_stevilka", postnaStevilka); }
        if (mesto != null) { contentValues.put("mesto", mesto); }
        if (drzava != null) { contentValues.put("drzava", drzava); }
        if (isActive != null) { contentValues.put("is_active", isActive); }
        if (isDeleted != null) { contentValues.put("is_deleted", isDeleted); }
        if (isSynced != null) { contentValues.put("is_synced", isSynced); }
        if (syncStatus != null) { contentValues.put("sync_status", syncStatus); }
        if (syncTime != null) { contentValues.put("sync_time", syncTime); }

        return contentValues;
    }

    public static Integer bulkInsertRows(ContentResolver resolver, ContentValues[] contentValues) {
        // Delegates to the inherited bulk insert with this table's URI; the Integer it returns is
        // passed through unchanged.
        return bulkInsertRows(resolver, StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, ErrorGroup.HELPERS, TAG, contentValues);
    }

    public static int countBusinessPartners(ContentResolver resolver) {
        // Passes no selection and asks only for the id column, so deleted rows are not filtered
        // out here.
        return getNumberOfItems(resolver, StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, null, new String[] { "id" });
    }

    public static Cursor getBusinessPartner(ContentResolver resolver) {
        // In SQLite, NOT applied to the bound "1" evaluates to 0, so this matches rows whose
        // is_deleted equals 0; a NULL is_deleted matches nothing. The six-argument query overload
        // is used with a null cancellation signal.
        return resolver.query(
                StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                PROJECTION,
                "is_deleted= NOT ?",
                new String[]{ "1" },
                "kratek_naziv ASC",
                null);
    }

    public static HashMap<Integer, Integer> getBusinessPartner1(ContentResolver resolver) {
        // Builds a map from the id and web_id columns by passing web_id and id as the two column
        // names to getHashMap; getBusinessPartners makes the same call.
        return getHashMap(resolver, StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, new String[] { "id", "web_id" }, "web_id", "id");
    }

    public static Integer getBusinessPartnerIdByWebId(ContentResolver resolver, int webId) {
        Cursor cursor = resolver.query(
                StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                PROJECTION,
                "web_id=?",
                new String[]{ String.valueOf(webId) },
                null);

        // Only the first row is read when several partners share a web_id; an empty cursor is
        // closed below and null is returned, so callers must handle a missing partner.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return cursor.getInt(cursor.getColumnIndex("id"));
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) { cursor.close(); }
        return null;
    }

    public static BusinessPartnerData getBusinessPartnerDataById(ContentResolver resolver, int id) {
        Cursor c = resolver.query(
                StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER,
                PROJECTION,
                "id=?",
                new String[]{ String.valueOf(id) },
                null);

        // getBusinessPartnerData closes c on every path, so the caller gets only the built object
        // or null.
        return getBusinessPartnerData(c);
    }

    public static HashMap<Integer, Integer> getBusinessPartners(ContentResolver mContentResolver) {
        return getHashMap(mContentResolver, StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, new String[] { "id", "web_id" }, "web_id", "id");
    }

    private static BusinessPartnerData getBusinessPartnerData(Cursor cursor) {
        // The constructor receives id, web_id, names and address fields from the first row; the
        // finally block closes the cursor even if a column lookup throws.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return new BusinessPartnerData(
                            cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("web_id")),
                            cursor.getString(cursor.getColumnIndex("naziv")),
                            cursor.getString(cursor.getColumnIndex("kratek_naziv")),
                            cursor.getString(cursor.getColumnIndex("ulica")),
                            cursor.getString(cursor.getColumnIndex("postna_stevilka")),
                            cursor.getString(cursor.getColumnIndex("mesto")),
                            cursor.getString(cursor.getColumnIndex("drzava")));
            } finally {
                cursor.close();
            }
        }
        // Reached only when the cursor is null or empty; closing here covers the empty case before
        // null is returned.
        if (cursor != null) { cursor.close(); }
        return null;
    }
}
