package pedometer.step.stepcounter.steptracker.excercise;

/**
 * FinishFragment returns true for every mode it is given.
 */
public interface KeyHandler {
    boolean onKey(int mode);
}
