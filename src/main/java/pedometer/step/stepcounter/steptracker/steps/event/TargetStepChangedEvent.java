/*
 * Immutable event carrying a new step target.
 */
package pedometer.step.stepcounter.steptracker.steps.event;

public class TargetStepChangedEvent {
    private final int target;

    public TargetStepChangedEvent(int target) {
        this.target = target;
    }
}
