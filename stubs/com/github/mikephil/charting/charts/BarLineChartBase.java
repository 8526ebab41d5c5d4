// Stand-in for MPAndroidChart's BarLineChartBase: keeps the data and axes and draws them plainly (labels, grid, limit lines); subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws the left axis and the x axis; the right axis, description and legend are not drawn. The
 * view shows at most the visible x range and is dragged sideways; it never zooms.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Data area of the last draw; the x and y windows map onto it. */
    protected final RectF content = new RectF();
    protected T data;
    protected float yMin;
    protected float yMax;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float extraBottomOffset;
    private float visibleXRangeMaximum;
    private float xLeft = -Float.MAX_VALUE;
    private float xRange;
    private float lastTouchX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The stand-in never zooms. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart zooms in on a double tap while this is enabled, as it is by
     * default.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The stand-in drags along x only. */
    public void setDragYEnabled(boolean enabled) {
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Puts x at the left edge, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        xLeft = xValue;
        invalidate();
    }

    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float toPixelX(float x) {
        return content.left + (x - xLeft) / xRange * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected void drawValue(Canvas canvas, float sizeDp, Entry entry) {
        paint.setStyle(Paint.Style.FILL);
        // Values are always black here, while MPAndroidChart uses the data set's value text color.
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(sizeDp));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(entry.getY()), toPixelX(entry.getX()), toPixelY(entry.getY()) - dp(4), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        // Half a step of room on each side of the data.
        float dataLeft = data.getXMin() - 0.5f;
        float dataRight = data.getXMax() + 0.5f;
        xRange = dataRight - dataLeft;
        if (visibleXRangeMaximum > 0 && visibleXRangeMaximum < xRange) {
            xRange = visibleXRangeMaximum;
        }
        xLeft = Math.max(dataLeft, Math.min(xLeft, dataRight - xRange));

        // With no minimum set, the axis always reaches down to zero here; MPAndroidChart instead
        // fits the minimum to the data, with some room below.
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        yMax = data.getYMax();
        for (LimitLine line : axisLeft.getLimitLines()) {
            yMax = Math.max(yMax, line.getLimit());
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        yMax += (yMax - yMin) * 0.1f;

        List<Float> yValues = axisValues(yMin, yMax, axisLeft.getLabelCount() > 0 ? axisLeft.getLabelCount() : 6);
        float labelWidth = 0;
        paint.setTextSize(dp(axisLeft.getTextSize()));
        if (axisLeft.isEnabled()) {
            for (float value : yValues) {
                labelWidth = Math.max(labelWidth, paint.measureText(label(axisLeft, value)));
            }
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelHeight = xAxis.isEnabled() ? paint.getFontSpacing() : 0;
        content.set(getPaddingLeft() + labelWidth + dp(6), getPaddingTop() + dp(8), getWidth() - getPaddingRight() - dp(8),
                getHeight() - getPaddingBottom() - labelHeight - dp(4 + extraBottomOffset));

        if (axisLeft.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float value : yValues) {
                float y = toPixelY(value);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    drawLine(canvas, content.left, y, content.right, y, axisLeft.getGridColor(), 1f);
                }
                drawText(canvas, axisLeft, label(axisLeft, value), content.left - dp(4), y + dp(axisLeft.getTextSize()) / 3);
            }
            if (axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
                drawLine(canvas, content.left, toPixelY(0), content.right, toPixelY(0), Color.GRAY, 1f);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setTextAlign(Paint.Align.CENTER);
            int first = (int) Math.ceil(xLeft);
            int last = (int) Math.floor(xLeft + xRange);
            int step = xAxis.getLabelCount() > 0 ? Math.max(1, (int) Math.ceil((last - first + 1f) / xAxis.getLabelCount())) : 1;
            for (int x = first; x <= last; x += step) {
                float px = toPixelX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    drawLine(canvas, px, content.top, px, content.bottom, xAxis.getGridColor(), 1f);
                }
                // X labels always sit under the data here; MPAndroidChart puts them at the top
                // unless the axis position is changed.
                drawText(canvas, xAxis, label(xAxis, x), px, content.bottom + dp(4) + dp(xAxis.getTextSize()));
            }
        }

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();

        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = toPixelY(line.getLimit());
            Path path = new Path();
            path.moveTo(content.left, y);
            path.lineTo(content.right, y);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setTextAlign(Paint.Align.RIGHT);
            drawText(canvas, line, line.getLabel(), content.right, y - dp(4));
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            drawLine(canvas, content.left, content.top, content.left, content.bottom, axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth());
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            drawLine(canvas, content.left, content.bottom, content.right, content.bottom, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || content.width() <= 0) {
            return false;
        }
        // Only dragging is handled, and a tap highlights nothing here, unlike MPAndroidChart,
        // which highlights the tapped value by default.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            xLeft -= (event.getX() - lastTouchX) / content.width() * xRange;
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void drawText(Canvas canvas, ComponentBase style, String text, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getTextColor());
        paint.setTextSize(dp(style.getTextSize()));
        canvas.drawText(text, x, y, paint);
    }

    private static String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getAxisLabel(value, axis) : format(value);
    }

    private static String format(float value) {
        if (Math.abs(value - Math.round(value)) < 0.001f) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /** About count values from min up to max, a whole number (1 to 10) of a power of ten apart. */
    private static List<Float> axisValues(float min, float max, int count) {
        List<Float> values = new ArrayList<>();
        double raw = (max - min) / Math.max(1, count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = Math.ceil(raw / magnitude) * magnitude;
        for (double value = Math.ceil(min / interval) * interval; value <= max; value += interval) {
            values.add((float) value);
        }
        return values;
    }
}
