/*
 * Holds one weight reading and its date stamp, both set only by the constructor and exposed
 * through getters; toString prints both.
 */
package pedometer.step.stepcounter.steptracker.workout;

/**
 * A weight value with the date it was recorded.
 */
public class WeightRecord {
    private float weight;
    /**
     * Stored as a long in whatever unit the caller passes.
     */
    private long date;

    public WeightRecord(float weight, long date) {
        this.weight = weight;
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "WeightBean{" +
                "mWeight=" + weight +
                ", mDate=" + date +
                '}';
    }
}
