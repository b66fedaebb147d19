/*
 * Reads and writes the local user table through the inherited sync helper methods.
 * setContentValues builds partial column sets for insertRow and for the updates by web id or by
 * instance id. The getters read single values, or the first row into UserData.
 * getDefaultTaskIdFromJson stores a task from a JSON payload and resolves its local id, falling
 * back to a fixed basic task. Methods that catch exceptions report them to the error log and
 * return a fallback value.
 */
package com.by.mato.rolan.registrationModule.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.UserData;
import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.sync.DownloadDataWS;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import org.json.JSONObject;

public final class UserHelper extends AbstractSyncDataObjectHelper {

    private final static String TAG			= UserHelper.class.getSimpleName();
    /**
     * Default columns for getUserData; id, web_id, user_type and the sync columns have no case in
     * the private reader's own switch.
     */
    private final static String[] PROJECTION = {	"id",
                                                    "web_id",
                                                    "user_type",
                                                    "first_name",
                                                    "last_name",
                                                    "avatar",
                                                    "clock_in_employes",
                                                    "default_task_id",
                                                    "instance_id",
                                                    "instance_id_time",
                                                    "is_synced",
                                                    "sync_status",
                                                    "sync_time"};

    /**
     * Only non-null arguments are put, so on update a column whose argument is null keeps its
     * stored value. Enums are stored by getValue, while syncTime must already be a formatted
     * string. For example, passing only instanceID "abc" yields a single instance_id entry.
     */
    public static ContentValues setContentValues(Integer webID, String userType, String firstName, String lastName, String avatar, Integer clockInEmployees, Integer defaultTask, String instanceID, String instanceTime, Synced synced, SyncStatus syncStatus, String syncTime){

        ContentValues contentValues	= new ContentValues();

        // User WEB ID
        if(webID != null)
            contentValues.put("web_id", webID);

        // User type
        if(userType != null)
            contentValues.put("user_type", userType);

        // User first name
        if(firstName != null)
            contentValues.put("first_name", firstName);

        // User last name
        if(lastName != null)
            contentValues.put("last_name", lastName);

        // User avatar
        if(avatar != null)
            contentValues.put("avatar", avatar);

        // Can user clock in at employees
        if(clockInEmployees != null)
            contentValues.put("clock_in_employes", clockInEmployees);

        // User default task
        if(defaultTask != null)
            contentValues.put("default_task_id", defaultTask);

        // Instance ID
        if(instanceID != null)
            contentValues.put("instance_id", instanceID);

        // Instance ID time
        if(instanceTime != null)
            contentValues.put("instance_id_time", instanceTime);

        // Is synced
        if(synced != null)
            contentValues.put("is_synced", synced.getValue());

        // Status after synced
        if(syncStatus != null)
            contentValues.put("sync_status", syncStatus.getValue());

        // Sync time
        if(syncTime != null)
            contentValues.put("sync_time", syncTime);

        return contentValues;
    }

    public static ContentValues setContentValues(String instanceID, String instanceTime){

        // Besides the instance id and its time, clock_in_employes is set to 0 and the row is
        // marked not synced with an unsuccessful sync status; all other columns are left out.
        return setContentValues(null, null, null, null, null,  0, null,instanceID,instanceTime,Synced.NOT_SYNCED, SyncStatus.UNSUCCESSFUL, null);

    }

    public static Integer insertRow(ContentResolver resolver, ContentValues contentValues){

		return insertRow(resolver, StandardContentProvider.CONTENT_URI_USER, ErrorGroup.HELPERS, contentValues);

	}

    public static int updateRowByWebId(ContentResolver resolver, ContentValues contentValues, int webId){
		return updateRowByWebId(resolver, StandardContentProvider.CONTENT_URI_USER, ErrorGroup.HELPERS, contentValues, webId);
	}

	public static int updateRowByInstanceId(ContentResolver resolver, ContentValues contentValues, String value){
		// Matches rows by their instance_id column instead of by web id, returning the count that
		// the inherited updateRow yields.
		return updateRow(resolver, StandardContentProvider.CONTENT_URI_USER, ErrorGroup.HELPERS, "instance_id", contentValues, value);
	}

