// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart 3.x, not served here).
// One slice's value. Written from the app's callers.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }
}
