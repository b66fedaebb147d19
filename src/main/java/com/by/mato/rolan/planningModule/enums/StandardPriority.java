/*
 * Priorities, each with an integer code from 1 to 7 and a string resource id. A static
 * SparseArray, filled once when the class loads, maps codes back to constants.
 */
package com.by.mato.rolan.planningModule.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum StandardPriority {
	
	KASNEJE(1, R.string.priority_kasneje),
	NASLEDNJE(2, R.string.priority_naslednje),
	DANES(3, R.string.priority_danes),
	GASENJE(4, R.string.priority_gasenje),
	NOVO(5, R.string.priority_novo),
	STALNI(6, R.string.priority_stalni),
	PLANIRAN(7, R.string.priority_planiran);
	
	private static final SparseArray<StandardPriority> values = new SparseArray<>();
	
	static {
		for (StandardPriority pr : StandardPriority.values()) {
			values.put(pr.getValue(), pr);
		}
	}
	
	private final int value;
	private final int text;
	
	public int getValue() { return value; }
	public int getText() { return text; }
	
	/**
	 * Returns null for a code with no constant, such as 0 or 8. A null argument throws
	 * NullPointerException when it is unboxed to the SparseArray's int key.
	 */
	public static StandardPriority getByValue(Integer value) { return values.get(value); }
	
	StandardPriority(int value, int text) {
		this.value = value;
		this.text = text;
	}
}
