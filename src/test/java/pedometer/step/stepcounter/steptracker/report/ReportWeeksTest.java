/*
 * Checks `ReportRepository.buildWeeks` directly in Los Angeles time. An install on the Sunday one
 * week before this week's Sunday must yield exactly two weeks: this partial one and one full week.
 * The install day is the oldest item, with no leading empty week before it.
 */
package pedometer.step.stepcounter.steptracker.report;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.data.Prefs;

/** The week rule west of UTC: a week starts on the local Sunday, and an install on a Sunday opens no empty week. */
@RunWith(RobolectricTestRunner.class)
public class ReportWeeksTest {

    @Test
    public void weeksStartOnSunday() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        AppTestSupport.agreed();
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        int sinceSunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // This week's Sunday minus 7 days is the previous Sunday, the first day of a full week.
        long install = today - sinceSunday - 7;
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", install * WeeklyReportTest.DAY + WeeklyReportTest.DAY / 2).commit();

        List<ReportRepository.ReportWeek> weeks = new ReportRepository().buildWeeks();
        // Items within a week are newest first. Item sinceSunday of week 0 is this Sunday, and
        // item 6 of week 1 is the install Sunday.
        assertEquals(2, weeks.size());
        assertEquals(sinceSunday + 1, weeks.get(0).getItems().size());
        assertEquals(today - sinceSunday, weeks.get(0).getItems().get(sinceSunday).getDate());
        assertEquals(7, weeks.get(1).getItems().size());
        assertEquals(install, weeks.get(1).getItems().get(6).getDate());
    }
}
