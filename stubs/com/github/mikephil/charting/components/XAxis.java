// Stand-in for MPAndroidChart's XAxis: labels at whole x values below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /** BOTTOM is the one position offered, and where the stand-in draws the labels. */
    public void setPosition(XAxisPosition position) {
    }
}
