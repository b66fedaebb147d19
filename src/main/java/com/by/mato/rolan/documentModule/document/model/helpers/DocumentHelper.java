/*
 * Gives document-specific entry points over the shared file helpers, each binding the document
 * content URI and this TAG for error reports. Documents for a task are read through the content
 * resolver by task_id, and the shared file reader turns each cursor row into a DocumetData. Errors
 * while listing, converting or deleting unused documents are reported to the error log and not
 * thrown. Callers therefore get an empty list, or null entries, instead of an exception.
 */
package com.by.mato.rolan.documentModule.document.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.documentModule.document.model.Document;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.model.helpers.AbstractFilesHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class DocumentHelper
    extends AbstractFilesHelper {

    public static final String TAG = "DocumentHelper";

    public static Integer bulkInsertRows(final ContentResolver contentResolver,
                                         final ContentValues[] items) {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_DOCUMENT, ErrorGroup.HELPERS, TAG, items);
    }

    public static HashMap<Integer, Integer> getDocuments(final ContentResolver contentResolver) {
        return getNotDeletedFiles(contentResolver, StandardContentProvider.CONTENT_URI_DOCUMENT);
    }

    /**
     * Any exception from the shared delete is reported and swallowed, so the caller cannot tell
     * whether the cleanup happened.
     */
    public static void deleteUnusedDocuments(final ContentResolver contentResolver) {
        try {
            deleteUnusedFiles(contentResolver, StandardContentProvider.CONTENT_URI_DOCUMENT);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "deleteUnusedDocuments", e);
        }
    }

    /**
     * Always passes true as the downloaded flag, together with the local file path, for the row
     * with this local id.
     */
    public static void setAsDownloaded(final ContentResolver contentResolver,
                                       final String path,
                                       final int id) {
        setDownloadedById(contentResolver, StandardContentProvider.CONTENT_URI_DOCUMENT, TAG, path, true, id);
    }

    public static void setAccessedDateById(final ContentResolver contentResolver,
                                           final Date eventDate,
                                           final int documentId) {
        setAccessedDateByFileId(contentResolver, StandardContentProvider.CONTENT_URI_DOCUMENT, TAG, eventDate, documentId);
    }

    public static ArrayList<DocumetData> getAttachedDocumentsByTaskId(final ContentResolver contentResolver,
                                                                      final int taskId) {
        return getDocumentsByValue(contentResolver, taskId);
    }

    /**
     * Returns an empty list when the cursor is null, the result is empty, or the query throws.
     * Rows read before a mid-loop exception stay in the list.
     */
    private static ArrayList<DocumetData> getDocumentsByValue(final ContentResolver contentResolver,
                                                              final int taskId) {
        ArrayList<DocumetData> documents = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_DOCUMENT, Document.getProjections(),
                "task_id=?", new String[]{String.valueOf(taskId)}, null);
            // The moveToFirst check guards the do-while, so an empty result adds nothing.
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    // A row that fails to convert adds a null entry instead of stopping the loop,
                    // because getDocumentData returns null on error.
                    documents.add(getDocumentData(contentResolver, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDocumentsByValue", e);
        } finally {
            // Runs on every path, including after an exception.
            closeCursor(cursor);
        }

        return documents;
    }

    private static DocumetData getDocumentData(final ContentResolver contentResolver,
                                               Cursor cursor) {
        try {

            // A fresh DocumetData is given to the shared reader and the result is cast back. A
            // failed read or cast is reported and yields null.
            return (DocumetData) getFileData(contentResolver, cursor, TAG, new DocumetData());
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDocumentData", e);
        }

        return null;
    }

    /**
     * Asks the shared helper for an Integer-to-Date map built from the web_id and modified
     * columns. It passes is_downloaded with the value "1" as the filter column and argument.
     */
    public static HashMap<Integer, Date> getDocumentsData(ContentResolver contentResolver) {
        return getDateHashMap(contentResolver,
                StandardContentProvider.CONTENT_URI_DOCUMENT,
                new String[]{
                        "web_id",
                        "modified"
                },
                "web_id",
                "modified",
                new String[]{
                        "is_downloaded"
                },
                new String[]{
                        "1"
                });
    }
}
