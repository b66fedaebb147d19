/*
 * Chooses whether to continue the current work interval (code 0) or start a new one (code 1).
 * getByValue maps a stored code back through a SparseArray filled once at class load and returns
 * null for other codes.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

public enum WorkIntervalRule {
	CONTINUE_WITH_WORK_INTERVAL(0),
	START_NEW_WORK_INTERVAL(1);

	private final int value;
	public int getValue() {
				return value;
	}

	private WorkIntervalRule(int value) {
				this.value = value;
	}

	private static final SparseArray<WorkIntervalRule> values = new SparseArray<>();
	static{
    	for(WorkIntervalRule enumVal : WorkIntervalRule.values()){
        	values.put(enumVal.getValue(), enumVal);
    	}
	}
	public static WorkIntervalRule getByValue(int value){
    	return values.get(value);
	}
}
