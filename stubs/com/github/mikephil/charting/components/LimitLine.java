// Stand-in for MPAndroidChart's LimitLine: a labelled horizontal line at one value of the y axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private int lineColor = 0xFFED5B5B;
    private float lineWidth = 2f;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineWidth(float widthDp) {
        // Kept as given; MPAndroidChart clamps it to 0.2–12 dp and converts to pixels.
        lineWidth = widthDp;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
