/*
 * The eleven constants are shared objects. Reminder holds ITEM_1 to ITEM_5, and fromJson writes
 * stored values into whichever constant has the id being read, so editing a config in place
 * changes what every holder sees. clone gives an independent copy for editing. toJson and fromJson
 * turn a config into a JSON object with the keys id, enabled, mode, time and days, and back again.
 * A new config starts off, with mode 0 and every day on.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reminder's settings: on/off, mode, time of day and the weekdays (Monday to Sunday) it repeats
 * on. Stored as JSON by ReminderManager.
 */
public class ReminderConfig implements Cloneable {

  // The six reminders listed on the reminder screens, all off until the user adds them.
  public static final ReminderConfig FIRST_REMINDER = new ReminderConfig(1, 20, 0);
  public static final ReminderConfig SECOND_REMINDER = new ReminderConfig(2, 7, 30);
  public static final ReminderConfig THIRD_REMINDER = new ReminderConfig(3, 21, 0);
  public static final ReminderConfig FOURTH_REMINDER = new ReminderConfig(4, 18, 0);
  public static final ReminderConfig FIFTH_REMINDER = new ReminderConfig(5, 18, 30);
  public static final ReminderConfig SIXTH_REMINDER = new ReminderConfig(6, 12, 30);
  // The five drink-water reminders of the water screen.
  public static final ReminderConfig ITEM_1 = new ReminderConfig(11, 8, 0);
  public static final ReminderConfig ITEM_2 = new ReminderConfig(12, 10, 30);
  public static final ReminderConfig ITEM_3 = new ReminderConfig(13, 13, 0);
  public static final ReminderConfig ITEM_4 = new ReminderConfig(14, 15, 30);
  public static final ReminderConfig ITEM_5 = new ReminderConfig(15, 18, 0);

  /**
   * fromJson searches this table by id, which covers ids 1 to 6 and 11 to 15.
   */
  private static final ReminderConfig[] SHARED = {FIRST_REMINDER, SECOND_REMINDER, THIRD_REMINDER,
      FOURTH_REMINDER, FIFTH_REMINDER, SIXTH_REMINDER, ITEM_1, ITEM_2, ITEM_3, ITEM_4, ITEM_5};

  private final int id;
  private boolean enabled;
  private int mode;
  private long timeMillis;
  /**
   * All seven days are on by default, so a new reminder repeats every day.
   */
  private boolean[] days = {true, true, true, true, true, true, true};

  private ReminderConfig(int id, int hour, int minute) {
    this.id = id;
    setTime(hour, minute);
  }

  public int getId() {
    return id;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Monday first, Sunday last.
   */
  public boolean[] getDays() {
    // The array itself is returned, so writing into it changes this config.
    return days;
  }

  public void setDays(boolean[] days) {
    // The caller's array is kept, not copied; the adapter reads seven entries from it.
    this.days = days;
  }

  /**
   * Milliseconds since midnight.
   */
  public long getTimeMillis() {
    return timeMillis;
  }

  public void setTime(int hour, int minute) {
    // 18:30 gives 18 × 3,600,000 + 30 × 60,000 = 66,600,000 ms; hour and minute are not
    // range-checked.
    timeMillis = hour * 3600000L + minute * 60000L;
  }

  /**
   * The days array is copied too, so edits to the clone leave this config unchanged.
   */
  @Override
  public ReminderConfig clone() {
    try {
      ReminderConfig copy = (ReminderConfig) super.clone();
      // super.clone copies the fields one by one, so without this line the clone would share the
      // days array.
      copy.days = days.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      // Cannot happen, because the class implements Cloneable.
      throw new AssertionError(e);
    }
  }

  public static String toJson(ReminderConfig config) {
    try {
      JSONArray days = new JSONArray();
      for (boolean day : config.days) {
        days.put(day);
      }
      // days is written as a JSON array of booleans in Monday-first order.
      return new JSONObject().put("id", config.id).put("enabled", config.enabled)
          .put("mode", config.mode).put("time", config.timeMillis).put("days", days).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * A stored config of a known id is read into its shared constant (FIRST_REMINDER..ITEM_5), so
   * those always hold the stored values once read, and it is returned.
   */
  public static ReminderConfig fromJson(String json) {
    try {
      JSONObject object = new JSONObject(json);
      int id = object.getInt("id");
      // An unknown id keeps this fresh object, and its time is then overwritten from the JSON.
      ReminderConfig config = new ReminderConfig(id, 0, 0);
      for (ReminderConfig shared : SHARED) {
        if (shared.id == id) {
          // The loop does not stop at a match; the shared ids are distinct, so at most one can
          // match.
          config = shared;
        }
      }
      config.enabled = object.getBoolean("enabled");
      config.mode = object.getInt("mode");
      config.timeMillis = object.getLong("time");
      JSONArray days = object.getJSONArray("days");
      // A new array replaces the old one, so an array handed out earlier by getDays no longer
      // belongs to the config.
      config.days = new boolean[7];
      for (int i = 0; i < 7; i++) {
        config.days[i] = days.getBoolean(i);
      }
      return config;
    } catch (JSONException e) {
      // Missing keys, wrong types and fewer than seven days all end up here.
      throw new IllegalArgumentException(e);
    }
  }
}
