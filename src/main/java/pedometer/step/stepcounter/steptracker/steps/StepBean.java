/*
 * Read-only record of one day's walking: the date as a count of days since the epoch (other code
 * multiplies it by 86,400,000 ms), the number of steps, and the walking time in milliseconds.
 */
package pedometer.step.stepcounter.steptracker.steps;

public class StepBean {
    /**
     * The date
     */
    private long date;
    // number of steps
    private int steps;
    // time(ms) of walking
    private long time;

    public StepBean(long date, int steps, long time) {
        this.date = date;
        this.steps = steps;
        this.time = time;
    }

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "[StepBean] (date: " + date + " steps: " + steps + " time: " + time + ")";
    }
}
