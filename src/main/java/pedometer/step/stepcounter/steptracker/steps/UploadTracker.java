/*
 * Reports whether more than a day has passed since a stored timestamp. With none stored, the first
 * call stores the current time and answers false. The gap is taken as absolute, so a clock set
 * back by over a day also counts.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.content.SharedPreferences;

import pedometer.step.stepcounter.steptracker.data.Prefs;

public class UploadTracker {

    private final SharedPreferences prefs = Prefs.getGlobalPrefs();

    private long getLastUploadMillis() {
        return prefs.getLong("step_count_upload_millis", -1);
    }

    private void setLastUploadMillis(long millis) {
        prefs.edit().putLong("step_count_upload_millis", millis).apply();
    }

    public boolean isUploadDue() {
        long lastTime = getLastUploadMillis();
        if (lastTime == -1) {
            setLastUploadMillis(System.currentTimeMillis());
            return false;
        }
        return Math.abs(System.currentTimeMillis() - lastTime) > 24 * 60 * 60 * 1000;
    }
}
