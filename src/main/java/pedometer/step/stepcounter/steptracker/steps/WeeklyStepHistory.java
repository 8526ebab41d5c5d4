/*
 * Splits past-day records into Sunday-to-Saturday weeks for display. groupByWeek fetches them from
 * StepManager and walks them oldest first. Each WeekGroup keeps its days newest first with a
 * date-range label. getLabel uses the static formatter that the WeeklyStepHistory constructor sets
 * up.
 */
package pedometer.step.stepcounter.steptracker.steps;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

public class WeeklyStepHistory {

    private Calendar calendar;
    private SortedMap<Long,StepBean> records;

    private static DateFormat dateFormat;

    public WeeklyStepHistory() {
        dateFormat = DateFormat.getDateInstance();
        // Day N * 86,400,000 ms is that day's UTC midnight, so dates and weekdays are read in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private boolean isSunday(long timeMillis) {
        Date date = new Date(timeMillis);
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY;
    }

    public List<WeekGroup> groupByWeek() {
        SortedMap<Long,StepBean> pastRecords = StepManager.getInstance().getPastRecords();
        records = pastRecords;
        if (records != null && !records.isEmpty()) {
            List<WeekGroup> groups = new ArrayList<>();

            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            List<StepBean> currentGroup = new ArrayList<>();
            int recordsOfCurrentGroup = 0;

            for (Map.Entry<Long,StepBean> record : records.entrySet()) {
                long day = record.getKey();
                StepBean bean = record.getValue();

                // Day number to UTC midnight in milliseconds, so day 1 is 86,400,000.
                long timeMillis = day * 24 * 60 * 60 * 1000;
                //cut by sunday
                if (isSunday(timeMillis) && recordsOfCurrentGroup != 0) {
                    groups.add(0, new WeekGroup(currentGroup));
                    currentGroup = new ArrayList<>();
                }
                // Records arrive oldest first. Inserting at the front leaves each group, and the
                // group list, newest first. Example: Fri, Sat, Sun, Mon give [[Mon, Sun], [Sat,
                // Fri]].
                currentGroup.add(0, bean);
                recordsOfCurrentGroup++;
            }
            groups.add(0, new WeekGroup(currentGroup));

            return groups;
        } else {
            // No past days, as on install day, gives null rather than an empty list.
            return null;
        }
    }

    public static class WeekGroup {
        private List<StepBean> records;
        private long newestDay;
        private long oldestDay;

        public WeekGroup(List<StepBean> records) {
            this.records = records;

            // The list must be non-empty and newest first, so index 0 is the newest day.
            newestDay = records.get(0).getDate();
            oldestDay = records.get(records.size() - 1).getDate();
        }

        /**
         * Oldest to newest day, formatted in UTC by the shared date format.
         */
        public String getLabel() {
            return dateFormat.format(new Date(oldestDay * 24 * 60 * 60 * 1000)) +
                    " - " +
                    dateFormat.format(new Date(newestDay * 24 * 60 * 60 * 1000));
        }

        public List<StepBean> getRecords() {
            return records;
        }
    }
}
