/*
 * Two-state flag for whether something has been synced, stored as 0 or 1; getStatusByValue maps
 * the int back through a SparseArray and returns null for any other value.
 */
package com.by.mato.rolan.syncModule.enums;

import android.util.SparseArray;

public enum Synced {

    NOT_SYNCED(0),
    SYNCED(1);

    private final int value;

    private static final SparseArray<Synced> syncStatuses = new SparseArray<Synced>();
    static {
        for (Synced syncStatus  : Synced.values())
            syncStatuses.put(syncStatus.getValue(), syncStatus);
    }

    Synced(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Synced getStatusByValue(int value) {
        return syncStatuses.get(value);
    }
}
