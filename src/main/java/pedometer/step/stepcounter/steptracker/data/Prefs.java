/*
 * Hands out the app's two private SharedPreferences files, one for global settings and one for
 * reminders, both opened through the application context.
 */
package pedometer.step.stepcounter.steptracker.data;

import android.content.Context;
import android.content.SharedPreferences;

import pedometer.step.stepcounter.steptracker.StepApplication;

public class Prefs {

    public static SharedPreferences getGlobalPrefs() {
        return StepApplication.getAppContext().getSharedPreferences("global_sp", Context.MODE_PRIVATE);
    }
    
    public static SharedPreferences getReminderPrefs() {
        return StepApplication.getAppContext().getSharedPreferences("reminder_sp", Context.MODE_PRIVATE);
    }


}
