/*
 * Defines workplace break kinds with the same four codes as BreakType. getByValue turns a stored
 * code back into its constant through a SparseArray filled at class load, and returns null for
 * codes outside 1 to 4.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

public enum WorkplaceBreakType {
	MEAL(1),
	PRIVATE(2),
	WORK(3),
	INVENTORY(4);

	public int getValue() {
		return value;
	}

	private final int value;
	private WorkplaceBreakType(int value) {
				this.value = value;
	}

	private static final SparseArray<WorkplaceBreakType> values = new SparseArray<>();
	static{
    	for(WorkplaceBreakType enumVal : WorkplaceBreakType.values()){
        	values.put(enumVal.getValue(), enumVal);
    	}
	}
	public static WorkplaceBreakType getByValue(int value){
    	return values.get(value);
	}
}
