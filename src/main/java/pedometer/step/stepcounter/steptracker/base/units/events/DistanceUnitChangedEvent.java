/*
 * Immutable event holding whether distance units are now metric; instances come only from create,
 * because the constructor is private.
 */
package pedometer.step.stepcounter.steptracker.base.units.events;

public class DistanceUnitChangedEvent {
    private final boolean isMetric;

    private DistanceUnitChangedEvent(boolean isMetric) {
        this.isMetric = isMetric;
    }

    public static DistanceUnitChangedEvent create(boolean isMetric) {
        return new DistanceUnitChangedEvent(isMetric);
    }
}
