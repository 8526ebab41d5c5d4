/*
 * Shows the report screen: a header with workout and step totals, and a list of rows built from
 * last week's exercise records. onCreate wires the title bar, the list, the header sizing and a
 * "more" button that opens ReportHistoryActivity. It then starts a worker thread for loadReports
 * and begins loading a full-screen ad. loadReports builds the rows off the main thread and hands
 * them to the main thread through handler. There they replace the reports list that ReportAdapter
 * shares, and the header totals are recomputed. Pressing back may show the ad before the activity
 * closes.
 */
package pedometer.step.stepcounter.steptracker.report;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.steps.stepcounter.steptracker.R;
import common.datetime.util.DurationFormatter;

public class ReportActivity extends BaseActivity {
    public static final String TAG = ReportActivity.class.getSimpleName();

    private ReportAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout headerLayout;
    private TextView workoutTotalText;
    private TextView stepTotalText;

    /**
     * Created along with the activity on the main thread, so runnables posted here run on the main
     * thread's looper; loadReports relies on this to touch views.
     */
    private Handler handler = new Handler();
    /**
     * The same list object the adapter displays; it changes only on the main thread.
     */
    private ArrayList<ReportItem> reports = new ArrayList<>();
    private FullScreenAdManager adLoader;

    /**
     * Called from the worker thread started in onCreate. The rows are built in a list of their own;
     * the adapter's list and the views change only in the runnable posted back through handler.
     */
    private void loadReports() {
        final ArrayList<ReportItem> loaded = new ArrayList<>();


        // One row per exercise record: the row's date is the record's start, used as a day number,
        // and its workout time is the record's total.
        Map<Long, Accumulator> map = ExerciseHistory.getInstance().getLastWeekRecords();
        Log.e(TAG, "exe map size: " + map.size());
        for (Accumulator accumulator : map.values()) {
            ReportItem item = new ReportItem();
            item.setDate(accumulator.getStart());
            item.setWorkoutTime(accumulator.getTotal());
            loaded.add(item);
        }

        // Step counts are looked up only on KitKat and newer; otherwise every row keeps 0 steps
        // and updateHeader hides the step views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Map<Long, StepBean> stepMap = StepManager.getInstance().getCurrentWeekRecords();
            for (ReportItem item : loaded) {
                Log.e(TAG, "step size: " + stepMap.size());
                // Linear search for a step record on the same day; the first match wins, and a day
                // with no match keeps 0 steps.
                for (StepBean stepBean : stepMap.values()) {
                    if (stepBean.getDate() == item.getDate()) {
                        item.setSteps(stepBean.getSteps());
                        break;
                    }
                }
            }
        }

        // Reverses whatever order the history map iterated in, so the first row shown, which the
        // adapter flags as today, is the last one iterated.
        Collections.reverse(loaded);


        handler.post(new Runnable() {
            @Override
            public void run() {
                reports.clear();
                reports.addAll(loaded);
                // For an empty result the list is cleared, but the header is not updated and the
                // adapter is not notified.
                if (!reports.isEmpty()) {
                    updateHeader();
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Sums steps and workout time over every row now in reports; it runs on the main thread from
     * the runnable that loadReports posts.
     */
    private void updateHeader() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.report_header_total_step_icon).setVisibility(View.GONE);
            findViewById(R.id.report_header_total_step_str).setVisibility(View.GONE);
            findViewById(R.id.report_header_total_step_title).setVisibility(View.GONE);
        }

        // Steps are summed in an int and workout time in a long; e.g. rows of 3000 and 4500 steps
        // give a total of 7500.
        int totalStep = 0;
        long totalWorkout = 0;
        for (ReportItem report : reports) {
            totalStep += report.getSteps();
            totalWorkout += report.getWorkoutTime();
        }
        workoutTotalText.setText(DurationFormatter.formatDuration(totalWorkout));
        stepTotalText.setText(String.valueOf(totalStep));
    }

    private void setupTitleBar() {
        View backView = findViewById(R.id.title_bar_arrow);
        TextView titleView = findViewById(R.id.title_bar_text);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setText(getString(R.string.report_title));
    }

    @Override
    public void onBackPressed() {
        // The ad is requested only when the loader exists and AppUtils reports the cooldown over;
        // super.onBackPressed then runs either way.
        if (adLoader != null && AppUtils.isInterstitialCooldownOver(this)) {
            adLoader.showAd(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        setupTitleBar();

        adapter = new ReportAdapter(reports);
        recyclerView = findViewById(R.id.report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        headerLayout = findViewById(R.id.report_header);
        workoutTotalText = findViewById(R.id.report_header_total_workout_str);
        stepTotalText = findViewById(R.id.report_header_total_step_str);
        // Posted so it runs after the first layout pass, when getWidth is known; e.g. a width of
        // 1080 gives a height of 1080 * 559 / 1026 = 588 px.
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // keep the header at a 1026:559 width-to-height ratio
                int height = (int) (headerLayout.getWidth() * 559f / 1026);
                headerLayout.getLayoutParams().height = height;
                headerLayout.requestLayout();
            }
        });


        findViewById(R.id.report_header_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportActivity.this, ReportHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Started only after adapter and the header text views are assigned, because the runnable
        // that loadReports posts uses them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadReports();
            }
        }).start();

        // Loading starts at creation so that onBackPressed can later call showAd on this same
        // manager.
        adLoader = new FullScreenAdManager(this, AdConfig.adSlotIdD);
        adLoader.loadAd();
    }
}
