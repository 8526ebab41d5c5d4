/*
 * Stateless marker event with one shared instance, posted by ShareCard and received by
 * FinishFragment.onShareClicked.
 */
package pedometer.step.stepcounter.steptracker.excercise.events;

public class ShareEvent {
    public static final ShareEvent instance = new ShareEvent();
}
