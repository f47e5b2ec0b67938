/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.utils;

/** Handed to value formatters; this stand-in's chart keeps no view port state in it. */
public class ViewPortHandler {
}
