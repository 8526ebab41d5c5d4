/*
 * Holds one shared instance that tracks a 30-day workout plan and the daily exercise time. Plan
 * state lives in the global shared preferences: the current day, the current action, a saved
 * action index per day, and the start of a rest period. Daily records are read through a
 * DayRecordCache keyed by day number, from the install day up to today. Exercise time is added to
 * today's record on the background handler and written back through ExerciseDao, and checkProgress
 * moves the plan forward once a rest period has lasted over a day.
 */
package pedometer.step.stepcounter.steptracker.excercise.history;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import common.datetime.util.DurationFormatter;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.BackgroundHandler;
import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.p.repository.ExerciseDao;

/**
 * Class for accessing exercise history data
 */
public class ExerciseHistory {

    private final SharedPreferences prefs = Prefs.getGlobalPrefs();
    private final DayRecordCache dayCache = new DayRecordCache();

    /**
     * Day number of the current moment, the same key unit used by the day cache and the DAO.
     */
    private long todayStart() {
        return DurationFormatter.toDayNumber(System.currentTimeMillis());
    }

    public static ExerciseHistory getInstance() {
        return InstanceHolder.instance;
    }

    private long startDate() {
        return DurationFormatter.toDayNumber(AppUtils.getFirstInstallMillis());
    }

    /**
     * Zeroes the keys day_id_0 to day_id_29, one per day of the 30-day plan checked in
     * isProgramComplete.
     */
    public void clearActionIndexes() {
        for (int i = 0; i < 30; i++) {
            prefs.edit().putInt("day_id_" + i, 0).apply();
        }
    }

    public void clearRestStart() {
        prefs.edit().putLong("rest_start_millis", 0).apply();
    }

    public int getActionIndex(int dayId) {
        return prefs.getInt("day_id_" + dayId, 0);
    }

    /**
     * Returns all records starting from the first day of application installation
     */
    public SortedMap<Long, Accumulator> getAllRecords() {
        long dateFrom = startDate();
        long dateTo = todayStart();
        // An install day later than today would make getRecords throw, since it rejects an end
        // before the start.
        if (dateFrom > dateTo) {
            return new TreeMap<>();
        }
        return dayCache.getRecords(dateFrom, dateTo, true);
    }

    public int getCurrActionIndex() {
        return prefs.getInt("curr_action_index", 0);
    }

    public int getCurrDayIndex() {
        return prefs.getInt("curr_day_index", 0);
    }

    /**
     * Returns records for the last seven days (inclusive)
     */
    public SortedMap<Long, Accumulator> getLastWeekRecords() {
        long dateFrom = startDate();
        long dateTo = todayStart();

        if (dateFrom > dateTo) {
            return new TreeMap<>();
        }

        // Caps the range at seven days ending today. Example: today 100 and install day 90 gives
        // 94 to 100; install day 98 gives 98 to 100, only three days.
        dateFrom = Math.max(dateTo - 6, dateFrom);
        return dayCache.getRecords(dateFrom, dateTo, true);
    }

    public boolean isRestExpired() {
        long startTime = prefs.getLong("rest_start_millis", 0);
        boolean expired = false;
        // Zero is the value clearRestStart stores, so it means no rest is running.
        if (startTime == 0) {
            expired = false;
        } else {
            long duration = System.currentTimeMillis() - startTime;
            // Expired only once more than a full day has passed since startRest.
            if (duration > DateUtils.DAY_IN_MILLIS) {
                expired = true;
            }
        }
        return expired;
    }

    public void setActionIndex(int dayId, int actionIndex) {
        prefs.edit().putInt("day_id_" + dayId, actionIndex).apply();
    }

    public void setCurrActionIndex(int actionIndex) {
        prefs.edit().putInt("curr_action_index", actionIndex).apply();
    }

    public void setCurrDayIndex(int i) {
        prefs.edit().putInt("curr_day_index", i).apply();
    }

    /**
     * Adds exercise time, in milliseconds, to today's record
     */
    public void addExerciseTime(final long millis) {
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // The day is taken when the task runs on the background handler, not when
                // addExerciseTime is called.
                long today = todayStart();
                // With fillGaps set, a day with no stored row still yields a zero record, so acc
                // is not null here.
                Accumulator acc = dayCache.getOrLoadRecord(today, true);
                acc.add(millis);

                ExerciseDao.saveExercise(acc);
            }
        });
    }

    public void advanceToNextDay() {
        int oldDay = getCurrDayIndex();

        // The action index is zeroed before the day moves, so the new day starts at its first
        // action.
        setCurrActionIndex(0);
        setCurrDayIndex(oldDay + 1);
    }

    public void resetProgress() {
        setCurrDayIndex(0);
        setCurrActionIndex(0);
        clearActionIndexes();
    }

    public void startRest() {
        prefs.edit().putLong("rest_start_millis", System.currentTimeMillis()).apply();
    }

    public void checkProgress() {
        List<Integer> restDayIds = ActionRegistry.findRestDayIds();
        int day = getCurrDayIndex();

        // If the next day is not a rest day, any pending rest is dropped and
        // progress stays put.
        if (!restDayIds.contains(day + 1)) {
            clearRestStart();
            return;
        }

        // Reached only when the next day is a rest day; progress waits until the rest begun by
        // startRest has run over a day.
        if (!isRestExpired()) {
            return;
        }

        int action = getCurrActionIndex();
        // A complete plan starts over from day 0 instead of advancing; completion needs day + 1 to
        // reach 30, so day 29 is the last plan day.
        if (isProgramComplete(day, action, 0)) {
            resetProgress();
            clearRestStart();
        } else if (isActionDone(action, 0)) {
            advanceToNextDay();
            clearRestStart();
        }
    }

    private static final class InstanceHolder {
        private static ExerciseHistory instance = new ExerciseHistory();
    }

    public boolean isActionDone(int actionIndex, int actionCount) {
        // Example: actionIndex 4 with actionCount 5 gives true. The debug option "finish directly"
        // (-1) ends the plan after any action.
        return actionIndex + 1 >= actionCount || prefs.getInt("debug_action_repeat_times", 0) < 0;
    }

    /**
     * Example: day 29 with actionIndex 4 and actionCount 5 gives 30 >= 30 and 5 >= 5, so true; day
     * 28 gives false whatever the action.
     */
    public boolean isProgramComplete(int day, int actionIndex, int actionCount) {
        return day + 1 >= 30 && actionIndex + 1 >= actionCount;
    }
}
