/*
 * Keeps one SQLite helper for the app's step, exercise, weight and workout-list tables; init
 * creates it and getInstance fetches it. Each table step lives in a private method tagged
 * @SchemaVersion. onCreate and onUpgrade find these methods by reflection and run them in
 * ascending version order, collected in TreeMaps keyed by version. The constructor opens the
 * writable database at once, so creation or upgrade happens inside init. The weight methods reuse
 * that handle, while the DAO classes ask for it again through getInstance.
 */
package pedometer.step.stepcounter.steptracker.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import common.util.log.Logger;
import pedometer.step.stepcounter.steptracker.data.annotation.SchemaVersion;
import pedometer.step.stepcounter.steptracker.workout.WeightRecord;

public class WorkoutDatabase extends SQLiteOpenHelper {
    public static final String TAG = WorkoutDatabase.class.getSimpleName();

    private static WorkoutDatabase sInstance;

    /**
     * Precondition: init must run first. Otherwise this logs and throws, and because the thrown
     * value is null the caller gets a NullPointerException.
     */
    public static WorkoutDatabase getInstance() {
        if (sInstance == null) {
            Log.e(TAG, "需要先初始化操作");
            throw null;
        } else {
            return sInstance;
        }
    }

    /**
     * Each call replaces the singleton. Only the application context is passed on, so the helper
     * does not hold an activity.
     */
    public static void init(Context context) {
        sInstance = new WorkoutDatabase(context.getApplicationContext());
    }

    /**
     * These map each schema version to its step method; as TreeMaps they iterate from the lowest
     * version to the highest. Both are cleared before each pass.
     */
    private TreeMap<Integer, Method> createMethods = new TreeMap<>();
    private TreeMap<Integer, Method> upgradeMethods = new TreeMap<>();
    private SQLiteDatabase database;

    public WorkoutDatabase(Context context) {
        // Schema version 5, the highest annotated step, so an upgrade also creates the workout tables.
        super(context, "workout_db", null, 5);
        // Opening the database here triggers onCreate or onUpgrade immediately, so the schema is
        // built or upgraded during init.
        database = this.getWritableDatabase();
    }

    //步数相关
    @SchemaVersion(version = 2)
    private void version2(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_step (" +
                "date INTEGER PRIMARY KEY," +
                "step_count INTEGER," +
                "step_time INTEGER" +
                ")");
    }


    //锻炼相关3
    @SchemaVersion(version = 3)
    private void version3(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_exercise (" +
                "date INTEGER PRIMARY KEY," +
                "exercise_time INTEGER" +
                ")");
    }

//列表相关
    @SchemaVersion(version = 5)
    private void version5(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout (" +
                "workout_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_name VARCHAR" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout_lib (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_id INTEGER," +
                "lib_id INTEGER" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout_lib_action (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_id INTEGER," +
                "lib_id INTEGER," +
                "action_id INTEGER," +
                "action_amount INTEGER" +
                ")");
        Logger.print("version5");
    }

    /**
     * Returns every weight row sorted by date ascending, or an empty list when the table has none.
     * The cursor is closed before returning.
     */
    public List<WeightRecord> getWeightRecords() {
        List<WeightRecord> weightRecords = new ArrayList<WeightRecord>();
        Cursor cursor = database.rawQuery("select * from weight_record order by date ASC", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                weightRecords
                        .add(new WeightRecord(weight, date));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return weightRecords;
    }

    /**
     * This is an upsert by date: the row with this date is overwritten, and a new row is inserted
     * only when the update matched none. Saving 70.5 and then 71.0 for the same date leaves one
     * row holding 71.0.
     */
    public void saveWeight(WeightRecord record) {
        ContentValues values = new ContentValues();
        values.put("weight", record.getWeight());
        values.put("date", record.getDate());
        int update = database.update("weight_record", values, "date=?", new String[]{String.valueOf(record.getDate())});
        if (update < 1) {
            database.insert("weight_record", null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG , "db onCreate");
        // Cleared so methods gathered in an earlier pass are not run again.
        createMethods.clear();
        //体重相关
        db.execSQL("CREATE TABLE weight_record (" +
                "id INTEGER PRIMARY KEY," +
                "weight FLOAT," +
                "date INTEGER" +
                ")");

        // On a fresh database every tagged step runs, whatever its version. If two methods share a
        // version, only the one met last in getDeclaredMethods stays in the map.
        for (Method m : WorkoutDatabase.class.getDeclaredMethods()) {
            SchemaVersion schemaVersion = m.getAnnotation(SchemaVersion.class);
            if (schemaVersion != null) {
                int value = schemaVersion.version();
                createMethods.put(value, m);
            }
        }
        for (Map.Entry<Integer, Method> entry : createMethods.entrySet()) {
            Method method = entry.getValue();
            // A step that throws is printed and skipped. The remaining steps still run, and the
            // helper still records the version as current because onCreate returns normally.
            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeMethods.clear();
        for (Method m : WorkoutDatabase.class.getDeclaredMethods()) {
            SchemaVersion schemaVersion = m.getAnnotation(SchemaVersion.class);
            if (schemaVersion != null) {
                int value = schemaVersion.version();
                // Only steps newer than the stored version and not past the target are run. Going
                // from 3 to 5 selects version5 alone; going from 1 to 5 selects version2, version3
                // and version5.
                if (value > oldVersion && value <= newVersion) {
                    upgradeMethods.put(value, m);
                }
            }
        }
        for (Map.Entry<Integer, Method> entry : upgradeMethods.entrySet()) {
            Method method = entry.getValue();
            try {
                // As in onCreate, a failed step is printed and does not stop the later ones.
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
