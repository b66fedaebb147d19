/*
 * Holds the two interval states. Each one carries its stored code, a display label and a drawable
 * resource id used as its coloured background. getByValue turns a stored code back into a constant
 * through a SparseArray built at class load, and returns null for any code other than 0 or 1.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum IntervalStatus {
	CLOSED(0, "Zaključeno", R.drawable.shape_rectangle_solid_light_orange),
	OPEN(1, "Aktivno", R.drawable.shape_rectangle_solid_green);

	private final int value;
	private final String text;
	private final int colour;

	public int getValue() {
		return value;
	}
	public String getText() {
		return text;
	}
	public int getColour() {
		return colour;
	}

	IntervalStatus(int value, String text, int colour) {
		this.value = value;
		this.text = text;
		this.colour = colour;
	}

	private static final SparseArray<IntervalStatus> values = new SparseArray<>();
	static{
    	for(IntervalStatus enumVal : IntervalStatus.values()){
        	values.put(enumVal.getValue(), enumVal);
    	}
	}
	public static IntervalStatus getByValue(int value){
    	return values.get(value);
	}
}