    public static String getInstanceId(ContentResolver resolver){

        // No selection is passed, so the whole user table is queried and the inherited
        // getStringValue decides which row's instance_id is returned.
        return getStringValue(resolver, StandardContentProvider.CONTENT_URI_USER, "instance_id", null, null);

    }

    public static boolean hasInstanceId(ContentResolver resolver){

        String result = getStringValue(resolver, StandardContentProvider.CONTENT_URI_USER, "instance_id", null, null);

        // Same lookup as getInstanceId; true exactly when it gives a non-null string.
        return result != null;

    }

    public static Integer getUserWebId(ContentResolver resolver){
        return getIntegerValue(resolver, StandardContentProvider.CONTENT_URI_USER, "web_id", new String[]{}, null);
    }

    public static Integer getDefaultTaskIdFromJson(Context context, JSONObject jsonObject){

        JSONObject jsonTask;
        // Built before the try, so an exception from its constructor is not caught here and
        // reaches the caller.
        DownloadDataWS downloadDataWS   = new DownloadDataWS(context);

        try {

            // Without default_task_data, with a null jsonObject (has then throws and is reported),
            // or when insertOrUpdateTask yields null, control reaches the fallback below.
            if(jsonObject.has("default_task_data")){

                jsonTask = jsonObject.getJSONObject("default_task_data");

                if(downloadDataWS.insertOrUpdateTask(jsonTask) != null)
                    return TaskHelper.getTaskIdByWebId(context.getContentResolver(), jsonTask.getInt("id"));

            }

        } catch (Exception ex) {

            ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.HELPERS, TAG,
                    "getDefaultTaskIdFromJson", ex);

        }

        // Fallback: the local id of the task whose web id is the value of BasicTask.SPLOSNO_DELO.
        return TaskHelper.getTaskIdByWebId(context.getContentResolver(), BasicTask.SPLOSNO_DELO.getValue());

    }

	public static UserData getUserData(ContentResolver resolver){
		return getUserData(resolver, PROJECTION);
	}

	/**
	 * Queries the user table with no selection and reads only the first row. Returns an empty
	 * UserData when the cursor is null or has no rows. Returns null when reading fails, because
	 * the private reader rethrows and personData is never assigned. The cursor is closed in every
	 * case.
	 */
	public static UserData getUserData(ContentResolver resolver, String[] projection){

		Cursor cursor 		= null;
		UserData personData	= null;
		
		try{
			
			cursor		= resolver.query(StandardContentProvider.CONTENT_URI_USER, projection, null, null, null);
			personData	= getUserData(resolver, projection, cursor);
			
		}catch(Exception ex){			
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getUserData", ex);
        }finally{
			if(cursor != null)
				cursor.close();
		}
		
		return personData;
		
	}
	
	private static UserData getUserData(ContentResolver resolver, String[] projection, Cursor cursor) throws Exception{
		
		UserData userData	= new UserData();
		
		try {
			
			if (cursor != null) {

                if (cursor.moveToFirst()) {

					for (String syncColumn : projection) {

						// Each requested column first goes, with the object and the cursor, to the
						// inherited getSyncDataObjectValues. Its returned string selects a case,
						// and strings with no case here set nothing in this switch.
						switch (getSyncDataObjectValues(resolver, userData, syncColumn, cursor)) {

							case "first_name":
								userData.setFirstName(setStringValue(cursor, "first_name"));
								break;

							case "last_name":
								userData.setLastName(setStringValue(cursor, "last_name"));
								break;

							case "avatar":
								userData.setAvatar(setStringValue((cursor), "avatar"));
								break;

							case "clock_in_employes":
								userData.setClockInEmployees(setBooleanValue(cursor, "clock_in_employes"));
								break;

							case "default_task_id":
								userData.setDefaultTaskId(cursor.getInt(cursor.getColumnIndex("default_task_id")));
								break;

							case "instance_id":
								userData.setInstanceId(setStringValue(cursor, "instance_id"));
								break;

							case "instance_id_time":
								userData.setInstanceIdTime(setStringValue(cursor, "instance_id_time"));
								break;

						}

					}
				}

			}
			
		} catch(Exception ex){
			
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getUserData", ex);
			// Rethrown after reporting, so the public overload returns null rather than a partly
			// filled UserData.
			throw new Exception(ex);
			
		}
		
		return userData;
	}

}
