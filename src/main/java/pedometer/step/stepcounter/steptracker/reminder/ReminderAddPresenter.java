/*
 * The constructor connects the adapter to the RecyclerView and fills it once with the disabled
 * reminders; this class never reloads the list afterwards.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pedometer.step.stepcounter.steptracker.me.ReminderAddActivity;

/**
 * Lists the disabled reminders on ReminderAddActivity; saving one in its dialog turns it on.
 */
public class ReminderAddPresenter {

  private final ReminderAdapter adapter;

  public ReminderAddPresenter(ReminderAddActivity activity, RecyclerView recyclerView) {
    adapter = new ReminderAdapter(activity);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(adapter);
    adapter.setReminders(new ReminderManager().getDisabledReminders());
  }

  public void release() {
    // Called when the screen goes away, so that later taps open no dialog.
    adapter.detach();
  }
}
