/*
 * Mutable holder for one day's report row: a day number, a workout total taken from an exercise
 * record, and a step count that stays 0 unless a matching step record sets it.
 */
package pedometer.step.stepcounter.steptracker.report;

public class ReportItem {
    /**
     * A day number; callers multiply it by 86,400,000 to get UTC milliseconds.
     */
    private long date;
    private long workoutTime;
    private int steps;

    public ReportItem() {
    }

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public long getWorkoutTime() {
        return workoutTime;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setWorkoutTime(long workoutTime) {
        this.workoutTime = workoutTime;
    }

    @Override
    public String toString() {
        return "ReportItemBean{" +
                "mDate=" + date +
                ", mWorkoutTime=" + workoutTime +
                ", mSteps=" + steps +
                '}';
    }
}
