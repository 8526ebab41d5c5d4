/*
 * Registers for the step-counter sensor between start and stop and forwards each reading on the
 * default EventBus. On a device with no such sensor, start registers nothing and no event is
 * posted.
 */
package pedometer.step.stepcounter.steptracker.steps.i;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.steps.event.StepChangedEvent;

/**
 * Listens to the step-counter sensor and posts each reading of its cumulative counter (steps since
 * the device booted) as a StepChangedEvent.
 */
public class StepSensor implements SensorEventListener {

    private SensorManager sensorManager;

    public void start() {
        // The manager is kept so stop can unregister this listener.
        sensorManager = (SensorManager) StepApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        // stop before start finds no manager and does nothing.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The reading is a float; the cast drops any fraction.
        EventBus.getDefault().post(new StepChangedEvent((int) event.values[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
