/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.components;

/** The label axis: one label per x index, drawn in its text colour, skipping as asked. */
public class XAxis {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mTextColor = 0xff000000;
    private int mLabelsToSkip = 0;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** The stand-in draws no grid lines either way. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** Labels left out between two drawn ones; 0 draws every label. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
