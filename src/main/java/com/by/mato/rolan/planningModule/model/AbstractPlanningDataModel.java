package com.by.mato.rolan.planningModule.model;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

/**
 * The column fragments pair a name with its SQL type, but the subclass CREATE_TABLE strings spell
 * columns out literally, so a change here must be repeated there.
 */
public abstract class AbstractPlanningDataModel extends AbstractSyncDataModel {
	
	/**
	 * The Constant QR_NUMBER.
	 */
	public static final String QR_NUMBER = "qr_number";
	
	/**
	 * The qr number column.
	 */
	protected static final String QR_NUMBER_COLUMN = QR_NUMBER + " text";
	
	/**
	 * The Constant TITLE.
	 */
	public static final String TITLE = "title";
	
	/**
	 * The title column.
	 */
	protected static final String TITLE_COLUMN = TITLE + " text NOT NULL";
	
	/**
	 * The Constant STATUS_ID.
	 */
	public static final String STATUS_ID = "status_id";
	
	/**
	 * The status id column.
	 */
	protected static final String STATUS_ID_COLUMN = STATUS_ID + " integer NOT NULL";
	
	/**
	 * The Constant PRIORITY_ID.
	 */
	public static final String PRIORITY_ID = "priority_id";
	
	/**
	 * The priority id column.
	 */
	protected static final String PRIORITY_ID_COLUMN = PRIORITY_ID + " integer";
	
	/**
	 * The Constant SCHEDULE_FROM.
	 */
	public static final String SCHEDULE_FROM = "schedule_from";
	
	/**
	 * The schedule from column.
	 */
	protected static final String SCHEDULE_FROM_COLUMN = SCHEDULE_FROM + " text";
	
	/**
	 * The Constant SCHEDULE_TO.
	 */
	public static final String SCHEDULE_TO = "schedule_to";
	
	/**
	 * The schedule to column.
	 */
	protected static final String SCHEDULE_TO_COLUMN = SCHEDULE_TO + " text";
	
	/**
	 * The Constant DURATION.
	 */
	public static final String DURATION = "duration";
	
	/**
	 * The duration column.
	 */
	protected static final String DURATION_COLUMN = DURATION + " integer";
	
	/**
	 * The Constant DESCRIPTION.
	 */
	public static final String DESCRIPTION = "description";
	
	/**
	 * The description column.
	 */
	protected static final String DESCRIPTION_COLUMN = DESCRIPTION + " text";
	
	/**
	 * The Constant ASSIGNEE_ID.
	 */
	public static final String ASSIGNEE_ID = "assignee_id";
	
	/**
	 * The assignee id column.
	 */
	protected static final String ASSIGNEE_ID_COLUMN = ASSIGNEE_ID + " integer";
	
	/**
	 * The Constant LOCATION_ID.
	 */
	public static final String LOCATION_ID = "location_id";
	
	/**
	 * The location id column.
	 */
	protected static final String LOCATION_ID_COLUMN = LOCATION_ID + " integer";
	
	/**
	 * The Constant CUSTOMER_ID.
	 */
	public static final String CUSTOMER_ID = "customer_id";
	
	/**
	 * The customer id column.
	 */
	protected static final String CUSTOMER_ID_COLUMN = CUSTOMER_ID + " integer";
	
	/**
	 * The Constant DUE_DATE.
	 */
	public static final String DUE_DATE = "due_date";
	
	/**
	 * The due date column.
	 */
	protected static final String DUE_DATE_COLUMN = DUE_DATE + " text";

	/**
	 * Gets the abstract planning data model projection.
	 */
	protected static void getAbstractPlanningDataModelProjection() {
		
		// Whatever getSyncProjection adds comes first, then these ten in this order; subclasses
		// append their own after. CUSTOMER_ID and DUE_DATE are left out because the activity table
		// has neither column.
		getSyncProjection();
		projection.add(QR_NUMBER);
		projection.add(TITLE);
		projection.add(STATUS_ID);
		projection.add(PRIORITY_ID);
		projection.add(SCHEDULE_FROM);
		projection.add(SCHEDULE_TO);
		projection.add(DURATION);
		projection.add(DESCRIPTION);
		projection.add(ASSIGNEE_ID);
		projection.add(LOCATION_ID);
	}
}
