/*
 * Reads and writes one step record per day in t_step, using the shared WorkoutDatabase that init
 * sets up.
 */
package pedometer.step.stepcounter.steptracker.p.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.TreeMap;

import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.steps.StepBean;

public class StepDao {

    /**
     * Builds a StepBean from the current row's date, step_count and step_time columns.
     */
    private static StepBean readStep(Cursor cursor) {
        long day = cursor.getLong(cursor.getColumnIndex("date"));
        int steps = cursor.getInt(cursor.getColumnIndex("step_count"));
        long time = cursor.getLong(cursor.getColumnIndex("step_time"));
        return new StepBean(day, steps, time);
    }

    public static SQLiteDatabase getDatabase() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Selects dates from startDay to endDay inclusive and returns them in a TreeMap keyed by date,
     * so iteration is ascending. An empty range yields an empty map, and the cursor is closed
     * after reading.
     */
    public static Map<Long, StepBean> querySteps(long startDay, long endDay) {
        Map<Long, StepBean> stepBeanMap = new TreeMap<>();
        Cursor cursor = getDatabase().query("t_step", null,
                String.format("%s >= ? AND %s <= ?", "date", "date"),
                new String[] { String.valueOf(startDay), String.valueOf(endDay)},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                StepBean stepBean = readStep(cursor);
                stepBeanMap.put(stepBean.getDate(), stepBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stepBeanMap;
    }

    /**
     * The update runs first and the insert only if no row had this date. Repeated saves for one
     * day therefore keep a single row holding the latest count and time.
     */
    public static void saveStep(StepBean step) {
        ContentValues values = new ContentValues();
        values.put("date", step.getDate());
        values.put("step_count", step.getSteps());
        values.put("step_time", step.getTime());

        SQLiteDatabase database = getDatabase();
        int update = database.update("t_step", values, "date=?", new String[] {String.valueOf(step.getDate())});
        if (update < 1) {
            database.insert("t_step", null, values);
        }
    }
}
