/*
 * Sets and cancels one alarm per weekday for the single daily reminder, through
 * NotificationScheduler's nextTime and setAlarm. Each alarm carries its day, hour and minute, so
 * ReminderAlarmReceiver can set the same weekday again.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The weekly alarms of the single daily reminder (ReminderSettingActivity): one per weekday, day 1
 * (Monday) to 7 (Sunday).
 */
public class ReminderAlarmHelper {

  static final String EXTRA_DAY = "reminder_day";
  static final String EXTRA_HOUR = "reminder_hour";
  static final String EXTRA_MINUTE = "reminder_minute";

  public static void scheduleAlarm(Context context, int day, int hour, int minute) {
    boolean[] days = new boolean[7];
    // day must be 1 to 7: day 3 (Wednesday) sets days[2], the index nextTime reads for Wednesday.
    // Other values throw ArrayIndexOutOfBoundsException.
    days[day - 1] = true;
    NotificationScheduler.setAlarm(context, NotificationScheduler.nextTime(days, hour, minute),
        createPendingIntent(context, day, hour, minute));
  }

  public static void cancelAlarm(Context context, int day) {
    NotificationScheduler.getAlarmManager(context).cancel(createPendingIntent(context, day, 0, 0));
  }

  /**
   * Request codes 101..107, apart from the reminder alarms' config ids; the extras don't count
   * when an alarm is matched for cancelling.
   */
  private static PendingIntent createPendingIntent(Context context, int day, int hour, int minute) {
    Intent intent = new Intent(context, ReminderAlarmReceiver.class)
        .putExtra(EXTRA_DAY, day).putExtra(EXTRA_HOUR, hour).putExtra(EXTRA_MINUTE, minute);
    // Day 3 gets request code 103.
    return PendingIntent.getBroadcast(context, 100 + day, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
