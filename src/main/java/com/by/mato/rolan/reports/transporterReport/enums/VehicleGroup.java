/*
 * Gives each vehicle group a fixed integer code plus light and dark drawable icons, and resolves a
 * code back to its constant through a SparseArray that the static block fills once.
 */
package com.by.mato.rolan.reports.transporterReport.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum VehicleGroup {
    TRUCK(0, R.drawable.ic_truck_black, R.drawable.ic_truck_black),
    TRAILER(1, R.drawable.ic_trailer, R.drawable.ic_trailer),
    DIGGER(2, R.drawable.ic_digger_black, R.drawable.ic_digger_black);



    private final int value;
    private final int lightImage;
    private final int darkImage;


    private static final SparseArray<VehicleGroup> values = new SparseArray<>();


    static {
        for (VehicleGroup gr : VehicleGroup.values()) {
            values.put(gr.getValue(), gr);
        }
    }

    public Integer getValue() {
        return value;
    }

    public int getLightImage() {
        return lightImage;
    }

    public int getDarkImage() {
        return darkImage;
    }


    /**
     * Returns null for a code outside 0 to 2; a null argument throws NullPointerException on
     * unboxing.
     */
    public static VehicleGroup getByValue(Integer value) {
        return values.get(value);
    }

    /**
     * Takes the code as Integer but stores it as int, so a null code would fail here.
     */
    VehicleGroup(Integer v, int lightImage, int darkImage) {
        value = v;
        this.lightImage = lightImage;
        this.darkImage = darkImage;
    }

}
