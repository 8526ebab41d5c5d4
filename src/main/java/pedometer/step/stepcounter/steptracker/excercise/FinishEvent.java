/*
 * Stateless marker event with one shared instance, which FinishFragment posts after finishing its
 * activity.
 */
package pedometer.step.stepcounter.steptracker.excercise;

public class FinishEvent {
    public static final FinishEvent instance = new FinishEvent();
}
