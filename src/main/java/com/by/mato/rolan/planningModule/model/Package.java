/*
 * Defines the SQLite package table, whose rows each belong to a project, and seeds it with one row
 * built from BasicTask.SPLOSNO_DELO. onCreate runs the create statement and then inserts the seed
 * row. As a result, a fresh install and onUpgrade, which drops and recreates the table, both end
 * with only that seed row when the insert succeeds. getProjection builds on the shared planning
 * columns and adds the package number, due date, customer and project columns.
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

public final class Package extends AbstractPlanningDataModel {
	
	/**
	 * The Constant TABLE_NAME.
	 */
	public static final String TABLE_NAME = "package";
	
	/**
	 * project_id is NOT NULL, so every package, including the seed row, must name a project.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS package (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, web_id integer, package_number text, qr_number text, title text NOT NULL, status_id integer NOT NULL, priority_id integer, schedule_from text, schedule_to text, duration integer, due_date text, description text, customer_id integer, assignee_id integer, location_id integer, project_id integer NOT NULL, is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text, FOREIGN KEY (customer_id) REFERENCES business_partner (id), FOREIGN KEY (assignee_id) REFERENCES employee (id), FOREIGN KEY (location_id) REFERENCES location (id), FOREIGN KEY (project_id) REFERENCES project (id));";
								
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * The Constant PACKAGE_NUMBER.
	 */
	public static final String PACKAGE_NUMBER = "package_number";
	
	/**
	 * The Constant PROJECT_ID.
	 */
	public static final String PROJECT_ID = "project_id";
	
	/**
	 * On create.
	 *
	 * @param database the database
	 * @throws Exception the exception
	 */
	public static void onCreate(SQLiteDatabase database) throws Exception {
		
		try {
			database.execSQL(CREATE_TABLE);
			// This call runs inside the try, but SQLiteDatabase.insert reports a failure by
			// returning -1 rather than throwing. A failed seed insert therefore never reaches the
			// catch.
			insertBasicPackage(database);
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
			// Drops and then recreates the table, so stored packages are lost and onCreate
			// restores only the seed row.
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
			// Here the drop is logged before it runs, so a failed drop leaves both a drop entry
			// and a failure entry.
			logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
			database.execSQL(DROP_TABLE);
		} catch (Exception e) {
			logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
			throw new Exception(e);
		}
	}
	
	public static String[] getProjection() {
		
		// The shared columns come first. The abstract list has no due date or customer, so those
		// are added here.
		getAbstractPlanningDataModelProjection();
		projection.add(PACKAGE_NUMBER);
		projection.add(DUE_DATE);
		projection.add(CUSTOMER_ID);
		projection.add(PROJECT_ID);
		
		return AbstractPlanningDataModel.getProjection();
	}
	
	private static void insertBasicPackage(SQLiteDatabase database) {
		
		ContentValues values = new ContentValues();
		values.put("web_id", BasicTask.SPLOSNO_DELO.getValue());
		values.put(TITLE, BasicTask.SPLOSNO_DELO.getName());
		values.put(STATUS_ID, StandardStatus.DAILY.getValue());
		// Refers to id 1 of the project table. A newly created project table gives id 1 to its
		// first row, which is Project's seed row.
		values.put(PROJECT_ID, 1);
		values.put("is_active", 1);
		values.put("is_deleted", 0);
		// Together these fill every NOT NULL column except the autoincrement id; the remaining
		// columns stay null. The row is stored as already synced, with a successful sync status.
		values.put("insert_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
		values.put("is_synced", Synced.SYNCED.getValue());
		values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
		
		database.insert(TABLE_NAME, null, values);	
	}
}
