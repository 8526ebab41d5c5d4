/*
 * Persists one JSON-encoded ReminderConfig per registered reminder id in the reminder preferences
 * file. Construction seeds defaults for any id without a stored value, so later reads and the
 * enabled and disabled lists find a config for every registered id. Both lists rebuild Reminder
 * objects from the registry and attach the stored config to each.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.data.Prefs;

/**
 * Stores reminder data using SharedPreferences.
 */
public class ReminderManager {

  /**
   * Accepts reminders whose stored config is enabled; DISABLED_FILTER below accepts the rest.
   */
  private static ReminderFilter ENABLED_FILTER = new ReminderFilter() {
    @Override public boolean accept(ReminderConfig config) {
      return config.isEnabled();
    }
  };

  private static ReminderFilter DISABLED_FILTER = new ReminderFilter() {
    @Override public boolean accept(ReminderConfig config) {
      return !config.isEnabled();
    }
  };

  // 保存提醒配置文件
  private final SharedPreferences preferences = Prefs.getReminderPrefs();

  public ReminderManager() {
    initDefaults();
  }

  /**
   * 初始化默认提醒值到sp中
   */
  private void initDefaults() {
    // If not initialized, then initialize with default values
    for (Integer reminderId : ReminderRegistry.getReminderIds()) {
      // Only missing ids are seeded, so settings the user changed survive when a new manager is
      // created.
      if (getReminder(reminderId) == null) {
        saveReminder(ReminderRegistry.createReminder(reminderId).getConfig());
      }
    }
  }

  public ReminderConfig getReminder(int reminderId) {
    String key = getKey(reminderId);
    // An absent key and an empty stored string both read as null.
    String value = preferences.getString(key, "");
    if (!TextUtils.isEmpty(value)) {
      return ReminderConfig.fromJson(value);
    } else {
      return null;
    }
  }

  /**
   * For example, reminder 3 is stored under reminder_3.
   */
  private String getKey(int reminderId) {
    return "reminder_" + reminderId;
  }

  public List<Reminder> getDisabledReminders() {
    return filterReminders(DISABLED_FILTER);
  }

  public List<Reminder> getEnabledReminders() {
    return filterReminders(ENABLED_FILTER);
  }

  /**
   * Walks the registry ids in order and creates a fresh reminder for each config the filter
   * accepts.
   */
  private List<Reminder> filterReminders(ReminderFilter filter) {
    List<Reminder> reminders = new ArrayList<>();
    for (Integer reminderId : ReminderRegistry.getReminderIds()) {
      ReminderConfig config = getReminder(reminderId);
      if (filter.accept(config)) {
        Reminder reminder = ReminderRegistry.createReminder(reminderId);
        reminder.setConfig(config);
        reminders.add(reminder);
      }
    }
    return reminders;
  }

  public void saveReminder(ReminderConfig config) {
    String jsonStr = ReminderConfig.toJson(config);
    // apply updates the in-memory values at once and writes to disk later, so a getReminder right
    // after this already sees the new value.
    preferences.edit().putString(getKey(config.getId()), jsonStr).apply();
  }

  interface ReminderFilter {
    boolean accept(ReminderConfig config);
  }
}
