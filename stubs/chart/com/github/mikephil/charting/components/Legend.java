/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.components;

/** The chart's legend switch; this stand-in's chart draws no legend either way. */
public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
