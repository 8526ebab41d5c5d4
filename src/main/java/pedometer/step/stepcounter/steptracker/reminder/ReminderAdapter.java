/*
 * setReminders hands in the list. Each bind reads a reminder's config to fill the row's banner,
 * title, time and day names, and connects the row's tap to a dialog. detach drops the activity, so
 * taps made afterwards open nothing; ReminderAddPresenter calls it from release.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.dialog.ReminderDialog;
import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationFactory;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Rows of reminders (banner, name, time, weekdays) for both reminder screens; a tap opens the
 * ReminderDialog of that reminder.
 */
class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderHolder> {

  /**
   * Monday first, in the same order as the days array of ReminderConfig, so index i names day i.
   */
  private static final int[] DAY_NAMES = {R.string.day_mo, R.string.day_Tu, R.string.day_We,
      R.string.day_Th, R.string.day_Fr, R.string.day_Sa, R.string.day_Su};

  private Activity activity;
  /**
   * Empty at first, so the list shows no rows before setReminders; the list passed in is kept, not
   * copied.
   */
  private List<Reminder> reminders = new ArrayList<>();

  ReminderAdapter(Activity activity) {
    this.activity = activity;
  }

  void setReminders(List<Reminder> reminders) {
    this.reminders = reminders;
    notifyDataSetChanged();
  }

  void detach() {
    activity = null;
  }

  @Override
  public int getItemCount() {
    return reminders.size();
  }

  @Override
  public ReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ReminderHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.reminder_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ReminderHolder holder, int position) {
    final Reminder reminder = reminders.get(position);
    ReminderConfig config = reminder.getConfig();
    holder.banner.setImageResource(reminder.getBannerResId());
    holder.title.setText(NotificationFactory.create(reminder.getMessageId()).getTitleResId());
    long millis = config.getTimeMillis();
    // 7:30 is stored as 27,000,000 ms: dividing by 3,600,000 gives hour 7, and the remainder
    // divided by 60,000 gives minute 30.
    holder.time.setText(TimeFormatter.formatTime((int) (millis / 3600000L), (int) (millis % 3600000L / 60000L)));
    StringBuilder days = new StringBuilder();
    for (int i = 0; i < 7; i++) {
      if (config.getDays()[i]) {
        // The selected days are joined by single spaces, e.g. Monday and Wednesday give their two
        // short names with one space between them.
        days.append(days.length() > 0 ? " " : "").append(holder.itemView.getContext().getString(DAY_NAMES[i]));
      }
    }
    holder.days.setText(days);
    // The listener is set on every bind, so a recycled row opens the reminder that is now bound to
    // it.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (activity != null) {
          new ReminderDialog(activity, reminder).show();
        }
      }
    });
  }

  static class ReminderHolder extends RecyclerView.ViewHolder {
    final ImageView banner;
    final TextView title;
    final TextView time;
    final TextView days;

    ReminderHolder(View itemView) {
      super(itemView);
      banner = itemView.findViewById(R.id.reminder_list_item_banner);
      title = itemView.findViewById(R.id.reminder_list_item_title);
      time = itemView.findViewById(R.id.reminder_list_item_time);
      days = itemView.findViewById(R.id.reminder_list_item_days);
    }
  }
}
