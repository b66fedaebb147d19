/*
 * Item statuses, each with an integer code, a string resource id and a drawable resource id. Codes
 * 0 to 3 map back to constants through a SparseArray filled in the static block.
 */
package com.by.mato.rolan.planningModule.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum StandardStatus {
	
	FINISHED(0, R.string.standard_status_finished, R.drawable.shape_rectangle_solid_light_orange),
	IN_PROGRESS(1, R.string.standard_status_in_progress, R.drawable.shape_rectangle_solid_green),
	SCHEDULED(2, R.string.standard_status_scheduled, R.drawable.shape_rectangle_solid_red),
	/**
	 * Shares its drawable with SCHEDULED, so the colour alone does not tell these two statuses
	 * apart.
	 */
	DAILY(3, R.string.standard_status_daily, R.drawable.shape_rectangle_solid_red);
	
	private static final SparseArray<StandardStatus> values = new SparseArray<>();
	
	static {
		for (StandardStatus s : StandardStatus.values()) {
			values.put(s.getValue(), s);
		}
	}
	
	private final int value;
	private final int text;
	private final int colour;
	
	public int getValue() { return value; }
	public int getText() { return text; }
	public int getColour() { return colour; }
	
	/**
	 * Returns null for an unknown code such as 4. A null argument fails when it is unboxed to the
	 * int key.
	 */
	public static StandardStatus getByValue(Integer value) { return values.get(value); }
	
	StandardStatus(int value, int text, int colour) {
		this.value = value;
		this.text = text;
		this.colour = colour;
	}
}
