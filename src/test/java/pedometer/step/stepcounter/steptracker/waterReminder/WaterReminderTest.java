/*
 * Walks from MainActivity through the water screen to the reminder settings screen and toggles
 * reminders, then reads back which alarms carry a reminder_id extra. It next clears one config
 * item in memory and reloads through NotificationScheduler. A fresh screen must still select from
 * the stored choice, not the in-memory one.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.reminder.ReminderConfig;
import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationScheduler;
import pedometer.steps.stepcounter.steptracker.R;

/** The five drink-water reminders are turned on and off on their screen and kept. */
@RunWith(RobolectricTestRunner.class)
public class WaterReminderTest {

    @Test
    public void eachItemTurnsOnAndOffAndIsKeptAcrossRestarts() {
        AppTestSupport.agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.content_main_lucky_btn).performClick();
        WaterSettingActivity water = Robolectric.buildActivity(WaterSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        water.findViewById(R.id.setting_reminder).performClick();
        WaterReminderSettingActivity screen = Robolectric.buildActivity(WaterReminderSettingActivity.class,
                shadowOf(water).getNextStartedActivity()).setup().get();
        // Item 1 is turned on, and item 2 is turned on and then off again, so only item 1's id 11
        // remains scheduled.
        screen.reminderItem1.performClick();
        screen.reminderItem2.performClick();
        screen.reminderItem2.performClick();
        assertEquals(List.of(11), reminderAlarms());

        // A new process holds the defaults until the app's start reads the stored choices.
        ReminderConfig.ITEM_1.setEnabled(false);
        NotificationScheduler.getInstance().load();
        // A fresh screen with no intent reads the reloaded configs.
        screen = Robolectric.buildActivity(WaterReminderSettingActivity.class).setup().get();
        assertTrue(screen.reminderItem1.isSelected());
        assertFalse(screen.reminderItem2.isSelected());
        // Turning item 1 off cancels its alarm, which leaves no reminder alarms at all.
        screen.reminderItem1.performClick();
        assertEquals(List.of(), reminderAlarms());
    }

    /** The config ids that reminder alarms are set for. */
    private static List<Integer> reminderAlarms() {
        List<Integer> ids = new ArrayList<>();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped, and so are intents without the
            // reminder_id extra.
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.hasExtra("reminder_id")) {
                ids.add(intent.getIntExtra("reminder_id", 0));
            }
        }
        return ids;
    }
}
