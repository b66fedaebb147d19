/*
 * Gives each break type a fixed integer code and a drawable icon, and maps a code back to its
 * constant through a static SparseArray that the static block fills once, when the enum class is
 * initialised.
 */
package com.by.mato.rolan.reports.transporterReport.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

//picker pre dovod zastavenia Service event
public enum TransporterBreakType {
    CUSTOMER_BILL(0, R.drawable.ic_money_white),
    MAINTENANCE(1, R.drawable.ic_maintenance_white),
    MAINTENANCE_IN_WORKSHOP(2, R.drawable.ic_maintenance_white),
    MEAL(3, R.drawable.ic_meal_white),
    REFUEL(4, R.drawable.ic_gas_station_white),
    VEHICLE_CLEAN(5, R.drawable.ic_clening_white),
    VACATION(6, R.drawable.ic_calendar),
    SICK_LEAVE(7, R.drawable.ic_calendar),
    HOLIDAY(8, R.drawable.ic_calendar),
    WAIT_ON_BUILDING_SITE(9, R.drawable.ic_time_white),
    ZVCP(10, R.drawable.ic_driver_break);


    private final int value;
    private final int lightImage;

    private static final SparseArray<TransporterBreakType> values = new SparseArray<>();


    static {
        for (TransporterBreakType type : TransporterBreakType.values()) {
            values.put(type.getValue(), type);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * VACATION, SICK_LEAVE and HOLIDAY share one icon, so the icon cannot identify a constant; use
     * getValue for that.
     */
    public int getLightImage() {
        return lightImage;
    }


    /**
     * Returns null for a code that no constant holds, such as 11; a null argument throws
     * NullPointerException when it is unboxed to int.
     */
    public static TransporterBreakType getByValue(Integer value) {
        return values.get(value);
    }

    TransporterBreakType(int v, int lightImage) {
        value = v;
        this.lightImage = lightImage;
    }

}
