/*
 * Defines the SQLite project table, which packages reference through project_id, and seeds it with
 * one row built from BasicTask.SPLOSNO_DELO. onCreate creates the table and inserts that row.
 * onUpgrade drops the table and calls onCreate, so after an upgrade the seed row is the only
 * project left when its insert succeeds. getProjection adds the project number and due date to the
 * shared planning columns.
 */
package com.by.mato.rolan.planningModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public final class Project extends AbstractPlanningDataModel {
	
	/**
	 * The Constant TABLE_NAME.
	 */
	public static final String TABLE_NAME = "project";
	
	/**
	 * Unlike package and activity, no column here references another planning table, and the
	 * customer, assignee and location columns are all nullable.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS project (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, project_number text, qr_number text, title text NOT NULL, status_id integer NOT NULL, priority_id integer, schedule_from text, schedule_to text, duration integer, due_date text, description text, customer_id integer, assignee_id integer, location_id integer, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text, FOREIGN KEY (customer_id) REFERENCES business_partner (id), FOREIGN KEY (assignee_id) REFERENCES employee (id), FOREIGN KEY (location_id) REFERENCES location (id));";
								
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * The Constant PROJECT_NUMBER.
	 */
	public static final String PROJECT_NUMBER = "project_number";
	
	public static final String BASIC_PROJECT_NAME = "Splošno delo";
	
	/**
	 * On create.
	 *
	 * @param database the database
	 * @throws Exception the exception
	 */
	public static void onCreate(SQLiteDatabase database) throws Exception {
		
		try {
			database.execSQL(CREATE_TABLE);
			// insert returns -1 on failure instead of throwing, so a failed seed insert still lets
			// onCreate complete and log success.
			insertBasicProject(database);
			logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
		} catch (Exception e) {
			logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
			throw new Exception(e);
		}
	}
	
	/**
	 * On upgrade.
	 *
	 * @param database the database
	 * @param oldVersion the old version
	 * @param newVersion the new version
	 * @throws Exception the exception
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
		
		try {
			// All project rows are lost here. The version numbers are used only for logging.
			onDrop(database);
			onCreate(database);
			logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
		} catch (Exception e) {
			logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
			throw new Exception(e);
		}
	}
	
	private static void onDrop(SQLiteDatabase database) throws Exception {
		
		try {
			database.execSQL(DROP_TABLE);
			logOnDrop(DatabaseHelper.TAG, TABLE_NAME);			
		} catch (Exception e) {
			logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
			throw new Exception(e);
		}
	}
	
	public static String[] getProjection() {
		
		// This call must come first so that the shared columns precede project_number and
		// due_date.
		getAbstractPlanningDataModelProjection();
		projection.add(PROJECT_NUMBER);
		projection.add(DUE_DATE);
		
		// Uses the inherited static getter over the same projection filled above.
		return AbstractPlanningDataModel.getProjection();
	}
	
	private static void insertBasicProject(SQLiteDatabase database) {
		
		ContentValues values = new ContentValues();
		// The seed row fills every NOT NULL column except the autoincrement id. In a newly created
		// table it receives id 1, which is the project id that Package's seed row uses.
		values.put("web_id", BasicTask.SPLOSNO_DELO.getValue());
		values.put(TITLE, BasicTask.SPLOSNO_DELO.getName());
		values.put(STATUS_ID, StandardStatus.DAILY.getValue());
		values.put("is_active", 1);
		values.put("is_deleted", 0);
		values.put("insert_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
		// Stored as already synced, with a successful sync status.
		values.put("is_synced", Synced.SYNCED.getValue());
		values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
		
		database.insert(TABLE_NAME, null, values);
	}
}
