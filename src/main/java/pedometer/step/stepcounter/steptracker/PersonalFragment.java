/*
 * Shows the user's height, weight and BMI, plus a line chart of weight over time. Height and
 * weight come from the BodyMetrics singleton and are stored in centimetres and kilograms.
 * UnitSettings decides whether they are shown as stored or converted. Weight records from
 * WorkoutDatabase are padded with placeholder points and drawn in an MPAndroidChart LineChart
 * whose x values are day numbers. The fragment stays registered on EventBus from onCreate to
 * onDestroy: unit events refresh the text and chart, a language event schedules an activity
 * restart on the next resume, and scrolling the page posts a ScrollChangeEvent.
 */
package pedometer.step.stepcounter.steptracker;

import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.units.Length;
import pedometer.step.stepcounter.steptracker.base.units.Mass;
import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.base.units.events.HeightUnitChangeEvent;
import pedometer.step.stepcounter.steptracker.base.units.events.WeightUnitChangeEvent;
import pedometer.step.stepcounter.steptracker.dialog.AddWeightDialog;
import pedometer.step.stepcounter.steptracker.dialog.HeightInputDialog;
import pedometer.step.stepcounter.steptracker.dialog.WeightInputDialog;
import pedometer.step.stepcounter.steptracker.language.events.LanguageChangeEvent;
import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.workout.BodyMetrics;
import pedometer.step.stepcounter.steptracker.workout.WeightRecord;
import pedometer.steps.stepcounter.steptracker.R;

