/*
 * Tests the list of reminders reached from the main screen's reminder entry. A reminder is added
 * through the add screen's first choice and its dialog, with a picked time and toggled days, and
 * must then appear in the list, survive a rebuilt list screen, and have an alarm at the right time
 * within the coming week. Firing that alarm through the receiver must post one workout
 * notification.
 */
package pedometer.step.stepcounter.steptracker.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderAlarmReceiver;
import pedometer.steps.stepcounter.steptracker.R;

/** Add a reminder from the drawer's reminder screen, set its time and days, and get its notification. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Finds the list screen's RecyclerView and lays it out before it is read.
     */
    private static RecyclerView listed(ReminderSettingActivityV2 screen) {
        return laidOut(screen.findViewById(R.id.reminder_recycler_view));
    }

    /**
     * Measures with unspecified sizes, then lays out in a 1000 by 2000 box, so the RecyclerView
     * creates row views that getChildAt can return.
     */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    @Test
    public void anAddedReminderKeepsItsTimeAndDaysAndItsAlarmPostsItsNotification() {
        StepApplication app = AppTestSupport.agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reminder entry in the main screen opens the list screen; its intent is kept so the
        // list can be rebuilt from it later.
        main.findViewById(R.id.nav_reminder).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        ReminderSettingActivityV2 list = Robolectric.buildActivity(ReminderSettingActivityV2.class, toList).setup().get();
        // A fresh install has no reminders listed.
        assertEquals(0, listed(list).getAdapter().getItemCount());

        list.findViewById(R.id.reminder_add_btn).performClick();
        ReminderAddActivity add = Robolectric.buildActivity(ReminderAddActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView choices = laidOut(add.findViewById(R.id.reminder_add_page_recycler_view));
        // The add screen offers six choices, and the first one opens the dialog used below.
        assertEquals(6, choices.getAdapter().getItemCount());
        choices.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reminder_dialog_time_str).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog's picker is registered under an empty tag, so it is looked up with "".
        TimePickerDialog picker = (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("");
        // Calls the listener directly as if 07:45 were chosen.
        picker.getOnTimeSetListener().onTimeSet(picker, 7, 45, 0);
        // After these five clicks only Monday and Sunday remain selected, as the list row shows
        // below.
        for (int day : new int[]{R.id.reminder_item_data_btn2, R.id.reminder_item_data_btn3, R.id.reminder_item_data_btn4,
                R.id.reminder_item_data_btn5, R.id.reminder_item_data_btn6}) {
            dialog.findViewById(day).performClick();
        }
        // Saving in the dialog closes the add screen and the list that stayed open shows the new
        // row.
        dialog.findViewById(R.id.reminder_dialog_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(add.isFinishing());
        assertEquals(1, listed(list).getAdapter().getItemCount());

        // A second list screen from the same intent shows the row again, so the reminder was
        // stored and not just kept in memory.
        ReminderSettingActivityV2 again = Robolectric.buildActivity(ReminderSettingActivityV2.class, toList).setup().get();
        RecyclerView rows = listed(again);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("07:45", ((TextView) rows.getChildAt(0).findViewById(R.id.reminder_list_item_time)).getText().toString());
        assertEquals("Mo Su", ((TextView) rows.getChildAt(0).findViewById(R.id.reminder_list_item_days)).getText().toString());

        // Keeps the last scheduled alarm whose intent targets the reminder receiver; if none
        // matches, alarm stays null and the next read fails.
        ScheduledAlarm alarm = null;
        for (ScheduledAlarm scheduled : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName().equals(ReminderAlarmReceiver.class.getName())) {
                alarm = scheduled;
            }
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        int weekday = at.get(Calendar.DAY_OF_WEEK);
        // The alarm is on one of the two chosen days, at 07:45, and falls after now but within the
        // next 7 days of milliseconds.
        assertTrue(weekday == Calendar.MONDAY || weekday == Calendar.SUNDAY);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 7 * 86400000L);

        // Hands the alarm's saved intent to the receiver, as if the alarm had gone off; exactly
        // one notification must appear.
        new ReminderAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Daily workout", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
