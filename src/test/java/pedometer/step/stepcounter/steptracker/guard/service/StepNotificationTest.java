/*
 * Tests the ongoing step notification that the keep-alive service posts in the foreground. Today's
 * steps and water are stored, the main screen is built, and runService replays the last start
 * intent the app sent to the service and inflates the notification's view. The same service
 * controller is reused across calls, so each later switch change is checked against one service
 * instance. The checks cover shown values, what each area of the notification opens, that the
 * notification stops when both switches are off, and that turning steps back on from the step
 * settings shows steps only and updates the me tab.
 */
package pedometer.step.stepcounter.steptracker.guard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.text;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.step.stepcounter.steptracker.steps.StepSettingActivity;
import pedometer.step.stepcounter.steptracker.steps.StepTestSupport;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterSettingActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** The ongoing notification with today's steps and water, and its two switches. */
@RunWith(RobolectricTestRunner.class)
public class StepNotificationTest {
    /**
     * The application is where started services and activities are queued, so runService reads
     * start intents from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the first runService call, which creates it; later calls give the same
     * service a new intent.
     */
    private ServiceController<KeepAliveService> service;

    @Test
    public void notificationShowsStepsAndWaterAndFollowsTheSwitches() {
        StepTestSupport.phoneWithStepCounter();
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        StepDao.saveStep(new StepBean(today, 2500, 0));
        // Water is stored under the key AppUtils.getCurrentDate gives, so it counts as today's
        // intake.
        app.getSharedPreferences("water_intake", 0).edit().putInt(AppUtils.getCurrentDate(), 500).commit();
        AppTestSupport.agreed();
        StepTestSupport.settle();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View shown = runService();
        assertEquals("2500", text(shown, R.id.line2));
        // 2500 steps against the default target of 10000 gives 25%.
        assertEquals("25%", text(shown, R.id.progress_text));
        assertEquals("25%", text(shown, R.id.water_progress_text)); // 500 of 2000 ml
        shown.findViewById(R.id.notification_step).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shown.findViewById(R.id.notification_water).performClick();
        assertEquals(WaterSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Off on the me tab, with the water switch off too: the notification goes.
        app.getSharedPreferences("user_pref", 0).edit().putBoolean("notification_water_switch", false).commit();
        // The step switch on the me tab is turned off while water is already off, which leaves
        // nothing to show.
        main.findViewById(R.id.step_setting_item_notification_switch).performClick();
        runService();
        // With nothing to show, the service leaves the foreground instead of posting an empty
        // notification.
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        // On again in the step settings: steps show, water stays hidden, the me tab follows.
        Robolectric.buildActivity(StepSettingActivity.class).setup().get()
                .findViewById(R.id.step_setting_item_notification_switch).performClick();
        // The click in the step settings sends a fresh start request, which runService replays.
        shown = runService();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.notification_step).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.notification_water).getVisibility());
        // The me tab's switch shows the state that was set from the other screen.
        assertTrue(main.findViewById(R.id.step_setting_item_notification_switch).isSelected());
    }

    /** The service handles the last start request; returns its foreground notification's view. */
    private View runService() {
        // Drains every start request the app has sent and keeps only the last; if none was sent,
        // start stays null.
        Intent start = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            start = next;
        }
        // The service is built and created once, then reused with the new intent so its state
        // carries over between calls.
        service = service == null ? Robolectric.buildService(KeepAliveService.class, start).create() : service.withIntent(start);
        service.startCommand(0, 1);
        // Returns null when the service posted no foreground notification; otherwise inflates its
        // content view against the app.
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        return shown == null ? null : shown.contentView.apply(app, null);
    }
}
