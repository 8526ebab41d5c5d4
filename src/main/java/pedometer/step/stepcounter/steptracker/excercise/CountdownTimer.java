package pedometer.step.stepcounter.steptracker.excercise;

import android.os.Handler;
import android.os.Looper;

/**
 * totalSeconds is used as a tick count and intervalCount as milliseconds. For example, (30, 1000)
 * gives onTick(1, 29) after one second, continues up to onTick(30, 0), then calls onFinished.
 */
public abstract class CountdownTimer {

    private long intervalMillis;
    private int totalTicks;

    private int ticks;
    private boolean running;
    private boolean finished;
    private Handler handler;

    public CountdownTimer(int totalSeconds, long intervalCount) {
        handler = new Handler(Looper.getMainLooper());
        totalTicks = totalSeconds;
        intervalMillis = intervalCount;
    }

    public abstract void onTick(int elapseTicks, int remainTicks);
    public abstract void onFinished();

    /**
     * Clears the pending tick. ticks is kept, so resume continues the count from where it stopped.
     */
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

    /**
     * Does nothing once every tick is done. The first tick after a start or resume waits a full
     * interval.
     */
    public void start() {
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
