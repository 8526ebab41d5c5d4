/*
 * Manages the per-workout action rows in t_my_workout_lib_action, each tying a workout id, a lib
 * id and an action id to an amount. The three ids together act as the key: saveAction upserts on
 * them, and deleteAction and queryActions match on them. countActions narrows by workout and lib,
 * and queryActionsByWorkout narrows by workout alone. Every method goes through the shared
 * WorkoutDatabase, so init must run first.
 */
package pedometer.step.stepcounter.steptracker.p.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import common.util.log.Logger;
import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.wlibrary.WorkoutItem;

public class WorkoutActionDao {

    /**
     * Removes every row that matches all three ids. If nothing matches, nothing is deleted and no
     * error is raised.
     */
    public static void deleteAction(int workoutId, int libId, int actionId){
        SQLiteDatabase database = getDatabase();
        String deleteSql = String.format("%s = ? and %s = ? and %s = ? ",
                "workout_id",
                "lib_id",
                "action_id");
        Logger.log("snow", "deleteAction sql is " + deleteSql + " values is " + "");
        database.delete("t_my_workout_lib_action",deleteSql, new String[]{String.valueOf(workoutId),String.valueOf(libId),String.valueOf(actionId)});
    }

    public static SQLiteDatabase getDatabase() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Counts the matching rows by stepping through the cursor once per row, and returns 0 when
     * none match. A workout with actions 3 and 4 under lib 2 gives 2.
     */
    public static Integer countActions(int workoutId, int libId){
        String sql= String.format("%s = ? and %s = ? ",
                "workout_id",
                "lib_id");
        Cursor cursor = getDatabase().query("t_my_workout_lib_action", null,
                sql,
                new String[]{String.valueOf(workoutId), String.valueOf(libId)},
                null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                count += 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        Logger.log("snow", "queryActions " + sql +"   count is "+ count);
        return count;
    }

    /**
     * Returns each action saved for the workout across all libs, in the order the query yields
     * them. An unknown workout gives an empty list.
     */
    public static List<WorkoutItem> queryActionsByWorkout(int workoutId){
        List<WorkoutItem> workouts = new ArrayList<>();
        Cursor cursor = getDatabase().query("t_my_workout_lib_action", null,
                String.format("%s = ?   ",
                        "workout_id"),
                new String[] { String.valueOf(workoutId)},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                WorkoutItem workout = new WorkoutItem();
                int actionId = cursor.getInt(cursor.getColumnIndex("action_id"));
                int actionAmount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                int libId = cursor.getInt(cursor.getColumnIndex("lib_id"));
                workout.setActionId(actionId);
                // The row's lib_id is passed to setLibId, which keeps nothing.
                workout.setLibId(libId);
                workout.setActionAmount(actionAmount);
                workouts.add(workout);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return workouts;
    }

   /**
    * lib_id is not copied onto the items. When rows come only from saveAction, which keeps one row
    * per id triple, this returns at most one item.
    */
   public static List<WorkoutItem> queryActions(int workoutId, int libId, int actionId){
        List<WorkoutItem> workouts = new ArrayList<>();
        Cursor cursor = getDatabase().query("t_my_workout_lib_action", null,
                String.format("%s = ? and %s = ? and %s = ? ",
                        "workout_id",
                        "lib_id",
                        "action_id"),
                new String[] { String.valueOf(workoutId), String.valueOf(libId), String.valueOf(actionId) },
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                WorkoutItem workout = new WorkoutItem();
                int actionIdRead = cursor.getInt(cursor.getColumnIndex("action_id"));
                int actionAmount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                workout.setActionId(actionIdRead);
                workout.setActionAmount(actionAmount);
                workouts.add(workout);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return workouts;
    }

    /**
     * This is an upsert on the id triple. saveAction(1, 2, 3, 10) inserts a row because the update
     * matched nothing; a following saveAction(1, 2, 3, 15) leaves that one row with amount 15.
     */
    public static void saveAction(int workoutId, int libId, int actionId, int actionAmount) {
        ContentValues values = new ContentValues();
        values.put("workout_id", workoutId);
        values.put("lib_id", libId);
        values.put("action_id", actionId);
        values.put("action_amount", actionAmount);
        Logger.log("snow", "workoutId = " + workoutId + " libId = " + libId + " actionId = " + actionId + " actionAmount = " + actionAmount);
        SQLiteDatabase database = getDatabase();
        int update = database.update("t_my_workout_lib_action",
                values,
                "workout_id=? and lib_id=? and action_id=? ",
                new String[]{String.valueOf(workoutId), String.valueOf(libId), String.valueOf(actionId)});
        if (update < 1) {
            database.insert("t_my_workout_lib_action", null, values);
        }
    }
}
