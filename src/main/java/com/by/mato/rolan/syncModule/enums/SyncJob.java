/*
 * Enumerates the sync and non-sync jobs, each with an integer code and a readable label, and keeps
 * a static SparseArray so a code received as an int can be turned back into its constant with
 * getSyncJobByValue.
 */
package com.by.mato.rolan.syncModule.enums;

import android.util.SparseArray;

public enum SyncJob {

    // sync activities
    PERIODIC_SYNC(0, "PERIODIC SYNC"),
    FULL_DB_SYNC(400, "FULL DB SYNC"),
    ACTIVITY_SYNC(800, "ACTIVITY SYNC"),

    // workplace sync
    WORK_INTERVAL_SYNC(12, "WORKPLACE SYNC"),
    SERVICE_TASK_PACKAGE_SYNC(13, "SERVICE TASK PACKAGE SYNC"),
    TASK_SYNC(43, "TASK_SYNC"),
    
    // non sync activities
    CHECK_DEVICE_ONLINE_STATUS(200, "CHECK DEVICE ONLINE STATUS"),
    UPDATING_APP(100, "UPDATING APP"),

    INFORM_ON_SAVE_COMPLETE(23, "INFORM_ON_SAVE_COMPLETE"),
    NEW_MESSAGE_RECEIVED(1000, "NEW MESSAGE RECIEVED"),

    // single endpoint sync
    APP_PARAMETERS_SYNC(30, "APP PARAMETERS SYNC"),
    WAREHOUSE_SYNC(31, "WARE HOUSE SYNC"),
    EMPLOYEES_SYNC(32, "EMPLOYEES SYNC"),
    CODE_LIST_SYNC(33, "CODE LIST SYNC"),
    VEHICLE_SYNC(34, "VEHICLE_SYNC"),

    BASIC_TASK_SYNC(35, "BASIC TASK SYNC"),

    FULL_BUSINESS_PARTNER_SYNC(36, "FULL BUSINESS PARTNER SYNC"),

    MACHINE_COMPONENT_SYNC(37, "MACHINE COMPONENT SYNC"),
    MACHINE_CONTACT_SYNC(38, "MACHINE CONTACT SYNC"),
    MACHINE_SYNC(39, "MACHINE SYNC"),

    FULL_TASK_DATA_SYNC(40, "FULL TASK DATA SYNC"),

    MECHANICAL_REPORT_SYNC(41, "MECHANICAL_REPORT_SYNC"),
    UPLOAD_IMAGES(42, "UPLOAD_IMAGES");

    private final int value;
    private final String name;

    /**
     * Filled once when the enum class initialises, after every constant exists; all the codes are
     * distinct, so no entry overwrites another.
     */
    private static final SparseArray<SyncJob> syncJobs = new SparseArray<SyncJob>();
    static {
        for (SyncJob syncJob : SyncJob.values())
            syncJobs.put(syncJob.getValue(), syncJob);
    }

    SyncJob(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the label given to the constructor, not Enum.name(): WAREHOUSE_SYNC gives "WARE
     * HOUSE SYNC".
     */
    public String getName() {
        return name;
    }

    /**
     * Returns null for a code that no constant uses, e.g. 1.
     */
    public static SyncJob getSyncJobByValue(int value){
        return syncJobs.get(value);
    }

    /**
     * A string constant namespaced by this enum's full class name.
     */
    public static final String SYNC_JOB = "com.by.mato.rolan.syncModule.enums.SyncJob.SYNC_JOB";

}
