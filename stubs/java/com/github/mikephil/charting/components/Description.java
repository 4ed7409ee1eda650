// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart by PhilJay; served only by jitpack, not here).
package com.github.mikephil.charting.components;

/**
 * The description text drawn at the chart's bottom right.
 */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }
}
