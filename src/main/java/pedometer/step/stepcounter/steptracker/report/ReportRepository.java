/*
 * Builds the weekly report history from all exercise records and all step records since the start.
 * buildWeeks walks the exercise records in ascending key order. It makes one ReportItem per
 * record, with steps from the matching day, and starts a new week at each Sunday after the first
 * record. Items and weeks are both inserted at the front, so the result lists the newest week
 * first and each week's newest day first. ReportWeek wraps one week's items and formats its day
 * range.
 */
package pedometer.step.stepcounter.steptracker.report;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.step.stepcounter.steptracker.steps.StepManager;

public class ReportRepository {

    private SortedMap<Long, Accumulator> workoutRecords;
    private SortedMap<Long, StepBean> stepRecords;

    /**
     * Reused by isSunday for every record instead of creating a Calendar on each call.
     */
    private Calendar calendar;

    public ReportRepository() {
    }

    /**
     * calendar must already be assigned, as buildWeeks does. msInDay is a UTC midnight, and the
     * weekday is read in UTC.
     */
    private boolean isSunday(long msInDay) {
        Date date = new Date(msInDay);
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY;
    }

    public List<ReportWeek> buildWeeks() {
        workoutRecords = ExerciseHistory.getInstance().getAllRecords();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stepRecords = StepManager.getInstance().getRecordsFromStart();
        }

        // With no step records, including below KitKat when none are fetched, the method returns
        // null, which the caller shows as an empty history.
        if (stepRecords == null || stepRecords.isEmpty()) {
            return null;
        }

        List<ReportWeek> weeks = new ArrayList<>();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        List<ReportItem> reportItems = new ArrayList<>();
        int whichItem = 0;
        for (Map.Entry<Long, Accumulator> entry : workoutRecords.entrySet()) {
            // Record keys are day numbers; e.g. key 3 gives 259,200,000 ms, a Sunday in UTC, which
            // starts a new week unless it is the first record.
            long date = entry.getKey() * 24 * 3600 * 1000;
            Accumulator accumulator = entry.getValue();

            // a new week starts on Sunday
            if (isSunday(date) && whichItem != 0) {
                weeks.add(0, new ReportWeek(reportItems));
                reportItems = new ArrayList<>();
            }

            ReportItem item = new ReportItem();
            item.setDate(accumulator.getStart());
            item.setWorkoutTime(accumulator.getTotal());
            if (stepRecords != null) {
                for (StepBean stepBean : stepRecords.values()) {
                    if (stepBean.getDate() == item.getDate()) {
                        item.setSteps(stepBean.getSteps());
                        break;
                    }
                }
            }

            // Front insertion keeps each week newest first; e.g. Fri, Sat, Sun, Mon give the weeks
            // [Mon, Sun] and then [Sat, Fri].
            reportItems.add(0, item);
            whichItem++;
        }

        // Closes the last and newest week, which becomes the first element.
        weeks.add(0, new ReportWeek(reportItems));

        return weeks;
    }

    public static class ReportWeek {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
        private List<ReportItem> items;
        private long dateTo;
        private long dateFrom;

        /**
         * Expects the items newest first, as buildWeeks builds them: the first item is the end of
         * the range and the last is its start.
         */
        public ReportWeek(List<ReportItem> items) {
            this.items = items;
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateTo = items.get(0).getDate();
            dateFrom = this.items.get(items.size() - 1).getDate();
        }

        /**
         * Formats both ends as two-digit month/day in UTC, start first and then end.
         */
        public String getRangeText() {
            Date from = new Date(dateFrom * 24 * 3600 * 1000);
            Date to = new Date(dateTo * 24 * 3600 * 1000);
            return dateFormat.format(from) + " - " + dateFormat.format(to);
        }

        public List<ReportItem> getItems() {
            return items;
        }

        @Override
        public String toString() {
            return "ReportWeekItemBean{" +
                    "mSimpleDateFormat=" + dateFormat +
                    ", dateFrom=" + dateFrom +
                    ", dateTo=" + dateTo +
                    ", mReportItemBeans=" + items.toString() +
                    '}';
        }
    }
}
