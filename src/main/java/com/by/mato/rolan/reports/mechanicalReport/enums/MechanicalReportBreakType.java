/*
 * Maps each kind of break in a mechanical report to a numeric code and a white icon resource. A
 * lookup table built once when the class loads turns a stored code back into its constant.
 */
package com.by.mato.rolan.reports.mechanicalReport.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum MechanicalReportBreakType {
    REFUEL(0, R.drawable.ic_gas_station_white),
    WORK_ON_BUILDING_SITE(2, R.drawable.ic_time_white),
    WAIT_ON_BUILDING_SITE(3, R.drawable.ic_time_white),
    CLEAN_AND_GREASE(4, R.drawable.ic_clening_white),
    VEHICLE_MOVE(5, R.drawable.ic_route_t1_white),
    VEHICLE_MOVE_BY_TRUCK(6, R.drawable.ic_route_t1_white),
    MAINTENANCE(7, R.drawable.ic_maintenance_white),
    MAINTENANCE_IN_WORKSHOP(8, R.drawable.ic_maintenance_white),
    ;

    private final int value;
    private final int lightImage;

    public int getValue() {
        return value;
    }

    public int getLightImage() {
        return lightImage;
    }

    private static final SparseArray<MechanicalReportBreakType> values = new SparseArray<>();

    static {
        for (MechanicalReportBreakType breakType : values()) {
            values.put(breakType.getValue(), breakType);
        }
    }

    /**
     * Returns null for a code that has no constant, such as 1. A null argument throws
     * NullPointerException when it is unboxed to the int key.
     */
    public static MechanicalReportBreakType getByValue(Integer value) {
        return values.get(value);
    }

    MechanicalReportBreakType(int value, int lightImage) {
        this.value = value;
        this.lightImage = lightImage;
    }
}
