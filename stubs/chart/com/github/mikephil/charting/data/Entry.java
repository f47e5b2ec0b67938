/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.data;

/** One value at one x index; the attached data is not kept, as nothing reads it. */
public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
