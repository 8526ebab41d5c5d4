/*
 * Checks the two rules reminders rest on. `NotificationScheduler.nextTime` picks the first chosen
 * weekday whose hour and minute come after now. `ReminderConfig.toJson`/`fromJson` round-trip an
 * edited copy back into the shared constant it was cloned from.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

import pedometer.step.stepcounter.steptracker.reminder.ReminderConfig;

/** The rules the reminders rest on: the next alarm time, and a config's JSON round trip. */
public class ReminderRulesTest {

    @Test
    public void theNextAlarmIsTheFirstChosenWeekdayAfterNow() {
        Calendar expected = Calendar.getInstance();
        int hour = expected.get(Calendar.HOUR_OF_DAY);
        int minute = expected.get(Calendar.MINUTE);
        boolean[] days = new boolean[7];
        // With no weekday chosen, nextTime returns 0 rather than a time.
        assertEquals(0, NotificationScheduler.nextTime(days, hour, minute));

        // Maps the calendar's weekday to the index order that `days` uses: Monday 0 through Sunday
        // 6.
        int today = Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY).indexOf(expected.get(Calendar.DAY_OF_WEEK));
        // Only today is chosen, at the current hour and minute with seconds zeroed, so that time
        // is not after now and the next alarm is a week on. For example, Wednesday 10:15:42 gives
        // next Wednesday 10:15:00.
        days[today] = true;
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        expected.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(expected.getTimeInMillis(), NotificationScheduler.nextTime(days, hour, minute));

        // Choosing tomorrow as well pulls the answer back six days, to tomorrow at the same hour
        // and minute.
        days[(today + 1) % 7] = true;
        expected.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(expected.getTimeInMillis(), NotificationScheduler.nextTime(days, hour, minute));
    }

    @Test
    public void aSavedConfigIsReadBackIntoItsSharedReminder() {
        // The edits go to a clone, yet fromJson hands back the shared SECOND_REMINDER itself, now
        // carrying the saved time, days and enabled flag.
        ReminderConfig edited = ReminderConfig.SECOND_REMINDER.clone();
        edited.setTime(7, 45);
        edited.setDays(new boolean[]{true, false, false, false, false, false, true});
        edited.setEnabled(true);
        ReminderConfig read = ReminderConfig.fromJson(ReminderConfig.toJson(edited));
        assertSame(ReminderConfig.SECOND_REMINDER, read);
        assertTrue(read.isEnabled());
        // 7:45 is kept as milliseconds past midnight: 7 × 3,600,000 + 45 × 60,000 = 27,900,000.
        assertEquals(7 * 3600000L + 45 * 60000L, read.getTimeMillis());
        assertArrayEquals(edited.getDays(), read.getDays());
    }
}
