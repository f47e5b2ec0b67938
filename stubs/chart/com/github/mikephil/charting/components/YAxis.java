/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.components;

/** A value axis: bars rise from its minimum. The stand-in draws no value labels or grid. */
public class YAxis {
    private float mAxisMinValue = 0f;

    /**
     * Ignored here; the library colours its value labels with it.
     */
    public void setTextColor(int color) {
    }

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public float getAxisMinValue() {
        return mAxisMinValue;
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
