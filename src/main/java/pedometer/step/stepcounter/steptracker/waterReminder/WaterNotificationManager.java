/*
 * Starts, stops and refreshes the water-reminder notification. It does this by handing its show or
 * close action to ServiceActionRegistry, depending on switches read from the "user_pref"
 * preferences.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import android.content.Context;
import android.content.SharedPreferences;

import pedometer.step.stepcounter.steptracker.guard.service.ServiceActionRegistry;
import pedometer.step.stepcounter.steptracker.guard.service.StepNotificationAction;

/**
 * Lazy singleton held in InstanceHolder. init must run before any other method; until then,
 * preferences and both actions are null.
 */
public class WaterNotificationManager {

    private static SharedPreferences preferences;

    private StepNotificationAction showAction;
    private StepNotificationAction closeAction;

    private WaterNotificationManager() {

    }

    public static WaterNotificationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        showAction = new StepNotificationAction(true);
        closeAction = new StepNotificationAction(false);
    }

    public void startWaterReminder() {
        // The water switch counts as on until it has been stored as off, so the reminder starts
        // before the user ever touches the switch.
        if (preferences.getBoolean("notification_water_switch", true)) {
            ServiceActionRegistry.registerAndStart(showAction);
        }
    }

    public void stopWaterReminder() {
        // Closing ignores both switches; callers decide whether the notification should go away.
        ServiceActionRegistry.registerAndStart(closeAction);
    }

    public void refreshNotification() {
        // Refreshes through the show action whenever either the step switch or the water switch is
        // on; with both off nothing happens.
        if (preferences.getBoolean("notification_step_switch", false)
                || preferences.getBoolean("notification_water_switch", true)) {
            showAction.refreshNotification();
        }
    }

    private static final class InstanceHolder {
        private static WaterNotificationManager INSTANCE = new WaterNotificationManager();
    }
}
