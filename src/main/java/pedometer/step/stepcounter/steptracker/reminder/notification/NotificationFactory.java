/*
 * Turns a message id into a ReminderItem holding the title, text and small-icon resources of its
 * notification, and create is a plain alias of getReminderItem. Each call builds a new
 * ReminderItem, so items are matched by getId, as NotificationScheduler does, not by identity.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

import java.util.Arrays;
import java.util.List;

import pedometer.steps.stepcounter.steptracker.R;

/**
 * The reminder messages, by message id.
 */
public class NotificationFactory {

  public static final int DAILY_WORKOUT = 1;
  public static final int DRINK_WATER = 2;
  public static final int MORNING_WARMUP = 3;
  public static final int YOGA = 4;
  public static final int ABS_WORKOUT = 5;
  public static final int LEG_WORKOUT = 6;
  public static final int TAKE_A_WALK = 7;

  public static List<Integer> getReminderIds() {
    // A new fixed-size list per call, in id order 1 to 7, including DRINK_WATER, which no
    // ReminderRegistry reminder is built with.
    return Arrays.asList(DAILY_WORKOUT, DRINK_WATER, MORNING_WARMUP, YOGA, ABS_WORKOUT, LEG_WORKOUT, TAKE_A_WALK);
  }

  public static ReminderItem getReminderItem(int id) {
    // Default small icon, shared by every message except DRINK_WATER.
    int icon = R.drawable.step_notification_small_icon;
    switch (id) {
      case DAILY_WORKOUT:
        return new ReminderItem(id, R.string.reminder_daily_workout, R.string.reminder_daily_workout_text, icon);
      case DRINK_WATER:
        return new ReminderItem(id, R.string.reminder_drink_water, R.string.reminder_drink_water_text,
            R.drawable.water_notification_small_icon);
      case MORNING_WARMUP:
        return new ReminderItem(id, R.string.reminder_morning_warmup, R.string.reminder_morning_warmup_text, icon);
      case YOGA:
        return new ReminderItem(id, R.string.reminder_yoga, R.string.reminder_yoga_text, icon);
      case ABS_WORKOUT:
        return new ReminderItem(id, R.string.reminder_abs_workout, R.string.reminder_abs_workout_text, icon);
      case LEG_WORKOUT:
        return new ReminderItem(id, R.string.reminder_leg_workout, R.string.reminder_leg_workout_text, icon);
      case TAKE_A_WALK:
        return new ReminderItem(id, R.string.reminder_take_a_walk, R.string.reminder_take_a_walk_text, icon);
      default:
        // An id outside 1 to 7 throws, also when it comes through create, for example from
        // NotificationScheduler.onEvent.
        throw new IllegalArgumentException("unknown reminder message " + id);
    }
  }

  public static ReminderItem create(int messageId) {
    return getReminderItem(messageId);
  }
}
