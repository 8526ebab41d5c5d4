package pedometer.step.stepcounter.steptracker.waterReminder;

import android.content.Context;
import android.content.SharedPreferences;

import pedometer.step.stepcounter.steptracker.guard.service.ServiceActionRegistry;
import pedometer.step.stepcounter.steptracker.guard.service.StepNotificationAction;

/**
 * Lazy singleton held in InstanceHolder. init must run before any other method; until then,
 * preferences and both alarms are null.
 */
public class WaterNotificationManager {

    private static SharedPreferences preferences;

    private StepNotificationAction enabledAlarm;
    private StepNotificationAction disabledAlarm;

    private WaterNotificationManager() {

    }

    public static WaterNotificationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        enabledAlarm = new StepNotificationAction(true);
        disabledAlarm = new StepNotificationAction(false);
    }

    public void startWaterReminder() {
        // An unset switch counts as on.
        if (preferences.getBoolean("notification_water_switch", true)) {
            ServiceActionRegistry.registerAndStart(enabledAlarm);
        }
    }

    public void stopWaterReminder() {
        // Stopping is unconditional and does not check either switch.
        ServiceActionRegistry.registerAndStart(disabledAlarm);
    }

    public void refreshAlarm() {
        // Refreshes when either the step switch or the water switch is on.
        if (preferences.getBoolean("notification_step_switch", false)
                || preferences.getBoolean("notification_water_switch", true)) {
            enabledAlarm.refreshNotification();
        }
    }

    private static final class InstanceHolder {
        private static WaterNotificationManager INSTANCE = new WaterNotificationManager();
    }
}
