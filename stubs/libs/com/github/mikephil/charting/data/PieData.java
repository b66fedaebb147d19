// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart 3.x, not served here).
// Keeps its data set; the styling call has no effect. Written from the app's callers.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDrawValues(boolean enabled) {
    }
}
