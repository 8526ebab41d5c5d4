/*
 * Runs a countdown on the main thread's Handler. start posts a Runnable that reposts itself: each
 * run bumps the shared ticks counter, reports progress, and either schedules the next tick or
 * marks the timer finished. stop drops every pending post. resume restarts from the current ticks,
 * so a paused timer continues one interval later instead of starting over.
 */
package pedometer.step.stepcounter.steptracker.excercise;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts totalTicks ticks, one every intervalMillis milliseconds. For example, (30, 1000)
 * gives onTick(1, 29) after one second, continues up to onTick(30, 0), then calls onFinished.
 */
public abstract class CountdownTimer {

    private long intervalMillis;
    private int totalTicks;

    private int ticks;
    private boolean running;
    private boolean finished;
    private Handler handler;

    public CountdownTimer(int totalTicks, long intervalMillis) {
        handler = new Handler(Looper.getMainLooper());
        this.totalTicks = totalTicks;
        this.intervalMillis = intervalMillis;
    }

    public abstract void onTick(int elapsedTicks, int remainingTicks);
    public abstract void onFinished();

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        stop();
    }

    public void resume() {
        if (!running) {
            start();
        }
    }

    public void start() {
        // Once ticks reaches totalTicks, start does nothing, so a finished timer cannot run again.
        // With totalTicks of zero or less, no tick is posted and onFinished never runs.
        if (ticks < totalTicks) {
            running = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ticks += 1;
                    onTick(ticks,totalTicks - ticks);
                    if (ticks < totalTicks) {
                        handler.postDelayed(this, intervalMillis);
                    } else {
                        finished = true;
                        onFinished();
                    }
                }
            }, intervalMillis);
        }
    }
}
