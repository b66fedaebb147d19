/*
 * Maps each device kind to a fixed integer code, including the negative code -1, and resolves
 * codes back through a table built once at class load.
 */
package com.by.mato.rolan.attendanceModule.enums;

import android.util.SparseArray;

public enum DeviceType {
    SYSTEM(-1), REGIS(0), REGIS_PC(4), MOBILE(1), WEB(2);

    private final int value;

    private static final SparseArray<DeviceType> values = new SparseArray<>();

    static{
        for( DeviceType type : values() ){
            values.put(type.getValue(), type);
        }
    }

    DeviceType(int value){this.value = value;}
    public int getValue(){return value;}

    /**
     * An unknown code gives null, not an exception.
     */
    public static DeviceType getByValue(int value){return values.get(value);}
}
