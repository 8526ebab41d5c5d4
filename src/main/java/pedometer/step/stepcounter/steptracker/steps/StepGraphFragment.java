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

import c.b.a.a.c.i_2;

import com.github.mikephil.charting.charts.BarChart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.steps.events.ServiceStopEvent;
import pedometer.step.stepcounter.steptracker.steps.events.StepChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.events.TargetStepChangedEvent;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Bar chart of the last seven days with a horizontal line at the step target. Data is loaded only
 * once per fragment instance.
 */
public class StepGraphFragment extends Fragment {

    private ArrayList<String> labels;
    private BarChart chart;
    private c.b.a.a.d.b_2 dataSet;
    private boolean loaded;
    private StepManager stepManager;
    private SortedMap<Long, StepBean> stepsByDay;

    /**
     * Digits-only pattern, so the locale does not change the output, for example "03/07". The
     * device's default time zone is used.
     */
    DateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

    public class XAxisValueFormatter extends c.b.a.a.e.e_2 {

    }

    /**
     * Does nothing until setupChart has bound the chart. It is rebuilt from the current target on
     * each call.
     */
    private void applyLimitLine() {
        if (chart == null) {
            return;
        }
        chart.getAxisLeft().F();

        // the horizontal line
        int target = stepManager.getStepTarget();
        String limitLabel = getResources().getString(R.string.steps_target_limit_line, String.valueOf(target));

        c.b.a.a.c.g_2 limitLine = new c.b.a.a.c.g_2(target, limitLabel);
        // A 4 dp offset, converted to pixels for the current screen density.
        float offset = AppUtils.dpToPx(4f);
        limitLine.j(offset, offset, 0f);
        limitLine.r(0xFFd1d1d1);
        limitLine.s(1f);
        limitLine.h(0xFF9999a3);
        limitLine.i(10f);
        chart.getAxisLeft().j(limitLine);
    }

    /**
     * Needs loadSteps first, because loadSteps creates labels. The map is sorted by day, so bar i
     * and labels.get(i) always refer to the same day, starting at index 0.
     */
    private void loadChartData() {
        if (stepsByDay == null) {
            return;
        }
        labels.clear();
        Iterator<Map.Entry<Long, StepBean>> iterator = stepsByDay.entrySet().iterator();
        List<c.b.a.a.d.c_2> yValues = new ArrayList<>();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<Long, StepBean> entry = iterator.next();
            StepBean record = entry.getValue();
            c.b.a.a.d.c_2 entries = new c.b.a.a.d.c_2(index, record.getSteps());
            yValues.add(entries);
            String day = formatDay(entry.getKey());
            labels.add(day);
            index++;
        }

        dataSet = new c.b.a.a.d.b_2(yValues, "label");
        dataSet.p0(0xFFffb467);
        c.b.a.a.d.a_2 barData = new c.b.a.a.d.a_2(dataSet);
        barData.t(false);
        barData.s(false);
        barData.v(0.25f);
        chart.setData(barData);
        // At most 7 bars are visible at once.
        chart.setVisibleXRangeMaximum(7f);
        chart.R(labels.size());
        chart.invalidate();

    }

    private String formatDay(long day) {
        // The key is a day count since the epoch. Day 19,000 × 86,400,000 gives 1,641,600,000,000
        // ms, that day's UTC midnight.
        return dateFormat.format(new Date(day * 86400000L));
    }

    private void loadSteps() {
        stepsByDay = stepManager.getLastSevenDayRecords();
        labels = new ArrayList<>();
    }

    /**
     * Called from both onViewCreated and the ServiceStopEvent handler. After the first run the
     * data is not reloaded, and onStepChanged does nothing.
     */
    private void loadOnce() {
        if (!loaded) {
            loadSteps();
            loadChartData();
            loaded = true;
        }
    }

    private void setupChart(View contentView) {
        // The chart field must be assigned before applyLimitLine, which returns early while it is
        // null.
        BarChart barChart = chart = (BarChart)contentView.findViewById(R.id.graph_bar_chart);
        barChart.setScaleEnabled(false);
        barChart.getDescription().g(false);
        barChart.getLegend().g(false);

        applyLimitLine();

        i_2 leftAxis = barChart.getAxisLeft();
        barChart.getAxisRight().g(false);
        leftAxis.K(false);
        leftAxis.L(false);
        leftAxis.h(0xFF9999a3);
        leftAxis.i0(true);
        leftAxis.J(0f);

        c.b.a.a.c.h_2 xAxis = barChart.getXAxis();
        xAxis.W(c.b.a.a.c.h_2.a_2.BOTTOM);
        xAxis.L(false);
        xAxis.H(1f);

        xAxis.S(new XAxisValueFormatter());
        xAxis.h(0xFF9999a3);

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
                        // Uses the application context, which needs FLAG_ACTIVITY_NEW_TASK;
                        // createIntent adds it for any context that is not an Activity.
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
    public void onStepCacheLoaded(ServiceStopEvent event) {
        loadOnce();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetStepChangedEvent event) {
        applyLimitLine();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupChart(view);
        setupHistoryButton(view);
        loadOnce();
    }
}
