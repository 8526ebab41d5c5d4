/*
 * Immutable event carrying one step-counter reading; StepSensor creates one per sensor callback.
 */
package pedometer.step.stepcounter.steptracker.steps.event;

public class StepChangedEvent {
    private final int steps;

    /**
     * steps is the sensor's cumulative count.
     */
    public StepChangedEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
