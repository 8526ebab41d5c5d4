/*
 * Turns the seven-day map from StepManager into chart bars, with the oldest day at index 0, and
 * keeps the x-axis labels in a parallel list that the axis formatter reads at draw time.
 * onViewCreated configures the chart, wires the history button and loads the data through
 * loadOnce, which a StepRecordsLoadedEvent can also trigger. A target change only rebuilds the
 * limit line. The fragment is subscribed to EventBus from onCreate until onDestroy, and
 * applyLimitLine returns early while no chart is bound.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.steps.event.StepRecordsLoadedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.TargetStepChangedEvent;
import pedometer.step.stepcounter.steptracker.waterReminder.DateAxisFormatter;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Bar chart of the last seven days with a horizontal line at the step target. Data is loaded only
 * once per view.
 */
public class StepGraphFragment extends Fragment {

    /**
     * Label for each bar, indexed like the bars. loadSteps replaces the list and loadChartData
     * refills it.
     */
    private ArrayList<String> labels;
    private BarChart chart;
    private BarDataSet dataSet;
    private boolean loaded;
    private StepManager stepManager;
    /**
     * Keys are day counts since the epoch (formatDay multiplies them by 86,400,000 ms). The sorted
     * order gives the bars oldest first.
     */
    private SortedMap<Long, StepBean> stepsByDay;

    /**
     * Digits-only pattern, so the locale does not change the output, for example "03/07". Set to
     * UTC in onCreate, because day N * 86,400,000 ms is that day's UTC midnight.
     */
    DateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

    public class XAxisValueFormatter extends ValueFormatter {

        // Bar i is the day of labels.get(i).
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // A new DateAxisFormatter is built on every call, so it always sees the current labels
            // list, which loadSteps replaces.
            return new DateAxisFormatter(labels).getAxisLabel(value, axis);
        }
    }

    private void applyLimitLine() {
        if (chart == null) {
            return;
        }
        // Old lines are removed first so that a target change replaces the line rather than adding
        // a second one.
        chart.getAxisLeft().removeAllLimitLines();

        // the horizontal line
        int target = stepManager.getStepTarget();
        String limitLabel = getResources().getString(R.string.steps_target_limit_line, String.valueOf(target));

        LimitLine limitLine = new LimitLine(target, limitLabel);
        // Dash length and gap are both 4 dp converted to pixels, with a phase of zero.
        float offset = AppUtils.dpToPx(4f);
        limitLine.enableDashedLine(offset, offset, 0f);
        limitLine.setLineColor(0xFFd1d1d1);
        limitLine.setLineWidth(1f);
        limitLine.setTextColor(0xFF9999a3);
        limitLine.setTextSize(10f);
        chart.getAxisLeft().addLimitLine(limitLine);
    }

    private void loadChartData() {
        // Nothing is drawn when the manager returned no map.
        if (stepsByDay == null) {
            return;
        }
        labels.clear();
        Iterator<Map.Entry<Long, StepBean>> iterator = stepsByDay.entrySet().iterator();
        List<BarEntry> yValues = new ArrayList<>();
        int index = 0;
        // Iteration follows ascending key order, so index 0 is the oldest day and each label lands
        // at its bar's index.
        while (iterator.hasNext()) {
            Map.Entry<Long, StepBean> entry = iterator.next();
            StepBean record = entry.getValue();
            BarEntry barEntry = new BarEntry(index, record.getSteps());
            yValues.add(barEntry);
            String day = formatDay(entry.getKey());
            labels.add(day);
            index++;
        }

        dataSet = new BarDataSet(yValues, "label");
        dataSet.setColor(0xFFffb467);
        BarData barData = new BarData(dataSet);
        barData.setDrawValues(false);
        barData.setHighlightEnabled(false);
        // Bar width is measured in x-axis units, where the bars are one unit apart, so each bar
        // covers a quarter of its slot.
        barData.setBarWidth(0.25f);
        chart.setData(barData);
        // At most seven bars are visible at once. Moving to x = labels.size() scrolls to the right
        // end, where the newest day is.
        chart.setVisibleXRangeMaximum(7f);
        chart.moveViewToX(labels.size());
        chart.invalidate();

    }

    private String formatDay(long day) {
        return dateFormat.format(new Date(day * 86400000L));
    }

    /**
     * Replaces both the map and the labels list; the chart is not touched until loadChartData
     * runs.
     */
    private void loadSteps() {
        stepsByDay = stepManager.getLastSevenDayRecords();
        labels = new ArrayList<>();
    }

    /**
     * Called from both onViewCreated and the StepRecordsLoadedEvent handler. After the first run for a
     * view the data is not reloaded, and onStepChanged does nothing.
     */
    private void loadOnce() {
        if (!loaded) {
            loadSteps();
            loadChartData();
            loaded = true;
        }
    }

    private void setupChart(View contentView) {
        // The field is assigned here, before applyLimitLine runs, because that method returns
        // early while chart is null.
        BarChart barChart = chart = contentView.findViewById(R.id.graph_bar_chart);
        barChart.setScaleEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);

        applyLimitLine();

        YAxis leftAxis = barChart.getAxisLeft();
        barChart.getAxisRight().setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(0xFF9999a3);
        leftAxis.setDrawZeroLine(true);
        // Starting the axis at 0 keeps bar heights proportional to step counts.
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);

        xAxis.setValueFormatter(new XAxisValueFormatter());
        xAxis.setTextColor(0xFF9999a3);

        barChart.invalidate();
    }

    private void setupHistoryButton(View contentView) {
        contentView.findViewById(R.id.graph_history_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context;
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The application context is not an Activity, so
                        // StepHistoryActivity.createIntent adds FLAG_ACTIVITY_NEW_TASK, which
                        // Android requires for this start.
                        context = activity.getApplicationContext();
                        context.startActivity(StepHistoryActivity.createIntent(context, 0));
                    }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        stepManager = StepManager.getInstance();
        // dateFormat is a per-instance field, so this time-zone change affects only this
        // fragment's labels.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seven_day_graph, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepRecordsLoadedEvent event) {
        loadOnce();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetStepChangedEvent event) {
        // Only the limit line is rebuilt; the bars keep their data.
        applyLimitLine();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupChart(view);
        setupHistoryButton(view);
        // A new view holds a new, empty chart, so the data loads again for it.
        loaded = false;
        loadOnce();
    }
}
