/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels, one per x index, and the data set drawn over them. */
public class BarData {
    private final List<String> mXVals;
    private final BarDataSet mDataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }
}
