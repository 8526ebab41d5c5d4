/*
 * Opens the weekly report from the drawer and checks the header totals, the more button and the
 * back arrow. It opens the report again from the me tab and checks its rows. Last, it shows that
 * the rows appear only once the main looper runs. The report loads on a worker thread, so `open`
 * waits for the totals before any check. `DAY` and `text` are shared with the other report tests.
 */
package pedometer.step.stepcounter.steptracker.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.p.repository.ExerciseDao;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.steps.stepcounter.steptracker.R;

/** The weekly report, opened from the drawer and again from the me tab, west of UTC. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

    /**
     * Milliseconds in a day, used to turn day numbers into install millis.
     */
    static final long DAY = 86400000L;

    /** Waits for the report's worker thread and the totals it posts back. */
    static ReportActivity open(Intent intent) throws InterruptedException {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        TextView steps = activity.findViewById(R.id.report_header_total_step_str);
        // Polls for up to 5 s until the total-steps text is filled. Each pass idles the main
        // looper so the totals the worker hands back are applied.
        for (int i = 0; i < 250 && steps.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Reads a TextView's text from a row or screen by id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLastDaysSinceInstallNewestFirst() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppTestSupport.agreed();
        long now = System.currentTimeMillis();
        long today = DurationFormatter.toDayNumber(now);
        // Install at noon three days ago, so the report covers four days, today-3 through today.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", (today - 3) * DAY + DAY / 2).commit();
        StepDao.saveStep(new StepBean(today - 3, 1200, 0));
        StepDao.saveStep(new StepBean(today - 1, 800, 0));
        ExerciseDao.saveExercise(new Accumulator(today - 3, 600000));
        // Workouts add to 600,000 + 90,000 ms = 11 min 30 s, and steps to 1200 + 800 = 2000, as
        // the header checks expect.
        ExerciseDao.saveExercise(new Accumulator(today, 90000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_report).performClick();
        // The drawer's report entry started an activity, and its intent is fed to `open`.
        ReportActivity report = open(shadowOf(main).getNextStartedActivity());
        assertEquals("11:30", ((TextView) report.findViewById(R.id.report_header_total_workout_str)).getText().toString());
        assertEquals("2000", ((TextView) report.findViewById(R.id.report_header_total_step_str)).getText().toString());
        report.findViewById(R.id.report_header_more_btn).performClick();
        assertEquals(ReportHistoryActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        report.findViewById(R.id.title_bar_arrow).performClick();
        assertTrue(report.isFinishing());

        // Opened again from the me tab: every day since install is still listed.
        main.findViewById(R.id.me_report).performClick();
        report = open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = report.findViewById(R.id.report_list);
        // Four rows, one per day since install, including days with no data.
        assertEquals(4, list.getAdapter().getItemCount());
        SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.getDefault());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The first row is today, with the today flag shown and its 90,000 ms workout as 01:30.
        // The second row is yesterday, with 800 steps.
        View first = list.getChildAt(0);
        assertEquals(format.format(new Date(now)), text(first, R.id.report_sub_item_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.report_sub_item_today_flag).getVisibility());
        assertEquals("01:30", text(first, R.id.report_sub_item_workout_str));
        View second = list.getChildAt(1);
        assertEquals(format.format(yesterday.getTime()), text(second, R.id.report_sub_item_title));
        assertEquals(View.GONE, second.findViewById(R.id.report_sub_item_today_flag).getVisibility());
        assertEquals("800", text(second, R.id.report_sub_item_step_str));

        // The worker thread leaves the adapter's list alone: the rows change on the main thread.
        RecyclerView rows = Robolectric.buildActivity(ReportActivity.class).create().get().findViewById(R.id.report_list);
        // The activity is only created, and this loop sleeps without idling the main looper. The
        // count stays 0, so the worker does not change the adapter's list itself.
        for (int i = 0; i < 50 && rows.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, rows.getAdapter().getItemCount());
        // Once the main looper is idled, the rows arrive: four, as before.
        for (int i = 0; i < 250 && rows.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, rows.getAdapter().getItemCount());
    }
}
