package com.by.mato.rolan.enums;

import android.util.SparseArray;

/**
 * Enum for Enable and Disable switch.
 */
public enum EnableDisable {

    /**Disable enum.*/
    DISABLE(0),

    /**Enable enum.*/
    ENABLE(1);

    /**
     * Maps each int value to its constant. The static block runs after the constants are built, so
     * values() is complete here. Two constants with the same value would leave only the later one.
     */
    private static final SparseArray<EnableDisable> values = new SparseArray<>();

    static {
        for (EnableDisable enable : EnableDisable.values()) {
            values.put(enable.getValue(), enable);
        }
    }

    private final Integer value;

    EnableDisable(Integer value) {
        this.value = value;
    }

    /**
     * Get int value of enum.
     *
     * @return Int value.
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Get enum by value.
     *
     * @param value Int value.
     * @return EnableDisable enum.
     */
    public static EnableDisable getByValue(Integer value) {
        // An unknown value returns null. A null argument throws when it is unboxed to the int key.
        return values.get(value);
    }
}
