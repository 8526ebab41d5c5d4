package pedometer.step.stepcounter.steptracker.wlibrary;

/**
 * Data holder for one workout: id, name, action count and duration. The numbers default to 0 and the
 * name to null until set.
 */
public class WorkoutInfo {
    private int actionCount;
    private long duration;
    private int workoutId;

    public int getActionCount() {
        return actionCount;
    }

    public long getDuration() {
        return duration;
    }

    public int getWorkoutId() {
        return workoutId;
    }

    public String getName() {
        return name;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
}
