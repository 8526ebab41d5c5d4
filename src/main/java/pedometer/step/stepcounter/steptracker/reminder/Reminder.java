/*
 * Each constant pairs the drink-water message and banner with one of the shared ReminderConfig
 * objects, so a change to that config's values shows through both. The message and banner are
 * fixed at construction; only the config can be replaced.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationFactory;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * A reminder: the notification message it posts, its banner and its config.
 */
public class Reminder {

  // The drink-water reminders of the water screen; each holds its shared ReminderConfig.ITEM_n.
  public static final Reminder ITEM_1 = drinkWater(ReminderConfig.ITEM_1);
  public static final Reminder ITEM_2 = drinkWater(ReminderConfig.ITEM_2);
  public static final Reminder ITEM_3 = drinkWater(ReminderConfig.ITEM_3);
  public static final Reminder ITEM_4 = drinkWater(ReminderConfig.ITEM_4);
  public static final Reminder ITEM_5 = drinkWater(ReminderConfig.ITEM_5);

  private final int messageId;
  private final int bannerResId;
  /**
   * setConfig swaps the object held here and leaves the shared ReminderConfig constant as it was.
   */
  private ReminderConfig config;

  Reminder(int messageId, int bannerResId, ReminderConfig config) {
    this.messageId = messageId;
    this.bannerResId = bannerResId;
    this.config = config;
  }

  private static Reminder drinkWater(ReminderConfig config) {
    // All five reminders get the same message and banner, so they differ only by their config.
    return new Reminder(NotificationFactory.DRINK_WATER, R.drawable.water_notification_small_icon, config);
  }

  public ReminderConfig getConfig() {
    return config;
  }

  public void setConfig(ReminderConfig config) {
    this.config = config;
  }

  public int getBannerResId() {
    return bannerResId;
  }

  /**
   * The NotificationFactory message this reminder posts.
   */
  public int getMessageId() {
    return messageId;
  }
}
