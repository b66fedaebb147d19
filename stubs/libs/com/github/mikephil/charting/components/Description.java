// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart 3.x, not served
// here). Written from the app's callers.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
