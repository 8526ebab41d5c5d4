/*
 * Keeps day records in a TreeMap keyed by day number, backed by StepDao. A missing day falls back
 * to a database query. Writes go to memory at once and to the database later on BackgroundHandler.
 * The public methods are synchronized on the instance, so map changes from them never overlap.
 */
package pedometer.step.stepcounter.steptracker.steps;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import pedometer.step.stepcounter.steptracker.base.BackgroundHandler;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;

public class StepRecordCache {

    private SortedMap<Long,StepBean> records;

    public StepRecordCache() {
        records = new TreeMap<>();
    }

    /**
     * Copies each day from dateFrom to dateTo into a new map, with a zero record for each uncached
     * day, so days 3 to 5 with only day 4 cached give three entries.
     */
    private synchronized SortedMap<Long,StepBean> fillRange(long dateFrom, long dateTo) {
        SortedMap<Long,StepBean> map = new TreeMap<>();
        while (dateFrom <= dateTo) {
            if (records.containsKey(dateFrom)) {
                map.put(dateFrom, records.get(dateFrom));
            } else {
                StepBean bean = new StepBean(dateFrom, 0, 0);
                map.put(dateFrom, bean);
            }
            dateFrom++;
        }
        return map;
    }

    /**
     * Rows read from StepDao fill only the days the cache lacks: a cached record can be newer than
     * its row, whose write may still be waiting on BackgroundHandler.
     */
    private void addMissing(Map<Long,StepBean> queryResult) {
        for (Map.Entry<Long,StepBean> entry : queryResult.entrySet()) {
            if (!records.containsKey(entry.getKey())) {
                records.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized SortedMap<Long,StepBean> getRecords(long from, long to) {
        if (to < from) {
            throw new IllegalArgumentException("dateTo should not smaller than dateFrom, now dateTo is " + to + " dateFrom is " + from);
        }
        StepBean fromBean = records.get(from);
        StepBean toBean = records.get(to);
        if (fromBean == null || toBean == null) {
            // A missing end triggers one query from six days before from up to to, so the week
            // before from is cached as well.
            Map<Long,StepBean> queryResult = StepDao.querySteps(from - 6, to);
            addMissing(queryResult);
            return fillRange(from, to);
        }
        // A new map, so days between the two cached ends get their zero records too.
        return fillRange(from, to);
    }

    public synchronized StepBean getRecord(long day) {
        StepBean bean = records.get(day);
        if (bean != null) {
            return bean;
        } else {
            // A day absent both here and in StepDao yields a fresh zero record, which is not
            // cached.
            Map<Long,StepBean> queryResult = StepDao.querySteps(day - 6, day);
            addMissing(queryResult);
            bean = records.get(day);
            if (bean != null) {
                return bean;
            }
        }
        return new StepBean(day, 0, 0);
    }

    /**
     * Memory is updated before returning, so reads see the record at once even while its StepDao
     * write is still queued.
     */
    public synchronized void addRecord(final StepBean record) {
        long day = record.getDate();
        records.put(day, record);

        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                StepDao.saveStep(record);
            }
        });
    }
}
