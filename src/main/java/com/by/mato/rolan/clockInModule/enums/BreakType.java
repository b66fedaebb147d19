/*
 * Defines four break kinds, each with an int code. A SparseArray is filled once when the class
 * loads, so getByValue can map a stored code back to its constant, or to null for an unknown code.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

public enum BreakType {
	MEAL(1),
	PRIVATE(2),
	WORK(3),
	INVENTORY(4);

	public int getValue() {
		return value;
	}

	private final int value;
	private BreakType(int value) {
				this.value = value;
	}

	private static final SparseArray<BreakType> values = new SparseArray<>();
	static{
    	for(BreakType enumVal : BreakType.values()){
        	values.put(enumVal.getValue(), enumVal);
    	}
	}
	public static BreakType getByValue(int value){
    	return values.get(value);
	}
}
