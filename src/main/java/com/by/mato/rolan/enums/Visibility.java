package com.by.mato.rolan.enums;

import android.util.SparseArray;

/**
 * Visibility.
 */
public enum Visibility {

    /**Visible.*/
    VISIBLE(0),

    /**Hidden.*/
    HIDDEN(1);

    private final int value;
    private static final SparseArray<Visibility> visibilities = new SparseArray<>();
    static {
        for (Visibility visibility : Visibility.values()) {
            visibilities.put(visibility.getValue(), visibility);
        }
    }
    Visibility(int value) {
        this.value = value;
    }

    /**
     * @return Get the value of this enum.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get enum by value.
     *
     * @param value Value.
     * @return Enum.
     */
    public static Visibility getVisibilityByValue(int value) {
        // Returns null for any value other than 0 or 1.
        return visibilities.get(value);
    }
}
