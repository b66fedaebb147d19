/*
 * Maps each break kind to a fixed integer code and back, using a lookup table filled once when the
 * enum class loads.
 */
package com.by.mato.rolan.attendanceModule.enums;

import android.util.SparseArray;

public enum BreakType {
    MEAL(11),PRIVATE(12),WORK(13),INVENTORY(5);
    private final int value;

    private static final SparseArray<BreakType> values = new SparseArray<>();

    static{
        for( BreakType type : values() ){
            values.put(type.getValue(), type);
        }
    }

    BreakType(int value){this.value = value;}
    public int getValue(){return value;}

    /**
     * Returns null for any code not listed above.
     */
    public static BreakType getByValue(int value){return values.get(value);}
}
