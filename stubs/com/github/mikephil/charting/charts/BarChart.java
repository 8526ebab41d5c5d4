// Stand-in for MPAndroidChart's BarChart: draws each entry as a bar up from zero (or the axis minimum).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = toPixelY(Math.max(yMin, 0f));
        float half = data.getBarWidth() / 2;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                paint.setStyle(Paint.Style.FILL);
                // All bars of a set share the set's single color here, while MPAndroidChart cycles
                // through the set's color list entry by entry.
                paint.setColor(set.getColor());
                canvas.drawRect(toPixelX(entry.getX() - half), toPixelY(entry.getY()), toPixelX(entry.getX() + half), base, paint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set.getValueTextSize(), entry);
                }
            }
        }
    }
}
