// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart by PhilJay; served only by jitpack, not here).
package com.github.mikephil.charting.formatter;

/**
 * Turns a value (a point's y, or an x-axis position) into the text drawn for it.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
