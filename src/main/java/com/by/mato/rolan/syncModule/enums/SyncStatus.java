/*
 * Sync outcome states with fixed integer codes 0 to 3; the static SparseArray, built after the
 * constants, maps a stored code back to its constant.
 */
package com.by.mato.rolan.syncModule.enums;

import android.util.SparseArray;

public enum SyncStatus {

    UNSUCCESSFUL(0),
    SUCCESSFUL(1),
    DATA_HAS_CHANGED(2),
    IN_PROGRESS(3);

    private final int value;

    private static final SparseArray<SyncStatus> syncStatues = new SparseArray<SyncStatus>();
    static {
        for (SyncStatus syncStatus : SyncStatus.values())
            syncStatues.put(syncStatus.getValue(), syncStatus);
    }

    SyncStatus(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Yields null for any code outside 0 to 3.
     */
    public static SyncStatus getStatusByValue(int value){
        return syncStatues.get(value);
    }

}
