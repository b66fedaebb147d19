/*
 * Gives each truck subgroup a fixed integer code plus light and dark drawable icons, and maps a
 * code back to its constant through a SparseArray that the static block fills once.
 */
package com.by.mato.rolan.reports.transporterReport.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum TruckSubGroup {

    /**
     * All four constants use the same drawable for both images, so neither image tells them apart.
     */
    PREKUCNIK(0, R.drawable.ic_truck_black, R.drawable.ic_truck_black),
    VLACILEC(1, R.drawable.ic_truck_black, R.drawable.ic_truck_black),
    HIAB(2, R.drawable.ic_truck_black, R.drawable.ic_truck_black),
    MIKSER(3, R.drawable.ic_truck_black, R.drawable.ic_truck_black);

    private final int value;
    private final int lightImage;
    private final int darkImage;


    private static final SparseArray<TruckSubGroup> values = new SparseArray<>();


    static {
        for (TruckSubGroup gr : TruckSubGroup.values()) {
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
     * Returns null for an unknown code, such as 4; a null argument fails on unboxing.
     */
    public static TruckSubGroup getByValue(Integer value) {
        return values.get(value);
    }

    TruckSubGroup(Integer v, int lightImage, int darkImage) {
        value = v;
        this.lightImage = lightImage;
        this.darkImage = darkImage;
    }
}