public class PersonalFragment extends Fragment
    implements View.OnClickListener
{
    public static final String TAG = PersonalFragment.class.getSimpleName();
    private View rootView;
    private TextView weightText, heightText, bmiValueText, bmiDescText, chartUnitText;
    private View bmiBar;
    /**
     * Pixel width of the BMI bar. It is filled only once the bar has been laid out, and stays 0
     * until then.
     */
    private int bmiBarWidth;
    private LineChart weightChart;
    /**
     * Records in the order the database returns them, assumed ascending by date, plus the
     * placeholder records added by loadWeightRecords.
     */
    private List<WeightRecord> weightRecords;

    /**
     * Set by onLanguageChange and consumed by the next onResume, so the restart happens once per
     * language change.
     */
    private boolean resumeRefresh = false;

    @Override
    public void onClick(View view)
    {
        // Each dialog callback refreshes only the part it changed; BMI is recomputed only when
        // both height and weight are known.
        switch (view.getId()) {
            case R.id.personal_height_btn:
                new HeightInputDialog(
                    getContext(),
                    new HeightInputDialog.OnHeightSetListener() {
                        @Override
                        public void onSet()
                        {
                            updateHeight(true);
                        }
                    }
                ).show();
                break;
            case R.id.personal_weight_btn:
                new WeightInputDialog(
                    getContext(),
                    new WeightInputDialog.OnWeightSetListener() {
                        @Override
                        public void onSaved()
                        {
                            updateWeight(true);
                        }
                    }
                ).show();
                break;
            case R.id.add_weight_btn:
                new AddWeightDialog(
                    getContext(),
                    new AddWeightDialog.OnWeightAddedListener() {
                        @Override
                        public void onWeightAdded()
                        {
                            // Reloads from the database so the new record appears and the chart
                            // scrolls to the latest date.
                            loadWeightRecords();
                        }
                    }
                ).show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);

        // find views
        rootView.findViewById(R.id.personal_height_btn).setOnClickListener(this);
        rootView.findViewById(R.id.personal_weight_btn).setOnClickListener(this);
        rootView.findViewById(R.id.add_weight_btn).setOnClickListener(this);
        weightText = rootView.findViewById(R.id.personal_weight_str);
        heightText = rootView.findViewById(R.id.personal_height_str);
        bmiValueText = rootView.findViewById(R.id.personal_bmi_value);
        bmiDescText = rootView.findViewById(R.id.personal_bmi_desc);
        bmiBar = rootView.findViewById(R.id.bmi_bar);
        chartUnitText = rootView.findViewById(R.id.chart_unit_str);

        weightChart = rootView.findViewById(R.id.personal_weight_chart);
        weightChart.setScaleEnabled(false); // 拖动缩放
        weightChart.setDoubleTapToZoomEnabled(false); // 双击缩放
        weightChart.getDescription().setEnabled(false); // 不显示描述
        weightChart.setDragYEnabled(false); // Y 方向拖动

        // Passing false keeps BMI from being positioned here, because bmiBarWidth is still 0; the
        // posted runnable below computes it once.
        updateWeight(false);
        updateHeight(false);
        // The runnable runs after layout, so getWidth returns the measured width instead of 0.
        bmiBar.post(new Runnable() {
            @Override
            public void run()
            {
                bmiBarWidth = bmiBar.getWidth();
                // 初始化 bmi
                updateBmi();
            }
        });

        // ad view
        ViewGroup adParent = rootView.findViewById(R.id.ad_content_view);

        YAxis rightAxis = weightChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = weightChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(0x88B3B3B3);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextSize(12f); // 字体大小
        leftAxis.setTextColor(0xffb3b3b3);
        leftAxis.setAxisLineWidth(2f);  // 线宽
        leftAxis.setGridColor(0x77B3B3B3); // 网格颜色

        XAxis xAxis = weightChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(7); // x轴显示的个数
        xAxis.setTextSize(12f); // 字体大小
        xAxis.setTextColor(0xffb3b3b3);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGridColor(0x77B3B3B3);
        xAxis.setAxisLineColor(0x88B3B3B3);
        // X values are day numbers, turned into month/day labels by DateAxisFormatter.
        xAxis.setValueFormatter(new DateAxisFormatter());

        weightChart.getLegend().setEnabled(false);

        // Must come after the chart and chartUnitText are set up, since updateChart writes to
        // both.
        loadWeightRecords();

        weightChart.setExtraBottomOffset(2f);

        // The cast requires the inflated layout's root to be a ScrollView; any other root throws
        // ClassCastException.
        ScrollView scrollView = (ScrollView) rootView;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged()
            {
                // The scroll offset goes out negated on the shared ScrollChangeEvent instance, and
                // page 2 tells subscribers it came from this page.
                ScrollChangeEvent.INSTANCE.offset = -scrollView.getScrollY();
                ScrollChangeEvent.INSTANCE.page = 2; // 2 -- main scroll view
                EventBus.getDefault().post(ScrollChangeEvent.INSTANCE);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightAdded(WeightAddedEvent event)
    {
        // Epoch millis divided by a day's millis gives the whole UTC day number; 1.5 days of
        // millis gives day 1. This matches the x values and the UTC axis formatter.
        long date = new DateTime().getMillis() / 86400000L;
        WorkoutDatabase.getInstance().saveWeight(new WeightRecord(event.weight, date));
        loadWeightRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeightUnitChange(HeightUnitChangeEvent unused)
    {
        updateHeight(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightUnitChange(WeightUnitChangeEvent event)
    {
        updateWeight(false);
        loadWeightRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangeEvent unused)
    {
        ((TextView) rootView.findViewById(R.id.personal_weight_title)).setText(R.string.weight);
        ((TextView) rootView.findViewById(R.id.personal_height_title)).setText(R.string.height);
        // The views are not redrawn here; the flag makes onResume restart the activity so every
        // string reloads.
        resumeRefresh = true;

    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (resumeRefresh) {
            resumeRefresh = false;
            updateBmi();
            // 重启 Activity 以刷新整个页面
            Intent intent = getActivity().getIntent();
            getActivity().finish();
            startActivity(intent);
        }
    }

    private void updateBmi()
    {
        // A negative result means no BMI can be given; the value shows 0.0 with an empty
        // description and the bubble is not moved.
        float bmi = BodyMetrics.getInstance().computeBmi();
        if (bmi < 0) {
            bmiValueText.setText("0.0");
            bmiDescText.setText("");
            return;
        }

        String bmiStr = String.format(Locale.US, "%.1f", bmi);
        bmiValueText.setText(bmiStr);

        int bmiTextWidth = AppUtils.dpToPx(35);
        int text2BarGap = AppUtils.dpToPx(15);

        // 将 bmi 范围缩放到和 bmiBar 一样大
        float x = (bmi - 13f) / 30f * bmiBarWidth;
        // Clamps x to [gap, width - textWidth + gap] so the bubble stays beside the bar. At
        // density 3 (gap 45, text 105) and width 600, the range is 45..540.
        if (x < text2BarGap) x = text2BarGap;
        else if (x > bmiBarWidth - bmiTextWidth + text2BarGap)
            x = bmiBarWidth - bmiTextWidth + text2BarGap;
        Log.e(TAG, "bmi: " + bmi + " fit x: " + x);
        bmiValueText.setX(x);

        String desc;
        int color;
        // Each boundary belongs to the lower band: exactly 25 gives status1, exactly 40 gives
        // status4, and anything above 40 gives status5.
        if (bmi < 18.5f) {
            desc = getResources().getString(R.string.bmi_status0);
            color = 0xFF38DBE8;
        } else if (bmi <= 25f) {
            desc = getResources().getString(R.string.bmi_status1);
            color = 0xFF89E5AF;
        } else if (bmi <= 30f) {
            desc = getResources().getString(R.string.bmi_status2);
            color = 0xFFF2E565;
        } else if (bmi <= 35f) {
            desc = getResources().getString(R.string.bmi_status3);
            color = 0xFFFDA65E;
        } else if (bmi <= 40f) {
            desc = getResources().getString(R.string.bmi_status4);
            color = 0xFFFD8263;
        } else {
            desc = getResources().getString(R.string.bmi_status5);
            color = 0xFFFC6B68;
        }
        bmiDescText.setText(desc);
        bmiDescText.setTextColor(color);

        // SRC_IN tints the bubble background with the band colour while keeping its shape.
        bmiValueText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        float offset = AppUtils.dpToPx(2);
        // When the bubble is right of the bar's midpoint (int division, e.g. 300 + 45 - 52 = 293),
        // the description goes to its left, otherwise to its right. Posting waits for layout so
        // getWidth reflects the newly set description text.
        if (x > bmiBarWidth / 2 + text2BarGap - bmiTextWidth / 2) {
            final float targetX = x;
            bmiDescText.post(new Runnable() {
                @Override
                public void run()
                {
                    bmiDescText.setX(targetX - bmiDescText.getWidth() - offset);
                }
            });
        } else {
            final float targetX = x;
            bmiDescText.post(new Runnable() {
                @Override
                public void run()
                {
                    bmiDescText.setX(targetX + bmiTextWidth + offset);
                }
            });
        }
    }

    private void updateHeight(boolean calculateBmi)
    {
        // A height of 0 or less counts as unset, and only the unit symbol is shown.
        if (BodyMetrics.getInstance().getHeight() > 0) {
            float height = BodyMetrics.getInstance().getHeight();
            if (UnitSettings.getInstance().isHeightMetric()) {
                heightText.setText(AppUtils.roundFloat(height, 1) + " " + UnitSettings.getInstance().getHeightUnit().getSymbol());
            } else {
                // split yields two lengths. The first is shown as a whole number and the second is
                // rounded to one decimal, each with its own unit symbol.
                Length[] p = new Length(height, Length.LengthUnit.CM).split();
                StringBuilder s = new StringBuilder();
                s.append((int) p[0].getValue()).append(" ").append(p[0].getUnit().getSymbol())
                    .append(" ").append(AppUtils.roundFloat(p[1].getValue(), 1)).append(" ")
                    .append(p[1].getUnit().getSymbol());
                heightText.setText(s);
            }
            if (BodyMetrics.getInstance().getWeight() > 0 && calculateBmi)
                updateBmi();
        } else
            heightText.setText(UnitSettings.getInstance().getHeightUnit().getSymbol());
    }

    private void updateWeight(boolean calculateBmi)
    {
        // The stored weight is in kilograms and is converted only for display when the non-metric
        // unit is selected.
        float weight = BodyMetrics.getInstance().getWeight();
        if (weight > 0) {
            if (UnitSettings.getInstance().isWeightMetric()) {
                weightText.setText(AppUtils.roundFloat(weight, 1) + " " + UnitSettings.getInstance().getWeightUnit().getSymbol());
            } else {
                Mass m = new Mass(weight, Mass.MassUnit.KG).convert(Mass.MassUnit.LB);
                weightText.setText(AppUtils.roundFloat(m.getValue(), 1) + " " + m.getUnit().getSymbol());
            }
            if (BodyMetrics.getInstance().getHeight() > 0 && calculateBmi)
                updateBmi();
        } else
            weightText.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }

    /**
     * 加载体重记录，没有则使用默认数据填充
     */
    private void loadWeightRecords()
    {
        // In the empty branch, placeholders are appended to the list the database returned.
        weightRecords = WorkoutDatabase.getInstance().getWeightRecords();
        long today = System.currentTimeMillis() / 86400000L;

        // With no records, eight placeholder points of 30 fill the eight days before today; if
        // today is day 19000, they cover days 18992 to 18999.
        if (weightRecords.isEmpty()) {
            for (int i = 8; i > 0; --i)
                weightRecords.add(new WeightRecord(30, today - i));
        } else {
            // Seven placeholder points of 20 are put before the first record, assumed to be the
            // earliest. With a first record on day 500, they cover days 493 to 499.
            WeightRecord earliestRecord = weightRecords.get(0);
            List<WeightRecord> tmpRecords = new ArrayList<>();
            for (int i = 7; i > 0; --i)
                tmpRecords.add(new WeightRecord(20, earliestRecord.getDate() - i));
            tmpRecords.addAll(weightRecords);
            weightRecords = tmpRecords;
        }

        updateChart();
        // Called after updateChart has set the data, so the seven-day window applies to the new
        // data.
        weightChart.setVisibleXRangeMaximum(7f);

        // Scrolls so the newest day is in view, which relies on the list being ascending.
        weightChart.moveViewToX(weightRecords.get(weightRecords.size() - 1).getDate()); // 默认判定升序排列
    }

    private void updateChart()
    {
        List<Entry> weightEntries = new ArrayList<>();

        // The unit label follows the current weight unit, even though the entry values below are
        // converted only for the non-metric case.
        chartUnitText.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
        if (!UnitSettings.getInstance().isWeightMetric()) {
            for (WeightRecord record : weightRecords) {
                float weight = new Mass(record.getWeight(), Mass.MassUnit.KG)
                    .convert(Mass.MassUnit.LB).getValue();
                // XXX 奇怪的需求：只有在 weight = 30 * 2.20462 的时候显示不正确
                weight = weight > 66.1386 && weight < 66.1387 ? 66f : weight;
                weightEntries.add(new Entry(record.getDate(), AppUtils.roundFloat(weight, 1)));
            }
            // The minimum matches the 30 kg placeholder, so those points sit on the axis line; the
            // 20-placeholders fall below the visible range.
            weightChart.getAxisLeft().setAxisMinimum(66.0f);
        } else {
            for (WeightRecord record : weightRecords)
                weightEntries.add(new Entry(record.getDate(), record.getWeight()));
            weightChart.getAxisLeft().setAxisMinimum(30.0f);
        }

        LineDataSet ds2 = new LineDataSet(weightEntries, "Weight");
        ds2.setDrawIcons(false);
        ds2.setColor(0xFFF37177);
        ds2.setCircleColor(0xFFF37177);
        ds2.setLineWidth(2f); // line width
        ds2.setCircleRadius(3f); // circle radius
        ds2.setDrawCircleHole(false); // circle hole
        ds2.setValueTextSize(9f); // val size
        ds2.setDrawFilled(true);
        ds2.setFormLineWidth(1f);
        ds2.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));
        ds2.setFormSize(15f);
        ds2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        ds2.setDrawValues(false);
        ds2.setDrawHorizontalHighlightIndicator(false);

        // API 18 and above fill the area with a gradient drawable; older versions use a flat
        // colour whose alpha comes only from setFillAlpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            ds2.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weight_chart_red_fade));
        else {
            ds2.setFillColor(0xFC7D86);
            ds2.setFillAlpha(60);
        }

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(ds2);

        LineData lineData = new LineData(dataSets);
        // Replaces any earlier data, so each reload redraws from the current records.
        weightChart.setData(lineData);
    }

    /**
     * Turns a day number back into a month/day label; e.g. 1.0 becomes 86400000 ms, which is
     * 01/02.
     */
    public class DateAxisFormatter
        extends ValueFormatter
    {
        // x values are whole UTC days, as the weight records store them.
        private final SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.US);

        {
            // UTC keeps each day number on the same calendar date that the epoch-millis division
            // produced, whatever the device time zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis)
        {
            // The float is truncated to a whole day before scaling. Day numbers near 19000 are
            // exact in a float, because floats hold integers exactly up to 2^24.
            return format.format(new Date((long) value * 86400000L));
        }
    }

    /**
     * Carries a weight that onWeightAdded saves under today's day number before reloading the
     * chart.
     */
    public static class WeightAddedEvent
    {
        public float weight;
    }
}
