/*
 * Checks that the water switch on the water screen and the matching switch in MainActivity stay in
 * step and shape the ongoing notification. KeepAliveService builds that notification, so after a
 * change that starts the service, runStartedServices replays those starts. Only then are
 * notification 89's remote views inflated and read.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.guard.service.KeepAliveService;
import pedometer.steps.stepcounter.steptracker.R;

/** The water notification switch shows and hides the notification's water half. */
@RunWith(RobolectricTestRunner.class)
public class WaterNotificationSwitchTest {

    @Test
    public void waterSwitchTurnsTheNotificationsWaterHalfOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // Background tasks run on the calling thread, so stored settings are written before the
        // next click.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AppTestSupport.agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken from MainActivity before leaving it, so it can later be checked against the water
        // screen's switch.
        View meSwitch = main.findViewById(R.id.water_notification_switch);
        // This click starts WaterSettingActivity, which is then built from the recorded intent.
        main.findViewById(R.id.content_main_lucky_btn).performClick();
        View waterSwitch = Robolectric.buildActivity(WaterSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.water_notification_switch);
        // The app asks for service starts rather than posting the notification itself, so those
        // starts are replayed before any notification is read.
        runStartedServices(app);
        assertTrue(waterSwitch.isSelected());
        assertEquals(View.VISIBLE, waterHalf(app));

        // The step half stays, so the notification is rebuilt without the water half.
        waterSwitch.performClick();
        // No service start is replayed here, yet the water half is already gone.
        assertEquals(View.GONE, waterHalf(app));
        assertFalse(meSwitch.isSelected());

        waterSwitch.performClick();
        runStartedServices(app);
        assertEquals(View.VISIBLE, waterHalf(app));
        assertTrue(meSwitch.isSelected());

        // With the step half off too, turning water off takes the notification away.
        main.findViewById(R.id.step_setting_item_notification_switch).performClick();
        meSwitch.performClick();
        runStartedServices(app);
        assertNull(notification(app));
    }

    /**
     * Null until the first replayed start, then kept for later calls on this test instance.
     */
    private ServiceController<KeepAliveService> service;

    /** The one KeepAliveService takes each start the app asked for. */
    private void runStartedServices(Application app) {
        Intent intent;
        // Drains the recorded service starts and returns at once when none were asked for.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Created once and reused, so later starts reach the same instance, as onStartCommand
            // calls do on a running service.
            service = service == null ? Robolectric.buildService(KeepAliveService.class).create() : service;
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    private static Notification notification(Context app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(89);
    }

    private static int waterHalf(Context app) {
        // contentView is a RemoteViews; applying it into a throwaway FrameLayout inflates real
        // views whose visibility can be read, and this throws when no notification with that id is
        // posted.
        return notification(app).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_water).getVisibility();
    }
}
