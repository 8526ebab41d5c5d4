/*
 * Lists and adds named workouts in t_my_workout through the shared WorkoutDatabase. Workout ids
 * come from the table's autoincrement column.
 */
package pedometer.step.stepcounter.steptracker.p.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.wlibrary.WorkoutInfo;

public class WorkoutDao {


    public static SQLiteDatabase getDatabase() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Returns every workout with its id and name, with no ordering requested. An empty table gives
     * an empty list.
     */
    public static List<WorkoutInfo> queryWorkouts() {
        List<WorkoutInfo> workouts = new ArrayList<>();
        Cursor cursor = getDatabase().query("t_my_workout", null,
                null,
                null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String workoutName = cursor.getString(cursor.getColumnIndex("workout_name"));
                int workoutId = cursor.getInt(cursor.getColumnIndex("workout_id"));
                WorkoutInfo workoutInfo = new WorkoutInfo();
                workoutInfo.setWorkoutId(workoutId);
                workoutInfo.setName(workoutName);
                workouts.add(workoutInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return workouts;
    }


    /**
     * The update sets the name to itself, so it only reveals whether the name already exists. An
     * existing name changes nothing; a new name is inserted and receives the next id. Names stay
     * unique as long as workouts are added only here.
     */
    public static void saveWorkout(String workoutName) {
        ContentValues values = new ContentValues();
        values.put("workout_name", workoutName);
        SQLiteDatabase database = getDatabase();
        int update = database.update("t_my_workout", values, "workout_name=?", new String[]{String.valueOf(workoutName)});
        if (update < 1) {
            database.insert("t_my_workout", null, values);
        }
    }

}
