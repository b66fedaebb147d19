/*
 * Lists the clock states with int codes that do not follow declaration order: CLOCK_OUT is 0 and
 * CLOCK_IN is 1. getByValue looks a code up in a SparseArray filled once at class load and returns
 * null for codes outside 0 to 5.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

public enum ClockStatus {
    CLOCK_IN(1),
    CLOCK_OUT(0),
    CLOCK_IN_SUCCESS(2),
    CLOCK_IN_FAIL(3),
    CLOCK_OUT_SUCCESS(4),
    CLOCK_OUT_FAIL(5);

    public int getValue() {
        return value;
    }

    private final int value;
    private ClockStatus(int value) {
        this.value = value;
    }

    private static final SparseArray<ClockStatus> values = new SparseArray<>();
    static{
        for(ClockStatus enumVal : ClockStatus.values()){
            values.put(enumVal.getValue(), enumVal);
        }
    }

    public static ClockStatus getByValue(int value){
        return values.get(value);
    }
}
