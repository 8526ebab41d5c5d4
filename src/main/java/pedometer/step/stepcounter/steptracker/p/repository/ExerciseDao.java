/*
 * Reads and writes daily exercise totals in t_exercise through the shared WorkoutDatabase, so init
 * must have run first.
 */
package pedometer.step.stepcounter.steptracker.p.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.SortedMap;
import java.util.TreeMap;

import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.excercise.Accumulator;

public class ExerciseDao {

    /**
     * Maps the current row: the date column becomes the accumulator's start and exercise_time
     * becomes its total.
     */
    private static Accumulator readExercise(Cursor cursor) {
        long day = cursor.getLong(cursor.getColumnIndex("date"));
        long exerciseTime = cursor.getLong(cursor.getColumnIndex("exercise_time"));
        return new Accumulator(day, exerciseTime);
    }

    public static SQLiteDatabase getDatabase() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Both bounds are inclusive. Results are keyed by date and kept in ascending order, so
     * querying days 10 to 12 with rows on days 10 and 12 gives two entries. When no rows match,
     * the map is empty.
     */
    public static SortedMap<Long, Accumulator> queryExercises(long startDay, long endDay) {
        SortedMap<Long, Accumulator> exerciseMap = new TreeMap<>();
        Cursor cursor = getDatabase().query("t_exercise", null,
                String.format("%s >= ? AND %s <= ?", "date", "date"),
                new String[] { String.valueOf(startDay), String.valueOf(endDay)},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Accumulator exercise = readExercise(cursor);
                exerciseMap.put(exercise.getStart(), exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exerciseMap;
    }

    /**
     * This is an upsert keyed by the start date: an existing row for that date gets the new total,
     * otherwise a new row is inserted.
     */
    public static void saveExercise(Accumulator exercise) {
        ContentValues values = new ContentValues();
        values.put("date", exercise.getStart());
        values.put("exercise_time", exercise.getTotal());

        SQLiteDatabase database = getDatabase();
        int update = database.update("t_exercise", values, "date=?", new String[] {String.valueOf(exercise.getStart())});
        if (update < 1) {
            database.insert("t_exercise", null, values);
        }
    }
}
