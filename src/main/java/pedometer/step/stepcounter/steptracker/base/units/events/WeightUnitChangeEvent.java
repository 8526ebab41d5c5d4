/*
 * Immutable event holding whether weight units are now metric; it can be made only through create.
 */
package pedometer.step.stepcounter.steptracker.base.units.events;

public class WeightUnitChangeEvent {
    private final boolean isMetric;

    private WeightUnitChangeEvent(boolean isMetric) {
        this.isMetric = isMetric;
    }

    public static WeightUnitChangeEvent create(boolean isMetric) {
        return new WeightUnitChangeEvent(isMetric);
    }
}
