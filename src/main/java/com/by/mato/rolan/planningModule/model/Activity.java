/*
 * Defines the SQLite activity table through its create and drop statements, the column names it
 * adds beyond the shared planning columns, and the column list used for queries. onUpgrade drops
 * the table and runs onCreate again, so every stored row is lost on any version change.
 * getProjection first fills the inherited static projection with the sync and shared planning
 * columns, then appends the activity columns, and returns the inherited result.
 */
package com.by.mato.rolan.planningModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

public final class Activity extends AbstractPlanningDataModel {
	
	/**
	 * The Constant TABLE_NAME.
	 */
	public static final String TABLE_NAME = "activity";
	
	/**
	 * Each activity row must reference a task and an assignee. sub_interval_id links to
	 * attendance_sub_interval and may be null.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS activity (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, activity_number text, qr_number text, title text NOT NULL, status_id integer NOT NULL, priority_id integer, schedule_from text, schedule_to text, duration integer, has_quantity integer, quantity_type integer, quantity integer, description text, assignee_id integer NOT NULL,location_id integer, sub_interval_id integer, task_id integer NOT NULL, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text, FOREIGN KEY (assignee_id) REFERENCES employee (id), FOREIGN KEY (location_id) REFERENCES location (id), FOREIGN KEY (sub_interval_id) REFERENCES attendance_sub_interval (id), FOREIGN KEY (task_id) REFERENCES task (id));";
								
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * The Constant ACTIVITY_NUMBER.
	 */
	public static final String ACTIVITY_NUMBER = "activity_number";
	
	/**
	 * The Constant HAS_QUANTITY.
	 */
	public static final String HAS_QUANTITY = "has_quantity";
	
	/**
	 * The Constant QUANTITY_TYPE.
	 */
	public static final String QUANTITY_TYPE = "quantity_type";
	
	/**
	 * The Constant QUANTITY.
	 */
	public static final String QUANTITY = "quantity";
	
	/**
	 * The Constant SUB_INTERVAL_ID.
	 */
	public static final String SUB_INTERVAL_ID = "sub_interval_id";
	
	/**
	 * The Constant TASK_ID.
	 */
	public static final String TASK_ID = "task_id";
	
	/**
	 * On create.
	 *
	 * @param database the database
	 * @throws Exception the exception
	 */
	public static void onCreate(SQLiteDatabase database) throws Exception {
		
		// A failure is logged and then rethrown wrapped in a checked Exception, so it propagates
		// to the caller.
		try {
			database.execSQL(CREATE_TABLE);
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
			onDrop(database);
			// Recreating after the drop leaves an empty table. oldVersion and newVersion are only
			// passed to the log.
			onCreate(database);
			logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
		} catch (Exception e) {
			logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
			throw new Exception(e);
		}
	}
	
	private static void onDrop(SQLiteDatabase database) throws Exception {
		
		try {
			// The success log runs only after the drop statement has completed.
			database.execSQL(DROP_TABLE);
			logOnDrop(DatabaseHelper.TAG, TABLE_NAME);			
		} catch (Exception e) {
			logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
			throw new Exception(e);
		}
	}
	
	public static String[] getProjection() {
		
		// This call must run first: it fills the shared projection with the sync and planning
		// columns, and the six activity columns follow them.
		getAbstractPlanningDataModelProjection();
		projection.add(ACTIVITY_NUMBER);
		projection.add(HAS_QUANTITY);
		projection.add(QUANTITY_TYPE);
		projection.add(QUANTITY);
		projection.add(SUB_INTERVAL_ID);
		projection.add(TASK_ID);
		
		// Calls the inherited static getter, which works on the same projection the lines above
		// filled.
		return AbstractPlanningDataModel.getProjection();
	}
}
