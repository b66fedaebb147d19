/*
 * Keeps one application-data row, always addressed by id 1, that holds the latest known version
 * and its update status. insertOrUpdateRowById writes the whole row and re-initialises
 * ApplicationSingleton on success. changeUpdateStatus rewrites only the status column, and
 * getApplicationData reads the row back into an ApplicationData. Each method reports its own
 * exceptions to the error log and returns a fallback value instead of throwing.
 */
package com.by.mato.rolan.registrationModule.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.registrationModule.model.Application;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.updateAppModul.dataObjects.ApplicationData;
import com.by.mato.rolan.updateAppModul.enums.UpdateStatus;

import java.util.Date;

public final class ApplicationHelper extends AbstractSyncDataObjectHelper {

	private final static String TAG					= ApplicationHelper.class.getSimpleName();

	/**
	 * Inserts, if table is empty, or updates row with default id (1).
	 */
	public static Boolean insertOrUpdateRowById(ContentResolver resolver, UpdateStatus status, String versionName, int versionCode, Date syncTime){
		
		Integer rowID					= null;
		ContentValues contentValues		= null;
		
		try{
		
			// Every column is set, so an existing row 1 is fully overwritten; it is marked active,
			// not deleted and successfully synced, with syncTime formatted by DateTools for
			// storage.
			contentValues	= new ContentValues();
			
			contentValues.put("update_status", 			status.getValue());
			contentValues.put("latest_version_name", 	versionName);
			contentValues.put("latest_version_code", 	versionCode);
			contentValues.put("is_active", 				1);
			contentValues.put("is_deleted", 			0);
			contentValues.put("is_synced",				Synced.SYNCED.getValue());
			contentValues.put("sync_status", 			SyncStatus.SUCCESSFUL.getValue());
			contentValues.put("sync_time", 				DateTools.formatDateForSave(syncTime));
			
			// Resolves to the inherited five-argument overload with fixed id 1. Only a result of 1
			// counts as success; a null result throws inside the try, is reported, and the method
			// returns false.
			rowID	= insertOrUpdateRowById(resolver, StandardContentProvider.CONTENT_URI_APPLICATION_DATA, ErrorGroup.HELPERS, contentValues, 1);
			if(rowID.intValue() == 1){					
				ApplicationSingleton.initSingleton();
				return true;
			}
			
		}catch(Exception ex){
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "insertOrUpdateRowById", ex);
		}
		
		return false;
	}

	/**
	 * Changes only update_status on the row whose id is "1"; returns the updateRow result, or null
	 * once an exception has been reported.
	 */
	public static Integer changeUpdateStatus(ContentResolver resolver, UpdateStatus status){

		Integer result					= null;
		ContentValues contentValues		= null;

		try{

			contentValues	= new ContentValues();

			contentValues.put("update_status", status.getValue());

			result = updateRow(
					resolver,
					StandardContentProvider.CONTENT_URI_APPLICATION_DATA,
					ErrorGroup.HELPERS,
					"id",
					contentValues,
					String.valueOf(1));

		}catch(Exception ex){
			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "changeUpdateStatus", ex);
		}

		return result;
	}

	public static ApplicationData getApplicationData(ContentResolver resolver){

		Cursor cursor 		= null;
		ApplicationData ad	= new ApplicationData();

		try{

			// When the cursor is null or empty, or the query fails, the ApplicationData created
			// above is returned unfilled, so callers never get null.
			cursor = resolver.query(StandardContentProvider.CONTENT_URI_APPLICATION_DATA, Application.getProjection(),
										"id=?", new String[]{String.valueOf(1)}, null);

			if(cursor != null){

				if(cursor.moveToFirst())
					ad = getApplicationData(resolver, Application.getProjection(), cursor);

			}

		}catch(Exception ex){

			ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getApplicationProperties", ex);

		}finally{
			if(cursor != null)
				cursor.close();
		}

		return ad;
	}
	
	/**
	 * Expects the cursor already on a row. Each projection column first goes to the inherited
	 * getSyncDataObjectValues, whose returned string selects a case; an exception stops the loop,
	 * but the partly filled object is still returned.
	 */
	private static ApplicationData getApplicationData(ContentResolver resolver, String[] projection, Cursor cursor){
		
		ApplicationData applicationData	= new ApplicationData();
		
		try {

            for (String syncColumn : projection) {

                switch (getSyncDataObjectValues(resolver, applicationData, syncColumn, cursor)) {

                    case "update_status":
                        // The stored integer is mapped back to its enum by getStatusByValue, the
                        // reverse of the getValue call used when writing.
                        applicationData.setUpdateStatus(UpdateStatus.getStatusByValue(cursor.getInt(cursor.getColumnIndex("update_status"))));
                        break;

                    case "latest_version_name":
                        applicationData.setLatestVersionName(cursor.getString(cursor.getColumnIndex("latest_version_name")));
                        break;
                    case "latest_version_code":
                        applicationData.setLatestVersionCode(cursor.getInt(cursor.getColumnIndex("latest_version_code")));
                        break;

                }

            }

        }catch(Exception ex){

            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getApplicationData", ex);

        }
		
		return applicationData;
	}

}
