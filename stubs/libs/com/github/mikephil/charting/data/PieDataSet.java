// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart 3.x, not served here).
// Keeps the slices, their label and their colours; the styling calls have no effect. Written from
// the app's callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setValueTextSize(float size) {
    }

    public void setSliceSpace(float space) {
    }
}
