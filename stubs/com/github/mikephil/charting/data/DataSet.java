// Stand-in for MPAndroidChart's DataSet: a series of entries with its colour and value-text style (sizes in dp); the label is for the legend, which is not drawn.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private int color = 0xFF8CEAFF;
    private boolean drawValues = true;
    /**
     * MPAndroidChart starts at 17 dp and converts set sizes to pixels; this stub starts at 10 and
     * keeps them as given.
     */
    private float valueTextSize = 10f;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The stand-in draws no icons. */
    public void setDrawIcons(boolean enabled) {
    }

    /** The form is the legend's mark; the stand-in draws no legend. */
    public void setFormLineWidth(float width) {
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
    }

    public void setFormSize(float size) {
    }
}
