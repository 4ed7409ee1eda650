// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart by PhilJay; served only by jitpack, not here).
package com.github.mikephil.charting.components;

/**
 * A y axis (left or right); drawn as its axis line when enabled.
 */
public class YAxis extends ComponentBase {
}
