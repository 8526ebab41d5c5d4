// Stand-in for MPAndroidChart's ILineDataSet: the type LineData takes its line series as (LineDataSet is the one kind).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
