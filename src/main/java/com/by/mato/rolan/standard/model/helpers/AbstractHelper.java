package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers over a ContentResolver. Most of them log failures through ErrorLogHelper and
 * return a sentinel (ERROR, 0, null, false or an empty collection) instead of throwing. The
 * getHashmapById, getHashmapBySelection, getHashmapByWebId and getHashmapByTaskId helpers are the
 * exceptions: they log and then rethrow.
 */
public abstract class AbstractHelper {

	private static final String TAG = "AbstractHelper";

	/**
	 * Result codes shared by the update helpers. ERROR means the provider call failed, NOT_SUCCESS
	 * means no row matched, and SUCCESS means at least one row changed.
	 */
	public static final int ERROR = -1;

	public static final int NOT_SUCCESS = 0;

	public static final int SUCCESS = 1;

	/**
	 * Sets data to be updated after successful sync.
	 * 
	 * @return Values marking the row as synced.
	 */
	private static ContentValues contentValuesForSync(final Integer webId,
			final String syncTime) {
		// A null webId or syncTime leaves that column out, so the stored value is kept. The row is
		// always flagged as synced with status SUCCESSFUL, which drops it out of
		// collectDataForSync.
		ContentValues values = new ContentValues();
		if (webId != null)
			values.put("web_id", webId);
		values.put("is_synced", Synced.SYNCED.getValue());
		values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
		if (syncTime != null)
			values.put("sync_time", syncTime);
		return values;
	}

	/**
	 * Soft delete: the row stays in the table. DATA_HAS_CHANGED differs from SUCCESSFUL, so
	 * collectDataForSync picks the row up and the deletion is uploaded.
	 */
	private static ContentValues contentValuesForDelete() {
		ContentValues values = new ContentValues();
		values.put("is_active", 0);
		values.put("is_deleted", 1);
		values.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
		return values;
	}

