/*
 * Measures walking time from step reports. markActive opens a stretch if none is open and restarts
 * a main-looper timeout. Once no report comes for PAUSE_THRESHOLD_MILLIS, the stretch is added to
 * a running total. takeActiveTime closes any open stretch, then returns and clears the total.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.os.Handler;
import android.os.Looper;

public class ActiveTimer {

    private long startedAt = -1;
    private long totalActiveMillis;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void accumulate(boolean pause) {
        if (startedAt != -1) {
            long currentActiveMillis = System.currentTimeMillis() - startedAt;
            if (pause) {
                // The timeout fires 5000 ms after the last report, so that wait is taken off:
                // reports at 0 and 3000 with the timeout at 8000 give 3000 ms.
                currentActiveMillis -= ActiveTimer.PAUSE_THRESHOLD_MILLIS;
            }
            currentActiveMillis = Math.max(currentActiveMillis, 1000);
            totalActiveMillis += currentActiveMillis;
            startedAt = -1;
        }
    }

    public long takeActiveTime() {
        handler.removeCallbacksAndMessages(null);
        accumulate(false);
        long ret = totalActiveMillis;
        totalActiveMillis = 0;
        return ret;
    }

    public void markActive(int steps) {
        if (startedAt == -1) {

            startedAt = System.currentTimeMillis();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                accumulate(true);
            }
        }, ActiveTimer.PAUSE_THRESHOLD_MILLIS);
    }

    public static final long PAUSE_THRESHOLD_MILLIS = 5000;
}
