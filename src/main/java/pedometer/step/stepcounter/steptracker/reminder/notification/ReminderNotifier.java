/*
 * Posts one notification per reminder message on the "reminder" channel, after init has created
 * that channel on Oreo and later. Each message id maps to its own notification id and tap intent,
 * so a message posted again replaces its earlier notification instead of stacking.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.base.ApiLevels;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Posts reminder notifications; a tap opens the app.
 */
public class ReminderNotifier {

  private static final String CHANNEL_ID = "reminder";
  // Notification ids are this plus the message id, apart from the step notification's 89.
  private static final int NOTIFICATION_ID_BASE = 1000;
  /**
   * Built eagerly when the class loads; it holds no state.
   */
  private static final ReminderNotifier INSTANCE = new ReminderNotifier();

  public static ReminderNotifier getInstance() {
    return INSTANCE;
  }

  /**
   * Creates the reminder channel, which Oreo and later need before posting.
   */
  public void init(Context context) {
    if (ApiLevels.isAtLeastOreo()) {
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
      context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
  }

  public void show(Context context, ReminderItem item) {
    // NEW_TASK is required because show is called with non-activity contexts, such as the one
    // ReminderAlarmReceiver passes.
    Intent intent = MainActivity.createIntent(context, 0);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 1000 + id keeps one tap intent per message; FLAG_UPDATE_CURRENT refreshes its
    // extras.
    PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_BASE + item.getId(),
        intent, PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(item.getIconResId())
        .setContentTitle(context.getString(item.getTitleResId()))
        .setContentText(context.getString(item.getTextResId()))
        .setContentIntent(contentIntent)
        .setAutoCancel(true);
    // DRINK_WATER (2) posts as 1002, replacing any earlier 1002.
    NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_BASE + item.getId(), builder.build());
  }
}