	/**
	 * Applies a batch of ContentProviderOperations on the content provider.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param operations
	 *            ArrayList of ContentProviderOperation.
	 * @return 0 if operation failed else the number of results.
	 */
	public static int applyBatch(final ContentResolver resolver,
			final ArrayList<ContentProviderOperation> operations) {
		// Returns the result count, which is also 0 for an empty operation list. A caller cannot
		// tell an empty batch from a failed one.
		try {
			ContentProviderResult[] results = resolver.applyBatch(
					"com.by.rolan.epro.contentprovider", operations);
			return results.length;
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"applyBatch", e);
		}
		return NOT_SUCCESS;
	}

	/**
	 * Inserts row holding given data into database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where data will be inserted.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param values
	 *            Values to insert.
	 * @return -1 if insertion fails else id of inserted row.
	 */
	protected static int insertRow(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final ContentValues values) {
		try {
			// The id is read from the last segment of the returned Uri. A null Uri gives ERROR. A
			// non-numeric segment throws NumberFormatException, which is caught and also gives
			// ERROR.
			final Uri newUri = resolver.insert(contentUri, values);
			if (newUri != null)
				return Integer.parseInt(newUri.getLastPathSegment());
		} catch (final Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG, "insertRow", e);
		}
		return ERROR;
	}

	protected static int bulkInsertRows(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group, String tag,
			final ContentValues[] valuesArray) {
		try {
			// Passes through the provider's inserted-row count. ERROR is returned only when the
			// call throws.
			return resolver.bulkInsert(contentUri, valuesArray);
		} catch (final Exception e) {
			ErrorLogHelper.reportError(resolver, group, tag, "bulkInsertRows",
					e);
		}
		return ERROR;
	}

	/**
	 * Insert row holding settings information into database:</br>
	 * - Insert new row with given data into database if does not exists. If
	 * exists, update the row in database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where row will be inserted.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param values
	 *            Values to insert.
	 * @param tableName
	 *            Table name used to look up the last sequence ID.
	 */
	protected static void insertOrUpdateSettingsRow(
			final ContentResolver resolver, final Uri contentUri,
			final ErrorGroup group, final ContentValues values,
			final String tableName) {
		// The key passed on is the last sequence value recorded for the table named by
		// tableName. It is 0 when the table has no sequence entry yet or the lookup fails.
		insertOrUpdateRow(resolver, contentUri, group, "id", values,
				getLastSequenceId(resolver, tableName));
	}

	/**
	 * Updates row holding given data in database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where data will be updated.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param values
	 *            Values to update.
	 * @param id
	 *            ID of row to be updated.
	 * @return -1 on error, 0 if no row was updated, else 1.
	 */
	protected static int updateRowById(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final ContentValues values, final int id) {
		return updateRow(resolver, contentUri, group, "id", values, id);
	}

	protected static int updateRowByWebId(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final ContentValues values, final int webId) {
		return updateRow(resolver, contentUri, group, "web_id", values, webId);
	}

	/**
	 * Updates row holding given data into database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where data will be updated.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param values
	 *            Values to update.
	 * @param qr
	 *            qr_number of row, which should be updated.
	 * @return -1 on error, 0 if no row was updated, else 1.
	 */
	protected static int updateRowByQrNumber(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final ContentValues values, final String qr) {
		return updateRow(resolver, contentUri, group, "qr_number", values, qr);
	}

	/**
	 * Updates row holding given data into database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where data will be updated.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param idColumn
	 *            Name of column representing id column.
	 * @param values
	 *            Values to update.
	 * @param value
	 *            ID or QR number of row, which should be updated.
	 * @return -1 on error, 0 if no row was updated, else 1.
	 */
	protected static int updateRowByValue(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final String idColumn, final ContentValues values,
			final String value) {
		return updateRow(resolver, contentUri, group, idColumn, values, value);
	}

	/**
	 * Method, that will update data row or inserts row holding data into
	 * database if don't exists.
	 * 
	 * This method should be only called, when we want to insert or update one
	 * row at time.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where data will be updated.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param values
	 *            Values to update.
	 * @param id
	 *            Id of row to update.
	 * @return Id of inserted row if row don't exists. Otherwise 1 if success
	 *         else -1 for unsuccessful.
	 */
	protected static Integer insertOrUpdateRowById(
			final ContentResolver resolver, final Uri contentUri,
			final ErrorGroup group, final ContentValues values, final int id) {
		try {
			// Update first, insert only on NOT_SUCCESS. An ERROR result is not turned into an
			// insert, so a failing provider does not add a duplicate row.
			final int rowUpdated = updateRowById(resolver, contentUri, group,
					values, id);
			// Returns the new row id from insertRow, which can itself be ERROR.
			if (rowUpdated == NOT_SUCCESS) {
				return insertRow(resolver, contentUri, group, values);
			} else if (rowUpdated == ERROR) {
				return ERROR;
			} else
				return SUCCESS;
		} catch (final Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG,
					"insertOrUpdateRowById", e);
		}
		return ERROR;
	}

	protected static Integer insertOrUpdateRowByWebId(
			final ContentResolver resolver, final Uri contentUri,
			final ErrorGroup group, final ContentValues values, final int webId) {
		try {
			// Same update-then-insert order as insertOrUpdateRowById, but the row is matched on
			// web_id.
			final int rowUpdated = updateRowByWebId(resolver, contentUri,
					group, values, webId);
			if (rowUpdated == NOT_SUCCESS) {
				return insertRow(resolver, contentUri, group, values);
			} else if (rowUpdated == ERROR) {
				return ERROR;
			} else
				return SUCCESS;
		} catch (final Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG,
					"insertOrUpdateRowByWebId", e);
		}
		return ERROR;
	}

	/**
	 * Marks value as deleted. Sets sync status to value telling, that the data
	 * has changed, so it should be synced. Sets integer values in is_deleted
	 * row to 1 and is_active to 0.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri of data to delete.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param id
	 *            Id of row to delete.
	 * @return True if success else false.
	 */
	protected static boolean markRowAsDeletedById(
			final ContentResolver resolver, final Uri contentUri,
			final ErrorGroup group, final int id) {
		final int rowDeleted = updateRow(resolver, contentUri, group, "id",
				contentValuesForDelete(), id);
		return rowDeleted != ERROR && rowDeleted != NOT_SUCCESS;
	}

	protected static boolean markRowAsDeletedByWebId(
			final ContentResolver resolver, final Uri contentUri,
			final ErrorGroup group, final int webId) {
		// Unlike contentValuesForDelete, sync_status is set to SUCCESSFUL. Unless is_synced is
		// NOT_SYNCED, collectDataForSync will not select this deletion for upload.
		ContentValues values = new ContentValues();
		values.put("is_active", 0);
		values.put("is_deleted", 1);
		values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
		final int rowDeleted = updateRow(resolver, contentUri, group, "web_id",
				values, webId);
		// True only when at least one row was changed. Both ERROR and no match give false.
		return rowDeleted != ERROR && rowDeleted != NOT_SUCCESS;
	}

	/**
	 * Checks whether all data in table is synced.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri of data to check.
	 * @param group
	 *            {@link ErrorGroup}
	 * @return True if all data is synced else false.
	 */
	protected static boolean allDataSynced(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group) {
		// A null cursor from a failed query counts as "not all synced", so a failure never reports
		// the table as clean.
		final Cursor notSyncedData = collectDataForSync(resolver, contentUri,
				group, new String[] { "id" });
		try {
			return notSyncedData != null && notSyncedData.getCount() == 0;
		} finally {
			closeCursor(notSyncedData);
		}
	}

	/**
	 * Collects data for web synchronization.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri
	 * @param group
	 *            {@link ErrorGroup}
	 * @param columns
	 *            String array
	 * @return Return all fields for changed or new object.
	 */
	public static Cursor collectDataForSync(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final String[] columns) {
		try {
			// A row needs upload when it is flagged NOT_SYNCED or its status is anything other
			// than SUCCESSFUL, for example DATA_HAS_CHANGED after a soft delete. The caller owns
			// the returned cursor and must close it. Null means the query failed.
			final String selection = "is_synced=? OR NOT sync_status=?";
			final String[] args = new String[] {
					String.valueOf(Synced.NOT_SYNCED.getValue()),
					String.valueOf(SyncStatus.SUCCESSFUL.getValue()) };
			return resolver.query(contentUri, columns, selection, args, null);
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG,
					"collectDataForSync", e);
		}
		return null;
	}

	/**
	 * Returns all data, that has changed or were created after the last sync
	 * operation.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri of data to be returned.
	 * @param columns
	 *            String array of columns.
	 * @return Cursor holding information about data, that changed or were
	 *         created after last sync operation.
	 */
	protected static Cursor collectDataForSyncByEmployeeId(
			final ContentResolver resolver, final Uri contentUri,
			final String[] columns, final int id) {
		try {
			// The parentheses are needed because AND binds tighter than OR. Without them, rows of
			// other employees with is_synced=NOT_SYNCED would also match. Argument order follows
			// the placeholders: employee id first, then the two sync values.
			final String selection = "employee_id=? AND (is_synced=? OR NOT sync_status=?)";
			final String[] args = new String[] { String.valueOf(id),
					String.valueOf(Synced.NOT_SYNCED.getValue()),
					String.valueOf(SyncStatus.SUCCESSFUL.getValue()) };
			return resolver.query(contentUri, columns, selection, args, null);
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.SYNC_ADAPTER, TAG,
					"collectDataForSyncByEmployeeId", e);
		}
		return null;
	}

	/**
	 * This method is called, after data have been synced with server. This
	 * method updated databse with webID and set sync status flag to true. </br>
	 * </br>
	 * This method gets array of JSON objects, that contains webId and android
	 * id for given tuple. It uses these id's to update data with webIDs.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri
	 * @param groupName
	 *            {@link ErrorGroup}
	 * @param jsonArray
	 *            JSONArray
	 */
	protected static void setWebId(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup groupName,
			final JSONArray jsonArray) {
		try {
			// Each object maps id_android, the local id, to id_web. The optional "update" text
			// becomes sync_time.
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject object = jsonArray.getJSONObject(i);
				final int androidId = object.getInt("id_android");
				// A failed update (ERROR) does not stop the loop. A JSON exception does stop it,
				// and the rows already updated stay updated.
				updateRowById(
						resolver,
						contentUri,
						groupName,
						contentValuesForSync(
								object.getInt("id_web"),
								object.has("update") ? object
										.getString("update") : null),
						androidId);
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE,
					e.getMessage(), TAG, "setWebId");
		}
	}

	/**
	 * Updates row in database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri, where data will be updated.
	 * @param group
	 *            {@link ErrorGroup}
	 * @param idColumn
	 *            Name of column representing it column.
	 * @param values
	 *            Values to update.
	 * @param id
	 *            ID or QR number of row, which should be updated.
	 * @return -1 if update fails, 0 if row does not exists else 1.
	 */
	private static int updateRow(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final String idColumn, final ContentValues values, final int id) {
		// The int key is converted to text so it binds through the same "column=?" placeholder
		// path.
		return updateRow(resolver, contentUri, group, idColumn, values,
				String.valueOf(id));
	}

	protected static int updateRow(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final String idColumn, final ContentValues values,
			final String keyValue) {
		try {
			// idColumn is concatenated into the selection, so it must be a column name. Only the
			// value is bound through "?".
			final int rowUpdated = resolver.update(contentUri, values,
					idColumn + "=?", new String[] { keyValue });
			// Any positive count collapses to 1. When several rows match the key, all are updated
			// and callers still see 1. A provider result of -1 becomes ERROR.
			if (rowUpdated != -1)
				return rowUpdated == 0 ? NOT_SUCCESS : SUCCESS;
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG, "updateRow", e);
		}
		return ERROR;
	}

	/**
	 * Returns ID of employees with data that needs to be synced.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri with data, which must be synced.
	 * @return List of employees ids.
	 */
	protected static ArrayList<Integer> getEmployeeIdsForSync(
			final ContentResolver resolver, final Uri contentUri) {
		final ArrayList<Integer> employeeIds = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			final String selection = "is_synced=? OR NOT sync_status=?";
			final String[] args = new String[] {
					String.valueOf(Synced.NOT_SYNCED.getValue()),
					String.valueOf(SyncStatus.SUCCESSFUL.getValue()) };
			// When the provider passes the projection to SQLite unchanged, "DISTINCT employee_id"
			// lands right after SELECT and yields one row per employee. The result column is still
			// named employee_id. Ids come back in ascending order.
			cursor = resolver.query(contentUri,
					new String[] { "DISTINCT employee_id" }, selection, args,
					"employee_id ASC");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					employeeIds.add(cursor.getInt(cursor
							.getColumnIndex("employee_id")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.SYNC_ADAPTER, TAG,
					"getEmployeeIdsForSync", e);
		} finally {
			closeCursor(cursor);
		}
		// An empty list means either nothing to sync or a failed query. Callers cannot tell which.
		return employeeIds;
	}

	/**
	 * Updates the row whose idColumn holds the given value or inserts it if it does not exist.
	 * 
	 * @param resolver
	 *            ContentResolver
	 * @param contentUri
	 *            Uri
	 * @param group
	 *            ErrorGroup
	 * @param idColumn
	 *            String
	 * @param values
	 *            ContentValues
	 * @param idValue
	 *            int, the value looked up in idColumn
	 * @return Id of inserted row, null if row was updated, -1 on error.
	 */
	protected static Integer insertOrUpdateRow(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final String idColumn, final ContentValues values, final int idValue) {
		try {
			// The row is looked up by idColumn. A match returns null, no match inserts and returns
			// the new id, and a failed update returns ERROR.
			final int rowUpdated = updateRow(resolver, contentUri,
					group, idColumn, values, idValue);
			if (rowUpdated == NOT_SUCCESS) {
				return insertRow(resolver, contentUri, group, values);
			} else if (rowUpdated != ERROR) {
				return null;
			}
		} catch (final Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG,
					"insertOrUpdateRow", e.getMessage());
		}
		return ERROR;
	}

	/**
	 * Returns number of rows stored at given Uri.
	 * 
	 * @param resolver
	 *            ContentResolver
	 * @param contentUri
	 *            Uri
	 * @param group
	 *            ErrorGroup
	 * @param columns
	 *            String array
	 * @return Number of items.
	 */
	public static int getNumberOfItems(final ContentResolver resolver,
			final Uri contentUri, final ErrorGroup group,
			final String[] columns) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(contentUri, columns, null, null, null);
			// 0 is returned both for an empty table and for a failed query. All rows are loaded
			// into the cursor only to be counted.
			return cursor != null ? cursor.getCount() : 0;
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, group, TAG, "getNumberOfItems",
					e);
		} finally {
			closeCursor(cursor);
		}
		return 0;
	}

	protected static String getStringValue(ContentResolver cr, Uri uri,
			String column, String selection, String[] selectionArgs) {
		try {
			ArrayList<String> values = getStringValues(cr, uri, column, selection, selectionArgs);
			// Only the first matching row is used. Null means no row matched or the lookup failed.
			return !values.isEmpty() ? values.get(0) : null;
		} catch (Exception e) {
			ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
					"getStringValue", e);
		}
		return null;
	}

	public static ArrayList<String> getStringValues(ContentResolver cr,
			Uri uri, String column, String selection, String[] selectionArgs) {
		ArrayList<String> items = new ArrayList<String>();
		Cursor c = null;
		try {
			c = getCursor(cr, uri, column, selection, selectionArgs);
			if (c != null && c.moveToFirst()) {
				do {
					// A NULL cell is added as null, so the list can hold null entries.
					items.add(c.getString(c.getColumnIndex(column)));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
					"getStringValues", e);
		} finally {
			closeCursor(c);
		}
		return items;
	}

	public static HashMap<Integer, Integer> getHashMap(
			final ContentResolver resolver, final Uri contentUri,
			final String[] columns, final String key, final String value) {
		try {
			// No selection, so every row at the Uri becomes an entry.
			return getHashMap(resolver, contentUri, columns, key, value, null,
					null);
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashMap:", e);
		}
		return new HashMap<Integer, Integer>();
	}

	public static HashMap<Integer, Integer> getHashMap(
			final ContentResolver resolver, final Uri contentUri,
			final String[] columns, final String key, final String value,
			final String selection, final String[] selectionArgs) {
		final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(contentUri, columns, selection,
					selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Duplicate keys overwrite each other, so the last row read wins.
					hashMap.put(cursor.getInt(cursor.getColumnIndex(key)),
							cursor.getInt(cursor.getColumnIndex(value)));
				}
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashmap:", e);
		} finally {
			closeCursor(cursor);
		}
		return hashMap;
	}

	protected static HashMap<Integer, Date> getDateHashMap(
			final ContentResolver resolver, final Uri contentUri,
			final String[] columns, final String key, final String value,
			final String[] whereClause, final String[] selectionArgs) {
		final HashMap<Integer, Date> hashMap = new HashMap<Integer, Date>();
		Cursor cursor = null;
		try {
			// whereClause holds bare column names joined into "a=? AND b=?". selectionArgs must
			// match them in count and order.
			cursor = resolver.query(contentUri, columns,
					getAndSelection(whereClause), selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Values are parsed with the pattern "yyyy-MM-dd HH:mm:ss". A parse failure
					// aborts the whole map, and the rows read so far are returned.
					hashMap.put(
							cursor.getInt(cursor.getColumnIndex(key)),
							DateTools.parseDate("yyyy-MM-dd HH:mm:ss",
									cursor.getString(cursor
											.getColumnIndex(value))));
				}
			}
		} catch (final Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashmap:", e);
		} finally {
			closeCursor(cursor);
		}
		return hashMap;
	}

	protected static Integer getIntegerValue(ContentResolver cr, Uri uri,
			String column, String selection, String[] selectionArgs) {
		try {
			ArrayList<Integer> values = getIntegerValues(cr, uri, column, selection, selectionArgs);
			return !values.isEmpty() ? values.get(0) : null;
		} catch (Exception e) {
			ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
					"getIntegerValue", e);
		}
		return null;
	}

	protected static Integer getIntegerValue(ContentResolver cr, Uri uri,
			String column, String[] selectionColumns, String[] selectionArgs) {
		try {
			// selectionColumns are column names joined with AND. selectionArgs holds the values
			// bound to them, in the same order.
			ArrayList<Integer> values = getIntegerValues(cr, uri, column, selectionColumns, selectionArgs);
			return !values.isEmpty() ? values.get(0) : null;
		} catch (Exception e) {
			ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
					"getIntegerValue", e);
		}
		return null;
	}

	protected static ArrayList<Integer> getIntegerValues(ContentResolver cr,
			Uri uri, String column, String[] selectionColumns, String[] selectionArgs) {
		return getIntegerValues(cr, uri, column, getAndSelection(selectionColumns), selectionArgs);
	}

	protected static ArrayList<Integer> getIntegerValues(ContentResolver cr,
			Uri uri, String column, String selection, String[] selectionArgs) {
		ArrayList<Integer> items = new ArrayList<Integer>();
		Cursor c = null;
		try {
			c = getCursor(cr, uri, column, selection, selectionArgs);
			if (c != null && c.moveToFirst()) {
				do {
					// NULL and empty cells become null entries rather than 0.
					items.add(getInteger(cr, c, column));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG,
					"getIntValues", e);
		} finally {
			closeCursor(c);
		}
		return items;
	}

	public static String calculateClockInTime(final ContentResolver resolver,
			final String startTime, final String endTime) {
		try {
			// A null endTime means the interval is still open, so the current time is used as its
			// end. Example: start "2000-01-01 08:00:00" and end "2000-01-01 16:45:00" give
			// 31,500,000 ms, shown as "8 h 45 min". Any parse failure returns null.
			final Date startDate = new Date(DateTools.parseDate(
					"yyyy-MM-dd HH:mm:ss", startTime).getTime());
			final Date endDate = endTime != null ? new Date(DateTools
					.parseDate("yyyy-MM-dd HH:mm:ss", endTime).getTime())
					: new Date(System.currentTimeMillis());
			return convertMillis(resolver,
					endDate.getTime() - startDate.getTime());
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE,
					TAG, "calculateClockInTime", e);
		}
		return null;
	}

	private static String convertMillis(final ContentResolver resolver,
			final long diff) {
		try {
			// The remaining minutes after whole hours are taken. Seconds are truncated, not
			// rounded.
			final int minutes = (int) ((diff / (1000 * 60)) % 60);
			// Hours are not reduced modulo 24, so 26 hours stays "26 h".
			final int hours = (int) (diff / (1000 * 60 * 60));
			StringBuilder clockTime = new StringBuilder();
			clockTime.append(hours);
			clockTime.append(" h ");
			// Minutes are padded to two digits. Example: 3,900,000 ms is 65 minutes, shown as "1 h
			// 05 min".
			if (minutes < 10) {
				clockTime.append(0).append(minutes);
			} else
				clockTime.append(minutes);
			clockTime.append(" min");
			return clockTime.toString();
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, AbstractClock.CLOCKING_MODULE,
					TAG, "convertMillis", e);
		}
		return "0 min";
	}

	private static Cursor getCursor(ContentResolver cr, Uri uri, String column,
			String selection, String[] selectionArgs) {
		// selection is the whole selection clause, so it must already contain its placeholders,
		// e.g. "id=?". selectionArgs supplies their values in order. A null selection selects
		// every row.
		return cr.query(uri, new String[] { column }, selection, selectionArgs, null);
	}

	protected static Integer getInteger(final ContentResolver resolver,
			final Cursor cursor, final String row) {
		try {
			if (cursor.isNull(cursor.getColumnIndex(row)))
				return null;
			else if (cursor.getString(cursor.getColumnIndex(row)).isEmpty()) {
				return null;
			} else
				return cursor.getInt(cursor.getColumnIndex(row));
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getInteger", e);
		}
		return null;
	}

	protected static Double getDouble(final ContentResolver resolver,
			final Cursor cursor, final String row) {
		try {
			if (cursor.isNull(cursor.getColumnIndex(row)))
				return null;
			else if (cursor.getString(cursor.getColumnIndex(row)).isEmpty()) {
				return null;
			} else
				return cursor.getDouble(cursor.getColumnIndex(row));
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getInteger", e);
		}
		return null;
	}

	private static Integer getInteger(Cursor cursor, String row) {
		if (cursor.isNull(cursor.getColumnIndex(row)))
			return null;
		// Unlike the resolver overload, an empty string is not checked here and reads through
		// getInt.
		return cursor.getInt(cursor.getColumnIndex(row));
	}

	protected static boolean getBoolean(final ContentResolver resolver,
			final Cursor cursor, final String row) {
		try {
			if (cursor.isNull(cursor.getColumnIndex(row)))
				return false;
			else if (cursor.getString(cursor.getColumnIndex(row)).isEmpty()) {
				return false;
			} else {
				// Only exactly 1 counts as true. Any other number, NULL or empty text gives false.
				// setBooleanValue treats any non-zero as true.
				return cursor.getInt(cursor.getColumnIndex(row)) == 1 ? true
						: false;
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getBoolean", e);
		}
		return false;
	}

	protected static ArrayList<Integer> getNewlySavedDataByWebIdList(
			final ContentResolver resolver, final Uri contentUri,
			final String syncTime, final ArrayList<Integer> webIdList) {
		try {
			// The args are the sync time first, then one web id per "?" in the IN list. This
			// matches the order of the placeholders in the selection.
			return getWebIdList(resolver, resolver.query(
					contentUri,
					new String[] { "web_id" },
					"sync_time=? AND "
							+ getINSelection("web_id", webIdList),
					getSelectionArgs(new String[] { syncTime }, webIdList),
					null));
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getNewlySavedDataByWebIdList", e);
		}
		return new ArrayList<Integer>();
	}

	/**
	 * Returns list of web IDs from given cursor and closes it. The projection
	 * must contain web_id column.
	 * 
	 * @param resolver
	 *            ContentResolver
	 * @param cursor
	 *            Cursor holding web IDs.
	 * @return List of web IDs.
	 */
	private static ArrayList<Integer> getWebIdList(
			final ContentResolver resolver, final Cursor cursor) {
		final ArrayList<Integer> webIds = new ArrayList<Integer>();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						webIds.add(cursor.getInt(cursor
								.getColumnIndex("web_id")));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getWebIdList", e);
		} finally {
			// This helper closes the cursor it is given, so callers must not reuse it afterwards.
			closeCursor(cursor);
		}
		return webIds;
	}

	protected static SyncStatus getSyncStatus(final ContentResolver resolver,
			final Cursor cursor) {
		try {
			// A missing or empty sync_status gives UNSUCCESSFUL. Because that is not SUCCESSFUL,
			// such a row is treated as still needing sync.
			final Integer value = getInteger(resolver, cursor, "sync_status");
			if (value != null)
				return SyncStatus.getStatusByValue(value);
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getSyncStatus", e);
		}
		return SyncStatus.UNSUCCESSFUL;
	}

	/**
	 * Returns and-selection string out of given array of selections.
	 * 
	 * @param selection
	 *            Array of selections.
	 * @return And-selection string.
	 */
	public static String getAndSelection(final String[] selection) {
		// Example: {"a", "b"} gives "a=? AND b=?". An empty array gives "". Null gives null, which
		// a query treats as no filter.
		if (selection == null)
			return null;
		final StringBuilder and = new StringBuilder();
		for (int i = 0; i < selection.length; i++) {
			and.append(selection[i]);
			if (i < selection.length - 1)
				and.append("=? AND ");
			else
				and.append("=?");
		}
		return and.toString();
	}

	/**
	 * Returns or-selection string out of given array of selections.
	 * 
	 * @param selection
	 *            Array of selections.
	 * @return Or-selection string.
	 */
	public static String getOrSelection(final String[] selection) {
		// Example: {"a", "b"} gives "a=? OR b=?". The null and empty cases match getAndSelection.
		if (selection == null)
			return null;
		final StringBuilder or = new StringBuilder();
		for (int i = 0; i < selection.length; i++) {
			or.append(selection[i]);
			if (i < selection.length - 1)
				or.append("=? OR ");
			else
				or.append("=?");
		}
		return or.toString();
	}

	/**
	 * Returns comma separated list of given IDs enclosed in parentheses.
	 * 
	 * @param ids
	 *            List of IDs.
	 * @return List string, or null if list is empty.
	 */
	public static String convertArrayToString(final ArrayList<Integer> ids) {
		// Values are written into the text, not bound. Example: [3, 7] gives "(3,7)". An empty
		// list gives null, and a null list throws.
		if (ids.isEmpty())
			return null;
		final StringBuilder or = new StringBuilder("(");
		for (int i = 0; i < ids.size(); i++) {
			or.append(ids.get(i));
			if (i < ids.size() - 1)
				or.append(",");
		}
		return or.append(")").toString();
	}

	/**
	 * Returns comma separated list of given IDs enclosed in parentheses.
	 * 
	 * @param ids
	 *            Array of IDs.
	 * @return List string, or null if array is empty.
	 */
	public static String convertArrayToString(final Integer[] ids) {
		// Same output as the list overload. Example: {3, 7} gives "(3,7)".
		if (ids.length == 0)
			return null;
		final StringBuilder or = new StringBuilder("(");
		for (int i = 0; i < ids.length; i++) {
			or.append(ids[i]);
			if (i < ids.length - 1)
				or.append(",");
		}
		return or.append(")").toString();
	}

	/**
	 * Returns selection with IN operator for given array of selections.
	 * 
	 * @param column
	 *            Column to search in.
	 * @param selection
	 *            Array of selections.
	 * @return In selection, or null if array is null or empty.
	 */
	protected static String getINSelection(final String column,
			final String[] selection) {
		// Example: column "id" with two entries gives "id IN (?, ?)". Null is returned for no
		// entries. Passed straight to a query as the selection, null matches every row.
		if (selection == null || selection.length == 0)
			return null;
		final StringBuilder in = new StringBuilder();
		in.append(column).append(" IN (");
		for (int i = 0; i < selection.length; i++) {
			if (i < selection.length - 1)
				in.append("?, ");
			else
				// If is last in line, do not add comma and space. Only end ")"
				// operator.
				in.append("?)");
		}
		return in.toString();
	}

	/**
	 * Returns selection with IN operator for given array of selections.
	 * 
	 * @param column
	 *            Column to search in.
	 * @param ids
	 *            Array of IDs.
	 * @return In selection.
	 */
	protected static String getINSelection(String column, ArrayList<Integer> ids) {
		// Unlike the array overload, an empty list gives "" rather than null. Example: [4, 9]
		// gives "web_id IN (?, ?)" for column "web_id".
		final StringBuilder in = new StringBuilder();
		if (!ids.isEmpty()) {
			in.append(column).append(" IN (");
			for (int i = 0; i < ids.size(); i++) {
				if (i == 0)
					in.append("?");
				else
					in.append(", ?");
			}
			in.append(")");
		}
		return in.toString();
	}

	/**
	 * Returns array of selection strings.
	 * 
	 * @param ids
	 *            List of IDs.
	 * @return Array of selection strings.
	 */
	protected static String[] getSelectionArgs(final ArrayList<Integer> ids) {
		return getSelectionArgs(null, ids);
	}

	/**
	 * Returns array of selection strings.
	 * 
	 * @param selection
	 *            Array of selection strings, that that will be added at the
	 *            beginning of returning array.
	 * @param ids
	 *            List of IDs.
	 * @return Array of selection strings.
	 */
	protected static String[] getSelectionArgs(final String[] selection,
			final ArrayList<Integer> ids) {
		final String[] args;
		// Fixed arguments come first, then the ids, to line up with selections like "x=? AND col
		// IN (?, ?)". Example: {"t"} and [4, 9] give {"t", "4", "9"}.
		if (selection == null)
			args = new String[ids.size()];
		else {
			args = new String[selection.length + ids.size()];
			System.arraycopy(selection, 0, args, 0, selection.length);
		}
		for (int i = 0; i < ids.size(); i++) {
			if (selection == null)
				args[i] = String.valueOf(ids.get(i));
			else
				args[selection.length + i] = String.valueOf(ids.get(i));
		}
		return args;
	}

	/**
	 * Returns last sequence ID stored for given table.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param tableName
	 *            Table name.
	 * @return 0 if no row exists else returns value of ID.
	 */
	private static int getLastSequenceId(final ContentResolver resolver,
			final String tableName) {
		Cursor cursor = null;
		try {
			// SQLite's sqlite_sequence table keeps one row per AUTOINCREMENT table, keyed by the
			// table name, and seq holds the largest id handed out.
			cursor = resolver.query(StandardContentProvider.CONTENT_URI_SQL_SEQUENCE,
					new String[] { "seq" }, "name=?",
					new String[] { tableName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					return cursor.getInt(cursor.getColumnIndex("seq"));
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getLastSequenceId", e);
		} finally {
			closeCursor(cursor);
		}
		return 0;
	}

	/**
	 * Returns Hashmap of [id][value] fetched from database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri of data to fetch data from.
	 * @param key
	 *            Column representing key column.
	 * @param value
	 *            Columns storing value of hashmap HashMap[Key column
	 *            value][Value column value];
	 * @param ids
	 *            ID of data to be returned.
	 * @return List of hashmap [in column][out column]
	 * @throws Exception
	 */
	public static HashMap<Integer, Integer> getHashmapById(
			final ContentResolver resolver, final Uri contentUri,
			final String key, final String value, final ArrayList<Integer> ids)
			throws Exception {
		try {
			return getHashmapBySelection(resolver, contentUri, key, value, ids,
					"id");
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashmapById", e);
			// Unlike most helpers here, the failure is logged and then rethrown, wrapped in a new
			// Exception.
			throw new Exception(e);
		}
	}

	/**
	 * Returns Hashmap of [id][value] fetched from database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri of data to fetch data from.
	 * @param key
	 *            Column representing key column.
	 * @param value
	 *            Columns storing value of hashmap HashMap[Key column
	 *            value][Value column value];
	 * @param ids
	 *            ID of data to be returned.
	 * @param selectionColumn
	 *            Column the IDs are matched against.
	 * @return List of hashmap [in column][out column]
	 * @throws Exception
	 */
	public static HashMap<Integer, Integer> getHashmapBySelection(
			final ContentResolver resolver, final Uri contentUri,
			final String key, final String value, final ArrayList<Integer> ids,
			final String selectionColumn) throws Exception {
		Cursor cursor = null;
		try {
			final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
			final StringBuilder selection = new StringBuilder();
			selection.append(selectionColumn).append(" ").append("IN")
					.append(" ").append("(");
			// One placeholder per id, so the ids are bound, not concatenated. Example: [4, 9]
			// gives "id IN (?, ?)" with args {"4", "9"}.
			final String[] args = new String[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				args[i] = String.valueOf(ids.get(i));
				selection.append("?");
				if (i < ids.size() - 1)
					selection.append(",").append(" ");
			}
			selection.append(")");
			cursor = resolver.query(contentUri,
					new String[] { key, value }, selection.toString(), args,
					null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Rows whose value column is NULL are left out of the map, so a missing key
					// means either no row or a NULL value.
					if (!cursor.isNull(cursor.getColumnIndex(value)))
						hashMap.put(cursor.getInt(cursor.getColumnIndex(key)),
								cursor.getInt(cursor.getColumnIndex(value)));
				}
			}
			return hashMap;
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashmapBySelection", e);
			throw new Exception(e);
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Returns Hashmap of [id][value] fetched from database.
	 * 
	 * @param resolver
	 *            {@link ContentResolver}
	 * @param contentUri
	 *            Uri of data to fetch data from.
	 * @param key
	 *            Column representing key column.
	 * @param value
	 *            Columns storing value of hashmap HashMap[Key column
	 *            value][Value column value];
	 * @param webId
	 *            ID of data to be returned.
	 * @return List of hashmap [in column][out column]
	 * @throws Exception
	 */
	public static HashMap<Integer, Integer> getHashmapByWebId(
			final ContentResolver resolver, final Uri contentUri,
			final String key, final String value, final ArrayList<Integer> webId)
			throws Exception {
		Cursor cursor = null;
		try {
			final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
			final StringBuilder selection = new StringBuilder();
			selection.append("web_id").append(" ").append("IN").append(" ")
					.append("(");
			final String[] args = new String[webId.size()];
			for (int i = 0; i < webId.size(); i++) {
				args[i] = String.valueOf(webId.get(i));
				selection.append("?");
				if (i < webId.size() - 1)
					selection.append(",").append(" ");
			}
			selection.append(")");
			cursor = resolver.query(contentUri,
					new String[] { key, value }, selection.toString(), args,
					null);
			// Same selection and NULL-skipping rule as getHashmapBySelection, with the column
			// fixed to web_id.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					if (!cursor.isNull(cursor.getColumnIndex(value)))
						hashMap.put(cursor.getInt(cursor.getColumnIndex(key)),
								cursor.getInt(cursor.getColumnIndex(value)));
				} while (cursor.moveToNext());
			}
			return hashMap;
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashmapByWebId", e);
			throw new Exception(e);
		} finally {
			closeCursor(cursor);
		}
	}

	protected static HashMap<Integer, Integer> getHashmapByTaskId(
			final ContentResolver resolver, final Uri contentUri,
			final String key, final String value, int taskId) throws Exception {
		Cursor cursor = null;
		try {
			final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
			cursor = resolver.query(contentUri,
					new String[] { key, value }, "task_id=?",
					new String[] { String.valueOf(taskId) }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (!cursor.isNull(cursor.getColumnIndex(value)))
						hashMap.put(cursor.getInt(cursor.getColumnIndex(key)),
								cursor.getInt(cursor.getColumnIndex(value)));
				}
			}
			return hashMap;
		} catch (Exception e) {
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG,
					"getHashmapByWebId", e);
			throw new Exception(e);
		} finally {
			closeCursor(cursor);
		}
	}

	public static void closeCursor(final Cursor cursor) {
		// Null-safe and safe to call twice. Every helper here that opens a cursor calls it in
		// finally.
		if (cursor != null)
			if (!cursor.isClosed())
				cursor.close();
	}

	protected static Integer setIntegerValue(String value) {
		// Null, "" and the text "null" all give null. Any other non-numeric text throws
		// NumberFormatException, which is not caught here.
		return value != null && !value.isEmpty() && !value.equals("null") ? Integer
				.valueOf(value) : null;
	}

	public static Integer setIntegerValue(Cursor cursor, String column) {
		// A missing column gives null instead of throwing.
		if (cursor.getColumnIndex(column) != -1) {
			if (!cursor.isNull(cursor.getColumnIndex(column))) {
				int value = cursor.getInt(cursor.getColumnIndex(column));
				// 0 is treated as unset and returned as null, the same as NULL.
				return value == 0 ? null : value;
			}
		}
		return null;
	}

	public static Double setDoubleValue(Cursor cursor, String column) {
		if (cursor.getColumnIndex(column) != -1) {
			if (!cursor.isNull(cursor.getColumnIndex(column))) {
				// Unlike setIntegerValue, 0.0 is kept as a value.
				return cursor.getDouble(cursor.getColumnIndex(column));
			}
		}
		return null;
	}

	protected static Float setFloatValue(Cursor cursor, String column) {
		if (cursor.getColumnIndex(column) != -1) {
			if (!cursor.isNull(cursor.getColumnIndex(column)))
				return cursor.getFloat(cursor.getColumnIndex(column));
		}
		return null;
	}

	protected static String setStringValue(final Cursor cursor,
			final String column) {
		if (cursor.getColumnIndex(column) != -1) {
			if (!cursor.isNull(cursor.getColumnIndex(column))) {
				final String value = cursor
						.getString(cursor.getColumnIndex(column));
				// An empty string is returned as null, the same as NULL.
				return value.isEmpty() ? null : value;
			}
		}
		return null;
	}

	protected static boolean setBooleanValue(final Cursor cursor,
			final String column) {
		if (cursor.getColumnIndex(column) != -1) {
			if (!cursor.isNull(cursor.getColumnIndex(column))) {
				// Any non-zero value counts as true. NULL and a missing column give false.
				return cursor.getInt(cursor.getColumnIndex(column)) != 0;
			}
		}
		return false;
	}
}
