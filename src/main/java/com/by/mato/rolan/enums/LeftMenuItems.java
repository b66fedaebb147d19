package com.by.mato.rolan.enums;

import com.by.mato.rolan.R;

/**
 * Enum to define items in the left (navigation drawer) menu.
 */
public enum LeftMenuItems {

    /**User header with avatar, name and company.*/
    USER_DATA(R.string.left_menu_user_data, R.drawable.ic_action_person),

    /**Title of the main section.*/
    MAIN(R.string.left_menu_main, null),

    /**Dashboard.*/
    DASHBOARD(R.string.left_menu_dashboard, R.drawable.ic_home),

    /**Calendar.*/
    CALENDAR(R.string.menu_fragment_calendar, R.drawable.ic_calendar),

    /**Holidays info.*/
    HOLIDAYS_INFO(R.string.menu_fragment_holidays_info, R.drawable.ic_holiday),

    /**Permits info.*/
    PERMITS_INFO(R.string.menu_fragment_permits_info, R.drawable.ic_task),

    /**Time and attendance registration of employees.*/
    TIME_AND_ATTENDANCE_REGISTRATION(R.string.left_menu_time_and_attendance_registration, R.drawable.ic_time_and_attendance),

    /**Mechanical reports.*/
    MECHANICAL_REPORTS(R.string.left_menu_mechanical_reports, R.drawable.ic_digger_black),

    /**Tasks.*/
    TASK(R.string.menu_fragment_task, R.drawable.ic_task),

    /**Packages (work orders).*/
    PACKAGE(R.string.menu_fragment_package, R.drawable.ic_package),

    /**Contacts.*/
    CONTACTS(R.string.menu_fragment_contact, R.drawable.ic_contacts),

    /**Title of the other section.*/
    OSTALO(R.string.left_menu_other, null),

    /**Sync.*/
    SYNC(R.string.menu_fragment_sync, R.drawable.ic_sync),

    /**Support.*/
    SUPPORT(R.string.left_menu_support, R.drawable.ic_message),

    /**Help.*/
    HELP(R.string.left_menu_help, R.drawable.ic_document),

    /**About app.*/
    ABOUT(R.string.menu_fragment_about_app, R.drawable.ic_info),

    /**Exit.*/
    EXIT(R.string.menu_fragment_exit, R.drawable.ic_logout),

    /**Error log.*/
    ERROR_LOG(R.string.menu_fragment_error_log, R.drawable.ic_error);

    private final int text;
    private final Integer imageId;

    /**
     * Get text which is displayed in menu and used as the screen title.
     *
     * @return Text ID.
     */
    public int getText() {
        return text;
    }

    /**
     * Get icon of the item.
     *
     * @return Drawable ID, or null for the section titles MAIN and OSTALO.
     */
    public Integer getImageId() {
        return imageId;
    }

    LeftMenuItems(int text, Integer imageId) {
        this.text = text;
        this.imageId = imageId;
    }
}
