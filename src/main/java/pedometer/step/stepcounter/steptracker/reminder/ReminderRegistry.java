/*
 * Maps the six reminder-screen ids to new Reminder objects, each pairing a NotificationFactory
 * message id, a drawable and a ReminderConfig constant. NotificationScheduler.load walks
 * getReminderIds and calls createReminder for each, so the list and the switch must stay in step.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import java.util.Arrays;
import java.util.List;

import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationFactory;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * The reminders of the reminder screens, by the id of their config.
 */
public class ReminderRegistry {

  /**
   * Every id here has a case in createReminder, so iterating these never reaches the exception.
   * The ids are not message ids: id 2 is built with MORNING_WARMUP (3), and no id here uses
   * DRINK_WATER.
   */
  private static final List<Integer> REMINDER_IDS = Arrays.asList(1, 2, 3, 4, 5, 6);

  public static Iterable<Integer> getReminderIds() {
    return REMINDER_IDS;
  }

  /**
   * A new Reminder holding the shared config of that id.
   */
  public static Reminder createReminder(int id) {
    switch (id) {
      case 1:
        return new Reminder(NotificationFactory.DAILY_WORKOUT, R.drawable.banner_full_body, ReminderConfig.FIRST_REMINDER);
      case 2:
        return new Reminder(NotificationFactory.MORNING_WARMUP, R.drawable.banner_morning_stretch, ReminderConfig.SECOND_REMINDER);
      case 3:
        return new Reminder(NotificationFactory.YOGA, R.drawable.library_yoga, ReminderConfig.THIRD_REMINDER);
      case 4:
        return new Reminder(NotificationFactory.ABS_WORKOUT, R.drawable.library_abs, ReminderConfig.FOURTH_REMINDER);
      case 5:
        return new Reminder(NotificationFactory.LEG_WORKOUT, R.drawable.banner_leg_stretch, ReminderConfig.FIFTH_REMINDER);
      case 6:
        return new Reminder(NotificationFactory.TAKE_A_WALK, R.drawable.banner_knee_pain, ReminderConfig.SIXTH_REMINDER);
      default:
        // Any id outside 1 to 6 fails here.
        throw new IllegalArgumentException("unknown reminder " + id);
    }
  }
}
