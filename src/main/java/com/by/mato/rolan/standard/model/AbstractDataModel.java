package com.by.mato.rolan.standard.model;

import android.content.ContentValues;

import java.util.ArrayList;

public abstract class AbstractDataModel {
    public final static String ID = "id";
    public final static String IS_ACTIVE = "is_active";
    public final static String IS_DELETED = "is_deleted";
    public final static String INSERT_TIME = "insert_time";
    public final static String UPDATE_TIME = "update_time";

    protected static final String ID_COLUMN = "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE";
    protected static final String IS_ACTIVE_COLUMN = "is_active integer NOT NULL";
    protected static final String IS_DELETED_COLUMN = "is_deleted integer NOT NULL";
    protected static final String INSERT_TIME_COLUMN = "insert_time text NOT NULL";
    protected static final String UPDATE_TIME_COLUMN = "update_time text";

    private static final String SUCCESS = "SUCCESS";
    private static final String FAIL = "FAIL";
    private static final String INIT_DATABASE = "INIT_DATABASE";
    private static final String DROP_TABLE = "DROPPING";
    private static final String CREATE_TABLE = "CREATING";
    private static final String MIGRATE_TABLE = "MIGRATING";
    private static final String UPDATE_TABLE = "UPGRADING";

    /**
     * Shared by every model class, and each builder starts it anew, so the last builder called
     * decides what getProjection returns. Each thread builds its own columns: models are read from
     * the screens and the syncs at once, and one shared list mixed their columns.
     */
    protected static final ArrayList<String> projection = new PerThreadList();
    protected static ArrayList<String> mandatoryFields = new PerThreadList();

    /**
     * A list that keeps its items per thread, for the three calls the builders make on it.
     */
    private static final class PerThreadList extends ArrayList<String> {
        private final ThreadLocal<ArrayList<String>> items = ThreadLocal.withInitial(ArrayList::new);

        @Override
        public boolean add(String item) {
            return items.get().add(item);
        }

        @Override
        public void clear() {
            items.get().clear();
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return items.get().toArray(array);
        }
    }

    /**
     * Starts the list anew, so every builder chain must start here before adding its own columns.
     */
    protected static void getStandardProjection() {
        projection.clear();
        projection.add(ID);
        projection.add(IS_ACTIVE);
        projection.add(IS_DELETED);
        projection.add(INSERT_TIME);
        projection.add(UPDATE_TIME);
    }

    public static String[] getProjection() {
        return projection.toArray(new String[]{});
    }

    /**
     * Only is_deleted is mandatory at this level; subclasses append to this thread's list.
     */
    protected static void getStandardMandatoryFields() {
        mandatoryFields.clear();
        mandatoryFields.add(IS_DELETED);
    }

    public static String[] getMandatoryFields() {
        return mandatoryFields.toArray(new String[]{});
    }

    /**
     * Booleans are stored as 1 or 0 in integer columns. No builder sets id, which autoincrements,
     * or insert_time, which is NOT NULL, so callers must add insert_time before inserting.
     */
    protected static ContentValues setContentValues(boolean isActive, boolean isDeleted) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(IS_ACTIVE, isActive ? 1 : 0);
        contentValues.put(IS_DELETED, isDeleted ? 1 : 0);
        return contentValues;
    }

    protected static void logOnInitDatabase(String tag, String table) {
    }

    protected static void logOnInitDatabaseFail(String tag, String table) {
    }

    protected static void logOnDrop(String tag, String table) {
    }

    protected static void logOnDropFail(String tag, String table) {
    }

    protected static void logOnCreate(String tag, String table) {
    }

    protected static void logOnCreateFail(String tag, String table) {
    }

    protected static void logOnMigrate(String tag, String table, int oldVersion, int newVersion) {
    }

    protected static void logOnMigrateFail(String tag, String table, int oldVersion, int newVersion) {
    }

    protected static void logOnUpdate(String tag, String table, int oldVersion, int newVersion) {
    }

    protected static void logOnUpdateFail(String tag, String table, int oldVersion, int newVersion) {
    }
}
