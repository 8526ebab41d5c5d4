/*
 * Gives a static init hook whose body is empty, so calling it does nothing.
 */
package pedometer.step.stepcounter.steptracker;

public class StartupHelper {

    public static void init() {
    }
}
