/*
 * Returns the same SharedPreferences that Prefs.getGlobalPrefs gives, so its keys share one file
 * with the saved language index.
 */
package pedometer.step.stepcounter.steptracker.preference;

import android.content.SharedPreferences;

import pedometer.step.stepcounter.steptracker.data.Prefs;

/**
 * The preferences of the single daily reminder screen: the app's global_sp file.
 */
public class PreferenceHelper {

  public static SharedPreferences getPreferences() {
    return Prefs.getGlobalPrefs();
  }
}
