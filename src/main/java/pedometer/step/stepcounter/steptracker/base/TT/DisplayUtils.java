/*
 * Converts the screen's pixel size to dp by dividing it by the display density.
 */
package pedometer.step.stepcounter.steptracker.base.TT;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in dp, the unit the express ad slots take.
 */
public class DisplayUtils {

    public static float getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px wide at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
