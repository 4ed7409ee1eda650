// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart by PhilJay; served only by jitpack, not here).
package com.github.mikephil.charting.components;

/**
 * The legend: a colour box and label per data set, at the chart's bottom left.
 */
public class Legend extends ComponentBase {
}
