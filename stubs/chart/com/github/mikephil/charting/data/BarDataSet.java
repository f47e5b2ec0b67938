/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The bars (the label would only show in a legend, which the stand-in does not draw) of a chart with their colours (the i-th bar takes the i-th colour) and value text. */
public class BarDataSet {
    private final List<BarEntry> mEntries;
    private List<Integer> mColors = new ArrayList<>();
    private int mValueTextColor = 0xff000000;
    private float mValueTextSize = 10f;
    private ValueFormatter mValueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
    }

    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
