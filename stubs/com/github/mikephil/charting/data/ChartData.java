// Stand-in for MPAndroidChart's ChartData: the data sets of one chart and their value bounds.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** The stand-in draws no highlight. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }

    /**
     * Recomputed on each call, so entries added later count at once; MPAndroidChart caches the
     * bounds until notifyDataChanged.
     */
    private float bound(boolean ofX, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry entry : set.getEntries()) {
                float value = ofX ? entry.getX() : entry.getY();
                result = max ? Math.max(result, value) : Math.min(result, value);
            }
        }
        return result;
    }
}
