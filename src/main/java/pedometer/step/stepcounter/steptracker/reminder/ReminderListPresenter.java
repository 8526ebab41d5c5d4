/*
 * Fills a RecyclerView with the enabled reminders from ReminderManager and keeps that list
 * current. The constructor wires the layout manager and adapter and lists once, updateReminder
 * lists again after a change, and detachView releases the adapter and the activity. The add button
 * is hidden whenever ReminderManager has no disabled reminder left.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pedometer.step.stepcounter.steptracker.me.ReminderSettingActivityV2;

/**
 * Lists the enabled reminders on ReminderSettingActivityV2, and hides its add button when no
 * disabled reminder is left to add.
 */
public class ReminderListPresenter {

  private ReminderSettingActivityV2 activity;
  private final ReminderManager manager = new ReminderManager();
  private final ReminderAdapter adapter;

  public ReminderListPresenter(ReminderSettingActivityV2 activity, RecyclerView recyclerView) {
    this.activity = activity;
    adapter = new ReminderAdapter(activity);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(adapter);
    // Lists right away, so the screen is filled before any change arrives.
    showReminders();
  }

  /**
   * Lists the enabled reminders again, so a changed one shows its saved config and an added one
   * appears.
   */
  public void updateReminder(Reminder reminder) {
    showReminders();
  }

  private void showReminders() {
    adapter.setReminders(manager.getEnabledReminders());
    if (manager.getDisabledReminders().isEmpty()) {
      activity.hideAddButton();
    }
  }

  public void detachView() {
    adapter.detach();
    activity = null;
  }
}
