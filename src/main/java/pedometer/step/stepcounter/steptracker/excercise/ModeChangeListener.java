/*
 * A one-method callback given both modes in a single call, the old one first.
 */
package pedometer.step.stepcounter.steptracker.excercise;

/**
 * Callback that receives the screen mode (page) left and the one entered.
 */
public interface ModeChangeListener {
    void onModeChanged(int oldMode, int newMode);
}
