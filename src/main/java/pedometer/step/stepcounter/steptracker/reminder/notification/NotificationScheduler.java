/*
 * Holds every reminder with its stored config in one list and turns each enabled one into an exact
 * wall-clock alarm whose PendingIntent carries the config id. load fills the list and must run
 * before either schedule method; refresh and onAlarm call it themselves. A ReminderChangedEvent
 * reaches onEvent through the EventBus registration made when getInstance first builds the
 * singleton, and leads to refresh. When an alarm fires, ReminderAlarmReceiver calls onAlarm, which
 * posts the message and sets the next alarm.
 */
package pedometer.step.stepcounter.steptracker.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.ApiLevels;
import pedometer.step.stepcounter.steptracker.reminder.Reminder;
import pedometer.step.stepcounter.steptracker.reminder.ReminderChangedEvent;
import pedometer.step.stepcounter.steptracker.reminder.ReminderConfig;
import pedometer.step.stepcounter.steptracker.reminder.ReminderManager;
import pedometer.step.stepcounter.steptracker.reminder.ReminderRegistry;

/**
 * Keeps one alarm per enabled reminder, at its next time on one of its weekdays. The alarm goes to
 * ReminderAlarmReceiver, which posts the notification and sets the following alarm.
 */
public class NotificationScheduler {

  static final String EXTRA_REMINDER_ID = "reminder_id";

  private static NotificationScheduler instance;
  /**
   * Shared by all methods and empty until load, so schedule before load sets nothing.
   */
  private final List<Reminder> reminders = new ArrayList<>();

  private NotificationScheduler() {
    EventBus.getDefault().register(this);
  }

  public static synchronized NotificationScheduler getInstance() {
    if (instance == null) {
      instance = new NotificationScheduler();
    }
    return instance;
  }

  /**
   * Reads the stored configs of all reminders: those of the reminder screens and the five
   * drink-water items.
   */
  public void load() {
    // Cleared first so a second load does not add every reminder twice.
    reminders.clear();
    for (Integer id : ReminderRegistry.getReminderIds()) {
      reminders.add(ReminderRegistry.createReminder(id));
    }
    reminders.addAll(Arrays.asList(Reminder.ITEM_1, Reminder.ITEM_2, Reminder.ITEM_3, Reminder.ITEM_4, Reminder.ITEM_5));
    ReminderManager manager = new ReminderManager();
    for (Reminder reminder : reminders) {
      // A reminder with nothing stored keeps the config it was built with.
      ReminderConfig stored = manager.getReminder(reminder.getConfig().getId());
      if (stored != null) {
        reminder.setConfig(stored);
      }
    }
  }

  public void schedule() {
    for (Reminder reminder : reminders) {
      if (reminder.getConfig().isEnabled()) {
        setAlarm(reminder);
      }
    }
  }

  /**
   * Sets the alarms of the enabled reminders that post this item.
   */
  public void schedule(ReminderItem item) {
    for (Reminder reminder : reminders) {
      if (reminder.getMessageId() == item.getId() && reminder.getConfig().isEnabled()) {
        setAlarm(reminder);
      }
    }
  }

  /**
   * Reads the stored configs again, cancels the alarms of the reminders that post this item and
   * sets those that are enabled.
   */
  public void refresh(ReminderItem item) {
    load();
    Context context = StepApplication.getAppContext();
    for (Reminder reminder : reminders) {
      // Disabled reminders are cancelled too, so one just switched off loses its alarm;
      // schedule(item) then sets only the enabled ones.
      if (reminder.getMessageId() == item.getId()) {
        // Matches the alarm set by setAlarm because the request code is the config id; the extras
        // are not part of the match.
        getAlarmManager(context).cancel(createPendingIntent(context, reminder.getConfig().getId()));
      }
    }
    schedule(item);
  }

  /**
   * A reminder saved from ReminderDialog gets its alarm at its new time and days.
   */
  @Subscribe
  public void onEvent(ReminderChangedEvent event) {
    refresh(NotificationFactory.create(event.getReminder().getMessageId()));
  }

  /**
   * The alarm of this reminder went off: post its notification and set its next alarm.
   */
  void onAlarm(Context context, int reminderId) {
    // Reads the configs again, so an alarm for a reminder disabled since it was set posts nothing
    // and is not renewed.
    load();
    for (Reminder reminder : reminders) {
      if (reminder.getConfig().getId() == reminderId && reminder.getConfig().isEnabled()) {
        ReminderNotifier.getInstance().show(context, NotificationFactory.create(reminder.getMessageId()));
        setAlarm(reminder);
      }
    }
  }

  private void setAlarm(Reminder reminder) {
    Context context = StepApplication.getAppContext();
    ReminderConfig config = reminder.getConfig();
    // The time is read as milliseconds after midnight: 27,900,000 gives hour 7 (25,200,000) and
    // minute 45 (2,700,000 / 60,000), so 07:45; seconds are dropped.
    long millis = config.getTimeMillis();
    setAlarm(context, nextTime(config.getDays(), (int) (millis / 3600000L), (int) (millis % 3600000L / 60000L)),
        createPendingIntent(context, config.getId()));
  }

  private static PendingIntent createPendingIntent(Context context, int reminderId) {
    Intent intent = new Intent(context, ReminderAlarmReceiver.class).putExtra(EXTRA_REMINDER_ID, reminderId);
    // FLAG_UPDATE_CURRENT swaps in the new extras, and a new alarm with an equal PendingIntent
    // replaces the old one, so each reminder holds at most one alarm.
    return PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  static AlarmManager getAlarmManager(Context context) {
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  /**
   * Sets nothing when no time is given (0: no weekday is chosen).
   */
  static void setAlarm(Context context, long atMillis, PendingIntent pendingIntent) {
    if (atMillis == 0) {
      return;
    }
    // From KitKat on, set may be delayed and batched by the system, so setExact is used there to
    // hit the chosen minute.
    if (ApiLevels.isAtLeastKitKat()) {
      getAlarmManager(context).setExact(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent);
    } else {
      getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent);
    }
  }

  /**
   * The first time after now at hour:minute on a chosen weekday (days run Monday to Sunday), or 0
   * when no day is chosen.
   */
  static long nextTime(boolean[] days, int hour, int minute) {
    // Starts from today at hour:minute with seconds and milliseconds cleared, then moves one day
    // at a time.
    Calendar time = Calendar.getInstance();
    long now = time.getTimeInMillis();
    time.set(Calendar.HOUR_OF_DAY, hour);
    time.set(Calendar.MINUTE, minute);
    time.set(Calendar.SECOND, 0);
    time.set(Calendar.MILLISECOND, 0);
    // Eight tries cover today and the next seven days: with Wednesday as the only day and now
    // Wednesday 10:00, a 09:00 reminder fails try 0 (already past) and is found at try 7, next
    // Wednesday.
    for (int i = 0; i < 8; i++) {
      // Calendar.DAY_OF_WEEK runs Sunday (1) to Saturday (7).
      if (time.getTimeInMillis() > now && days[(time.get(Calendar.DAY_OF_WEEK) + 5) % 7]) {
        return time.getTimeInMillis();
      }
      time.add(Calendar.DAY_OF_MONTH, 1);
    }
    return 0;
  }
}
