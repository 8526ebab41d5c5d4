/*
 * Turns on the fifth drink-water reminder and reads the alarm it scheduled. It then fires that
 * alarm's PendingIntent and checks that the posted notification carries the drink-water title.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import pedometer.steps.stepcounter.steptracker.R;

/** An enabled drink-water reminder gets its alarm, and the alarm posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class WaterReminderAlarmTest {

    @Test
    public void enabledItemIsScheduledAndShowsItsNotificationWhenTheAlarmFires() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The settings screen is built without an intent, and the click enables item 5, which
        // schedules its alarm.
        Robolectric.buildActivity(WaterReminderSettingActivity.class).setup().get().reminderItem5.performClick();
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Reminder ids follow the items: item 5 carries 15, just as item 1 carries 11 in
        // WaterReminderTest.
        assertEquals(15, shadowOf(alarm.operation).getSavedIntent().getIntExtra("reminder_id", 0));

        alarm.operation.send();
        // Lets the work queued on the main looper by the fired intent post the notification.
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(app.getString(R.string.reminder_drink_water), shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
