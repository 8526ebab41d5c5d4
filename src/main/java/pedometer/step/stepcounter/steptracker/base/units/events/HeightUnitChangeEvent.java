/*
 * Immutable event holding whether height units are now metric; it can be made only through create.
 */
package pedometer.step.stepcounter.steptracker.base.units.events;

public class HeightUnitChangeEvent {
    private final boolean isMetric;

    private HeightUnitChangeEvent(boolean isMetric) {
        this.isMetric = isMetric;
    }

    public static HeightUnitChangeEvent create(boolean isMetric) {
        return new HeightUnitChangeEvent(isMetric);
    }
}
