// Stand-in for MPAndroidChart's LineDataSet (the library is not served here): keeps its entries,
// label and styling.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MPAndroidChart's LineDataSet, this stub extends no data-set class and computes no value
 * range; it only stores.
 */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color;
    private List<Integer> circleColors = new ArrayList<>();
    private float circleRadius = 4f;
    private float lineWidth = 1f;
    private int valueTextColor;
    private float valueTextSize = 9f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors = colors;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
