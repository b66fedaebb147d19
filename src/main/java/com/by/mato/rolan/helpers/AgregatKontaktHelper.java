/*
 * Builds and reads rows of the table behind CONTENT_URI_AGREGAT_KONTAKT through the content
 * resolver. setContentValues builds the values for an insert or update. The two lookups query by
 * local id or by web_id and turn the first row into an AgregatKontaktData object or an Integer id,
 * closing the cursor on every path.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.AgregatKontaktData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

public class AgregatKontaktHelper {
    private static String[] PROJECTION = new String[] {
            "id",
            "web_id",
            "naziv",
            "telefon",
            "gsm",
            "email"
    };

    public static ContentValues setContentValues(Integer webId,
                                                 String agregat,
                                                 String sporoca,
                                                 String sporocaTel,
                                                 String opisZahteve) {
        ContentValues contentValues = new ContentValues();

        // Only non-null arguments become keys, so a null leaves that column out entirely; for
        // example setContentValues(7, null, null, null, null) yields just web_id=7. Here agregat
        // is stored under package_id and sporocaTel under sporoca_telefonska.
        if (webId != null) contentValues.put("web_id", webId);
        if (agregat != null) contentValues.put("package_id", agregat);
        if (sporoca != null) contentValues.put("sporoca", sporoca);
        if (sporocaTel != null) contentValues.put("sporoca_telefonska", sporocaTel);
        if (opisZahteve != null) contentValues.put("opis_zahteve", opisZahteve);

        return contentValues;
    }

    public static AgregatKontaktData getAgregatKontaktById(ContentResolver resolver, int id) {
        Cursor cursor = resolver.query(
                StandardContentProvider.CONTENT_URI_AGREGAT_KONTAKT,
                PROJECTION,
                "id=?",
                new String[]{ String.valueOf(id) },
                null);

        return getAgregatKontaktData(cursor);
    }

    public static Integer getAgregatKontaktIdByWebId(ContentResolver resolver, int webId) {
        Cursor cursor = resolver.query(
                StandardContentProvider.CONTENT_URI_AGREGAT_KONTAKT,
                PROJECTION,
                "web_id=?",
                new String[]{ String.valueOf(webId) },
                null);

        // With a match, the id of the first row is returned and the finally block closes the
        // cursor; an empty but non-null cursor reaches the close below, and null is returned.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return cursor.getInt(cursor.getColumnIndex("id"));
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return null;
    }

    private static AgregatKontaktData getAgregatKontaktData(Cursor cursor) {
        // Returns null when the query gave no cursor or no row; otherwise the first row fills the
        // data object and the cursor is closed after it is built.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return new AgregatKontaktData(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("web_id")),
                        cursor.getString(cursor.getColumnIndex("naziv")),
                        cursor.getString(cursor.getColumnIndex("telefon")),
                        cursor.getString(cursor.getColumnIndex("gsm")),
                        cursor.getString(cursor.getColumnIndex("email")));
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return null;
    }
}
