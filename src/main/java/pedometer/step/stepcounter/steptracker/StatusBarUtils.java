/*
 * Adjusts the window and single views for the status bar. setStatusBarColor turns a translucent
 * status bar into a solid coloured one. The three fit methods serve screens that keep the bar
 * translucent: each looks up the bar height from the system dimension resource and adds it as
 * padding, margin or view height. All three do nothing below API 19. Each call adds the height
 * again, so a view must be fitted only once.
 */
package pedometer.step.stepcounter.steptracker;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour, and room for the status bar on screens that draw under a translucent one.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // Translucent status must be cleared for the colour to show, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** FLAG_TRANSLUCENT_STATUS exists from API 19. */
    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** A bar drawn under the status bar: grows by its height and keeps its content below it. */
    public static void fitStatusBar(View view) {
        if (!isTranslucentStatusSupported()) return;
        int height = getStatusBarHeight(view);
        // The bar height is added to the padding the layout already set, e.g. 8 px plus a 24 px
        // bar gives 32 px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        addHeight(view, height);
    }

    /** An action bar moved down below the status bar. */
    public static void fitActionBar(View view) {
        if (!isTranslucentStatusSupported()) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(view);
            view.setLayoutParams(params);
        }
    }

    /** A title bar background that also covers the status bar above the action bar. */
    public static void fitTitleBarBackground(View view) {
        if (!isTranslucentStatusSupported()) return;
        addHeight(view, getStatusBarHeight(view));
    }

    private static void addHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed pixel height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
        // and left as they are.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(View view) {
        Resources res = view.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the resource is missing, and then every fit step changes nothing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
