/*
 * Runs tasks on the app's main thread after a delay, creating the main-looper handler on first
 * use.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks on the main looper.
 */
public class MainThreadHelper {
    private static Handler mainHandler;

    public static void postDelayed(Runnable runnable, long delay) {
        ensureMainHandler();
        // The runnable runs later on the UI thread, never inside this call, even when the delay is
        // 0.
        mainHandler.postDelayed(runnable, delay);
    }

    private static void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
