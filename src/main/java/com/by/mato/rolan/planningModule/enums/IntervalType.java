/*
 * Seven interval kinds, each carrying a fixed integer from 1 to 7 in declaration order.
 */
package com.by.mato.rolan.planningModule.enums;

public enum IntervalType {
	
	PROJECT(1),
	PACKAGE(2),
	TASK(3),
	ACTIVITY(4),
	INTERVAL(5),
	SUB_INTERVAL(6),
	BREAK(7);
	
	private final int value;

	public int getValue() { return value; }

	IntervalType(int value) { this.value = value; }
}
