/*
 * Carries the water switch state over EventBus. of returns one of two shared instances, so posting
 * a change allocates nothing.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

public class WaterSwitchEvent {

    public static final WaterSwitchEvent ON = new WaterSwitchEvent(true);
    public static final WaterSwitchEvent OFF = new WaterSwitchEvent(false);

    public static WaterSwitchEvent of(boolean isOn) {
        return isOn ? ON : OFF;
    }

    public final boolean isOn;

    public WaterSwitchEvent(boolean isOn) {
        this.isOn = isOn;
    }
}
