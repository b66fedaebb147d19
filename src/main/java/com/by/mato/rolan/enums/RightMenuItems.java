package com.by.mato.rolan.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

/**
 * Enum to define items in menu.
 */
public enum RightMenuItems {

    /**User clock in.*/
    USER_CLOCK_IN(1, R.string.right_meni_clock_user, R.string.right_meni_clock_user),

    /**Clock in employee.*/
    TIME_AND_ATTENDANCE_REGISTRATION(2, R.string.right_meni_clock_employee, R.string.right_meni_clock_employee),

    /**Workplace info.*/
    WORKPLACE_INFO(3, R.string.right_meni_clock_info, R.string.right_meni_clock_info),

    /**Meal.*/
    CLOCK_IN_MEAL(4, R.string.right_meni_meal, R.string.right_meni_meal),

    /**Private break.*/
    CLOCK_IN_PRIVATE(5, R.string.right_meni_private_break, R.string.right_meni_private_break),

    /**Work break.*/
    CLOCK_IN_WORK(6, R.string.right_meni_work_break, R.string.right_meni_work_break),

    /**Vehicle sign.*/
    VEHICLE_CLOCK_IN(7, R.string.right_meni_vehicle, R.string.right_meni_vehicle),

    /**Mechanical report sign.*/
    MECHANICAL_REPORT(8, R.string.right_meni_strojno_porocilo, R.string.right_meni_strojno_porocilo),

    /**Help desk.*/
    HELP_DESK(9, R.string.right_meni_help_desk, R.string.right_meni_help_desk),

    /**Empty item.*/
    EMPTY(100, -1, -1);

    /**
     * Keyed by value. Values 1 to 9 are consecutive and EMPTY sits apart at 100, so a new item
     * needs an unused number.
     */
    private static final SparseArray<RightMenuItems> values = new SparseArray<>();

    static {
        for (RightMenuItems value : RightMenuItems.values()) {
            values.put(value.getValue(), value);
        }
    }

    private final int value;
    private final int textOnActive;
    private final int textNotActive;

    /**
     * Get value.
     *
     * @return Value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get text which must be displayed in menu if item activated.
     *
     * @return Text ID.
     */
    public int getTextOnActive() {
        // Every item except EMPTY uses the same string for the active and inactive text.
        return textOnActive;
    }

    /**
     * Get text which must be displayed in menu if item is not activated.
     *
     * @return Text ID.
     */
    public int getTextNotActive() {
        // For EMPTY this is -1, not a string resource ID, so it must not be passed to a resource
        // lookup.
        return textNotActive;
    }

    RightMenuItems(int value, int textOnActive, int textNotActive) {
        this.value = value;
        this.textOnActive = textOnActive;
        this.textNotActive = textNotActive;
    }
}
