package pedometer.step.stepcounter.steptracker.excercise.history;

import java.util.SortedMap;
import java.util.TreeMap;

import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.p.repository.ExerciseDao;

public class DayRecordCache {

    /**
     * Keyed by day index. Entries are only added, never removed.
     */
    private SortedMap<Long, Accumulator> records = new TreeMap<>();

    /**
     * Builds one entry per day in [start, end]. Days that are not cached get a zero Accumulator,
     * which is not stored in records.
     */
    private SortedMap<Long, Accumulator> fillRange(long start, long end) {
        SortedMap<Long, Accumulator> subMap = new TreeMap<>();
        for (long i = start; i <= end; i++) {
            if (records.containsKey(i)) {
                subMap.put(i, records.get(i));
            } else {
                Accumulator rec = new Accumulator(i, 0);
                subMap.put(i, rec);
            }
        }
        return subMap;
    }

    /**
     * Loads records from the database between the specified dates
     *
     * @param dateFrom Start date
     * @param dateTo End date
     * @param fillGaps Whether to fill missing date gaps with empty data
     * @return Sorted map containing records with date keys
     */
    public SortedMap<Long, Accumulator> getRecords(long dateFrom, long dateTo, boolean fillGaps) {
        if (dateTo < dateFrom) {
            throw new IllegalArgumentException("dateTo should not smaller than dateFrom, now dateTo is " + dateTo +  " dateFrom is " + dateFrom);
        }
        Accumulator start = records.get(dateFrom);
        Accumulator end = records.get(dateTo);
        // Only the two end days are checked. On a hit, the days in between come from the cache.
        if (start != null && end != null) { // First return cached records, speed up repeated loading
            // subMap excludes its upper key, hence +1. The result is a view backed by the cache.
            return fillGaps ? fillRange(dateFrom, dateTo) : records.subMap(dateFrom, dateTo +1);
        } else {
            // Queries six extra days before dateFrom, so the preceding week is cached too.
            SortedMap<Long, Accumulator> map = ExerciseDao.queryExercises(dateFrom - 6, dateTo);
            records.putAll(map);

            if (fillGaps) {
                return fillRange(dateFrom, dateTo);
            } else {
                return records.subMap(dateFrom, dateTo +1);
            }
        }
    }

    public Accumulator getOrLoadRecord(long timestamp, boolean fillGaps) {
        Accumulator record = records.get(timestamp);
        if (record != null) {
            return record;
        }

        // Same six-day look-back as getRecords, preloading the week before this day.
        SortedMap<Long, Accumulator> map = ExerciseDao.queryExercises(timestamp - 6, timestamp);
        records.putAll(map);

        if (fillGaps && !records.containsKey(timestamp)) {
            // With fillGaps, a day with no row gets a zero record, cached so later adds build on it.
            records.put(timestamp, new Accumulator(timestamp, 0));
        }
        return records.get(timestamp);
    }
}
