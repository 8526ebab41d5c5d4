/*
 * Immutable holder of a message id and three Android resource ids. It is built only inside this
 * package, as NotificationFactory does, and read by ReminderNotifier and NotificationScheduler.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

/**
 * One reminder message: what its notification says and shows.
 */
public class ReminderItem {

  /**
   * Message id, matched against Reminder.getMessageId.
   */
  private final int id;
  private final int titleResId;
  private final int textResId;
  private final int iconResId;

  ReminderItem(int id, int titleResId, int textResId, int iconResId) {
    this.id = id;
    this.titleResId = titleResId;
    this.textResId = textResId;
    this.iconResId = iconResId;
  }

  int getId() {
    return id;
  }

  public int getTitleResId() {
    return titleResId;
  }

  int getTextResId() {
    return textResId;
  }

  int getIconResId() {
    return iconResId;
  }
}
