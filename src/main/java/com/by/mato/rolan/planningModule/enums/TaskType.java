/*
 * Task types with a stored integer code and a string resource id, looked up by code through a
 * SparseArray filled when the class loads.
 */
package com.by.mato.rolan.planningModule.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum TaskType {
	
	BASIC_TASK(0, R.string.task_type_task_basic),
	/**
	 * The codes skip 1, so getByValue(1) returns null.
	 */
	SERVICE_TASK(2, R.string.task_type_task_service),
	MECHANICAL_REPORT(3, R.string.task_type_mechanical_report);
	
	private static final SparseArray<TaskType> values = new SparseArray<>();
	
	static {
		for (TaskType tt : TaskType.values()) {
			values.put(tt.getValue(), tt);
		}
	}
	
	private final int value;
	private final int text;
	
	public int getValue() { return value; }
	public int getText() { return text; }
	
	public static TaskType getByValue(Integer value) { return values.get(value); }
	
	TaskType(int value, int text) {
		this.value = value;
		this.text = text;
	}
}
