/*
 * Maps stored integer codes to task priority constants, with a SparseArray filled once at class
 * load for the reverse lookup by code.
 */
package com.by.mato.rolan.standard.enums;

import android.util.SparseArray;

public enum TaskPriority {
    LATER(1),
    NEXT(2),
    TODAY(3),
    URGENT(4),
    NEW(5),
    REGULARLY(6);

    private static final SparseArray<TaskPriority> values;


    static {
        values = new SparseArray<>();
        for (TaskPriority taskPriority : TaskPriority.values()) {
            values.put(taskPriority.getValue(), taskPriority);
        }
    }

    private final int value;

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a code outside 1 to 6; a null argument throws NullPointerException when it
     * is unboxed.
     */
    public static TaskPriority getByValue(Integer value) {
        return values.get(value);
    }

    TaskPriority(int value) {
        this.value = value;
    }
}
