/*
 * Reads the stored daily water total for a date string from the private "water_intake"
 * preferences.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The water drunk per day in ml, kept under the day's "dd-MM-yyyy" date (AppUtils.getCurrentDate).
 */
public class WaterIntakeStore {

    private final SharedPreferences prefs;

    public WaterIntakeStore(Context context) {
        prefs = context.getSharedPreferences("water_intake", Context.MODE_PRIVATE);
    }

    public int getIntakeForDate(String date) {
        // A date with nothing stored reads as 0 ml.
        return prefs.getInt(date, 0);
    }
}
