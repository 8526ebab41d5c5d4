/*
 * Sends each reminder alarm down one of two paths, told apart by the day extra that only
 * ReminderAlarmHelper's alarms carry.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms: posts the notification and sets the next alarm.
 */
public class ReminderAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    int day = intent.getIntExtra(ReminderAlarmHelper.EXTRA_DAY, 0);
    // Helper days run 1 to 7, so the default 0 marks an alarm from NotificationScheduler.
    if (day != 0) {
      // The single daily reminder, again on the same weekday next week.
      ReminderNotifier.getInstance().show(context, NotificationFactory.create(NotificationFactory.DAILY_WORKOUT));
      ReminderAlarmHelper.scheduleAlarm(context, day, intent.getIntExtra(ReminderAlarmHelper.EXTRA_HOUR, 0),
          intent.getIntExtra(ReminderAlarmHelper.EXTRA_MINUTE, 0));
    } else {
      // onAlarm decides whether the reminder is still enabled.
      NotificationScheduler.getInstance().onAlarm(context, intent.getIntExtra(NotificationScheduler.EXTRA_REMINDER_ID, 0));
    }
  }
}
