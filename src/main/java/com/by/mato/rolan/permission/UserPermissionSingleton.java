package com.by.mato.rolan.permission;

/** Permissions Singleton
 */
public final class UserPermissionSingleton {

    // ------------------------------------------ Class Attributes ---------------------------------------------

    private static final Object INSTANCE_LOCK = new Object();
    private static UserPermissionSingleton instance;

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------------ Methods -------------------------------------------
    // ----------------------------------------------------------------------------------------------

    // ------------------------------- User data permissions -------------------------------------
    /**
     * Permission class for Attendance tracking
     */
    public static class AttendancePermissions {

        /**
         * This is static, so it is shared by every caller. It reads false until
         * setAttendancePermissions runs.
         */
        private static boolean clockInEmployees;

        public static boolean canClockInEmployees(){
            return clockInEmployees;
        }
    }

    /**
     * This writes static state rather than instance state. The method returns this for chaining.
     */
    public UserPermissionSingleton setAttendancePermissions(boolean clockInEmployees){
        AttendancePermissions.clockInEmployees = clockInEmployees;
        return this;
    }

    /**
     * Permission class for Mechanical report data
     */
    public static class MechanicalReportPermissions {

        /**
         * These flags are static and shared by every caller. Each one reads false until
         * setMechanicalReportPermissions runs.
         */
        private static boolean hasAccess;
        private static boolean canAdd;
        private static boolean canEdit;
        private static boolean canDelete;
        private static boolean canAccept;

        /**
         * @return  true if the user has access to the application module
         */
        public static boolean hasAccess(){
            return hasAccess;
        }

        /**
         * @return  true if the user can add new entities to the application module
         */
        public static boolean canAdd() {
            return canAdd;
        }

        /**
         * @return  true if the user can edit existing entities in the application module
         */
        public static boolean canEdit(){
            return canEdit;
        }

        /**
         * @return  true if the user can delete existing entities in the application module
         */
        public static boolean canDelete() {
            return canDelete;
        }

        /**
         * @return  true if the user can accept existing entities in the application module
         */
        public static boolean canAccept() {
            return canAccept;
        }
    }

    /**
     * All five flags are overwritten at once, so pass the current value for any flag that should
     * stay the same. The method returns this so calls can be chained after getInstance().
     */
    public UserPermissionSingleton setMechanicalReportPermissions(boolean hasAccess, boolean canAdd, boolean canEdit, boolean canDelete, boolean canAccept){
        MechanicalReportPermissions.hasAccess = hasAccess;
        MechanicalReportPermissions.canAdd = canAdd;
        MechanicalReportPermissions.canEdit = canEdit;
        MechanicalReportPermissions.canDelete = canDelete;
        MechanicalReportPermissions.canAccept = canAccept;
        return this;
    }

    // ------------------------------------------ Private constructor and methods ---------------------------

    /**
     * Default constructor
     */
    private UserPermissionSingleton() {

    }

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------------ Static methods ------------------------------------
    // ----------------------------------------------------------------------------------------------

    // ------------------------------ Constructors - creating instance ---------------------------------
    /**
     * Static method to manage UserPermissionSingleton instance
     */
    public static synchronized UserPermissionSingleton getInstance() {

        // Creation runs under both the class monitor and INSTANCE_LOCK, so only one instance is
        // ever created, even when several threads call this at once.
        synchronized (INSTANCE_LOCK){
            if (instance == null) instance = new UserPermissionSingleton();
        }

        return instance;
    }
}
