/*
 * Tests the single daily reminder screen: its time, repeat weekdays and on or off switch, and the
 * alarms they schedule. alarmDays reads the shadow alarm manager and collects the weekdays of the
 * alarms set for 06:30. Setting the time, toggling days and switching off each change that set,
 * and firing the next alarm must post the workout notification. The time and days stay stored
 * after the reminder is switched off.
 */
package pedometer.step.stepcounter.steptracker.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import pedometer.step.stepcounter.steptracker.preference.PreferenceHelper;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderAlarmReceiver;
import pedometer.steps.stepcounter.steptracker.R;

/** The single daily reminder's time, weekdays and switch, and its day alarms. */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both fields point at the same application, so alarms scheduled by the screen show up in this
     * shadow.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** The weekdays (Calendar.DAY_OF_WEEK) that have an alarm at 06:30. */
    private Set<Integer> alarmDays() {
        // Builds the set afresh on every call, so it always reflects the alarms scheduled right
        // now.
        Set<Integer> days = new HashSet<>();
        Calendar at = Calendar.getInstance();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each trigger time is read in the default time zone; alarms at any other hour or
            // minute are skipped, so alarms left from the 20:00 default do not count.
            at.setTimeInMillis(alarm.triggerAtTime);
            if (at.get(Calendar.HOUR_OF_DAY) == 6 && at.get(Calendar.MINUTE) == 30) {
                days.add(at.get(Calendar.DAY_OF_WEEK));
            }
        }
        return days;
    }

    @Test
    public void theTimeDaysAndSwitchAreStoredAndSetOrCancelTheDayAlarms() {
        ReminderSettingActivity screen = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        TextView time = screen.findViewById(R.id.reminder_time_str);
        // A fresh screen shows the 20:00 default time.
        assertEquals("20:00", time.getText().toString());
        time.performClick();
        // Idling lets the picker fragment's transaction commit before it is looked up by tag.
        shadowOf(getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("timePickerDialog");
        // Calls the listener directly as if 06:30 were chosen, which reschedules one alarm for
        // each enabled weekday.
        picker.getOnTimeSetListener().onTimeSet(picker, 6, 30, 0);
        assertEquals(new HashSet<>(Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY)), alarmDays());

        // Each button toggles one day: after these two clicks the set has lost Monday and gained
        // Saturday.
        screen.findViewById(R.id.reminder_repeat_btn6).performClick();
        screen.findViewById(R.id.reminder_repeat_btn1).performClick();
        assertEquals(new HashSet<>(Arrays.asList(Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY)), alarmDays());

        ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // Passes the next alarm's saved intent straight to the receiver, as if the alarm had gone
        // off.
        new ReminderAlarmReceiver().onReceive(app, shadowOf(next.operation).getSavedIntent());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Daily workout", shown.extras.getString(Notification.EXTRA_TITLE));

        screen.findViewById(R.id.reminder_switch_btn).performClick();
        // Switching off cancels every scheduled alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        // The stored repeat days are kept after switching off.
        assertEquals("0111110", PreferenceHelper.getPreferences().getString("reminder_repeat_days", ""));
        ReminderSettingActivity again = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        // A new screen reads 06:30, so the picked time was stored and not just shown.
        assertEquals("06:30", ((TextView) again.findViewById(R.id.reminder_time_str)).getText().toString());
    }
}
