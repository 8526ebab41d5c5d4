/*
 * Seeds an install date, step rows and an exercise row, then opens the report history screen and
 * waits for its worker to set the expandable adapter. Groups are weeks, newest first, and each
 * group's children are days, newest first. The test checks the group and child counts, the range
 * text, the row texts and the today flag. A second screen with the install date in the future must
 * show the empty view. Day numbers from DurationFormatter are turned into millis with
 * WeeklyReportTest.DAY.
 */
package pedometer.step.stepcounter.steptracker.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.text.DateFormat;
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
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.p.repository.ExerciseDao;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.steps.stepcounter.steptracker.R;

/** The report history: every day since install, in weeks that start on Sunday, west of UTC, past days unbadged. */
@RunWith(RobolectricTestRunner.class)
public class ReportHistoryTest {

    @Test
    public void listsEveryDaySinceInstallByWeek() throws Exception {
        // New York lies west of UTC, so the local date read from Calendar and the day number can
        // differ late in the evening. The week rule must hold there.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppTestSupport.agreed();
        Calendar local = Calendar.getInstance();
        // 0 on Sunday through 6 on Saturday.
        int sinceSunday = local.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        long now = System.currentTimeMillis();
        long today = DurationFormatter.toDayNumber(now);
        // Installed on the Saturday eight days before this week's Sunday.
        long install = today - sinceSunday - 8;
        // The install millis sit at noon of the install day number (day × DAY + DAY / 2), so they
        // land on that date in New York too.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", install * WeeklyReportTest.DAY + WeeklyReportTest.DAY / 2).commit();
        StepDao.saveStep(new StepBean(install, 4321, 0));
        StepDao.saveStep(new StepBean(today - sinceSunday, 700, 0));
        ExerciseDao.saveExercise(new Accumulator(install, 65000));

        ReportHistoryActivity activity = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.report_history_list_view);
        // Polls for up to 250 × 20 ms = 5 s. Each pass idles the main looper so the worker's
        // result, once handed back, is applied.
        for (int i = 0; i < 250 && list.getExpandableListAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.report_history_empty_container).getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three weeks: this one from Sunday to today, the full week before, and a week holding
        // only the install Saturday. On a Tuesday, for instance, the counts are 3, 7 and 1.
        assertEquals(3, adapter.getGroupCount());
        assertEquals(sinceSunday + 1, adapter.getChildrenCount(0));
        assertEquals(7, adapter.getChildrenCount(1));
        assertEquals(1, adapter.getChildrenCount(2));

        SimpleDateFormat monthDay = new SimpleDateFormat("MM/dd", Locale.CHINA);
        local.add(Calendar.DAY_OF_MONTH, -sinceSunday);
        Date sunday = local.getTime();
        // The group header shows this Sunday to today as MM/dd - MM/dd.
        assertEquals(monthDay.format(sunday) + " - " + monthDay.format(new Date(now)),
                ((ReportRepository.ReportWeek) adapter.getGroup(0)).getRangeText());
        // Children run newest first, so in group 0 the last index, sinceSunday, is this Sunday.
        View thisSunday = adapter.getChildView(0, sinceSunday, true, null, list);
        assertEquals(DateFormat.getDateInstance().format(sunday), WeeklyReportTest.text(thisSunday, R.id.report_sub_item_title));
        assertEquals("700", WeeklyReportTest.text(thisSunday, R.id.report_sub_item_step_str));
        View installDay = adapter.getChildView(2, 0, true, null, list);
        // The 65,000 ms workout is 1 min 5 s, shown as 01:05.
        assertEquals("01:05", WeeklyReportTest.text(installDay, R.id.report_sub_item_workout_str));
        assertEquals("4321", WeeklyReportTest.text(installDay, R.id.report_sub_item_step_str));
        // The install day is in the past, so its today flag is hidden.
        assertEquals(View.GONE, installDay.findViewById(R.id.report_sub_item_today_flag).getVisibility());

        // The clock set back before the install day: the empty view, no crash.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", now + 2 * WeeklyReportTest.DAY).commit();
        // The install millis are now two days ahead. The loop waits up to 5 s for the empty
        // container to become visible.
        View empty = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get().findViewById(R.id.report_history_empty_container);
        for (int i = 0; i < 250 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
