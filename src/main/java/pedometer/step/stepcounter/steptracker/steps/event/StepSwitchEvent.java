/*
 * Event carrying an on or off state. of hands back one of the two shared instances, while the
 * public constructor can still make more instances with the same state.
 */
package pedometer.step.stepcounter.steptracker.steps.event;

public class StepSwitchEvent {

    public static final StepSwitchEvent ON = new StepSwitchEvent(true);
    public static final StepSwitchEvent OFF = new StepSwitchEvent(false);

    private final boolean isOn;

    /**
     * Reuses the two shared instances instead of allocating a new one per post.
     */
    public static StepSwitchEvent of(boolean isOn) {
        return isOn ? ON : OFF;
    }

    public StepSwitchEvent(boolean isOn) {
        this.isOn = isOn;
    }
}
