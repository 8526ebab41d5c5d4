/*
 * Simulates a phone's step counter for Robolectric tests. phoneWithStepCounter grants activity
 * recognition, registers one shared step-counter sensor and makes AsyncTasks run inline. After
 * that, walkTo sends a counter reading to every registered listener and drains all loopers, and
 * the text helpers read a TextView's string from a screen or view tree.
 */
package pedometer.step.stepcounter.steptracker.steps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/** A phone with a step-counter sensor and ACTIVITY_RECOGNITION granted (set up before consent). */
public final class StepTestSupport {
    /**
     * The same instance is used both to register the sensor and to send events, so readings reach
     * the listeners that registered for it.
     */
    private static final Sensor COUNTER = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    public static void phoneWithStepCounter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        sensors().addSensor(COUNTER);
        // Each AsyncTask body runs at once on the thread that executes it, so database writes
        // finish inside settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The sensor reports its counter (steps since boot). */
    public static void walkTo(int counter) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(COUNTER, new float[] {counter}).build());
        settle();
    }

    /** Runs what is due on the main looper and the background threads (database writes). */
    public static void settle() {
        // Two passes catch work that one looper posts to another while it is being idled, such as
        // a background result posted back to the main looper.
        for (int i = 0; i < 2; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static org.robolectric.shadows.ShadowSensorManager sensors() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    }
}
