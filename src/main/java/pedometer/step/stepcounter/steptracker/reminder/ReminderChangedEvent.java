/*
 * Immutable event carrying the reminder whose config was just saved, read back through
 * getReminder.
 */
package pedometer.step.stepcounter.steptracker.reminder;

/**
 * Posted after a reminder's config was saved.
 */
public class ReminderChangedEvent {

  private final Reminder reminder;

  public ReminderChangedEvent(Reminder reminder) {
    this.reminder = reminder;
  }

  public Reminder getReminder() {
    return reminder;
  }
}
