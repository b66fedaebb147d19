/*
 * Maps each update state to an int code and back, using a lookup table that is filled once when
 * the enum class loads.
 */
package com.by.mato.rolan.updateAppModul.enums;

import android.util.SparseArray;

public enum UpdateStatus {
    UPDATE_NOT_REQUIRED(0),
    UPDATE_IS_REQUIRED(1),
    UPDATE_IN_PROGRESS(2);

    private final int value;
    private static final SparseArray<UpdateStatus> updateStatus = new SparseArray<>();

    static {
        for (UpdateStatus status : UpdateStatus.values()) {
            updateStatus.put(status.getValue(), status);
        }
    }

    UpdateStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a code that has no matching state, for example 5.
     */
    public static UpdateStatus getStatusByValue(int value) {
        return updateStatus.get(value);
    }
}
