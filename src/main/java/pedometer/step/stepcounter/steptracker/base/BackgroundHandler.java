/*
 * Runs posted tasks on one shared background thread that is started lazily on first use; tasks run
 * one at a time, in order of their due time.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {

    private static HandlerThread backgroundThread = new HandlerThread("global_handler_thread");
    private static Handler backgroundHandler;

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        ensureHandler();
        backgroundHandler.postDelayed(runnable, delay);
    }

    public static void ensureHandler() {
        if (backgroundHandler == null) {
            // A HandlerThread can be started only once; setting the handler on the next line keeps
            // this branch from running again.
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

}
