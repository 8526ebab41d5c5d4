/*
 * Two static comparisons of Build.VERSION.SDK_INT, against API 19 and API 26, so callers branch on
 * a named level.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.os.Build;

/**
 * API-level switches: step counting (the step-counter sensor, setExact) needs KitKat; foreground
 * services and notification channels need Oreo.
 */
public class ApiLevels {

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
