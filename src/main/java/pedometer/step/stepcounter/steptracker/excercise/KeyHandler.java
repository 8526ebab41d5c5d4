package pedometer.step.stepcounter.steptracker.excercise;

/**
 * FinishFragment returns true for every key code it is given.
 */
public interface KeyHandler {
    boolean onKey(int keyCode);
}
