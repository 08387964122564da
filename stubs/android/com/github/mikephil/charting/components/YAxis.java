// Stand-in for MPAndroidChart's YAxis (the library is not served here): keeps its settings.
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean enabled = true;
    private float granularity = 1f;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
