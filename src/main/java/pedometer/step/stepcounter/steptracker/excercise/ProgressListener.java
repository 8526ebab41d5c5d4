package pedometer.step.stepcounter.steptracker.excercise;

/**
 * Callback that receives a progress value and the total it counts toward.
 */
public interface ProgressListener {
    void onProgress(int progress, int total);
}
