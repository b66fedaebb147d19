/*
 * Names the sources of a time event by code. The codes are sparse and include -1. The SparseArray
 * built at class load accepts negative keys, so getByValue(-1) returns SYSTEM, while a gap such as
 * 5 returns null.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

public enum DeviceId {
	SYSTEM(-1),
	REGIS(0),
	GSM(1),
	WEB(2),
	CONTROL_PANEL(3),
	REGIS_PC(4),
	USER(10),
	QR(11),
	NFC(12),
	EMPLOYEE(13),
	AUTO(20),
	QR_EMPLOYEE(21),
	NFC_EMPLOYEE(22);

	public int getValue() { return value; }

	private final int value;
	private DeviceId(int value) {
		this.value = value;
	}

	private static final SparseArray<DeviceId> values = new SparseArray<>();
	static{
    	for(DeviceId enumVal : DeviceId.values()){
        	values.put(enumVal.getValue(), enumVal);
    	}
	}
	public static DeviceId getByValue(int value){
    	return values.get(value);
	}
}
